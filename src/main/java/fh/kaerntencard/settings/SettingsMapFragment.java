/*
 * Map fragment shown inside SettingsFragmentActivity for picking a location. Its marker and camera
 * handling is the same as in SettingsMapActivity, but it talks to its host through LocationHandler
 * instead of activity results. The starting point comes from getLocation. The choice goes out
 * through setLocation when the marker is tapped, and again on every stop, where a missing marker
 * is reported as null.
 */
package fh.kaerntencard.settings;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fh.kaerntencard.KaerntenCard;
import fh.kaerntencard.R;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SettingsMapFragment extends MapFragment implements OnMapReadyCallback {
	private static final float MAP_ZOOM_LEVEL = 7.5f;
	private static final LatLng MAP_CENTER = new LatLng(46.72945, 13.85023);

	private GoogleMap map;
	/**
	 * The single marker, shared by the click, marker-click and stop handlers; null until the first
	 * start point or tap.
	 */
	private Marker marker;

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The map is delivered later to onMapReady, which reads the start point from the hosting
		// activity, so that activity must implement LocationHandler.
		getMapAsync(this);
	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		map = googleMap;
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.getUiSettings().setAllGesturesEnabled(true);
		map.getUiSettings().setCompassEnabled(true);

		LatLng old = ((LocationHandler) getActivity()).getLocation();
		// SettingsFragment passes 0,0 when nothing was stored, so no marker is placed then; any
		// other point, for example 10,0, gets one.
		if (old.latitude != 0 || old.longitude != 0) {
			marker = map.addMarker(new MarkerOptions().position(old));
			marker.setDraggable(true);
			Toast.makeText(getActivity(), getString(R.string.settings_location_confirm),
					Toast.LENGTH_SHORT).show();
		}

		// The camera is only positioned while its target is still 0,0, on the marker if present,
		// otherwise on MAP_CENTER.
		if (map.getCameraPosition().target.latitude == 0 && map.getCameraPosition().target.longitude == 0) {
			if (marker == null) {
				map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MAP_CENTER,
						MAP_ZOOM_LEVEL, 0, 0)));
			} else {
				map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(marker
						.getPosition(), MAP_ZOOM_LEVEL, 0, 0)));
			}
		}
		map.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public void onMapClick(final LatLng point) {
				// The first tap creates the marker and shows the hint; later taps only move it.
				if (marker == null) {
					marker = map.addMarker(new MarkerOptions().position(point));
					marker.setDraggable(true);
					Toast.makeText(getActivity(), getString(R.string.settings_location_confirm),
							Toast.LENGTH_SHORT).show();
				} else {
					marker.setPosition(point);
				}
			}
		});
		map.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				((LocationHandler) getActivity()).setLocation(marker.getPosition());
				return true;
			}
		});
		map.setOnMarkerDragListener(new OnMarkerDragListener() {

			@Override
			public void onMarkerDragStart(final Marker marker) {

			}

			@Override
			public void onMarkerDragEnd(final Marker marker) {
				// The hint is repeated after a drag because the marker now sits at a new point.
				Toast.makeText(getActivity(), getString(R.string.settings_location_confirm),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onMarkerDrag(final Marker marker) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		if (map != null) {
			// My-location is only on while the fragment is resumed; map is still null if the map
			// has not arrived yet.
			map.setMyLocationEnabled(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (map != null) {
			map.setMyLocationEnabled(false);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start sends one navigation event labelled with getFragmentName; the application
		// object must be a KaerntenCard.
		KaerntenCard application = (KaerntenCard) getActivity().getApplication();
		Tracker tracker = application.getGaTracker();
		tracker.send(new HitBuilders.EventBuilder().setCategory("app_navigation")
				.setAction("button_press").setLabel(getFragmentName()).build());
	}

	public String getFragmentName() {
		// Uses the canonical class name, unlike SettingsMapActivity, which labels its events with
		// the simple name.
		return this.getClass().getCanonicalName();
	}

	@Override
	public void onStop() {
		super.onStop();
		((LocationHandler) getActivity()).setLocation(marker == null ? null : marker.getPosition());
	}
}
