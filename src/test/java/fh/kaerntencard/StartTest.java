/*
 * Checks the first start, which copies the database, stores version 1000000 and starts
 * UpdateService, and that a second start leaves the installed file alone. It then checks that too
 * little storage blocks the install and disables the dashboard.
 */
package fh.kaerntencard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;

import fh.kaerntencard.update.UpdateService;
import fh.kaerntencard.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Start and first-run install. */
public class StartTest extends Jobs {

	@Test
	public void firstStartInstallsTheDatabaseAndALaterStartSkipsTheCopy() throws Exception {
		launch();
		// Prints the launcher title and the dashboard buttons to the test log; nothing here is
		// asserted.
		System.out.println("Launcher: " + main.getSupportActionBar().getTitle());
		ViewGroup dashboard = (ViewGroup) main.findViewById(R.id.dashboard);
		for (int i = 0; i < dashboard.getChildCount(); i++) {
			System.out.println("  [" + ((Button) dashboard.getChildAt(i)).getText() + "]");
		}
		assertEquals(1000000, main.getSharedPreferences(main.getString(R.string.shared_preferences_name), 0)
				.getInt(main.getString(R.string.shared_preferences_name_version), 0));
		assertEquals(UpdateService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

		File db = new File(main.getFilesDir(), Util.DB_NAME);
		assertTrue(db.length() > 0);
		// An old timestamp that a second start would replace if it copied the file again; still
		// 1000 after idle shows the copy was skipped.
		assertTrue(db.setLastModified(1000));
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertEquals(1000, db.lastModified());
	}

	@Test
	public void tooLittleStorageDisablesTheButtonsAndSaysSo() throws Exception {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10, 10, 10);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN); // no external files dir
		// launch() is not used because it waits for a database that never arrives here and would
		// time out.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(main.getString(R.string.update_insufficient_memory_text), ShadowToast.getTextOfLatestToast());
		assertFalse(main.findViewById(R.id.button_td).isEnabled());
		assertFalse(new File(main.getFilesDir(), Util.DB_NAME).exists());
		// With no database file, Util.getDatabase gives null rather than an empty database.
		assertNull(Util.getDatabase(main));
	}
}
