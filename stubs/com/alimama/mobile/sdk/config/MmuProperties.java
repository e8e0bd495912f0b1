// Stand-in for the ad SDK's settings constants (com.alimama), which no registry serves.
package com.alimama.mobile.sdk.config;

public class MmuProperties {
	public enum ACCT {
		VIEW
	}
}
