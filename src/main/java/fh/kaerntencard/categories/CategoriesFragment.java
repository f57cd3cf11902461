/*
 * Base class for the category list screens. It inflates the shared list layout, and subclasses
 * pass their query cursor to addToList, which turns the rows into a sorted list of Category items.
 */
package fh.kaerntencard.categories;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fh.kaerntencard.DefaultListFragment;
import fh.kaerntencard.R;

import java.util.ArrayList;
import java.util.Collections;

public abstract class CategoriesFragment extends DefaultListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_content, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	protected void addToList(Cursor cursor, String columnName, ArrayList<Category> categories) {
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex(columnName));
			// Upper-cases only the first character, so "museum" becomes "Museum". An empty name
			// makes substring(0, 1) throw.
			name = name.substring(0, 1).toUpperCase() + name.substring(1);
			categories.add(new Category(cursor.getInt(cursor.getColumnIndex("_id")), name));
		}
		// The cursor is closed here, so callers must not read it after this call.
		cursor.close();
		// Sorts the whole list by Category's own ordering, including any items that were in it
		// before.
		Collections.sort(categories);
	}
}
