/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.maps.model;

public class CameraPosition {
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	/**
	 * Takes values unchecked, unlike Play services' null and tilt checks.
	 */
	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
