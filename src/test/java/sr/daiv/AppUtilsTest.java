/*
 * Tests AppUtils date comparison, expiry, and the online promotion switch that sets
 * AppConfig.promotionIndex.
 */
package sr.daiv;

import android.content.Context;
import android.net.ConnectivityManager;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sr.daiv.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest extends AppDriver {

	private final Context context = RuntimeEnvironment.getApplication();

	private boolean fetch(String promotionSwitch) {
		// The switch is read from the analytics online config, so each fetch sees the value set
		// here.
		MobclickAgent.setConfigParams("PromotionAppSwift", promotionSwitch);
		return AppUtils.fetchPromotionConfig(context);
	}

	@Test
	public void compareDatesOrdersToTheMinute() {
		assertEquals(-1, AppUtils.compareDates("2016-11-01 12:00", "2016-11-02 12:00"));
		assertEquals(1, AppUtils.compareDates("2016-11-01 12:01", "2016-11-01 12:00"));
		// 12:30 coming after 01:00 on the same day shows the hours are read on a 24-hour clock.
		assertEquals(1, AppUtils.compareDates("2016-11-01 12:30", "2016-11-01 01:00"));
		// Seconds are ignored, and an unparsable date compares as equal.
		assertEquals(0, AppUtils.compareDates("2000-01-01 12:30:59", "2000-01-01 12:30"));
		assertEquals(0, AppUtils.compareDates("not a date", "2000-01-01 12:30"));
	}

	@Test
	public void isExpiredOnlyPastTheDeadline() {
		// Single-digit days parse too.
		assertTrue(AppUtils.isExpired("2016-11-1 12:00:00"));
		assertFalse(AppUtils.isExpired("2999-01-01 12:00:00"));
	}

	@Test
	public void promotionSwitchPicksTheAppOrClosesIt() {
		assertTrue(fetch(" 0 "));
		// Spaces are trimmed; the AppDriver setup resets the index to 0 before each test.
		assertEquals(0, AppConfig.promotionIndex);
		assertTrue(fetch("5"));
		assertEquals(1, AppConfig.promotionIndex);
		// Negative, non-numeric and empty values all close the promotion.
		assertFalse(fetch("-1"));
		assertFalse(fetch("abc"));
		assertFalse(fetch(""));
	}

	@Test
	public void withoutNetworkThePromotionKeepsItsLastState() {
		assertTrue(fetch("1"));
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Without a network the bad value is not read, and the earlier open state stays.
		assertTrue(fetch("abc"));
	}
}
