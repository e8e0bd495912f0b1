// Stand-in for the ad SDK's log (com.alimama), which no registry serves.
package com.alimama.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {
	public static void i(String message) {
		Log.i("MMLog", message);
	}
}
