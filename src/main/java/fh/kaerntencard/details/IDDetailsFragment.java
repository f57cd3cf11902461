/*
 * Loads contact details and opening hours for a destination and shows them in the details layout.
 * The query is a resource string followed by the destination id. The cursor's first row becomes a
 * DestinationDetails, and post-processing fills each row through fill. It then shows the first
 * table, after the second table has been made visible.
 */
package fh.kaerntencard.details;

import android.database.Cursor;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import fh.kaerntencard.R;
import fh.kaerntencard.database.QueryProcessing;
import fh.kaerntencard.util.PostProcessing;

public class IDDetailsFragment extends DestinationDetailsFragment {
	@Override
	protected QueryProcessing getQP() {
		return new QueryProcessing() {
			@Override
			public Object process(Cursor c) {
				DestinationDetails dd = null;
				// When the fragment is no longer attached, nothing is read and null is returned.
				// The cursor is closed on both paths.
				if (IDDetailsFragment.this.isAdded()) {
					c.moveToFirst();
					dd = new DestinationDetails();
					dd.setTel1(c.getString(c.getColumnIndex("Telefon1")));
					dd.setEmail(c.getString(c.getColumnIndex("Email")));
					String homepage = c.getString(c.getColumnIndex("Homepage"));
					// A homepage that is not a valid URL becomes null, so fill leaves its row
					// untouched.
					if (!URLUtil.isValidUrl(homepage)) {
						homepage = null;
					}
					dd.setHomepage(homepage);
					dd.setOpeningHours(c.getString(c
							.getColumnIndex("Oeffnungszeiten_de")));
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

				if (IDDetailsFragment.this.isAdded()) {
					// table2 is shown before any field is filled, and table1 only after all of
					// them are.
					getActivity().findViewById(R.id.table2).setVisibility(View.VISIBLE);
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
					TextView tvhomepagedb = (TextView) getActivity()
							.findViewById(R.id.details_db_hp);
					View tvhomepage = getActivity()
							.findViewById(R.id.details_hp);

					// The name and address come from the destination held by the base class, not
					// from the query result.
					tvnamedb.setText(destination.getName());
					TextView tvoeffnungszeitendb = (TextView) getActivity()
							.findViewById(R.id.details_db_wh);
					View tvoeffnungszeiten = getActivity().findViewById(
							R.id.details_wh);

					fill(tvhomepage, tvhomepagedb, dd.getHomepage(), false);
					fill(tvoeffnungszeiten, tvoeffnungszeitendb,
							dd.getOpeningHours(), false);
					fill(tvaddress, tvaddressdb, destination.getAddress(),
							false);

					// Only the phone number is passed with isNumber true, so only it gets the
					// "+43(0)" and slash rewrite.
					fill(tvphone1, tvphone1db, dd.getTel1(), true);
					fill(tvemail, tvemaildb, dd.getEmail(), false);
					
					getActivity().findViewById(R.id.table1).setVisibility(
							View.VISIBLE);
				}
			}
		};
	}

	@Override
	protected String getQuery() {
		// The id is appended directly to the resource string, so that string must end where the id
		// belongs.
		return getString(R.string.query_details_incl)
				+ destination.getId();
	}
}
