package fh.kaerntencard.destinations;

import android.database.Cursor;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import fh.kaerntencard.R;
import fh.kaerntencard.util.Util;

/**
 * this fragment handles the need for a distance attribute for the {@link BaseDestinationListFragment}
 */
public abstract class DefaultDestinationListFragment extends BaseDestinationListFragment{

	/**
	 * this returns a destination from the information that is in the cursor
	 * @param cursor
	 * 		cursor where the destination data is stored
	 * @return
	 * 		a new destination containing all data
	 */
	@Override
	protected Destination getDestination(Cursor cursor) {
		Destination destination = new Destination();

		//address
		String postCode = cursor.getString(cursor.getColumnIndex("Postleitzahl"));
		String place = cursor.getString(cursor.getColumnIndex("ORT"));
		String address;
		String street = cursor.getString(cursor.getColumnIndex("Strasse"));

		// Without a street, the address is postcode and place only, for example "1234 Town". With
		// a street it is "1234 Town, Main St".
		if(street == null){
			address = postCode + " " + place;
		}else{
			address = postCode + " " + place + ", " + street;
		}

		destination.setAddress(address);

		//coordinates & distance
		Double lat = cursor.getDouble(cursor.getColumnIndex("Breitengrad"));
		Double lon = cursor.getDouble(cursor.getColumnIndex("Laengengrad"));
		float distance;

		// Without a fix yet, the distance is 0 until update() recomputes it.
		if(! static_location){
			if (myLocation == null) {
				distance = 0;
			} else {
				distance = Util.calcDistance(lat, lon, myLocation);
			}
		}else{
			distance = Util.calcDistance(lat, lon, myCoordinates.latitude, myCoordinates.longitude);
		}

		destination.setLat(lat);
		destination.setLon(lon);

		//category
		destination.setCategory(cursor.getInt(cursor.getColumnIndex("Kategorie")));

		//distance
		destination.setDistance(distance);

		//further data
		destination.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		destination.setName(cursor.getString(cursor.getColumnIndex("Name")));
		destination.setDesignation(cursor.getInt(cursor.getColumnIndex("Bezeichnung")));

		// The value is above 0 for any number of matching fav rows, so duplicates still show as
		// one favourite.
		destination.setShowAsFav(cursor.getInt(cursor.getColumnIndex("favcount")) > 0);

		//creation succesfull
		return destination;
	}

	/**
	 * updates the distance values when a new location is calculated
	 */
	@Override
	protected void update() {
		if(destinations != null){
			if(! static_location){
				for(Destination c : destinations){
					// myLocation is set in onLocationChanged before update() is called, so it is
					// not null here.
					c.setDistance(Util.calcDistance(c.getLat(), c.getLon(), myLocation));
				}
			}else{
				for(Destination c : destinations){
					c.setDistance(Util.calcDistance(c.getLat(), c.getLon(), myCoordinates.latitude, myCoordinates.longitude));
				}
			}
			// The adapter may not exist yet, while the query result is still being loaded.
			ArrayAdapter<Destination> adapter = (ArrayAdapter<Destination>) getListAdapter();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * this method inflates the menu for this fragment
	 * @param menu
	 * 		the menu object
	 * @param inflater
	 * 		the inflater object
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_destinations, menu);
	}

	/**
	 * this handles the selections that you can make in the options menu
	 * @param item
	 * 		the selected menu item
	 * @return
	 * 		true if your call was registered
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_sort:
			sortDestinations();
			break;
		case R.id.menu_map:
			Util.startMap(getActivity(), false, null);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		// Handled items return true; all others go to the superclass.
		return true;
	}
}
