/*
 * Shows contact details for a destination and adds map and navigation actions to the options menu.
 * Its query is a resource string followed by the destination id. The cursor's first row supplies
 * two phone numbers and an email, while the name and address come from the destination itself. The
 * directions item hands the destination's coordinates to a navigation intent.
 */
package fh.kaerntencard.details;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import fh.kaerntencard.R;
import fh.kaerntencard.database.QueryProcessing;
import fh.kaerntencard.util.PostProcessing;
import fh.kaerntencard.util.Util;

public class PoSDetailsFragment extends DestinationDetailsFragment {
	@Override
	protected QueryProcessing getQP() {
		return new QueryProcessing() {
			@Override
			public Object process(Cursor c) {
				DestinationDetails dd = null;
				// When the fragment is detached, it returns null without reading the cursor, but
				// the cursor is still closed below.
				if (PoSDetailsFragment.this.isAdded()) {
					c.moveToFirst();
					dd = new DestinationDetails();
					dd.setTel1(c.getString(c.getColumnIndex("Telefon1")));
					dd.setTel2(c.getString(c.getColumnIndex("Telefon2")));
					dd.setEmail(c.getString(c.getColumnIndex("Email")));
				}
				c.close();
				return dd;
			}
		};
	}

	@Override
	protected PostProcessing getPost() {
		return new PostProcessing() {
			@Override
			public void run(Object res) {
				DestinationDetails dd = (DestinationDetails) res;

				if (PoSDetailsFragment.this.isAdded()) {
					TextView tvnamedb = (TextView) getActivity()
							.findViewById(R.id.details_db_name);
					TextView tvaddressdb = (TextView) getActivity()
							.findViewById(R.id.details_db_address);
					View tvaddress = getActivity().findViewById(
							R.id.details_address);
					TextView tvphone1db = (TextView) getActivity()
							.findViewById(R.id.details_db_tel1);
					View tvphone1 = getActivity().findViewById(
							R.id.details_tel1);
					TextView tvemaildb = (TextView) getActivity()
							.findViewById(R.id.details_db_email);
					View tvemail = getActivity().findViewById(
							R.id.details_email);
					View tvphone2 = getActivity().findViewById(
							R.id.details_tel2);
					
					// The name is set directly rather than through fill, so its row visibility is
					// not changed here.
					tvnamedb.setText(destination.getName());

					fill(tvaddress, tvaddressdb, destination.getAddress(), false);
					fill(tvphone1, tvphone1db, dd.getTel1(), true);
					fill(tvemail, tvemaildb, dd.getEmail(), false);

					TextView tvphone2db = (TextView) getActivity()
							.findViewById(R.id.details_db_tel2);

					// Both phone numbers go through the number rewrite, and rows without a value
					// keep their visibility as it was.
					fill(tvphone2, tvphone2db, dd.getTel2(), true);

					// table1 is made visible only after all rows are filled.
					getActivity().findViewById(R.id.table1).setVisibility(
							View.VISIBLE);
				}
			}
		};
	}

	@Override
	protected String getQuery() {
		return getString(R.string.query_details_pos)
				+ destination.getId();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The activity must have called setHasOptionsMenu, which the base class does in
		// onActivityCreated, for this to be invoked.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_details_pos, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true, and any other item goes to the superclass.
		boolean res = true;
		switch (item.getItemId()) {
		case R.id.menu_map:
			Util.startMap(getActivity(), true, null);
			break;

		case R.id.menu_directions:
			LatLng coordinates = new LatLng(destination.getLat(), destination.getLon());
			// Worked example: lat 46.62 and lon 14.31 give "google.navigation:q=46.62,14.31". The
			// doubles are printed in Java's default decimal form.
			String uri = "google.navigation:q=" + coordinates.latitude + "," + coordinates.longitude;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			startActivity(intent);
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}
}
