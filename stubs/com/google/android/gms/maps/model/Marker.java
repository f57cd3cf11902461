/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.maps.model;

/**
 * Unlike Play services, built by a public constructor and exposes getIcon.
 */
public class Marker {
	private LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private boolean draggable;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
