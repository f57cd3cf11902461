/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private boolean optOut;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void setAppOptOut(boolean optOut) {
		this.optOut = optOut;
	}

	public boolean getAppOptOut() {
		return optOut;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}
}
