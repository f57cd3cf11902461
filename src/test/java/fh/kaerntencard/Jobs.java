/*
 * Base for the Robolectric tests. It clears shared state before each test, starts MainActivity as
 * the launcher would and waits for the first-run database install. It then offers helpers to tap
 * dashboard buttons, find the content fragment and its list, and run the main looper. Subclasses
 * call launch() from their own @Before, which JUnit runs after plentyOfStorage. Data loads on
 * worker threads, so every check on it goes through waitFor.
 */
package fh.kaerntencard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;

import fh.kaerntencard.database.DatabaseCreator;
import fh.kaerntencard.util.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Helpers shared by the job tests: the app is started from its launcher, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Jobs {

	/**
	 * Set by launch(); tap() clicks inside it and reads the activities it started.
	 */
	protected MainActivity main;

	@Before
	public void plentyOfStorage() throws Exception {
		// The creator is a process-wide singleton; each test is a fresh install.
		Field instance = DatabaseCreator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Robolectric's StatFs reports 4096-byte blocks, so 100000 available blocks are
		// 409,600,000 bytes, enough for every size check; tests that need a shortage register
		// smaller figures after this.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
	}

	/** Starts the launcher and waits until the database is installed. */
	protected MainActivity launch() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final File db = new File(main.getFilesDir(), "kc_001.db");
		// The install runs off the main thread, so the test polls until both the file exists and
		// the stored app code is 1.
		waitFor(() -> db.exists() && Util.getStoredAppCode(main) == 1);
		return main;
	}

	/** Taps a dashboard button and starts the activity it asks for. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T tap(int button) {
		main.findViewById(button).performClick();
		// The click must have started an activity, otherwise the intent is null and the next line
		// throws; the intent is passed on so its extras reach the new activity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Idles first so pending fragment transactions are committed before the container is looked
	 * up; gives null if it holds no fragment.
	 */
	protected static Fragment content(ActionBarActivity activity) {
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.default_content);
	}

	/** Waits until the list in the activity's content has at least the given number of rows. */
	protected static ListView list(final ActionBarActivity activity, final int rows) throws Exception {
		// The fragment's view, the list and its adapter may all still be missing while data loads,
		// so each is checked before the rows are counted; with rows 0 this only waits for an
		// adapter.
		waitFor(() -> {
			View v = content(activity).getView();
			ListView list = v == null ? null : (ListView) v.findViewById(android.R.id.list);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= rows;
		});
		ListView list = (ListView) content(activity).getView().findViewById(android.R.id.list);
		// Robolectric does no layout by itself; measuring and laying out in a 1000 by 10000 area
		// creates the row views, so getChildAt and item clicks reach real rows.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 10000);
		return list;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; the app's queries run on worker threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError after ten seconds, which ends the loop.
				fail("timed out");
			}
			// The short sleep lets worker threads progress between looper runs; an exception from
			// the condition ends the wait at once.
			Thread.sleep(5);
		}
	}
}
