/*
 * Runs the news, destination news, feedback and database-update features against a local
 * StubServer on port 8765 that serves files from a temporary folder. Each test first writes the
 * files the app will fetch, then drives activities and services. The update tests step the chain
 * by hand: UpdateService starts a download IntentService, whose handleIntent runs synchronously
 * here and starts UpdateService again with the outcome, which next() picks up. Helpers read back
 * notifications, the stored database and what the server recorded. Stopping the server mid-test
 * turns later requests into failures.
 */
package fh.kaerntencard;

import static fh.kaerntencard.BrowseTest.open;
import static fh.kaerntencard.BrowseTest.shown;
import static fh.kaerntencard.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import fh.kaerntencard.details.DestinationNews;
import fh.kaerntencard.news.NewsActivity;
import fh.kaerntencard.news.NewsDetailsFragment;
import fh.kaerntencard.update.DownloadDatabaseIntentService;
import fh.kaerntencard.update.DownloadUpdatesIntentService;
import fh.kaerntencard.update.UpdateDetailsActivity;
import fh.kaerntencard.update.UpdateService;
import fh.kaerntencard.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import stubserver.StubServer;

/** Jobs 10, 12 and 16 against the stand-in web server. */
public class NetworkTest extends Jobs {

	/**
	 * Document root of the server: files the app downloads are written here, and the posted
	 * feedback is read back from feedback.txt in it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;
	private Application app;

	@Before
	public void installAndServe() throws Exception {
		// The database must be installed first; launch also starts UpdateService, which
		// clearStartedServices drops so that next() only sees services started by a test.
		launch();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();
		// Two news items with HTML content; only the first carries a destination field.
		write("news.json", "[{\"title\":\"Sommerfest\",\"content\":\"<p>Im <b>Zoo</b></p>\",\"destination\":\"1\"},"
				+ "{\"title\":\"Neue Karte\",\"content\":\"<p>Ab Mai</p>\"}]");
		// The server gets the same credentials the app reads from its resources.
		server = new StubServer(folder.getRoot(), 8765, main.getString(R.string.static_db_username),
				main.getString(R.string.static_db_password));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		// Creates parent folders, so names such as update/up_info.txt work.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Compresses an existing file under a new name; the update files are fetched as .gz.
	 */
	private void gzip(File from, String name) throws Exception {
		File to = new File(folder.getRoot(), name);
		to.getParentFile().mkdirs();
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(to))) {
			Files.copy(from.toPath(), out);
		}
	}

	@Test
	public void newsListDetailsAndError() throws Exception {
		ActionBarActivity a = tap(R.id.button_news);
		ListView news = list(a, 2);
		// getChildAt works because list() has laid the rows out; row 1 is the second item of
		// news.json.
		assertEquals("Neue Karte", ((TextView) news.getChildAt(1)).getText().toString());
		news.performItemClick(null, 0, 0);
		assertTrue(content(a) instanceof NewsDetailsFragment);
		assertEquals("Sommerfest", text(a, R.id.news_title));
		// The content shows without its HTML tags; trim ignores surrounding whitespace.
		assertEquals("Im Zoo", text(a, R.id.news_content).trim());

		server.stop();
		// With the server down the request fails: list(..., 0) only waits for the adapter, the
		// list stays empty and the empty view shows news_error.
		ListView none = list(tap(R.id.button_news), 0);
		assertEquals(0, none.getCount());
		assertEquals(main.getString(R.string.news_error), ((TextView) none.getEmptyView()).getText().toString());
	}

	@Test
	public void leavingTheNewsBeforeTheyArriveIsNoCrash() throws Exception {
		main.findViewById(R.id.button_news).performClick();
		// The activity is destroyed straight after start, before the download can deliver its
		// result.
		Robolectric.buildActivity(NewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
		CountDownLatch downloaded = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown only happens after
		// every task queued on it before has finished; idle then runs their posted results against
		// the destroyed activity, which must not throw.
		AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
		assertTrue(downloaded.await(10, TimeUnit.SECONDS));
		idle();
	}

	@Test
	public void destinationNewsInTheTouristDetails() throws Exception {
		// DestinationNews keeps the fetched news in a static field that outlives a test; clearing
		// it forces a fetch from this test's server, which the wait then sees arrive.
		Field news = DestinationNews.class.getDeclaredField("news");
		news.setAccessible(true);
		news.set(null, null);
		ActionBarActivity a = tap(R.id.button_td);
		waitFor(() -> DestinationNews.getNews() != null);
		list(a, 10).performItemClick(null, 0, 0);
		// Row 3 of the 6-row list shows the first news item: title, a blank line, then the content
		// without tags.
		open(a, list(a, 6), 3);
		assertTrue(shown(a, R.id.news_row));
		assertEquals("Sommerfest\n\nIm Zoo", text(a, R.id.news_text).trim());
		a.onBackPressed();
		open(a, list(a, 6), 2);
		// After back, row 2 shows no news table.
		assertFalse(shown(a, R.id.table_news));
	}

	/**
	 * Opens the feedback dialog from the menu, checks that its send button starts disabled, then
	 * enters the rating and comment; the caller checks the button afterwards.
	 */
	private AlertDialog feedback(ActionBarActivity a, float rating, String comment) {
		shadowOf(a).clickMenuItem(R.id.menu_feedback);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		((RatingBar) dialog.findViewById(R.id.feedback_dialog_rating)).setRating(rating);
		((EditText) dialog.findViewById(R.id.feedback_dialog_text)).setText(comment);
		return dialog;
	}

	@Test
	public void feedbackNeedsARatingAndACommentAndIsPosted() throws Exception {
		ActionBarActivity a = tap(R.id.button_td);
		list(a, 10).performItemClick(null, 0, 0);
		open(a, list(a, 6), 3);
		// A comment of only spaces counts as empty and a rating of 0 counts as none; either alone
		// keeps send disabled.
		assertFalse(feedback(a, 4, "   ").getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		// Each dialog is dismissed so that the next menu click makes a fresh one, which
		// getLatestDialog returns.
		ShadowDialog.getLatestDialog().dismiss();
		assertFalse(feedback(a, 0, "Schön").getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		ShadowDialog.getLatestDialog().dismiss();
		AlertDialog dialog = feedback(a, 4, "Sehr schön");
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Posting is asynchronous; a toast reports the outcome.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(main.getString(R.string.feedback_message_ok), ShadowToast.getTextOfLatestToast());
		String posted = new String(Files.readAllBytes(new File(folder.getRoot(), "feedback.txt").toPath()), StandardCharsets.UTF_8);
		// The server records the form body: the comment is URL-encoded with + for the space, and
		// the pattern accepts the ö as one percent escape of any two characters.
		assertTrue(posted, posted.matches("comment=Sehr\\+sch%..n&rating=4&itemid=1&isApp=1&addRating=1\n"));

		server.stop();
		// Clearing the toasts lets the wait below see only the failure toast, not the earlier
		// success.
		ShadowToast.reset();
		feedback(a, 2, "Nochmal").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(main.getString(R.string.feedback_message_fail), ShadowToast.getTextOfLatestToast());
	}

	// --- database update ---

	private UpdateService startUpdate(Intent intent) {
		// Creates the service and delivers one start with flags 0 and start id 1; returns the
		// instance so tests can check whether it stopped itself.
		return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
	}

	private Intent next(final Class<?> service) throws Exception {
		// Waits for a service started through the application, then pops it, so each call returns
		// the next one in order; the class check fails fast if the chain took another turn.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(service.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static boolean stopped(Service s) {
		return shadowOf(s).isStoppedBySelf();
	}

	private Notification notification(final int id) throws Exception {
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are posted from background work, hence the wait for this id.
		waitFor(() -> shadowOf(nm).getNotification(id) != null);
		return shadowOf(nm).getNotification(id);
	}

	private String query(String sql) {
		// Reads the first column of the first row, so the query must return a row, since getString
		// on an empty cursor throws; the database is closed too, so each query opens its own.
		SQLiteDatabase db = Util.getDatabase(app);
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}

	@Test
	public void nothingNewerStopsAndOtherSchemasAreSkipped() throws Exception {
		// Columns are tab-separated. The tests vary the first (2 here, a schema other than the
		// installed one), the second (1_000 is no newer than the installed 1000000), the third
		// (size in KB, used by the storage test), the fourth (8000 makes an update ask first) and
		// the quoted release notes last.
		write("update/up_info.txt", "1\t1_000\t60\t1\t\"Stand\"\n2\t2_001\t60\t1\t\"Anderes Schema\"\n");
		UpdateService s = startUpdate(new Intent(app, UpdateService.class));
		waitFor(() -> stopped(s));
		// Nothing newer and nothing applicable: the service stops itself without starting a
		// download.
		assertNull(shadowOf(app).peekNextStartedService());
	}

	@Test
	public void aSmallUpdateIsDownloadedAndApplied() throws Exception {
		write("update/up_info.txt", "1\t1_001\t60\t1\t\"Neue Öffnungszeiten\"\n");
		// The first statement spans two lines and each ends with a blank line, so both apply only
		// if a statement may run over several lines.
		gzip(write("up.sql", "UPDATE AusflugszieleBonuspartner\nSET Oeffnungszeiten_de = 'ganzjährig' WHERE _id = 1;\n\n"
				+ "INSERT INTO Informationen VALUES (7, 'Neu', 'Zweite Anweisung');\n\n"), "update/up_1_001.sql.gz");
		startUpdate(new Intent(app, UpdateService.class));
		// handleIntent runs the download synchronously and ends by starting UpdateService again,
		// which next() picks up and runs as the applying step.
		Robolectric.buildIntentService(DownloadUpdatesIntentService.class, next(DownloadUpdatesIntentService.class))
				.create().handleIntent();
		UpdateService apply = startUpdate(next(UpdateService.class));
		waitFor(() -> stopped(apply));
		assertEquals("ganzjährig", query("select Oeffnungszeiten_de from AusflugszieleBonuspartner where _id=1"));
		assertEquals("7", query("select count(*) from Informationen"));
		// The stored version moves from the installed 1000000 to 1000001 once update 1_001 is in.
		assertEquals(1000001, Util.getStoredDBVersion(app));
	}

	@Test
	public void tooLittleStorageForTheUpdateStopsWithANotice() throws Exception {
		write("update/up_info.txt", "1\t1_001\t60\t1\t\"Neu\"\n");
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10, 10, 10); // 40960 bytes, under 60 KB
		UpdateService s = startUpdate(new Intent(app, UpdateService.class));
		waitFor(() -> stopped(s));
		// The shortage is reported as notification 15782 with the insufficient-memory ticker, and
		// no download is started.
		assertEquals(main.getString(R.string.update_insufficient_memory_ticker), notification(15782).tickerText);
		assertNull(shadowOf(app).peekNextStartedService());
	}

	@Test
	public void aFailedDownloadStopsAtTheFirstMissingFile() throws Exception {
		// Two updates in a row, but only 1_002 is on the server, so fetching 1_001 fails.
		write("update/up_info.txt", "1\t1_001\t60\t1\t\"Fehlt\"\n1\t1_002\t60\t1\t\"Da\"\n");
		gzip(write("up.sql", "INSERT INTO Informationen VALUES (7, 'Neu', 'Text');\n\n"), "update/up_1_002.sql.gz");
		startUpdate(new Intent(app, UpdateService.class));
		Intent download = next(DownloadUpdatesIntentService.class);
		Robolectric.buildIntentService(DownloadUpdatesIntentService.class, download).create().handleIntent();
		// The download hands UPDATE_STATE_UPDATES_ERROR to UpdateService and starts nothing more;
		// this test reads that intent without running it.
		assertEquals(UpdateService.UPDATE_STATE_UPDATES_ERROR, next(UpdateService.class).getIntExtra("fh.kaerntencard.update.state", 0));
		assertNull(shadowOf(app).peekNextStartedService());
		// The temp file named in the download intent has been deleted.
		assertFalse(new File(download.getStringExtra("fh.kaerntencard.download.tmp.file")).exists());
	}

	@Test
	public void aLargeUpdateAsksWithItsReleaseNotes() throws Exception {
		write("update/up_info.txt", "1\t1_001\t60\t8000\t\"Großes Update\"\n");
		startUpdate(new Intent(app, UpdateService.class));
		// 8000 in the fourth column makes the update large, so UpdateService asks through a
		// notification whose content intent opens UpdateDetailsActivity.
		Intent details = shadowOf(notification(UpdateService.UPDATE_NOTIFICATION_ID).contentIntent).getSavedIntent();
		assertEquals(UpdateDetailsActivity.class.getName(), details.getComponent().getClassName());

		UpdateDetailsActivity ask = Robolectric.buildActivity(UpdateDetailsActivity.class, details).setup().get();
		// The details screen shows the release notes and cancels the notification.
		assertEquals("Großes Update", text(ask, R.id.update_details).trim());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(UpdateService.UPDATE_NOTIFICATION_ID));
		// Confirming starts UpdateService, which then starts the download without asking again.
		ask.findViewById(R.id.update_confirm).performClick();
		startUpdate(next(UpdateService.class));
		assertNotNull(next(DownloadUpdatesIntentService.class));

		ask = Robolectric.buildActivity(UpdateDetailsActivity.class, details).setup().get();
		// A second screen from the same intent: cancel stops UpdateService instead.
		ask.findViewById(R.id.update_cancel).performClick();
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aFailedUpdateFallsBackToTheWholeDatabase() throws Exception {
		write("update/up_info.txt", "1\t1_001\t60\t1\t\"Kaputt\"\n");
		// The SQL names a table that does not exist, so applying it fails.
		gzip(write("up.sql", "UPDATE NoSuchTable SET x = 1;\n\n"), "update/up_1_001.sql.gz");
		startUpdate(new Intent(app, UpdateService.class));
		Robolectric.buildIntentService(DownloadUpdatesIntentService.class, next(DownloadUpdatesIntentService.class))
				.create().handleIntent();
		startUpdate(next(UpdateService.class));
		// The failure notification reuses id 15782; its content intent is the retry that fetches
		// the whole database, started three times below.
		Intent retry = shadowOf(notification(15782).contentIntent).getSavedIntent();

		// too little storage for the whole database: nothing is downloaded
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10, 10, 10);
		// With 40960 bytes free the retry stops itself inside startCommand, so no wait is needed
		// and no download starts; the normal figures are restored next.
		assertTrue(stopped(startUpdate(retry)));
		assertNull(shadowOf(app).peekNextStartedService());
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);

		// the whole database is not there yet: the failed download is notified
		startUpdate(retry);
		Robolectric.buildIntentService(DownloadDatabaseIntentService.class, next(DownloadDatabaseIntentService.class))
				.create().handleIntent();
		startUpdate(next(UpdateService.class));
		assertNotNull(notification(19833));

		// Builds the full database from a copy of the installed one with one changed name, so the
		// test can tell that the replacement arrived.
		File copy = new File(folder.getRoot(), "kc.db");
		Files.copy(new File(app.getFilesDir(), Util.DB_NAME).toPath(), copy.toPath());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, 0);
		db.execSQL("UPDATE AusflugszieleBonuspartner SET Name = 'Reptilienzoo Neu' WHERE _id = 1");
		db.close();
		gzip(copy, "update/db_1_001.db.gz");
		startUpdate(retry);
		Robolectric.buildIntentService(DownloadDatabaseIntentService.class, next(DownloadDatabaseIntentService.class))
				.create().handleIntent();
		// This time the service finishes inside startCommand; the new name is in place and the
		// version is 1000001.
		UpdateService done = startUpdate(next(UpdateService.class));
		assertTrue(stopped(done));
		assertEquals("Reptilienzoo Neu", query("select Name from AusflugszieleBonuspartner where _id=1"));
		assertEquals(1000001, Util.getStoredDBVersion(app));
	}
}
