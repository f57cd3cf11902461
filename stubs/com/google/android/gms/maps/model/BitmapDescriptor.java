/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.maps.model;

/** A default marker in the given hue. */
public class BitmapDescriptor {
	/**
	 * Only in this stub; Play services' descriptor exposes no hue.
	 */
	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
