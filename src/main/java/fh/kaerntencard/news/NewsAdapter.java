/*
 * Rows use the platform's one-line simple_list_item_1 layout, whose root is a TextView.
 */
package fh.kaerntencard.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the news by their titles.
 */
public class NewsAdapter extends ArrayAdapter<News> {

	public NewsAdapter(Context context, List<News> news) {
		super(context, android.R.layout.simple_list_item_1, news);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getView(position, convertView, parent);
		// News keeps Object's toString, which ArrayAdapter would show, so the title replaces it.
		v.setText(getItem(position).getTitle());
		return v;
	}
}
