/*
 * Shows destinations as coloured markers on a Google map and passes a tapped info window back to
 * the hosting activity. getInstance stores a single flag in the arguments. Once the map arrives
 * asynchronously, onMapReady draws either the hosting DetailHandler's current destination or every
 * destination of the hosting DestinationHandler, so the activity must implement the interface the
 * flag selects. Each marker is remembered with its destination, which the info-window listener
 * hands to setCurrentDestination. Location tracking follows the resume and pause cycle, and
 * onStart sends an analytics navigation event.
 */
package fh.kaerntencard.map;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fh.kaerntencard.KaerntenCard;
import fh.kaerntencard.destinations.Destination;
import fh.kaerntencard.details.DetailHandler;

import java.util.HashMap;
import java.util.List;

public class DestinationMapFragment extends SupportMapFragment implements
		OnMapReadyCallback {

	/**
	 * Null until onMapReady runs; onResume and onPause check it because they can run before the
	 * map is ready.
	 */
	private GoogleMap map;
	private static final float MAP_ZOOM_LEVEL = 7.5f;
	private static final LatLng MAP_CENTER = new LatLng(46.72945, 13.85023);
	private boolean single;

	/**
	 * Built once and shared by all instances. Index 0 is the default marker and index n uses
	 * hues[n-1], so a destination's category is used directly as the index and must lie in 0 to 9.
	 * For example, category 2 gives hue 51.
	 */
	private static BitmapDescriptor[] markers = null;
	public static final int[] hues = { 186, 51, 208, 83, 250, 12, 13, 195, 33 };

	/**
	 * Lets the info-window listener find the destination behind the tapped marker.
	 */
	private HashMap<Marker, Destination> markerDestinations = new HashMap<Marker, Destination>();

	public static DestinationMapFragment getInstance(boolean single) {
		DestinationMapFragment f = new DestinationMapFragment();
		Bundle args = new Bundle();
		args.putBoolean("single", single);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getMapAsync(this);
		// Without arguments the fragment acts as the all-destinations map.
		this.single = getArguments() != null && getArguments().getBoolean("single");
		if (markers == null) {
			markers = new BitmapDescriptor[hues.length + 1];
			markers[0] = BitmapDescriptorFactory.defaultMarker();
			for (int i = 1; i < hues.length + 1; i++) {
				markers[i] = BitmapDescriptorFactory.defaultMarker(hues[i - 1]);
			}
		}

		setHasOptionsMenu(true);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		// onResume may have run before the map was ready, so tracking is switched on here too.
		map.setMyLocationEnabled(isResumed());
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.getUiSettings().setAllGesturesEnabled(true);
		map.getUiSettings().setCompassEnabled(true);
		// A camera still at (0,0) is moved to the fixed centre and zoom; any other position is
		// left as it is.
		if (map.getCameraPosition().target.latitude == 0
				&& map.getCameraPosition().target.longitude == 0) {
			map.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition(MAP_CENTER,
							MAP_ZOOM_LEVEL, 0, 0)));
		}
		if (single) {
			Destination destination = ((DetailHandler) getActivity())
					.getCurrentDestination();
			Marker marker = map.addMarker(new MarkerOptions()
					.position(
							new LatLng(destination.getLat(), destination
									.getLon()))
					.snippet(destination.getAddress())
					.icon(markers[destination.getCategory()])
					.title(destination.getName()));
			markerDestinations.put(marker, destination);
		} else {
			List<Destination> destinations = ((DestinationHandler) getActivity())
					.getDestinations();
			for (Destination destination : destinations) {
				Marker marker = map
						.addMarker(new MarkerOptions()
								.position(
										new LatLng(destination.getLat(),
												destination.getLon()))
								.snippet(destination.getAddress())
								.icon(markers[destination.getCategory()])
								.title(destination.getName()));
				markerDestinations.put(marker, destination);
			}
		}
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				((DetailHandler) getActivity())
						.setCurrentDestination(markerDestinations.get(marker));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (map != null) {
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

	public String getFragmentName() {
		return this.getClass().getCanonicalName();
	}

	@Override
	public void onStart() {
		super.onStart();
		KaerntenCard application = (KaerntenCard) getActivity()
				.getApplication();
		// The label is the canonical class name returned by getFragmentName.
		application.getGaTracker().send(new HitBuilders.EventBuilder().setCategory("app_navigation")
				.setAction("button_press").setLabel(getFragmentName()).build());
	}
}
