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

	private Cursor cursor;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TitleHandler) getActivity()).setTitle(getString(R.string.button_info));

		// The open cursor keeps the database open until it is closed in onDestroy.
		SQLiteDatabase db = Util.getDatabase(getActivity());
		cursor = db.rawQuery(getString(R.string.query_info), null);
		db.close();
		setListAdapter(new InfoAdapter(getActivity(), cursor));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
	}
}
