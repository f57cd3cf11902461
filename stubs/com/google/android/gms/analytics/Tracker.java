/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Logs each hit instead of sending it, and drops it while the app is opted out. */
public class Tracker {
	private final GoogleAnalytics analytics;
	private final String trackingId;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		if (!analytics.getAppOptOut()) {
			Log.i("Tracker", trackingId + " " + hit);
		}
	}
}
