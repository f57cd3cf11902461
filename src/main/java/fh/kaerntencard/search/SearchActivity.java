/*
 * Search host that keeps the latest SQL query and shows the results list. showResults stores the
 * query before swapping in SearchListFragment, so getQuery returns it. The swap goes on the back
 * stack, so back returns to the search form.
 */
package fh.kaerntencard.search;

import android.support.v4.app.FragmentTransaction;

import fh.kaerntencard.R;
import fh.kaerntencard.categories.CategoryActivity;
import fh.kaerntencard.destinations.SearchListFragment;

public class SearchActivity extends CategoryActivity implements SearchHandler {

	String query;
	
	@Override
	public void showResults(String query) {
		this.query = query;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.default_content, new SearchListFragment());
        transaction.addToBackStack(null);
        transaction.commit();
	}

	@Override
	public String getQuery() {
		return query;
	}
}
