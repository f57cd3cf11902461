/*
 * Hosts the settings screen and implements LocationHandler for it. startLocationSelection keeps
 * the callback and starting point in fields, then swaps SettingsMapFragment in on the back stack.
 * The map fragment reads the start point through getLocation and reports the choice through
 * setLocation. setLocation pops back to the settings screen and runs the callback.
 */
package fh.kaerntencard.settings;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.google.android.gms.maps.model.LatLng;

import fh.kaerntencard.R;
import fh.kaerntencard.util.Util;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SettingsFragmentActivity extends ActionBarActivity implements LocationHandler {
	/**
	 * Receiver of the pending selection result; null before any selection and after a result was
	 * delivered.
	 */
	private LocationCallback callback;

	/**
	 * Start point of the current selection, read back by the map fragment in its onMapReady.
	 */
	private LatLng location;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.lockOrientation(this);

		setContentView(R.layout.activity_settings_fragment);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		FragmentTransaction t = getFragmentManager().beginTransaction();
		t.replace(R.id.settings_fragment_content, new SettingsFragment());
		t.commit();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; close this activity.
			finish();
			break;
		default:
			// Any item other than home gets the superclass result.
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void startLocationSelection(final LatLng location, final LocationCallback callback) {
		this.callback = callback;
		this.location = location;
		// The map fragment goes onto the back stack, so popBackStack in setLocation returns to the
		// settings fragment that was replaced.
		Util.startMap(this, false, new Runnable() {
			@Override
			public void run() {
				FragmentTransaction t = getFragmentManager().beginTransaction();
				t.replace(R.id.settings_fragment_content, new SettingsMapFragment());
				t.addToBackStack(null);
				t.commit();
			}
		});
	}

	@Override
	public void setLocation(final LatLng location) {
		// The callback is cleared after use, so the later setLocation call from the map fragment's
		// onStop does not invoke it a second time.
		getFragmentManager().popBackStack();
		if (callback != null) {
			callback.run(location);
			callback = null;
		}
	}

	@Override
	public LatLng getLocation() {
		return location;
	}
}
