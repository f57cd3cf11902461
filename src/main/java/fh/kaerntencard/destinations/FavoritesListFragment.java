/*
 * Shows the user's favourite tourist destinations under the favourites title. The list comes from
 * a query joining the destination table with the fav table, and a message is shown when the list
 * is empty.
 */
package fh.kaerntencard.destinations;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import fh.kaerntencard.R;
import fh.kaerntencard.util.TitleHandler;

/**
 * ListFragment to display the user's favourite Destinations.
 */
public class FavoritesListFragment extends DefaultDestinationListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TitleHandler) getActivity()).setTitle(getString(R.string.favorites));
		// The where clause requires ab.Name = f.name, so only destinations whose name is stored in
		// fav remain despite the left join; favcount counts those fav rows for each destination.
		String query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, o.Ort, ab.Breitengrad, ab.Laengengrad, " + "ab.Kategorie, ab.Bezeichnung, "
				+ "count(f.name) as favcount " + "from Bezeichnungen b, Plzn p, Orte o, AusflugszieleBonuspartner ab "
				+ "left join fav f on (ab.Name=f.name) " + "where ab.Plz=p._id and " + "p.Ort=o._id and " + "ab.Name = f.name group by ab._id, ab.Name";

		setContent(getString(R.string.db_category_td), query);

		// When the launching intent marks this fragment as the home screen, the action bar's up
		// and home buttons are turned off.
		boolean isHome = getActivity().getIntent().getBooleanExtra("fragment_is_home", false);
		if (isHome) {
			((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			((ActionBarActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
		}

		setEmptyText(getString(R.string.favorites_empty));
	}
}
