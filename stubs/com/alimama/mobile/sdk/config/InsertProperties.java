// Stand-in for the ad SDK's interstitial settings (com.alimama), which no registry serves.
package com.alimama.mobile.sdk.config;

import android.app.Activity;

import com.alimama.listener.MMUInterstitialListener;

public class InsertProperties {
	private MMUInterstitialListener listener;
	private InsertController<?> controller;

	public InsertProperties(Activity activity, String slotId) {
	}

	public void setShowMask(boolean showMask) {
	}

	public void setCanThrough(boolean canThrough) {
	}

	public void setManualRefresh(boolean manualRefresh) {
	}

	public void setAcct(MmuProperties.ACCT acct) {
	}

	public void setMMUInterstitialListener(MMUInterstitialListener listener) {
		this.listener = listener;
	}

	MMUInterstitialListener getListener() {
		return listener;
	}

	public void setController(InsertController<?> controller) {
		this.controller = controller;
	}

	public InsertController<?> getController() {
		return controller;
	}
}
