/*
 * Callback that receives a chosen map location, which may be null.
 */
package fh.kaerntencard.settings;

import com.google.android.gms.maps.model.LatLng;

public interface LocationCallback {
	void run(LatLng location);
}
