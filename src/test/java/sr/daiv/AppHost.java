/*
 * Prepares the host side before every test and starts the app from its launcher entry.
 */
package sr.daiv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, as a phone would do it: media that plays, mounted storage, and the start from
 * the launcher that the manifest names.
 */
public class AppHost {

	@Before
	public void setUpHost() {
		// Every data source gets a 1000 ms length and no preparation delay, so prepare finishes at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The video screen checks storage, and the tests expect it to be mounted unless they
		// change it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> startApp() throws ClassNotFoundException {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		// The launcher activity is found through the manifest rather than named here, so a change
		// of launcher is followed.
		Class<Activity> activityClass = (Class<Activity>) Class.forName(launcher.activityInfo.name);
		ActivityController<Activity> controller = Robolectric.buildActivity(activityClass, launch).setup();
		// Idling runs work posted during setup, such as fragment transactions, before the caller
		// looks at the views.
		ShadowLooper.idleMainLooper();
		return controller;
	}
}
