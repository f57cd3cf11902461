/*
 * Lists tourist destination categories and starts a one-time news download into destinationNews on
 * a separate thread. The category query runs through QueryAsyncTask the same way as for points of
 * sale, but with an extra "all categories" entry at the top. A tap hands the chosen Category to
 * the host through CategoryHandler.
 */
package fh.kaerntencard.categories;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import fh.kaerntencard.R;
import fh.kaerntencard.database.QueryAsyncTask;
import fh.kaerntencard.database.QueryProcessing;
import fh.kaerntencard.details.DestinationNews;
import fh.kaerntencard.util.PostProcessing;
import fh.kaerntencard.util.TitleHandler;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class TDCategoriesFragment extends CategoriesFragment {

	/**
	 * The background thread writes to this object; nothing shown here reads it.
	 */
	private DestinationNews destinationNews = new DestinationNews();

	/**
	 * Fetches the news once into destinationNews. Any failure is only printed, and the category list
	 * still loads.
	 */
	Thread thread = new Thread(new Runnable() {

		public void run() {
			try {
				// getString runs on the background thread, so it needs the fragment to still be
				// attached. Any failure is caught below.
				URL url = new URL(getString(R.string.news_url));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				destinationNews.parse(con.getInputStream());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});

	public void onActivityCreated(Bundle savedInstanceState) {

		// A Thread can be started only once, so the state check stops a second onActivityCreated
		// on the same instance from throwing.
		if (thread.getState() == Thread.State.NEW) {
			// thread has never been started, do it now
			thread.start();
		}
		super.onActivityCreated(savedInstanceState);
		((TitleHandler) getActivity()).setTitle(getString(R.string.button_td));

		final ArrayList<Category> categories = new ArrayList<Category>();
		QueryProcessing qp = new QueryProcessing() {
			@Override
			public Object process(Cursor cursor) {
				if (isAdded()) {
					addToList(cursor, getString(R.string.db_category_td), categories);
					// Inserted after addToList has sorted the list, so the entry with id -1 always
					// stays first regardless of its name.
					categories.add(0, new Category(-1, getString(R.string.category_allcats)));
				} else {
					cursor.close();
				}
				return null;
			}
		};
		PostProcessing post = new PostProcessing() {
			@Override
			public void run(Object result) {
				if (isAdded()) {
					setListAdapter(new TDCategoryAdapter(TDCategoriesFragment.this.getActivity(),
							R.layout.item_category, categories));
					getListView().setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							((CategoryHandler) getActivity()).setCurrentCategory((Category) parent
									.getItemAtPosition(position));
						}
					});
				}
			}
		};
		QueryAsyncTask task = new QueryAsyncTask(getActivity());
		task.setQp(qp);
		task.setPost(post);
		// Unlike the point-of-sale query, this one reads every row of Kategorien.
		String query = "select _id, " + getString(R.string.db_category_td) + " from Kategorien order by "
				+ getString(R.string.db_category_td);
		task.runAsyncTaskInParallel(query);

		// Lets this fragment take part in the options menu; it adds no items of its own here.
		setHasOptionsMenu(true);
	}
}
