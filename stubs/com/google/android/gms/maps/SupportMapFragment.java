/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The map is a plain view; getMapAsync answers later on the main thread. */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns an empty FrameLayout, whereas in Play services this view draws the map.
		return new FrameLayout(inflater.getContext());
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		map.answer(callback);
	}
}
