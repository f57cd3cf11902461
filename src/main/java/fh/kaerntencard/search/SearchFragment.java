/*
 * Builds the SQL text of a destination search from the form's checkboxes and text field and hands
 * it to the hosting SearchHandler. A search click needs at least one of the two type checkboxes.
 * It then calls setFilter, which overwrites the shared query field with a base select; addParam,
 * which appends text and feature conditions; and finally the grouping. This order matters because
 * each step builds on the query text left by the one before.
 */
package fh.kaerntencard.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import fh.kaerntencard.DefaultFragment;
import fh.kaerntencard.R;

public class SearchFragment extends DefaultFragment {

	private static final int SEARCH_TERMS = 4;
	private CheckBox cb_az, cb_bp;
	private String query = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cb_az = ((CheckBox) getActivity().findViewById(R.id.cbAZ));
		cb_bp = ((CheckBox) getActivity().findViewById(R.id.cbBP));

		registerListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	private void addParam() {
		
		CheckBox cb_challenged = ((CheckBox) getActivity().findViewById(R.id.cbChallenged));
		CheckBox cb_kids = ((CheckBox) getActivity().findViewById(R.id.cbKids));
		CheckBox cb_dogs = ((CheckBox) getActivity().findViewById(R.id.cbDogs));
		CheckBox cb_stroller = ((CheckBox) getActivity().findViewById(R.id.cbStroller));

		EditText et_query = ((EditText) getActivity().findViewById(
				R.id.SearchQuery));

		String all = et_query.getText().toString();

		if (all != null) {
			// 4 words allowed
			String[] params = all.split(" ", SEARCH_TERMS + 1);
			final int paramCount = params.length;

			// For example, "spa lake cave zoo park" yields spa, lake, cave and zoo, while "park"
			// lands in a fifth element that is never read. An empty field gives one empty term
			// whose pattern '%%' matches any non-null value. Each term must match one of five
			// columns, and the terms are joined by and.
			for (int i = 0; i < SEARCH_TERMS && i < paramCount; i++) {
				// escape quotes for the SQL string literal
				String term = params[i].replace("'", "''");
				query += " and (ab.Name like '%" + term + "%'";
				query += " or o.Ort like '%" + term + "%'";
				query += " or ab.Beschreibung_en like '%" + term + "%'";
				query += " or ab.Beschreibung_it like '%" + term + "%'";
				query += " or ab.Beschreibung_de like '%" + term + "%')";
			}
		}
		// Each checked feature box requires the matching column to equal 1.
		if (cb_challenged.isChecked())
			query += " and ab.Behindertengerecht = 1";
		if (cb_kids.isChecked())
			query += " and ab.Kinderfreundlich = 1";
		if (cb_stroller.isChecked())
			query += " and ab.Kinderwagen = 1";
		if (cb_dogs.isChecked())
			query += " and ab.Hunde = 1";
	}

	/**
	 * Replaces query with a base select. Mode 1 keeps rows whose Bezeichnung_de is 'Ausflugsziel',
	 * mode 2 keeps those containing 'Bonus', and mode 3 applies no type restriction; any other
	 * mode leaves query unchanged. The left join on fav with count(f.name) yields favcount, so the
	 * caller must append a group by.
	 */
	private void setFilter(int mode) {

		// az, mode=1
		if (mode == 1)
			query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, o.Ort, ab.Breitengrad, ab.Laengengrad, ab.Kategorie, ab.Bezeichnung, count(f.name) as favcount"
					+ " from Bezeichnungen b, Plzn p, Orte o, AusflugszieleBonuspartner ab "
					+ "left join fav f on (ab.Name=f.name) "
					+ "where ab.Plz=p._id"
					+ " and p.Ort=o._id and ab.Bezeichnung=b._id and b.Bezeichnung_de='Ausflugsziel'";
		// bp, mode=2
		else if (mode == 2)
			query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, o.Ort, ab.Breitengrad, ab.Laengengrad, ab.Kategorie, ab.Bezeichnung, count(f.name) as favcount"
					+ " from Bezeichnungen b, Plzn p, Orte o, AusflugszieleBonuspartner ab "
					+ "left join fav f on (ab.Name=f.name) "
					+ "where ab.Plz=p._id"
					+ " and p.Ort=o._id and ab.Bezeichnung=b._id and b.Bezeichnung_de like '%Bonus%'";

		// all, mode =3
		else if (mode == 3)
			query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, o.Ort, ab.Breitengrad, ab.Laengengrad, ab.Kategorie, ab.Bezeichnung, count(f.name) as favcount"
					+ " from Bezeichnungen b, Plzn p, Orte o, AusflugszieleBonuspartner ab "
					+ "left join fav f on (ab.Name=f.name) "
					+ "where ab.Plz=p._id"
					+ " and p.Ort=o._id and ab.Bezeichnung=b._id";
	}

	private void registerListeners() {
		getActivity().findViewById(R.id.SearchButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int mode = -1;
				if (!cb_az.isChecked() && !cb_bp.isChecked()) {
					Toast.makeText(getActivity(), getString(R.string.search_error),
							Toast.LENGTH_LONG).show();
				} else {
					// Only az gives mode 1, only bp gives mode 2, and both give mode 3.
					if (cb_az.isChecked() && !cb_bp.isChecked())
						mode = 1;
					else if (cb_az.isChecked() && cb_bp.isChecked())
						mode = 3;
					else if (!cb_az.isChecked() && cb_bp.isChecked())
						mode = 2;
					// set Filter db
					setFilter(mode);
					addParam();
					// The grouping must follow every where condition and is needed for the count
					// in the select.
					query += " group by ab._id, ab.Name";
					((SearchHandler) getActivity()).showResults(query);
				}
			}
		});
	}

}
