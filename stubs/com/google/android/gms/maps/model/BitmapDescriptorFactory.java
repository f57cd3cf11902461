/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;

	/**
	 * Needs no prior map initialization, unlike Play services.
	 */
	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(HUE_RED);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
