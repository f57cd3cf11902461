/*
 * Drives the destination map, the analytics and static-location settings, and the standalone
 * location picker through the map stub's tap methods. map() obtains the GoogleMap a fragment hands
 * out asynchronously. The tests then inspect its markers and camera, or fire clicks that the app's
 * listeners handle. The settings test also checks what is stored in the preferences, and that a
 * chosen location feeds the distances in the bonus-partner list.
 */
package fh.kaerntencard;

import static fh.kaerntencard.BrowseTest.row;
import static fh.kaerntencard.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import fh.kaerntencard.destinations.Destination;
import fh.kaerntencard.details.TDDetailsFragment;
import fh.kaerntencard.map.DestinationMapFragment;
import fh.kaerntencard.settings.SettingsFragmentActivity;
import fh.kaerntencard.settings.SettingsMapActivity;
import fh.kaerntencard.settings.SettingsMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 8, 14 and 15: the destination map, the settings and the location pickers. */
public class MapTest extends Jobs {

	@Before
	public void install() throws Exception {
		// Every test starts from an installed database.
		launch();
	}

	private static GoogleMap map(Object fragment) {
		// A one-element array lets the anonymous callback hand the map back out.
		final GoogleMap[] map = new GoogleMap[1];
		OnMapReadyCallback callback = new OnMapReadyCallback() {
			public void onMapReady(GoogleMap m) {
				map[0] = m;
			}
		};
		// Activity screens hold a support fragment and the settings screen a framework
		// MapFragment; both deliver the map through getMapAsync.
		if (fragment instanceof SupportMapFragment) {
			((SupportMapFragment) fragment).getMapAsync(callback);
		} else {
			((MapFragment) fragment).getMapAsync(callback);
		}
		// The map stub posts the callback to the main looper, so map[0] is only set during this
		// idle.
		idle();
		return map[0];
	}

	@Test
	public void mapOfTheListAndOfOneDestination() throws Exception {
		ActionBarActivity a = tap(R.id.button_td);
		// The first list needs at least 10 rows; its first row opens a second list of 6
		// destinations.
		list(a, 10).performItemClick(null, 0, 0);
		list(a, 6);
		shadowOf(a).clickMenuItem(R.id.menu_map);
		assertTrue(content(a) instanceof DestinationMapFragment);
		GoogleMap map = map(content(a));
		// One marker per row: 6 rows give 6 markers.
		assertEquals(6, map.getMarkers().size());
		assertEquals(46.72945, map.getCameraPosition().target.latitude, 1e-9);
		Marker zoo = map.getMarkers().get(3);
		assertEquals("Reptilienzoo", zoo.getTitle());
		assertEquals(DestinationMapFragment.hues[2 - 1], zoo.getIcon().hue, 0);
		assertEquals(46.6157, zoo.getPosition().latitude, 1e-9);

		// Tapping the info window swaps in the details fragment; its fields fill in
		// asynchronously, so the wait also needs a non-empty name.
		map.clickInfoWindow(zoo);
		waitFor(() -> content(a) instanceof TDDetailsFragment && a.findViewById(R.id.details_db_name) != null
				&& text(a, R.id.details_db_name).length() > 0);
		assertEquals("Reptilienzoo", text(a, R.id.details_db_name));
		// On a details screen the map menu shows only that destination, with its address as the
		// marker snippet.
		shadowOf(a).clickMenuItem(R.id.menu_map);
		GoogleMap one = map(content(a));
		assertEquals(1, one.getMarkers().size());
		assertEquals("9020 Klagenfurt, Villacher Straße 237", one.getMarkers().get(0).getSnippet());
	}

	/**
	 * The settings screen uses framework fragments, so they are found through getFragmentManager;
	 * idling commits pending transactions, such as the switch to a map after a box is ticked.
	 */
	private static android.app.Fragment settings(Activity a) {
		idle();
		return a.getFragmentManager().findFragmentById(R.id.settings_fragment_content);
	}

	@Test
	public void settingsOptOutAndStaticLocationPicker() throws Exception {
		main.findViewById(R.id.button_settings).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<SettingsFragmentActivity> leaving = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup();
		CheckBoxPreference useAnalytics = (CheckBoxPreference) ((PreferenceFragment) settings(leaving.get())).findPreference("pref_key_use_analytics");
		// The analytics box starts ticked; toggling it flips the opt-out that
		// GoogleAnalytics.getInstance returns, so the preference writes straight through to
		// analytics.
		assertTrue(useAnalytics.isChecked());
		useAnalytics.setChecked(false);
		assertTrue(GoogleAnalytics.getInstance(main).getAppOptOut());
		useAnalytics.setChecked(true);
		assertFalse(GoogleAnalytics.getInstance(main).getAppOptOut());

		CheckBoxPreference location = (CheckBoxPreference) ((PreferenceFragment) settings(leaving.get())).findPreference("pref_key_static_location");
		// Ticking the static-location box opens a map in the settings content; with no location
		// saved yet it has no markers.
		location.setChecked(true);
		GoogleMap map = map(settings(leaving.get()));
		assertTrue(map.getMarkers().isEmpty());
		// Leaving with back, without tapping a marker, must undo the tick.
		leaving.get().onBackPressed();
		leaving.pause().stop();
		SharedPreferences prefs = main.getSharedPreferences("fh.kaerntencard_preferences", Context.MODE_PRIVATE);
		// The default of true makes a missing key fail too: the box must be unticked and false
		// must really be stored. fh.kaerntencard_preferences is the default preferences file for
		// the package, where preference widgets write.
		assertFalse(location.isChecked() || prefs.getBoolean("pref_key_static_location", true));

		// A fresh activity from the same intent, since the first one was stopped.
		Activity a = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
		location = (CheckBoxPreference) ((PreferenceFragment) settings(a)).findPreference("pref_key_static_location");
		location.setChecked(true);
		idle();
		map = map(settings(a));
		map.click(new LatLng(46.8, 13.5));
		map.click(new LatLng(46.6147, 13.8466));
		// Two taps leave one marker: each tap replaces the earlier pick.
		assertEquals(1, map.getMarkers().size());
		// Tapping the marker confirms: the map closes, the box stays ticked and the latitude is
		// stored as a float.
		map.clickMarker(map.getMarkers().get(0));
		idle();
		assertFalse(settings(a) instanceof SettingsMapFragment);
		assertTrue(location.isChecked());
		assertEquals(46.6147f, prefs.getFloat("fh.kaerntencard.static.location.lat", 0), 0);

		location.setChecked(false);
		// Ticking again reopens the picker, now with the saved point as its marker and camera
		// target.
		location.setChecked(true);
		idle();
		map = map(settings(a));
		assertEquals(13.8466f, map.getMarkers().get(0).getPosition().longitude, 1e-6);
		assertEquals(13.8466f, map.getCameraPosition().target.longitude, 1e-6);

		ListView bp = list(tap(R.id.button_bp), 2);
		// The bonus-partner list measures distances from the saved point; FindTest.km gives the
		// expected text for the first row.
		assertEquals(FindTest.km((Destination) bp.getItemAtPosition(0), 46.6147f, 13.8466f), row(bp, 0, R.id.list_distance));
	}

	@Test
	public void standalonePickerWithAndWithoutAnEarlierLocation() throws Exception {
		// The lat and lon extras carry an earlier pick as floats; the picker shows it as a marker
		// and centres the camera there.
		Intent earlier = new Intent(main, SettingsMapActivity.class).putExtra("lat", 46.6f).putExtra("lon", 14.3f);
		SettingsMapActivity picker = Robolectric.buildActivity(SettingsMapActivity.class, earlier).setup().get();
		GoogleMap map = map(picker.getSupportFragmentManager().findFragmentById(R.id.map));
		assertEquals(1, map.getMarkers().size());
		assertEquals(46.6f, map.getCameraPosition().target.latitude, 1e-6);
		map.click(new LatLng(46.7, 14.1));
		// A tap moves the pick to 46.7, 14.1; tapping the marker returns RESULT_OK with the new
		// lat and lon extras and finishes the picker.
		map.clickMarker(map.getMarkers().get(0));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(46.7f, shadowOf(picker).getResultIntent().getFloatExtra("lat", 0), 0);
		assertTrue(picker.isFinishing());

		// Without extras the map starts empty and the first tap adds the marker.
		picker = Robolectric.buildActivity(SettingsMapActivity.class, new Intent(main, SettingsMapActivity.class)).setup().get();
		map = map(picker.getSupportFragmentManager().findFragmentById(R.id.map));
		assertTrue(map.getMarkers().isEmpty());
		map.click(new LatLng(46.5, 13.9));
		map.clickMarker(map.getMarkers().get(0));
		assertEquals(13.9f, shadowOf(picker).getResultIntent().getFloatExtra("lon", 0), 0);
	}
}
