/*
 * Lists point-of-sale destinations for the activity's current category. onActivityCreated picks
 * one of three queries by category id and passes it to setContent. getDestination builds a
 * Destination from each cursor row, with its distance from a fixed coordinate or from the device
 * location, and its opening time if that is still ahead. update recomputes the distances of the
 * loaded list and refreshes the adapter.
 */
package fh.kaerntencard.destinations;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import fh.kaerntencard.R;
import fh.kaerntencard.categories.Category;
import fh.kaerntencard.categories.CategoryHandler;
import fh.kaerntencard.util.TitleHandler;
import fh.kaerntencard.util.Util;

/**
 * ListFragment to display Point of Sale Destinations
 */
public class PoSListFragment extends BaseDestinationListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Category category = ((CategoryHandler) getActivity()).getCurrentCategory();
		((TitleHandler) getActivity()).setTitle(category.getName());

		String query;
		// Id 4 selects 'Verkaufsstellen Gäste' and id 5 selects 'Ausgabestellen Einheimische'. Any
		// other id falls back to 'Aufladestellen Einheimische'. The three queries differ only in
		// this filter.
		if (category.getId() == 4) {
			query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, " + "o.Ort, ab.Breitengrad, ab.Laengengrad, ab.Geoeffnet_ab "
					+ "from LadeVerkaufsstellen ab, Bezeichnungen b, Plzn p, Orte o " + "where ab.Plz=p._id and " + "p.Ort=o._id and "
					+ "ab.Bezeichnung=b._id and b.Bezeichnung_de='Verkaufsstellen Gäste'";
		} else if (category.getId() == 5) {
			query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, " + "o.Ort, ab.Breitengrad, ab.Laengengrad, ab.Geoeffnet_ab "
					+ "from LadeVerkaufsstellen ab, Bezeichnungen b, Plzn p, Orte o " + "where ab.Plz=p._id and " + "p.Ort=o._id and "
					+ "ab.Bezeichnung=b._id and b.Bezeichnung_de='Ausgabestellen Einheimische'";
		} else {
			query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, " + "o.Ort, ab.Breitengrad, ab.Laengengrad, ab.Geoeffnet_ab "
					+ "from LadeVerkaufsstellen ab, Bezeichnungen b, Plzn p, Orte o " + "where ab.Plz=p._id and " + "p.Ort=o._id and "
					+ "ab.Bezeichnung=b._id and b.Bezeichnung_de='Aufladestellen Einheimische'";
		}
		setContent(getString(R.string.db_category_pos), query);
	}

	@Override
	protected Destination getDestination(Cursor c) {
		Destination d = new Destination();
		String address;
		String plz = c.getString(c.getColumnIndex("Postleitzahl"));
		String ort = c.getString(c.getColumnIndex("ORT"));
		String strasse = c.getString(c.getColumnIndex("Strasse"));
		if(strasse == null){
			address = plz + " " + ort;
		}else{
			address = plz + " " + ort + ", " + strasse;
		}
		// check if we calculate with static or dynamic location
		Float lat = c.getFloat(c.getColumnIndex("Breitengrad"));
		Float lon = c.getFloat(c.getColumnIndex("Laengengrad"));
		float distance;
		// With a dynamic location and no fix available in myLocation, the destination is given a
		// distance of 0.
		if (!static_location) {
			if (myLocation == null) {
				distance = 0f;
			} else {
				distance = Util.calcDistance(lat, lon, myLocation);
			}
		} else {
			distance = Util.calcDistance(lat, lon, myCoordinates.latitude, myCoordinates.longitude);
		}
		d.setLat(lat);
		d.setLon(lon);
		d.setDistance(distance);
		// Geoeffnet_ab is multiplied by 1000 before it is compared with currentTimeMillis, so it
		// is read as seconds: 1,700,000,000 becomes 1,700,000,000,000 ms. closedUntil is set only
		// when that time is still ahead, and is left unset otherwise.
		long open_from = c.getLong(c.getColumnIndexOrThrow("Geoeffnet_ab")) * 1000;
		if (System.currentTimeMillis() < open_from) {
			d.setClosedUntil(open_from);
		}

		d.setId(c.getInt(c.getColumnIndex("_id")));
		d.setName(c.getString(c.getColumnIndex("Name")));
		d.setAddress(address);
		return d;
	}

	@Override
	protected void update() {
		// Recomputes every loaded destination's distance from its stored lat and lon, using the
		// same static or dynamic source as getDestination. It then notifies the adapter so the
		// rows redraw; the null check skips the refresh when no adapter is set.
		if (!static_location) {
			for (Destination d : destinations) {
				d.setDistance(Util.calcDistance(d.getLat(), d.getLon(), myLocation));
			}
		} else {
			for (Destination d : destinations) {
				d.setDistance(Util.calcDistance(d.getLat(), d.getLon(), myCoordinates.latitude, myCoordinates.longitude));
			}
		}
		ArrayAdapter<Destination> adapter = (ArrayAdapter<Destination>) getListAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_destinations, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		// The map and sort items are handled here and return true. Any other item goes to the
		// superclass, and its result is returned.
		switch (item.getItemId()) {
		
		case R.id.menu_map: 
			Util.startMap(getActivity(), false, null);
			break;
		case R.id.menu_sort:
			sortDestinations();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
