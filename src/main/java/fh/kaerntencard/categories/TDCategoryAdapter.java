/*
 * Shows each Category as one text row with a left icon chosen by its id. Rows are recycled: a new
 * row is inflated once and its TextView is cached in a ViewHolder tag. A reused row has its icon
 * cleared before the current category's name and icon are applied.
 */
package fh.kaerntencard.categories;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fh.kaerntencard.R;

import java.util.List;

public class TDCategoryAdapter extends ArrayAdapter<Category> {

	/**
	 * The same list handed to the superclass; getView looks up positions here directly.
	 */
	private List<Category> categories;
	private Context ctxt;
	private int textViewResourceId;

	public TDCategoryAdapter(Context context, int textViewResourceId, List<Category> categories) {
		super(context, textViewResourceId, categories);

		this.categories = categories;
		ctxt = context;
		this.textViewResourceId = textViewResourceId;
	}

	/**
	 * Caches the row's TextView so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView tvcatname;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(ctxt);
			// Inflating with a null parent means the row root's XML layout parameters are not
			// applied.
			v = inflater.inflate(textViewResourceId, null);
			holder = new ViewHolder();
			holder.tvcatname = (TextView) v.findViewById(R.id.category_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
			// Without this, a category that has no icon, such as the -1 "all categories" entry,
			// would keep the icon of the row that last used this view.
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			/* When the view is reused, reset its drawable */
		}

		final Category li = categories.get(position);

		final String category = li.getName();
		holder.tvcatname.setText(category);
		// Ids 1 to 9 each map to one drawable; any other id falls through and keeps the cleared,
		// icon-less state. For example, id 5 places the museum icon at the left of the text.
		switch (li.getId()) {
		case 1:
			Drawable categoryNature = ctxt.getResources().getDrawable(R.drawable.ic_category_nature);
			// The drawable goes to the left of the text at its intrinsic size; the other three
			// sides stay empty.
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(categoryNature, null, null, null);
			break;
		case 2:
			Drawable categoryZoo = ctxt.getResources().getDrawable(R.drawable.ic_category_zoo);
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(categoryZoo, null, null, null);
			break;
		case 3:
			Drawable categorySwimming = ctxt.getResources().getDrawable(R.drawable.ic_category_swimming);
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(categorySwimming, null, null, null);
			break;
		case 4:
			Drawable categoryPanorama = ctxt.getResources().getDrawable(R.drawable.ic_category_panorama);
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(categoryPanorama, null, null, null);
			break;
		case 5:
			Drawable categoryMuseum = ctxt.getResources().getDrawable(R.drawable.ic_category_museum);
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(categoryMuseum, null, null, null);
			break;
		case 6:
			Drawable categoryLeisure = ctxt.getResources().getDrawable(R.drawable.ic_category_leisure);
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(categoryLeisure, null, null, null);
			break;
		case 7:
			Drawable categoryCableCars = ctxt.getResources().getDrawable(R.drawable.ic_category_cable_cars);
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(categoryCableCars, null, null, null);
			break;
		case 8:
			Drawable categoryBoats = ctxt.getResources().getDrawable(R.drawable.ic_category_boats);
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(categoryBoats, null, null, null);
			break;
		case 9:
			Drawable categoryTransportation = ctxt.getResources().getDrawable(R.drawable.ic_category_transportation);
			holder.tvcatname.setCompoundDrawablesWithIntrinsicBounds(categoryTransportation, null, null, null);
			break;
		}
		return v;
	}
}
