/*
 * Checks the main activity through its launcher start. It covers the title, the five side entries
 * and the screen type each opens, and the snapshot shown behind the next screen. It also covers
 * the stored and broadcast voice choice, the share chooser, the remove-ads entry tied to the
 * promotion switch, and the volume warnings. Each check reads a fresh activity from start(), and
 * the AppDriver setup closes the promotion switch before each test.
 */
package sr.daiv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sr.daiv.activity.MainActivity;
import sr.daiv.activity.PromotionAppActivity;
import sr.daiv.fragment.ComparisionFragment;
import sr.daiv.fragment.ContentFragment;
import sr.daiv.fragment.DistinguishFragment;
import sr.daiv.fragment.StudyFragment;
import sr.daiv.fragment.TestFragment;
import sr.daiv.fragment.VedioFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppDriver {

	@Test
	public void startsOnStudyWithFiveScreensInTheSideMenu() throws Exception {
		start();
		assertTrue(main instanceof MainActivity);
		assertEquals("英语音标", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
		assertEquals(5, ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getCount());
		ContentFragment content = (ContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Study is what showScreen(1) puts in the content's child container.
		assertTrue(content.getChildFragmentManager().findFragmentById(R.id.container_fragment) instanceof StudyFragment);

		assertTrue(pick(2) instanceof ComparisionFragment);
		assertTrue(pick(3) instanceof TestFragment);
		assertTrue(pick(4) instanceof DistinguishFragment);
		assertTrue(pick(5) instanceof VedioFragment);
		// Returning to 1 shows that switching back works as well.
		assertTrue(pick(1) instanceof StudyFragment);
	}

	@Test
	public void openingTheMenuSnapshotsTheScreenShownBehindTheNext() throws Exception {
		start();
		ContentFragment content = (ContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		idle();
		// Polls up to 100 times at 50 ms each, about five seconds, since the bitmap may arrive
		// after the drawer opens.
		for (int i = 0; i < 100 && content.getBitmap() == null; i++) {
			Thread.sleep(50);
		}
		Bitmap snapshot = content.getBitmap();
		assertNotNull(snapshot);

		pick(2);
		// It must be the same object: the item click wraps this bitmap rather than taking a new
		// capture.
		assertSame(snapshot, ((BitmapDrawable) main.findViewById(R.id.content_frame).getBackground()).getBitmap());
	}

	@Test
	public void voiceSettingIsStoredAndBroadcast() throws Exception {
		start();
		shadowOf(main).clickMenuItem(R.id.action_voice_word);
		idle();
		// A default of 1 makes a missing key fail.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("voicesetting", 1));
		// The first broadcast sent is the voice change.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("VOICE.HAS.CHANGED", sent.getAction());
		assertEquals(0, sent.getIntExtra("voicesetting", 1));

		shadowOf(main).clickMenuItem(R.id.action_voice_sound);
		// The default of 0 is chosen for the same reason as above.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("voicesetting", 0));
	}

	@Test
	public void shareOpensAChooserWithNameVersionAndLink() throws Exception {
		start();
		shadowOf(main).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The text carries the app name with version 1.0 and ends with the download link.
		assertTrue(text, text.contains("《英语音标》1.0") && text.endsWith(AppConfig.downloadUrl));
	}

	@Test
	public void removeAdsEntryShowsOnlyWhileThePromotionIsOpen() throws Exception {
		start();
		idle();
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		// The empty switch set by the AppDriver setup keeps the entry hidden.
		assertFalse(toolbar.getMenu().findItem(R.id.action_remove_ads).isVisible());

		// Only the next start reads the new value.
		MobclickAgent.setConfigParams("PromotionAppSwift", "1");
		start();
		idle();
		toolbar = main.findViewById(R.id.toolbar);
		assertTrue(toolbar.getMenu().findItem(R.id.action_remove_ads).isVisible());
		// A switch value of 1 gives promotion index 1.
		assertEquals(1, AppConfig.promotionIndex);
		shadowOf(main).clickMenuItem(R.id.action_remove_ads);
		assertEquals(PromotionAppActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void warnsWhenTheSoundIsMutedOrTooLow() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		// These tests expect volume 1 to count as muted.
		assertEquals("当前静音,请开启音量", snackbar(start()));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 5, 0);
		// With a maximum of 15, volume 3 sits at the low limit and warns, while 4 below shows
		// nothing.
		assertEquals("音量太小,可能导致音频无法听清", snackbar(start()));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 5 + 1, 0);
		// Null means no snackbar was shown.
		assertNull(snackbar(start()));

		// With a headset the low limit is max/20, which integer division makes 0.
		audio.setWiredHeadsetOn(true);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		assertNull(snackbar(start()));
	}
}
