package sr.daiv.util;

import sr.daiv.AppConfig;

public class DebugLog {
	/**
	 * Output follows AppConfig.adsEnabled as read at class load.
	 */
	public static boolean enabled = AppConfig.adsEnabled;

	public static void log(String msg) {
		if (enabled) {
			if (msg == null) {
				msg = "this msg is null";
			}
			System.out.println(msg);
		}

	}
}
