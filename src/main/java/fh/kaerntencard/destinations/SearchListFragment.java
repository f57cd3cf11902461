/*
 * Shows search results. The query string from the activity's SearchHandler is passed unchanged to
 * setContent as the SQL to run, and a no-results message is set for an empty list.
 */
package fh.kaerntencard.destinations;

import android.os.Bundle;

import fh.kaerntencard.R;
import fh.kaerntencard.search.SearchHandler;
import fh.kaerntencard.util.TitleHandler;

/**
 * ListFragment to display the results of a search.
 */
public class SearchListFragment extends DefaultDestinationListFragment {

	private String query;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		((TitleHandler) getActivity()).setTitle(getString(R.string.search_results));
		query = ((SearchHandler) getActivity()).getQuery();
		setContent(getString(R.string.db_category_td), query);

		setEmptyText(getString(R.string.search_no_results));
	}
}
