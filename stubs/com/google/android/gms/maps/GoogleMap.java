/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its markers, camera and listeners; click, clickMarker and clickInfoWindow act as the
 * user's taps.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
	private OnMapClickListener mapClick;
	private OnMarkerClickListener markerClick;
	private OnInfoWindowClickListener infoWindowClick;
	private OnMarkerDragListener markerDrag;

	/**
	 * Ignored here; the library changes the tiles shown.
	 */
	public void setMapType(int type) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Ignored here; the library shows the user's location and needs location permission for it.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClick = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClick = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClick = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDrag = listener;
	}

	/** Hands this map to the callback later on the main thread, as getMapAsync does. */
	void answer(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(GoogleMap.this);
			}
		});
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public void click(LatLng point) {
		if (mapClick != null) {
			mapClick.onMapClick(point);
		}
	}

	public void clickMarker(Marker marker) {
		if (markerClick != null) {
			// The result is dropped; the library centres the camera and opens the info window when
			// the listener returns false.
			markerClick.onMarkerClick(marker);
		}
	}

	public void clickInfoWindow(Marker marker) {
		if (infoWindowClick != null) {
			infoWindowClick.onInfoWindowClick(marker);
		}
	}
}
