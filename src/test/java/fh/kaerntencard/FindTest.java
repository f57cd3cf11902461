/*
 * Robolectric tests for favourites, search and distances against the fixture database. Each test
 * starts at the dashboard through launch(), and row and open are borrowed from BrowseTest. star
 * reads which drawable a row's favourite icon was created from, and search fills the form, waits
 * for results and returns to the form. The location tests set either a device fix through
 * ShadowLocationManager or a static location in the default shared preferences before opening a
 * list.
 */
package fh.kaerntencard;

import static fh.kaerntencard.BrowseTest.open;
import static fh.kaerntencard.BrowseTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fh.kaerntencard.database.FavDBHandler;
import fh.kaerntencard.destinations.Destination;
import fh.kaerntencard.details.DetailHandler;
import fh.kaerntencard.search.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6 and 7: favourites, search, sorting and distance. */
public class FindTest extends Jobs {

	@Before
	public void install() throws Exception {
		launch();
	}

	private static boolean star(ListView list, int position) {
		ImageView star = (ImageView) list.getChildAt(position).findViewById(R.id.list_img_fav);
		// star_small_on marks a favourite; any other drawable counts as not marked.
		return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_small_on;
	}

	private static String emptyText(ListView list) {
		return ((TextView) list.getEmptyView()).getText().toString();
	}

	@Test
	public void favouritesFromTheRowStarAndTheDetailsMenu() throws Exception {
		ActionBarActivity favs = tap(R.id.button_fav);
		assertEquals(0, list(favs, 0).getCount());
		assertEquals(main.getString(R.string.favorites_empty), emptyText(list(favs, 0)));

		ActionBarActivity td = tap(R.id.button_td);
		list(td, 10).performItemClick(null, 0, 0);
		ListView all = list(td, 6);
		assertEquals("Reptilienzoo", row(all, 3, R.id.list_name));
		// Tapping the row's star marks the destination without opening it.
		all.getChildAt(3).findViewById(R.id.list_img_fav).performClick();
		assertTrue(star(all, 3));
		open(td, all, 2);
		// The second favourite is marked from the details menu instead.
		shadowOf(td).clickMenuItem(R.id.menu_fav);
		assertTrue(((DetailHandler) td).getCurrentDestination().showAsFav());

		ListView marked = list(tap(R.id.button_fav), 2);
		assertEquals(2, marked.getCount());
		// Both routes end in the favourites list, each row with its star on.
		assertEquals("Miniaturpark", row(marked, 0, R.id.list_name));
		assertTrue(star(marked, 0) && star(marked, 1));
		// Tapping a lit star in this list removes that favourite.
		marked.getChildAt(0).findViewById(R.id.list_img_fav).performClick();

		// A fresh MainActivity shows that the removal was stored: only the zoo is left.
		main = Robolectric.buildActivity(MainActivity.class).setup().get(); // a later start of the app
		ListView left = list(tap(R.id.button_fav), 1);
		assertEquals(1, left.getCount());
		assertEquals("Reptilienzoo", row(left, 0, R.id.list_name));
	}

	@Test
	public void aDuplicateFavouriteIsStillOneStar() throws Exception {
		// Marking the same name twice still yields one row, and a single deleteFav clears it.
		new FavDBHandler(main).insertFav("Burgruine");
		new FavDBHandler(main).insertFav("Burgruine");
		ListView marked = list(tap(R.id.button_fav), 1);
		assertEquals(1, marked.getCount());
		assertTrue(star(marked, 0));
		new FavDBHandler(main).deleteFav("Burgruine");
		assertEquals(0, list(tap(R.id.button_fav), 0).getCount());
	}

	/**
	 * search() clears all six boxes before ticking the requested ones, so no tick carries over
	 * from an earlier search.
	 */
	private static final int[] BOXES = { R.id.cbAZ, R.id.cbBP, R.id.cbChallenged, R.id.cbKids, R.id.cbDogs, R.id.cbStroller };

	/** Searches with just the given boxes ticked and returns to the search form. */
	private ListView search(ActionBarActivity a, String terms, int... ticked) throws Exception {
		content(a);
		((EditText) a.findViewById(R.id.SearchQuery)).setText(terms);
		for (int box : BOXES) {
			((CheckBox) a.findViewById(box)).setChecked(false);
		}
		for (int box : ticked) {
			((CheckBox) a.findViewById(box)).setChecked(true);
		}
		a.findViewById(R.id.SearchButton).performClick();
		ListView results = list(a, 0);
		// A search with no hits never gets rows, so the wait also ends once the empty view is
		// shown.
		waitFor(() -> results.getCount() > 0 || results.getEmptyView().isShown());
		ListView list = list(a, results.getCount());
		// Back returns to the form, ready for the next call.
		a.onBackPressed();
		return list;
	}

	@Test
	public void searchByTermsKindsAndFilters() throws Exception {
		ActionBarActivity a = tap(R.id.button_search);
		ListView found = search(a, "see", R.id.cbAZ);
		assertEquals(3, found.getCount());
		assertEquals("Burgruine", row(found, 0, R.id.list_name));
		// Worked counts: "see" finds 3 tourist destinations and 1 bonus partner, so ticking both
		// boxes gives 4.
		assertEquals(4, search(a, "see", R.id.cbAZ, R.id.cbBP).getCount());
		ListView bp = search(a, "see", R.id.cbBP);
		assertEquals(1, bp.getCount());
		assertEquals("Café Seeblick", row(bp, 0, R.id.list_name));
		// A second term narrows the result: "see boat" leaves 1 of those 4.
		assertEquals(1, search(a, "see boat", R.id.cbAZ, R.id.cbBP).getCount());
		// Adding the dogs filter drops 1 of the 4; dogs plus stroller among the tourist
		// destinations leave only Seeschifffahrt.
		assertEquals(3, search(a, "see", R.id.cbAZ, R.id.cbBP, R.id.cbDogs).getCount());
		ListView combined = search(a, "see", R.id.cbAZ, R.id.cbDogs, R.id.cbStroller);
		assertEquals(1, combined.getCount());
		assertEquals("Seeschifffahrt", row(combined, 0, R.id.list_name));

		// A term with an apostrophe still runs and finds nothing, so the no-results text is shown.
		ListView none = search(a, "O'Brien", R.id.cbAZ);
		assertEquals(0, none.getCount());
		assertEquals(main.getString(R.string.search_no_results), emptyText(none));

		((CheckBox) a.findViewById(R.id.cbAZ)).setChecked(false);
		// With no kind box ticked, the search only toasts an error and the form stays.
		a.findViewById(R.id.SearchButton).performClick();
		assertEquals(main.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
		assertTrue(content(a) instanceof SearchFragment);
	}

	private static Location at(String provider, double lat, double lon) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	static String km(Destination d, double lat, double lon) {
		float[] m = new float[1];
		Location.distanceBetween(lat, lon, d.getLat(), d.getLon(), m);
		// distanceBetween puts metres into m[0]; for 1500 m this returns 1.50 km, written with the
		// default locale's decimal separator.
		return String.format("%.2f", m[0] / 1000) + " km";
	}

	@Test
	public void distancesFromTheDeviceAndSortToggling() throws Exception {
		ShadowLocationManager lm = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The last known fix is set before the list opens, so the first distances come from it.
		lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 46.6240, 14.3078));
		ActionBarActivity a = tap(R.id.button_td);
		list(a, 10).performItemClick(null, 0, 0);
		ListView all = list(a, 6);
		Destination first = (Destination) all.getItemAtPosition(0);
		assertEquals("Burgruine", first.getName());
		assertEquals(km(first, 46.6240, 14.3078), row(all, 0, R.id.list_distance));

		// The sort item toggles: first to ascending distance, which the loop checks pair by pair,
		// then back to name order.
		shadowOf(a).clickMenuItem(R.id.menu_sort);
		all = list(a, 6);
		assertEquals("Strandbad", row(all, 0, R.id.list_name));
		for (int i = 1; i < 6; i++) {
			Destination d = (Destination) all.getItemAtPosition(i);
			assertTrue(((Destination) all.getItemAtPosition(i - 1)).getDistance() <= d.getDistance());
		}
		shadowOf(a).clickMenuItem(R.id.menu_sort);
		assertEquals("Burgruine", row(list(a, 6), 0, R.id.list_name));

		// A new fix updates the shown distances, while name order keeps the same first row.
		lm.simulateLocation(at(LocationManager.NETWORK_PROVIDER, 46.6147, 13.8466));
		all = list(a, 6);
		assertEquals(km(first, 46.6147, 13.8466), row(all, 0, R.id.list_distance));
	}

	@Test
	public void distancesFromTheStaticLocationOfTheSettings() throws Exception {
		// Static location: the flag and coordinates go into the default preferences file, and this
		// test enables no provider.
		main.getSharedPreferences("fh.kaerntencard_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("pref_key_static_location", true)
				.putFloat("fh.kaerntencard.static.location.lat", 46.6147f)
				.putFloat("fh.kaerntencard.static.location.lon", 13.8466f).commit();
		ListView bp = list(tap(R.id.button_bp), 2);
		Destination d = (Destination) bp.getItemAtPosition(1);
		// The coordinates are passed as floats, widened just like the stored preference values, so
		// both sides compute with the same numbers.
		assertEquals(km(d, 46.6147f, 13.8466f), row(bp, 1, R.id.list_distance));
	}
}
