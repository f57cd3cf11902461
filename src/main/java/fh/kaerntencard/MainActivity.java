/*
 * Turns the dashboard into screen launches. Every child of R.id.dashboard gets this activity as
 * its click listener. A click maps the child's id to an Intent that names a host activity plus,
 * through the fragment_name extra read by DefaultActivity, the fragment class that activity should
 * show. The database callbacks are answered by disabling the dashboard or by starting
 * UpdateService.
 */
package fh.kaerntencard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import fh.kaerntencard.about.AboutFragment;
import fh.kaerntencard.categories.CategoryActivity;
import fh.kaerntencard.categories.PoSCategoriesFragment;
import fh.kaerntencard.categories.TDCategoriesFragment;
import fh.kaerntencard.destinations.BPListFragment;
import fh.kaerntencard.destinations.DestinationActivity;
import fh.kaerntencard.destinations.FavoritesListFragment;
import fh.kaerntencard.info.InfoListFragment;
import fh.kaerntencard.news.NewsActivity;
import fh.kaerntencard.news.NewsListFragment;
import fh.kaerntencard.search.SearchActivity;
import fh.kaerntencard.search.SearchFragment;
import fh.kaerntencard.settings.SettingsFragmentActivity;
import fh.kaerntencard.update.UpdateService;
import fh.kaerntencard.util.Util;

/**
 * The launcher: a dashboard with one button per screen. On start it installs the database if
 * needed.
 */
public class MainActivity extends DefaultActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dashboard is the top screen, so the Up arrow that DefaultActivity turns on is
		// switched off again.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// Inflated into default_content, the container the base class fills with a fragment only
		// when a fragment_name extra is present.
		getLayoutInflater().inflate(R.layout.activity_main, (ViewGroup) findViewById(R.id.default_content));
		ViewGroup dashboard = (ViewGroup) findViewById(R.id.dashboard);
		// Every child is wired, so a view added to the dashboard becomes clickable and, without a
		// matching case below, opens the settings.
		for (int i = 0; i < dashboard.getChildCount(); i++) {
			dashboard.getChildAt(i).setOnClickListener(this);
		}
		Util.checkDatabaseVersion(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(intentFor(v.getId()));
	}

	private Intent intentFor(int button) {
		switch (button) {
		case R.id.button_td:
			return open(CategoryActivity.class, TDCategoriesFragment.class)
					.putExtra("destination_type", CategoryActivity.DESTINATION_TYPE_TOURIST);
		case R.id.button_pos:
			return open(CategoryActivity.class, PoSCategoriesFragment.class)
					.putExtra("destination_type", CategoryActivity.DESTINATION_TYPE_POS);
		case R.id.button_bp:
			return open(DestinationActivity.class, BPListFragment.class);
		case R.id.button_fav:
			return open(DestinationActivity.class, FavoritesListFragment.class);
		case R.id.button_search:
			return open(SearchActivity.class, SearchFragment.class);
		case R.id.button_news:
			return open(NewsActivity.class, NewsListFragment.class);
		case R.id.button_info:
			return open(DefaultActivity.class, InfoListFragment.class);
		case R.id.button_kc:
			return open(DefaultActivity.class, AboutFragment.class);
		default:
			// Any unmatched id lands here, and the settings intent gets no fragment_name extra.
			return new Intent(this, SettingsFragmentActivity.class);
		}
	}

	private Intent open(Class<?> activity, Class<?> fragment) {
		// For example, FavoritesListFragment gives the extra
		// fh.kaerntencard.destinations.FavoritesListFragment, which Fragment.instantiate turns
		// back into that class.
		return new Intent(this, activity).putExtra("fragment_name", fragment.getName());
	}

	@Override
	public void deactivateButtons() {
		ViewGroup dashboard = (ViewGroup) findViewById(R.id.dashboard);
		for (int i = 0; i < dashboard.getChildCount(); i++) {
			dashboard.getChildAt(i).setEnabled(false);
		}
	}

	@Override
	public void startUpdate() {
		startService(new Intent(this, UpdateService.class));
	}
}
