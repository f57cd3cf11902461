package fh.kaerntencard.destinations;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Custom Adapter class for a ListView containing ID info focused destinations
 */
public class IDAdapter extends DestinationsAdapter {

	public IDAdapter(Context context, int textViewResourceId, List<Destination> destinations) {
		super(context, textViewResourceId, destinations);
	}

	/**
	 * These rows show only name and address, which the base adapter already fills, so there is
	 * nothing more to find or set.
	 */
	@Override
	protected void findViews(View view) {

	}

	@Override
	protected void assignValues() {

	}

}
