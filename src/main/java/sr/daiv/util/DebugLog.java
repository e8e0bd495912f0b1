package sr.daiv.util;

import sr.daiv.AppConfig;

public class DebugLog {
	/**
	 * Output follows AppConfig.logEnabled as read at class load.
	 */
	public static boolean enabled = AppConfig.logEnabled;

	public static void log(String msg) {
		if (enabled) {
			if (msg == null) {
				msg = "this msg is null";
			}
			System.out.println(msg);
		}

	}
}
