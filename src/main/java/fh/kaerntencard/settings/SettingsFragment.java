/*
 * Shows the preference screen from the XML resource and reacts to changes of two of its settings.
 * When the analytics setting changes it updates the analytics opt-out. When the static-location
 * setting is switched on, it asks the hosting activity, which must implement LocationHandler, to
 * let the user pick a point on a map. The picked point is saved under the lat/lon keys, or the
 * setting is switched off again if no point comes back.
 */
package fh.kaerntencard.settings;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.model.LatLng;

import fh.kaerntencard.R;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SettingsFragment extends PreferenceFragment implements
		OnSharedPreferenceChangeListener {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// Registered here and removed in onDestroy, so changes are only handled while the fragment
		// exists.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
			final String key) {
		// The stored boolean says whether analytics is used, so its negation is the opt-out.
		if (key.equals(getString(R.string.pref_key_use_analytics))) {
			GoogleAnalytics.getInstance(getActivity()).setAppOptOut(
					!sharedPreferences.getBoolean(key, false));
		} else if (key.equals(getString(R.string.pref_key_location_static))) {
			// Only switching the setting on starts a selection; switching it off keeps the stored
			// coordinates. Both default to 0, and the map screen treats 0,0 as no previous point,
			// so it shows no marker.
			if (sharedPreferences.getBoolean(key, false)) {
				float lat = sharedPreferences.getFloat(
						"fh.kaerntencard.static.location.lat", 0F);
				float lon = sharedPreferences.getFloat(
						"fh.kaerntencard.static.location.lon", 0F);
				((LocationHandler) getActivity()).startLocationSelection(
						new LatLng(lat, lon), new LocationCallback() {
							@Override
							public void run(final LatLng location) {
								System.err.println("location: " + location);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								// Null means the map was left without placing a marker.
								if (location != null) {
									editor.putFloat("fh.kaerntencard.static.location.lat",
											(float) location.latitude);
									editor.putFloat("fh.kaerntencard.static.location.lon",
											(float) location.longitude);
								} else {
									// Unchecking the box fires this listener again for the same
									// key, but with false, so no new selection starts.
									CheckBoxPreference cb = (CheckBoxPreference) findPreference(getString(R.string.pref_key_location_static));
									cb.setChecked(false);
									editor.putBoolean(
											getString(R.string.pref_key_location_static), false);
								}

								// The coordinates and the reset flag are only stored once this
								// commit runs.
								editor.commit();
							}
						});
			}
		}
	}
}
