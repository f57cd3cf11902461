/*
 * Builds a Notification by assigning its public fields directly: the given RemoteViews as content,
 * the creation time, the ticker text and the platform's download-done icon.
 */
package fh.kaerntencard.update;

import android.app.Notification;
import android.widget.RemoteViews;

/**
 * UpdateNotification which differs form the plain Notification class by setting
 * the contentView on object instantiation.
 * 
 */
public class UpdateNotification extends Notification {

	/**
	 * Constructor to create a new Notification object including the ContentView
	 * and ticker message.
	 * 
	 * @param content
	 *            RemoteView object to display in the status window (incl.
	 *            resources)
	 * @param ticker
	 *            Text which scrolls in the top status bar
	 */
	public UpdateNotification(RemoteViews content, String ticker) {
		super();
		this.contentView = content;
		// The creation time becomes the notification's time stamp.
		this.when = System.currentTimeMillis();
		tickerText = ticker;
		icon = android.R.drawable.stat_sys_download_done;
	}

}
