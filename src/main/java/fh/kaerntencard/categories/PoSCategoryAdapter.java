/*
 * Adapts a list of Category objects to rows of the given layout, using R.id.category_name as the
 * text field inside it.
 */
package fh.kaerntencard.categories;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fh.kaerntencard.R;

import java.util.List;

/**
 * Shows each point-of-sale category by its name.
 */
public class PoSCategoryAdapter extends ArrayAdapter<Category> {

	public PoSCategoryAdapter(Context context, int textViewResourceId, List<Category> categories) {
		super(context, textViewResourceId, R.id.category_name, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getView(position, convertView, parent);
		// ArrayAdapter writes toString() into the row, and Category keeps Object's toString, so
		// the name is set afterwards.
		v.setText(getItem(position).getName());
		return v;
	}
}
