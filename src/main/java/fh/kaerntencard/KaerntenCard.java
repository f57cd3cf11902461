/*
 * Creates the analytics tracker on the first request and hands every later caller that same
 * instance. The method is synchronized, so two threads asking at once still create only one
 * tracker.
 */
package fh.kaerntencard;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application, holding the one analytics tracker that the screens send their hits to.
 */
public class KaerntenCard extends Application {

	private Tracker tracker;

	public synchronized Tracker getGaTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
		}
		return tracker;
	}
}
