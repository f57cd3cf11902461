/*
 * Hosts one fragment for any screen. onCreate sets a layout holding the R.id.default_content
 * container and turns on the Up arrow. On a fresh start it instantiates the fragment class named
 * by the intent's fragment_name extra and puts it in that container. Subclasses reuse this shell
 * and override the TitleHandler and DatabaseHandler callbacks they need; here those callbacks only
 * set the action bar title or do nothing.
 */
package fh.kaerntencard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import fh.kaerntencard.database.DatabaseHandler;
import fh.kaerntencard.util.TitleHandler;

/**
 * Base activity of the app: shows the fragment whose class name is given by the "fragment_name"
 * extra in R.id.default_content, and goes back with the action bar's Up.
 */
public class DefaultActivity extends ActionBarActivity implements TitleHandler, DatabaseHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A recreated activity gets its fragments back from the fragment manager.
		String fragment_name = getIntent().getStringExtra("fragment_name");
		if (savedInstanceState == null && fragment_name != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.default_content, Fragment.instantiate(this, fragment_name)).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up is handled as Back, so it returns to whatever screen lies beneath rather than to
			// a declared parent.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	@Override
	public void deactivateButtons() {
	}

	@Override
	public void startUpdate() {
	}

	@Override
	public void dbIsReady() {
	}
}
