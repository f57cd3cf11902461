package fh.kaerntencard.destinations;

import android.os.Bundle;

import fh.kaerntencard.R;
import fh.kaerntencard.util.TitleHandler;

/**
 * fragment that shows the list of Bonus-Partners. Uses an Adapter{@link TDAdapter} to handle loading items
 */
public class BPListFragment extends DefaultDestinationListFragment{

	/**
	 * create a query and add it to the list
	 * @param savedInstanceState
	 * 		bundle for the fragment
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		((TitleHandler) getActivity()).setTitle(getString(R.string.button_bp));

		// The left join with count(f.name) yields favcount 0 for partners not in fav. Grouping
		// keeps one row per partner. The column names must match what getDestination reads.
		String query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, o.Ort, ab.Breitengrad, ab.Laengengrad, ab.Kategorie, ab.Bezeichnung, count(f.name) as favcount"
				+ " from Bezeichnungen b, Plzn p, Orte o, AusflugszieleBonuspartner ab"
				+ " left join fav f on (ab.Name=f.name)"
				+ " where ab.Plz=p._id"
				+ " and p.Ort=o._id"
				+ " and ab.Bezeichnung=b._id"
				+ " and b.Bezeichnung_de like '%Bonus%'" 
				+ " group by ab._id, ab.Name";

		setContent(getString(R.string.db_category_td), query);
	}
}
