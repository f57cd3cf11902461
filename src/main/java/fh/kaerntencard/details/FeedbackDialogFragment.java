/*
 * Builds a feedback dialog with a rating bar and a comment field for the host's current
 * destination. OK starts a SendFeedbackAsyncTask with the truncated rating and the trimmed
 * comment. The rating listener, the text watcher and onStart all apply the same enable rule to the
 * OK button. onStart also sends one analytics event each time the dialog starts.
 */
package fh.kaerntencard.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.android.gms.analytics.HitBuilders;

import fh.kaerntencard.KaerntenCard;
import fh.kaerntencard.R;

public class FeedbackDialogFragment extends DialogFragment {
	/**
	 * Kept in a field so the listeners and onStart can reach its buttons after onCreateDialog
	 * returns.
	 */
	private AlertDialog dialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The id is read once, when the dialog is built, and captured for the OK handler.
		final int itemid = ((DetailHandler) getActivity()).getCurrentDestination().getId();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View v = inflater.inflate(R.layout.fragment_feedback_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(v)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								EditText edittext = (EditText) v
										.findViewById(R.id.feedback_dialog_text);
								String comment = edittext.getText().toString()
										.trim();
								RatingBar rb = (RatingBar) v
										.findViewById(R.id.feedback_dialog_rating);
								// The cast drops any fraction of the rating before it is sent.
								int rating = (int) rb.getRating();
								SendFeedbackAsyncTask sfat = new SendFeedbackAsyncTask(getActivity(), itemid, rating, comment);
								sfat.execute();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								FeedbackDialogFragment.this.getDialog()
										.cancel();
							}
						});
		dialog = builder.create();

		// The OK button is only enabled once a rating and a comment are given
		RatingBar rb = (RatingBar) v.findViewById(R.id.feedback_dialog_rating);
		rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				EditText edittext = (EditText) v
						.findViewById(R.id.feedback_dialog_text);
				String comment = edittext.getText().toString().trim();
				Button bOk = dialog.getButton(Dialog.BUTTON_POSITIVE);

				// A comment made only of spaces counts as empty after trim, so OK stays off.
				bOk.setEnabled((int) rating != 0 && !comment.isEmpty());
			}
		});
		EditText edittext = (EditText) v
				.findViewById(R.id.feedback_dialog_text);

		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				RatingBar rb = (RatingBar) v
						.findViewById(R.id.feedback_dialog_rating);
				int rating = (int) rb.getRating();

				Button bOk = dialog.getButton(Dialog.BUTTON_POSITIVE);
				// s is the field's new content, so the rating is read fresh from the bar, while
				// the text comes from the callback.
				bOk.setEnabled(rating != 0 && s.toString().trim().length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return dialog;
	}

	/**
	 * Used as the analytics label, the fully qualified class name.
	 */
	public String getFragmentName() {
		return getClass().getCanonicalName();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog's buttons exist only after super.onStart has shown it, so OK is set here
		// rather than in onCreateDialog, by the same rule as the listeners: on every start, input
		// that is already given keeps it on.
		Button bOk = dialog.getButton(Dialog.BUTTON_POSITIVE);
		RatingBar rb = (RatingBar) dialog.findViewById(R.id.feedback_dialog_rating);
		EditText edittext = (EditText) dialog.findViewById(R.id.feedback_dialog_text);
		bOk.setEnabled((int) rb.getRating() != 0 && edittext.getText().toString().trim().length() > 0);

		KaerntenCard app = (KaerntenCard) getActivity().getApplication();
		app.getGaTracker().send(new HitBuilders.EventBuilder().setCategory(
				"app_navigation").setAction(
				"button_press").setLabel(getFragmentName())
				.build());
	}
}
