// Stand-in for the ad SDK's interstitial listener (com.alimama), which no registry serves.
package com.alimama.listener;

public interface MMUInterstitialListener {
	boolean onInterstitialClickCloseButton();

	boolean onInterstitialStaleDated();

	void onInterstitialCloseAd(boolean complete);

	void onInterstitialFailed();

	void onInterstitialReadyed();

	void onShowInterstitialScreen();

	void onInterstitialClickAd();

	void onInitFinish();
}
