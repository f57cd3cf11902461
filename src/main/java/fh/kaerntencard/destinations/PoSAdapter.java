/*
 * Binds point-of-sale rows. Besides the name and address, it finds a distance view and an
 * opening-date view, and each row shows either the date the point opens or its distance, never
 * both.
 */
package fh.kaerntencard.destinations;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fh.kaerntencard.R;

import java.util.List;

/**
 * Custom Adapter class for a ListView containing Point of Sale focused
 * destinations
 */
public class PoSAdapter extends DestinationsAdapter {

	public PoSAdapter(Context context, int textViewResourceId, List<Destination> destinations) {
		super(context, textViewResourceId, destinations);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	protected void findViews(View view) {
		holder.setDistance((TextView) view.findViewById(R.id.list_distance));
		holder.setOpenFrom((TextView) view.findViewById(R.id.list_open_from));
	}

	@Override
	protected void assignValues() {
		// A nonzero closedUntil holds a future opening time in milliseconds. The row then shows
		// the closed label with that date as dd.MM.yyyy and hides the distance.
		if (destination.getClosedUntil() != 0) {
			holder.getOpenFrom().setVisibility(View.VISIBLE);
			holder.getOpenFrom().setText(getContext().getResources().getString(R.string.destination_closed) + " "
					+ DateFormat.format("dd.MM.yyyy", destination.getClosedUntil()));
			holder.getDistance().setVisibility(View.GONE);
		} else {
			holder.getOpenFrom().setVisibility(View.GONE);
			holder.getDistance().setVisibility(View.VISIBLE);
			Float distance = destination.getDistance();
			String dist;
			// Values above 1000 are divided by 1000 and given a km suffix, e.g. 1500 becomes 1.5
			// and is formatted with two decimals; 1000 itself stays in metres.
			if (distance > 1000) {
				distance = distance / 1000;
				dist = String.format("%.2f", distance) + " km";
			} else {
				dist = String.format("%.2f", distance) + " m";
			}

			holder.getDistance().setText(dist);
		}

	}

}
