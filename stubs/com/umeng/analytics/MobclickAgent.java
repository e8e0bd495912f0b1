// Stand-in for the analytics SDK (com.umeng.analytics.MobclickAgent): the served versions lack
// getConfigParams. It sends nothing; a remote parameter is "" until a test's own call sets it.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final Map<String, String> configParams = new HashMap<String, String>();

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static String getConfigParams(Context context, String key) {
		String value = configParams.get(key);
		return value == null ? "" : value;
	}

	/** For tests only: what the remote service would answer for key. */
	public static void setConfigParams(String key, String value) {
		configParams.put(key, value);
	}
}
