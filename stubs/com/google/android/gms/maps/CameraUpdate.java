/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
