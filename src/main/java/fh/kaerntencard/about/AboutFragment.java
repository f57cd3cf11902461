/*
 * Shows the about screen and adds an options menu whose items share the app, open the store page,
 * start a feedback mail or show a disclaimer read from the local database. onActivityCreated turns
 * the menu on and sets the action bar title. onCreateOptionsMenu then adds this fragment's items
 * after the parent's, and onOptionsItemSelected sends each item to its helper.
 */
package fh.kaerntencard.about;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import fh.kaerntencard.DefaultFragment;
import fh.kaerntencard.R;
import fh.kaerntencard.util.Util;

public class AboutFragment extends DefaultFragment {
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_about, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_share:
			Util.shareApp(getActivity());
			return true;
		case R.id.menu_rate:
			rateApp();
			return true;
		case R.id.menu_feedback:
			sendFeedback();
			return true;
		case R.id.menu_disclaimer:
			showDisclaimer();
			return true;
		default:
			// Items not handled here go to the parent class, which decides whether the selection
			// is consumed.
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call the fragment never receives onCreateOptionsMenu or
		// onOptionsItemSelected, so none of the four menu actions would appear.
		setHasOptionsMenu(true);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.button_kc);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	private void sendFeedback() {
		// Builds an ACTION_SEND intent with the feedback address from resources as a one-element
		// array, as EXTRA_EMAIL expects, plus a preset subject.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		String[] mailto = { getString(R.string.about_feedback_email) };
		email.putExtra(Intent.EXTRA_EMAIL, mailto);
		email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_feedback_subject));
		// NO_HISTORY keeps the launched mail screen out of the history once the user leaves it,
		// and CLEAR_WHEN_TASK_RESET drops it when the task is reset.
		email.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		email.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(email);
	}

	private void rateApp() {
		// Opens the app's entry through a market: URI, so it depends on an app on the device
		// handling that scheme.
		Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=fh.kaerntencard"));
		intentMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intentMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intentMarket);
	}

	private void showDisclaimer() {
		SQLiteDatabase database = Util.getDatabase(getActivity());
		// Runs the disclaimer query from resources with an empty argument array, so the query
		// takes no placeholders.
		Cursor cursor = database.rawQuery(getString(R.string.query_disclaimer), new String[] {});
		StringBuilder message = new StringBuilder();
		// Each row adds its title and then its description, each followed by a blank line. For two
		// rows the message is title1, description1, title2, description2. With no rows the dialog
		// shows an empty message.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			message.append(cursor.getString(cursor.getColumnIndex(getString(R.string.query_disclaimer_title))) + "\n\n");
			message.append(cursor.getString(cursor.getColumnIndex(getString(R.string.query_disclaimer_description))) + "\n\n");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.about_disclaimer)
				.setMessage(message.toString());
		AlertDialog alert = builder.create();

		alert.show();
		// The message was already copied into a String, so closing the cursor and database after
		// show does not affect the open dialog.
		cursor.close();
		database.close();
	}
}
