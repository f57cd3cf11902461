/*
 * Binds a list of destinations to list rows with a view-holder pattern and two template hooks.
 * getView inflates a row or reuses a recycled one, fills in the name and address itself, then
 * calls findViews for new rows and assignValues for every row. Subclasses read the shared holder
 * and destination fields inside those hooks, and getView sets both fields just before calling
 * them.
 */
package fh.kaerntencard.destinations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fh.kaerntencard.R;

import java.util.List;

/**
 * Custom Adapter class for a ListView containing Destinations
 */
public abstract class DestinationsAdapter extends ArrayAdapter<Destination> {

	/**
	 * This is the same list given to ArrayAdapter, and getView reads each row's data from it by
	 * position.
	 */
	private List<Destination> destinations;
	protected Destination destination;
	protected DestinationVH holder;
	protected int textViewResourceId;

	public DestinationsAdapter(Context context, int textViewResourceId, List<Destination> destinations) {
		super(context, textViewResourceId, destinations);
		this.destinations = destinations;
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(textViewResourceId, parent, false);
			// The holder must exist before findViews runs, because subclasses store their extra
			// views into it.
			holder = new DestinationVH();
			holder.setName((TextView) convertView.findViewById(R.id.list_name));
			holder.setAddress((TextView) convertView.findViewById(R.id.list_address));
			findViews(convertView);
			// Tagging the row with its holder lets a recycled row skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (DestinationVH) convertView.getTag();
		}

		// destination must be set before assignValues runs so that the hook binds this row's data.
		destination = destinations.get(position);
		holder.getName().setText(destination.getName());
		holder.getAddress().setText(destination.getAddress());
		assignValues();
		return convertView;
	}

	/**
	 * Find views by id's.
	 * @param view View to find (subviews of) the views by ids.
	 */
	protected abstract void findViews(View view);

	/**
	 * Assign values to views.
	 */
	protected abstract void assignValues();

}
