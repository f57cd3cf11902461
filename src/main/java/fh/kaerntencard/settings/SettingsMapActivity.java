/*
 * Standalone map screen for choosing a location, which returns the choice to its caller as an
 * activity result. The caller may pass a starting point as float extras "lat" and "lon". A tap on
 * the map places a draggable marker, or moves it if one exists, and a tap on the marker finishes
 * with RESULT_OK and the marker's coordinates under the same extra keys. The one marker lives in a
 * field shared by all listeners. The map field stays null until onMapReady, which the resume and
 * pause hooks check.
 */
package fh.kaerntencard.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fh.kaerntencard.KaerntenCard;
import fh.kaerntencard.R;

public class SettingsMapActivity extends FragmentActivity implements OnMapReadyCallback {
	/**
	 * Zoom used when the camera is first placed, on MAP_CENTER or on the start marker.
	 */
	private static final float MAP_ZOOM_LEVEL = 7.5f;
	private static final LatLng MAP_CENTER = new LatLng(46.72945, 13.85023);

	private GoogleMap map;
	private Marker marker;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings_map);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		map = googleMap;
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.getUiSettings().setAllGesturesEnabled(true);
		map.getUiSettings().setCompassEnabled(true);

		float lat = getIntent().getFloatExtra("lat", 0F);
		float lon = getIntent().getFloatExtra("lon", 0F);
		// Only an exact 0,0 counts as no starting point; for example lat 10 with lon 0 still gets
		// a marker.
		if (lat != 0 || lon != 0) {
			marker = map.addMarker(new MarkerOptions().position(new LatLng(lat, lon)));
			marker.setDraggable(true);
			Toast.makeText(SettingsMapActivity.this,
					getString(R.string.settings_location_confirm), Toast.LENGTH_SHORT).show();
		}

		// The camera is only moved while its target is still 0,0. It then centres on the start
		// marker if one was placed, otherwise on MAP_CENTER, in both cases at MAP_ZOOM_LEVEL.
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
				// Only the first tap creates the marker and shows the hint; later taps just move
				// it, so there is never more than one marker.
				if (marker == null) {
					marker = map.addMarker(new MarkerOptions().position(point));
					marker.setDraggable(true);
					Toast.makeText(SettingsMapActivity.this,
							getString(R.string.settings_location_confirm), Toast.LENGTH_SHORT)
							.show();
				} else {
					marker.setPosition(point);
				}
			}
		});
		map.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				// The parameter hides the marker field. The coordinates are narrowed to float to
				// match the float extras read in onMapReady.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("lat", (float) marker.getPosition().latitude);
				returnIntent.putExtra("lon", (float) marker.getPosition().longitude);
				setResult(RESULT_OK, returnIntent);
				finish();
				// Returning true consumes the click, so the map's default marker-click behaviour
				// does not run.
				return true;
			}
		});
		map.setOnMarkerDragListener(new OnMarkerDragListener() {

			@Override
			public void onMarkerDragStart(final Marker marker) {

			}

			@Override
			public void onMarkerDragEnd(final Marker marker) {
				// The hint is shown again after each drag, since the marker's position has
				// changed.
				Toast.makeText(SettingsMapActivity.this,
						getString(R.string.settings_location_confirm), Toast.LENGTH_SHORT).show();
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
			// The my-location layer is only on while the screen is resumed. The null check covers
			// a resume that comes before the map is ready.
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
		// Each start sends one navigation event labelled with this class's simple name. The
		// application object must be a KaerntenCard.
		KaerntenCard application = (KaerntenCard) getApplication();
		Tracker tracker = application.getGaTracker();
		tracker.send(new HitBuilders.EventBuilder().setCategory("app_navigation")
				.setAction("button_press").setLabel(this.getClass().getSimpleName()).build());
	}
}
