package sr.daiv;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app started from its launcher, its side menu, and what it plays and
 * shows.
 */
public class AppDriver extends AppHost {

	protected AppCompatActivity main;
	private MediaPlayer lastPlayer;

	@Before
	public void recordPlayers() {
		// A played asset is known by its offset in the app's package.
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
		MobclickAgent.setConfigParams("PromotionAppSwift", "");
		AppConfig.promotionEnabled = false;
		AppConfig.promotionIndex = 0;
	}

	protected AppCompatActivity start() throws Exception {
		main = (AppCompatActivity) startApp().get();
		return main;
	}

	/** Picks side-menu entry n (1 to 5) and returns the screen it shows. */
	protected Fragment pick(int n) {
		ListView menu = main.findViewById(R.id.left_drawer);
		menu.performItemClick(null, n - 1, n - 1);
		idle();
		Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		FragmentManager children = content.getChildFragmentManager();
		Fragment screen = children.findFragmentById(R.id.container_fragment);
		return screen != null ? screen : children.findFragmentByTag("PlayVedioDiaglogFragment");
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Whether the player made last opened this asset and is playing it. */
	protected boolean playing(String asset) throws IOException {
		AssetFileDescriptor data = RuntimeEnvironment.getApplication().getAssets().openFd(asset);
		data.close();
		return DataSource.toDataSource(String.valueOf(data.getStartOffset())).equals(shadowOf(lastPlayer).getDataSource())
				&& lastPlayer.isPlaying();
	}

	protected void assertPlaying(String asset) throws IOException {
		assertTrue(asset, playing(asset));
	}

	/** Which of these sounds in mp/ is playing, or null. */
	protected String playingSound(String[] names) throws IOException {
		for (String name : names) {
			if (playing("mp/" + name + ".mp3")) {
				return name;
			}
		}
		return null;
	}

	/** The text of the snackbar shown last, once the one before has gone. */
	protected static String snackbar(Activity activity) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TextView last = lastWithId(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
		return last == null ? null : last.getText().toString();
	}

	private static TextView lastWithId(View view, int id) {
		TextView found = view.getId() == id ? (TextView) view : null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView inChild = lastWithId(((ViewGroup) view).getChildAt(i), id);
				found = inChild != null ? inChild : found;
			}
		}
		return found;
	}
}
