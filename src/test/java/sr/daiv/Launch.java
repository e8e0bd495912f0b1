package sr.daiv;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric from its launcher and prints what the first screen
 * shows. Run it with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppHost {

	@Test
	public void firstScreen() throws Exception {
		Activity activity = startApp().get();
		System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		ListView menu = activity.findViewById(R.id.left_drawer);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			System.out.println("Side menu " + (i + 1) + ": " + menu.getAdapter().getItem(i));
		}
		SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
		for (int i = 0; tabs.getTabAt(i) != null; i++) {
			System.out.println("Study tab: " + ((TextView) tabs.getTabAt(i)).getText());
		}
	}
}
