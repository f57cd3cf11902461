/*
 * Lists point-of-sale categories. onActivityCreated sets the title and starts a query on
 * QueryAsyncTask. Its processing step fills the captured categories list from the cursor. The post
 * step then shows that list and forwards a tapped category to the host activity through
 * CategoryHandler.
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
import fh.kaerntencard.util.PostProcessing;
import fh.kaerntencard.util.TitleHandler;

import java.util.ArrayList;

public class PoSCategoriesFragment extends CategoriesFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TitleHandler) getActivity()).setTitle(getString(R.string.button_pos));
		final ArrayList<Category> categories = new ArrayList<Category>();
		QueryProcessing qp = new QueryProcessing() {
			@Override
			public Object process(Cursor cursor) {
				// The fragment may be detached before the query finishes, and getString needs an
				// attached fragment. In that case the cursor is only closed.
				if (isAdded()) {
					addToList(cursor, getString(R.string.db_category_pos), categories);
				} else {
					cursor.close();
				}
				// The result is unused; the rows reach the post step through the shared final
				// list.
				return null;
			}
		};
		PostProcessing post = new PostProcessing() {
			@Override
			public void run(Object result) {
				if (isAdded()) {
					setListAdapter(new PoSCategoryAdapter(PoSCategoriesFragment.this.getActivity(),
							R.layout.item_category, categories));
					// A tap passes the Category at that position to the host, which must implement
					// CategoryHandler.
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
		// Only rows with _id above 3 are listed. The resource column name serves both as the
		// selected column and as the sort key, though addToList sorts again afterwards.
		String query = "select _id, " + getString(R.string.db_category_pos)
				+ " from Bezeichnungen where _id>3 order by " + getString(R.string.db_category_pos);
		task.runAsyncTaskInParallel(query);
	}
}
