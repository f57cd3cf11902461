/*
 * Lists inclusive partner businesses. onActivityCreated sets the title and passes setContent a
 * query that joins the businesses with postcodes and towns. getDestination turns each cursor row
 * into a Destination with an id, a name and a composed address string.
 */
package fh.kaerntencard.destinations;

import android.database.Cursor;
import android.os.Bundle;

import fh.kaerntencard.R;
import fh.kaerntencard.util.TitleHandler;

/**
 * ListFragment to display a list of all inclusive partner businesses.
 */
public class IDListFragment extends BaseDestinationListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TitleHandler) getActivity()).setTitle(getString(R.string.incl));
		String query = "select i._id, i.Name, i.Strasse, p.Postleitzahl, o.Ort from Inklusivbetriebe i, Plzn p, Orte o where " + "i.Plz=p._id and p.Ort=o._id";

		setContent(getString(R.string.db_category_td), query);
	}

	@Override
	protected Destination getDestination(Cursor c) {
		Destination d = new Destination();
		String address;
		String plz = c.getString(c.getColumnIndex("Postleitzahl"));
		String ort = c.getString(c.getColumnIndex("ORT"));
		String strasse = c.getString(c.getColumnIndex("Strasse"));
		// The address is "postcode town", with ", street" added only when the street is not null,
		// e.g. "1234 X" or "1234 X, Y".
		if(strasse == null){
			address = plz + " " + ort;
		}else{
			address = plz + " " + ort + ", " + strasse;
		}

		d.setId(c.getInt(c.getColumnIndex("_id")));
		d.setName(c.getString(c.getColumnIndex("Name")));
		d.setAddress(address);
		return d;
	}

	@Override
	protected void update() {
		
	}

}
