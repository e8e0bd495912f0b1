// Stand-in for the ad SDK's interstitial controller (com.alimama), which no registry serves. It shows
// nothing and reports through the listener: ready after loadAd, shown and then closed after show.
package com.alimama.mobile.sdk.config;

public class InsertController<T extends InsertProperties> {
	private final T properties;

	public InsertController(T properties) {
		this.properties = properties;
	}

	public void loadAd() {
		properties.getListener().onInterstitialReadyed();
	}

	public void show(boolean animated) {
		properties.getListener().onShowInterstitialScreen();
		properties.getListener().onInterstitialCloseAd(true);
	}
}
