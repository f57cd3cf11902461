/*
 * Robolectric tests that walk the bundled fixture data from the dashboard. Each test starts with
 * launch(), taps a dashboard button through the inherited tap helper, then checks list rows,
 * details views and the intents that menu items start. The static helpers read text and visibility
 * of views by id, and open clicks a row and blocks until the details name is filled; FindTest
 * imports row and open. Expected counts and names come from the fixture database.
 */
package fh.kaerntencard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fh.kaerntencard.categories.Category;
import fh.kaerntencard.destinations.DestinationActivity;
import fh.kaerntencard.details.IDDetailsFragment;
import fh.kaerntencard.details.PoSDetailsFragment;
import fh.kaerntencard.details.TDDetailsFragment;
import fh.kaerntencard.util.ImageCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2, 3, 4, 9, 11, 13 and 17: browsing the bundled database from the dashboard. */
public class BrowseTest extends Jobs {

	@Before
	public void install() throws Exception {
		launch();
	}

	static String text(Activity a, int id) {
		// Throws if the id is missing from the current layout or is not a TextView, which fails
		// the test at this call.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		// INVISIBLE and GONE both count as not shown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String row(ListView list, int position, int id) {
		// getChildAt indexes the views on screen, not adapter positions, so this only matches
		// position while the list is scrolled to the top.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** Opens the row at position and waits for the details query to fill the name. */
	static void open(ActionBarActivity a, ListView list, int position) throws Exception {
		list.performItemClick(null, position, 0);
		// The name view is null until the details layout is attached, so its existence is checked
		// before its text.
		waitFor(() -> a.findViewById(R.id.details_db_name) != null && text(a, R.id.details_db_name).length() > 0);
	}

	@Test
	public void touristDestinationsByCategoryWithDetails() throws Exception {
		ActionBarActivity a = tap(R.id.button_td);
		ListView categories = list(a, 10);
		// The catch-all row leads, followed by the real categories, with Aussichtspunkte ahead of
		// Bergbahnen.
		assertEquals("Alle Kategorien", ((Category) categories.getItemAtPosition(0)).getName());
		assertEquals("Aussichtspunkte", ((Category) categories.getItemAtPosition(1)).getName());
		assertEquals("Bergbahnen", ((Category) categories.getItemAtPosition(3)).getName());
		// Index 0 of getCompoundDrawables is the left drawable: the catch-all row has no icon, and
		// a real category has one.
		assertNull(((TextView) categories.getChildAt(0)).getCompoundDrawables()[0]);
		assertNotNull(((TextView) categories.getChildAt(1)).getCompoundDrawables()[0]);

		categories.performItemClick(null, 0, 0);
		ListView all = list(a, 6);
		assertEquals(6, all.getCount());
		assertEquals("Burgruine", row(all, 0, R.id.list_name));
		assertEquals("9500 Villach, Schlossweg 1", row(all, 0, R.id.list_address));
		assertEquals("9020 Klagenfurt", row(all, 5, R.id.list_address));
		// No location is set in this test, so the row shows a zero distance, written with the
		// default locale's decimal separator.
		assertEquals(String.format("%.2f", 0f) + " m", row(all, 0, R.id.list_distance));
		// Row images load in the background, so the test waits until images 1 and 3 are in
		// ImageCache.
		waitFor(() -> ImageCache.getInstance(a).get(1) != null && ImageCache.getInstance(a).get(3) != null);

		a.onBackPressed();
		list(a, 10).performItemClick(null, 8, 0); // Tierparks
		ListView zoo = list(a, 1);
		assertEquals(1, zoo.getCount());
		open(a, zoo, 0);
		assertTrue(content(a) instanceof TDDetailsFragment);
		assertEquals("Reptilienzoo", text(a, R.id.details_db_name));
		assertEquals("+43463 23425", text(a, R.id.details_db_tel1));
		assertEquals("+43664 1234567", text(a, R.id.details_db_tel2));
		assertEquals("zoo@localhost", text(a, R.id.details_db_email));
		assertEquals("http://localhost/zoo", text(a, R.id.details_db_hp));
		assertEquals("Schlangen und Echsen aus aller Welt", text(a, R.id.details_db_description));
		assertEquals("täglich 9-18 Uhr", text(a, R.id.details_db_wh));
		assertEquals("Freier Eintritt", text(a, R.id.details_db_benefits));
		assertEquals("Fütterung um 15 Uhr", text(a, R.id.details_db_hints));
		assertEquals("Buslinie 10 bis Minimundus", text(a, R.id.details_db_dd));
		// The zoo's fixture data yields wheelchair, stroller and children icons but no dog icon,
		// and no third phone number.
		assertTrue(shown(a, R.id.details_icon_wc) && shown(a, R.id.details_icon_bb) && shown(a, R.id.details_icon_child));
		assertTrue(!shown(a, R.id.details_icon_dog) && !shown(a, R.id.details_tel3));
		assertTrue(shown(a, R.id.details_db_quality));
		assertTrue(shown(a, R.id.details_db_image_1) && shown(a, R.id.details_db_image_3));

		shadowOf(a).clickMenuItem(R.id.menu_directions);
		// The navigation URI carries the destination's latitude and longitude, comma-separated.
		assertEquals("google.navigation:q=46.6157,14.2625", shadowOf(a).getNextStartedActivity().getDataString());
		shadowOf(a).clickMenuItem(R.id.menu_share_destination);
		// Sharing goes through a chooser, so the text sits in the intent wrapped in EXTRA_INTENT.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Name, address and a link ending in the destination id, one per line.
		assertEquals("Reptilienzoo\n9020 Klagenfurt, Villacher Straße 237\nhttp://localhost:8765/destination?id=1",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pointsOfSaleWithClosedUntilAndDetails() throws Exception {
		ActionBarActivity a = tap(R.id.button_pos);
		ListView kinds = list(a, 3);
		assertEquals(3, kinds.getCount());
		assertEquals("Verkaufsstellen Gäste", ((Category) kinds.getItemAtPosition(2)).getName());
		kinds.performItemClick(null, 2, 0);
		ListView pos = list(a, 3);
		assertEquals(3, pos.getCount());
		assertEquals("Winterkasse Gipfelbahn", row(pos, 2, R.id.list_name));
		// The third point of sale is closed until a time far ahead, so its row shows the closed
		// text and hides the distance; an open row hides the closed text instead.
		assertEquals("geschlossen bis 01.01.2100", row(pos, 2, R.id.list_open_from));
		assertEquals(View.GONE, pos.getChildAt(2).findViewById(R.id.list_distance).getVisibility());
		assertEquals(View.GONE, pos.getChildAt(0).findViewById(R.id.list_open_from).getVisibility());

		open(a, pos, 0);
		assertTrue(content(a) instanceof PoSDetailsFragment);
		assertEquals("Tourismusbüro Klagenfurt", text(a, R.id.details_db_name));
		assertEquals("+43463 537223", text(a, R.id.details_db_tel1));
		assertEquals("+43463 537295", text(a, R.id.details_db_tel2));
		assertEquals("info@localhost", text(a, R.id.details_db_email));
	}

	@Test
	public void bonusPartnersListAndDetails() throws Exception {
		ActionBarActivity a = tap(R.id.button_bp);
		ListView bp = list(a, 2);
		assertEquals(2, bp.getCount());
		assertEquals("Bergsport Huber", row(bp, 0, R.id.list_name));
		open(a, bp, 0);
		// Bonus partners open the same details fragment as tourist destinations.
		assertTrue(content(a) instanceof TDDetailsFragment);
		assertEquals("20% auf den Verleih", text(a, R.id.details_db_benefits));
		assertEquals("huber@localhost", text(a, R.id.details_db_email));
	}

	@Test
	public void infoRowFiveOpensTheInclusivePartners() throws Exception {
		ActionBarActivity a = tap(R.id.button_info);
		ListView info = list(a, 6);
		assertEquals("Gültigkeit", row(info, 0, R.id.info_title));
		// Row 2 has no title. Reusing its view for position 1 must make the title visible again,
		// so the adapter has to reset visibility and not only hide it.
		assertEquals(View.GONE, info.getChildAt(2).findViewById(R.id.info_title).getVisibility());
		View recycled = info.getAdapter().getView(1, info.getChildAt(2), info);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.info_title).getVisibility());
		// The fifth row starts an activity rather than showing text. Robolectric only records the
		// intent, so the test builds DestinationActivity from it by hand.
		info.getChildAt(4).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		ActionBarActivity incl = Robolectric.buildActivity(DestinationActivity.class, intent).setup().get();
		ListView partners = list(incl, 2);
		assertEquals("9800 Spittal an der Drau", row(partners, 0, R.id.list_address));
		open(incl, partners, 1);
		assertTrue(content(incl) instanceof IDDetailsFragment);
		assertEquals("Hotel am See", text(incl, R.id.details_db_name));
		assertEquals("http://localhost/hotel", text(incl, R.id.details_db_hp));
		assertEquals("ganzjährig", text(incl, R.id.details_db_wh));

		incl.onBackPressed();
		open(incl, list(incl, 2), 0);
		// The first inclusive partner has no homepage, so its homepage row is hidden.
		assertTrue(!shown(incl, R.id.details_hp));
	}

	@Test
	public void aboutSharesRatesMailsAndShowsTheDisclaimer() throws Exception {
		ActionBarActivity a = tap(R.id.button_kc);
		content(a);
		shadowOf(a).clickMenuItem(R.id.menu_share);
		// Share is wrapped in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		shadowOf(a).clickMenuItem(R.id.menu_rate);
		// Rate opens a market details URI for this app's package.
		assertEquals("market://details?id=fh.kaerntencard", shadowOf(a).getNextStartedActivity().getDataString());
		shadowOf(a).clickMenuItem(R.id.menu_feedback);
		assertEquals("feedback@localhost", shadowOf(a).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		shadowOf(a).clickMenuItem(R.id.menu_disclaimer);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Each heading and each paragraph of the disclaimer is followed by a blank line, the last
		// paragraph included.
		assertEquals("Haftung\n\nAlle Angaben ohne Gewähr.\n\nUrheberrecht\n\nTexte und Bilder sind geschützt.\n\n",
				shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void rowImagesLoadIntoTheRows() throws Exception {
		ActionBarActivity a = tap(R.id.button_bp);
		final ListView bp = list(a, 2);
		waitFor(() -> ImageCache.getInstance(a).get(7) != null);
		// After the cache holds image 7, idle() is called before the row's ImageView is read; that
		// view must then show the cached bitmap.
		idle();
		ImageView image = (ImageView) bp.getChildAt(0).findViewById(R.id.list_image);
		assertEquals(ImageCache.getInstance(a).get(7), ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
	}
}
