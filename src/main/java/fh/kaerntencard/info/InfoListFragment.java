/*
 * Sets the screen title through the hosting activity, which must implement TitleHandler or the
 * cast fails. It then opens the database and binds the cursor from the info query to an
 * InfoAdapter.
 */
package fh.kaerntencard.info;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import fh.kaerntencard.DefaultListFragment;
import fh.kaerntencard.R;
import fh.kaerntencard.util.TitleHandler;
import fh.kaerntencard.util.Util;

/**
 * Lists the info rows of the database through {@link InfoAdapter}.
 */
public class InfoListFragment extends DefaultListFragment {

	private SQLiteDatabase db;
	private Cursor cursor;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TitleHandler) getActivity()).setTitle(getString(R.string.button_info));

		// The adapter reads the cursor while the list shows, so both stay open until onDestroy.
		db = Util.getDatabase(getActivity());
		cursor = db.rawQuery(getString(R.string.query_info), null);
		setListAdapter(new InfoAdapter(getActivity(), cursor));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// db is still null when onActivityCreated never ran, and then there is nothing to close.
		if (db != null) {
			cursor.close();
			db.close();
		}
	}
}
