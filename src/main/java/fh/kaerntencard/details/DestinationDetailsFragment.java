/*
 * Base screen for one destination's details. Once the activity exists, it takes the current
 * destination from the host, which must implement DetailHandler. It then runs the subclass's query
 * in a background task, with the subclass's cursor processing and view post-processing. Subclasses
 * fill rows through fill, which shows a row only when its value is present.
 */
package fh.kaerntencard.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fh.kaerntencard.DefaultFragment;
import fh.kaerntencard.R;
import fh.kaerntencard.database.QueryAsyncTask;
import fh.kaerntencard.database.QueryProcessing;
import fh.kaerntencard.destinations.Destination;
import fh.kaerntencard.util.PostProcessing;

public abstract class DestinationDetailsFragment extends DefaultFragment {
	protected Destination destination;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_destination_details,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The destination must be set before the task is built, because subclasses append its id
		// in getQuery.
		destination = ((DetailHandler) getActivity())
				.getCurrentDestination();
		
		setHasOptionsMenu(true);
		
		QueryAsyncTask qat = new QueryAsyncTask(getActivity());
		qat.setQp(getQP());
		qat.setPost(getPost());
		qat.runAsyncTaskInParallel(getQuery());
	}

	protected abstract QueryProcessing getQP();

	protected abstract PostProcessing getPost();

	protected abstract String getQuery();

	/**
	 * Example: "+43(0)463/1234" becomes "+43463 1234". The literal "(0)" is dropped only when it
	 * directly follows "+43".
	 */
	private String adjustNumber(String number) {
		String s = number.replaceAll("\\+43\\(0\\)", "+43");
		s = s.replaceAll("/", " ");
		return s;
	}

	/**
	 * With null text, the row's visibility and the label are left as they are. Only a non-null
	 * value makes parent visible, and text is shortened first when it is a phone number.
	 */
	protected void fill(View parent, TextView view, String text, boolean isNumber) {
		if (text != null) {
			parent.setVisibility(View.VISIBLE);
			if (isNumber) {
				text = adjustNumber(text);
			}
			view.setText(text);
		}
	}
}
