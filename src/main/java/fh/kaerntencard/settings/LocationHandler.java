/*
 * Lets a host start a map location pick, then store or read its result.
 */
package fh.kaerntencard.settings;

import com.google.android.gms.maps.model.LatLng;

public interface LocationHandler {
	void startLocationSelection(LatLng location, LocationCallback callback);

	void setLocation(LatLng location);

	LatLng getLocation();
}
