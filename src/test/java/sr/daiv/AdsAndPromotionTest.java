/*
 * Checks the ad limit and the remove-ads promotion. The promotion is a flow where the promoted
 * package is installed through a market link and then launched three times, after which a fresh
 * launcher start shows no ad. Each test begins with the promotion switch on and the main activity
 * started. The PromotionAppActivity is then built from the intent that the remove-ads menu item
 * starts. Installs are faked through the shadow package manager, and the shown step is reread by
 * pausing and resuming.
 */
package sr.daiv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sr.daiv.activity.AdActivity;
import sr.daiv.activity.PromotionAppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPromotionTest extends AppDriver {

	private ActivityController<PromotionAppActivity> promotion;

	@Before
	public void openPromotionForTheSecondApp() throws Exception {
		// Set before start so that the promotion config read in onCreate comes out open.
		MobclickAgent.setConfigParams("PromotionAppSwift", "1");
		start();
		shadowOf(main).clickMenuItem(R.id.action_remove_ads);
		Intent opened = shadowOf(main).getNextStartedActivity();
		promotion = Robolectric.buildActivity(PromotionAppActivity.class, opened).setup();
	}

	private void switchScreens(int times) {
		for (int i = 0; i < times; i++) {
			// Cycles through screens 1 to 4: 30 switches give 1, 2, 3, 4, 1 and so on, and never
			// open the video screen.
			pick(i % 4 + 1);
		}
	}

	private String step() {
		// Pausing and resuming makes the activity refresh its step text after installs or
		// launches.
		promotion.pause().resume();
		return ((TextView) promotion.get().findViewById(R.id.tv_promotion_step)).getText().toString();
	}

	private void click(int id) {
		promotion.get().findViewById(id).performClick();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void anInterstitialShowsAtMostMaxShowCountTimes() throws Exception {
		switchScreens(30);
		// After 30 switches the count has stopped at the cap, while the ad view stays visible.
		assertEquals(AppConfig.maxAdShows, ((AdActivity) main).showCount);
		assertEquals(View.VISIBLE, main.findViewById(R.id.nat).getVisibility());
	}

	@Test
	public void installingAndStartingThePromotedAppThriceRemovesTheAds() throws Exception {
		assertEquals("试用Android客户端,即刻去除广告", step());
		assertFalse(promotion.get().findViewById(R.id.promotion_idol_adremove_step_2).isClickable());
		click(R.id.promotion_idol_adremove_step_1);
		Intent market = shadowOf(promotion.get()).getNextStartedActivity();
		assertEquals("market://details?id=sr.daiv.bits.usa", market.getDataString());

		install("sr.daiv.bits.usa");
		assertTrue(step().contains("已完成第一步"));
		// With the package present, step 1 no longer opens the market and shows a toast instead.
		click(R.id.promotion_idol_adremove_step_1);
		assertEquals("已安装相关应用", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			click(R.id.promotion_idol_adremove_step_2);
			assertEquals("sr.daiv.bits.usa.SplashActivity",
					shadowOf(promotion.get()).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals("广告已经去除~欢迎使用", step());

		// A fresh start has to read the removal from storage.
		Activity again = start();
		assertEquals(View.GONE, again.findViewById(R.id.nat).getVisibility());
		switchScreens(30);
		assertEquals(0, ((AdActivity) again).showCount);
	}

	@Test
	public void aFailedStartUndoesTheFirstStep() {
		install("sr.daiv.bits.usa");
		// The refresh after the install opens step 2 for the click below.
		step();
		// Starts of activities that cannot be resolved now fail, so launching the promoted app
		// fails.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.promotion_idol_adremove_step_2);
		assertEquals("未知错误,请安装相关应用后再重试~", ShadowToast.getTextOfLatestToast());
		// With a default of true, only a stored false passes.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("sr.daiv.bits.usa.step1", true));
	}

	@Test
	public void aStartWithoutNetworkDoesNotCount() {
		install("sr.daiv.bits.usa");
		step();
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(R.id.promotion_idol_adremove_step_2);
		assertEquals("网络不可用,请检查网络~", ShadowToast.getTextOfLatestToast());
		// With a default of 0, both a missing key and a stored 0 pass.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("sr.daiv.bits.usa.step2_starttime", 0));
	}
}
