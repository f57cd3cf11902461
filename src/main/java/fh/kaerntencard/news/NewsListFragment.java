/*
 * Shows the news list, downloading it only when the hosting NewsHandler has none cached and
 * otherwise reusing the cached list. The download result is stored in the activity before it is
 * shown, and tapping a row passes that row's News to showNewsDetails.
 */
package fh.kaerntencard.news;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;

import fh.kaerntencard.DefaultListFragment;
import fh.kaerntencard.R;
import fh.kaerntencard.util.PostProcessing;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends DefaultListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				R.string.button_news);
		// Only a null cached list starts a download; an empty list is shown as it is.
		if (((NewsHandler) getActivity()).getNews() == null) {

			PostProcessing pp = new PostProcessing() {

				@Override
				public void run(Object result) {
					// The download task's result must be an ArrayList of News. A fragment left
					// before the download ends has no activity to show it in.
					if (isAdded()) {
						List<News> list = (ArrayList<News>) result;
						((NewsHandler) getActivity()).setNews(list);
						setList(list);
					}
				}
			};
			new NewsDownloadAsyncTask(getActivity(), pp).execute();
		} else {
			setList(((NewsHandler) getActivity()).getNews());
		}
		setEmptyText(getString(R.string.news_error));
	}

	/**
	 * Installs a fresh adapter each time. The click listener reads the item from whichever adapter
	 * is current when the click happens.
	 */
	private void setList(List<News> list) {
		setListAdapter(new NewsAdapter(getActivity(), list));
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((NewsHandler) getActivity())
						.showNewsDetails(((NewsAdapter) getListAdapter())
								.getItem(position));
			}
		});
	}
}
