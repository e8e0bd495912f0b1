// Stand-in for the ad SDK (com.alimama), which no registry serves: it shows no ad.
package com.alimama.mobile.sdk;

import android.app.Application;

import com.alimama.mobile.sdk.config.InsertController;
import com.alimama.mobile.sdk.config.InsertProperties;

public class MMUSDK {

	public void init(Application application) {
	}

	/**
	 * Gives the properties the controller that loads and shows their interstitial.
	 */
	public void attach(InsertProperties properties) {
		properties.setController(new InsertController<InsertProperties>(properties));
	}
}
