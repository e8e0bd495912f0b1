// Stand-in for the ad SDK's factory (com.alimama), which no registry serves.
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MMUSDK;

public class MMUSDKFactory {
	private static MMUSDK sdk;

	public static MMUSDK getMMUSDK() {
		if (sdk == null) {
			sdk = new MMUSDK();
		}
		return sdk;
	}
}
