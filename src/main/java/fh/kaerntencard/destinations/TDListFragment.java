/*
 * Lists tourist destinations for the activity's current category. When the category name equals
 * the all-categories string, the query keeps every destination labelled 'Ausflugsziel'. Otherwise
 * it also requires the category column named by db_category_td to match the category name. Both
 * queries left join fav to count favourites per destination, and the chosen query goes to
 * setContent.
 */
package fh.kaerntencard.destinations;

import android.os.Bundle;

import fh.kaerntencard.R;
import fh.kaerntencard.categories.Category;
import fh.kaerntencard.categories.CategoryHandler;
import fh.kaerntencard.util.TitleHandler;

/**
 * ListFragment to display Tourist Destinations of the current category.
 */
public class TDListFragment extends DefaultDestinationListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Category category = ((CategoryHandler) getActivity()).getCurrentCategory();
		((TitleHandler) getActivity()).setTitle(category.getName());
		// The check compares the display name with a string resource, so it holds only when that
		// resource matches the category name exactly.
		boolean all_cats = category.getName().equals(getString(R.string.category_allcats));

		String query;
		if (all_cats) {
			query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, o.Ort, ab.Breitengrad, ab.Laengengrad, ab.Kategorie, ab.Bezeichnung, count(f.name) as favcount "
				+ "from Bezeichnungen b, Plzn p, Orte o, AusflugszieleBonuspartner ab "
				+ "left join fav f on (ab.Name=f.name) "
				+ "where ab.Plz=p._id and p.Ort=o._id and ab.Bezeichnung=b._id and b.Bezeichnung_de='Ausflugsziel' group by ab._id, ab.Name";
		}else{
			// escape single quotes so the category name stays a string literal
			String categoryName = category.getName().replace("'", "''");
			query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, o.Ort, " + "ab.Breitengrad, ab.Laengengrad, ab.Kategorie, ab.Bezeichnung "
				+ "from AusflugszieleBonuspartner ab, Kategorien k, Plzn p, Orte o " + "where ab.Plz=p._id and " + "p.Ort=o._id and "
				+ "ab.Kategorie=k._id and " + "LOWER(k." + getString(R.string.db_category_td) + ") = LOWER('" + categoryName + "')";
			// LOWER on both sides makes the category match case-insensitive. Grouping by ab._id
			// and ab.Name collapses the left join to one row per destination, with its number of
			// fav matches in favcount.
			query = "select ab._id, ab.Name, ab.Strasse, p.Postleitzahl, o.Ort, " + "ab.Breitengrad, ab.Laengengrad, ab.Kategorie, ab.Bezeichnung, "
				+ "count(f.name) as favcount " + "from Plzn p, Orte o, Kategorien k, Bezeichnungen b, AusflugszieleBonuspartner ab "
				+ "left join fav f on (ab.Name=f.name) " + "where ab.Plz=p._id and "
				+ "p.Ort=o._id and " + "ab.Kategorie=k._id and " + "LOWER(k." + getString(R.string.db_category_td) + ") = LOWER('" + categoryName
				+ "') and " + "ab.Bezeichnung=b._id and " + "b.Bezeichnung_de='Ausflugsziel' group by ab._id, ab.Name";
		}

		setContent(getString(R.string.db_category_td), query);
	}
}
