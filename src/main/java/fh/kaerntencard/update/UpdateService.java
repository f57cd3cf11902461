/*
 * Runs the database update flow as a started service that is driven by a state value carried in
 * each start intent. Every onStartCommand restores the state, update set and temp-file path from
 * the intent extras, then dispatches on the state. A start without a state checks for updates:
 * small update sets download at once, and larger ones wait for the user through a notification.
 * Downloads go to separate intent services along with the temp file and the update set. A start in
 * the complete state applies the updates, and a failed apply offers a full database download
 * through a notification that restarts this service. updateSize is the only field not reset from
 * the intent on each start.
 */
package fh.kaerntencard.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import fh.kaerntencard.R;
import fh.kaerntencard.util.PostProcessing;
import fh.kaerntencard.util.Util;

import java.io.File;
import java.util.Random;

public class UpdateService extends Service {

	/**
	 * Both branches of setNotification post under this id, so a newer update-found notification
	 * replaces the earlier one.
	 */
	public static final int UPDATE_NOTIFICATION_ID = 89234;

	/**
	 * States travel in the "fh.kaerntencard.update.state" extra, and onStartCommand maps each one
	 * to a single step; NOT_STARTED is also the default when the extra is missing.
	 */
	public static final int UPDATE_STATE_NOT_STARTED = 5;
	public static final int UPDATE_STATE_START_DOWNLOAD_UPDATE = 1;
	public static final int UPDATE_STATE_UPDATES_ERROR = 2;
	public static final int UPDATE_STATE_DB_ERROR = 4;
	public static final int UPDATE_STATE_DOWNLOAD_UPDATE_COMPLETE = 3;
	public static final int UPDATE_STATE_DOWNLOAD_DATABASE_COMPLETE = 6;

	/**
	 * Total update size in bytes from the last check. It is static so that applyUpdates, running
	 * on a later start, can still decide whether to post the installed notice; after a process
	 * restart it is 0 again and no notice is shown.
	 */
	private static long updateSize = 0;

	private int state;
	private UpdateSet update_set;
	private String tmp_file;

	/**
	 * This is a start-only service: returning null refuses binding.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Must run first, because the switch and every step read state, update_set and tmp_file as
		// restored from this intent.
		retrieveMembers(intent);
		switch (state) {
		case UPDATE_STATE_NOT_STARTED: {
			checkForUpdates();
			break;
		}
		case UPDATE_STATE_DOWNLOAD_UPDATE_COMPLETE: {
			applyUpdates();
			break;
		}
		case UPDATE_STATE_START_DOWNLOAD_UPDATE: {
			downloadUpdates();
			break;
		}
		case UPDATE_STATE_UPDATES_ERROR: {
			downloadDatabase();
			break;
		}
		// The full database download failed: this shows a warning that clears when tapped and has
		// no action attached.
		case UPDATE_STATE_DB_ERROR: {
			Util.setNotification(this, getString(R.string.update_download_failed_ticker), getString(R.string.app_name), getString(R.string.update_download_failed_text), 19833, null, android.R.drawable.stat_sys_warning,
					Notification.FLAG_AUTO_CANCEL);
			break;
		}
		case UPDATE_STATE_DOWNLOAD_DATABASE_COMPLETE: {
			stopSelf();
			break;
		}
		}

		// Not sticky: if the process is killed the service is not restarted, so an interrupted
		// step resumes only through a new start intent, such as a notification tap.
		return START_NOT_STICKY;
	}

	private void checkForUpdates() {
		// Runs when DownloadCheck finishes; a null result means there is nothing to update, so the
		// service stops.
		PostProcessing pp = new PostProcessing() {
			@Override
			public void run(Object result) {
				if (result == null) {
					stopSelf();
				} else {
					// Set before setNotification so that the details intent carries
					// START_DOWNLOAD_UPDATE.
					state = UPDATE_STATE_START_DOWNLOAD_UPDATE;
					update_set = (UpdateSet) result;
					long size = 0;
					for (Update update : update_set.getUpdates()) {
						// Update sizes are in KB. For example, updates of 3000, 2500 and 2000 KB
						// give 7500*1024 = 7680000 bytes, which is above 7*1024*1024 = 7340032, so
						// the notification path is taken.
						size += update.getSize() * 1024L;
					}
					updateSize = size;

					// Larger updates are not downloaded automatically. The notification opens
					// UpdateDetailsActivity, whose confirm restarts this service in
					// START_DOWNLOAD_UPDATE state.
					if (size > (7 * 1024 * 1024)) { // 7MB
						setNotification(size);
					} else {
						downloadUpdates();
					}
				}
			}
		};
		
		// Passes the stored database version and the schema number from resources; the result
		// arrives in pp when the check completes.
		new DownloadCheck(this, Util.getStoredDBVersion(this), Integer.parseInt(getString(R.string.db_schema_number)), pp).execute();
	}

	private void downloadUpdates() {
		// The temp file is sized by the update set's database size in KB, not by the sum of the
		// update sizes.
		String tmp_file = getTmpFile(update_set.getDbSize(), this);
		// No temp file: getTmpFile has already notified and stopped the service.
		if (tmp_file == null) {
			return;
		}

		// The download itself runs in DownloadUpdatesIntentService, which receives the temp path
		// and the whole update set as extras.
		Intent download_intent_service = new Intent(this, DownloadUpdatesIntentService.class);
		download_intent_service.putExtra("fh.kaerntencard.download.tmp.file", tmp_file);
		download_intent_service.putExtra("fh.kaerntencard.download.update.set", update_set);
		startService(download_intent_service);
	}
	
	private void downloadDatabase() {
		String tmp_file = getTmpFile(update_set.getDbSize(), this);
		if (tmp_file == null) {
			return;
		}
		
		// Uses the version of the last entry, so the update list must not be empty. Example:
		// 2000015 becomes "2_015" after the first "000" is replaced, giving "db_2_015.db.gz"
		// appended to the base URL.
		int db_version = update_set.getUpdates().get(update_set.getUpdates().size() - 1).getVersion();
		String db_url = getString(R.string.static_db_update_url) + "db_" + Integer.toString(db_version).replaceFirst("000", "_")+".db.gz";
		
		Intent download_intent_service = new Intent(this, DownloadDatabaseIntentService.class);
		download_intent_service.putExtra("fh.kaerntencard.download.tmp.file", tmp_file);
		download_intent_service.putExtra("fh.kaerntencard.download.url", db_url);
		download_intent_service.putExtra("fh.kaerntencard.download.update.set", update_set);
		startService(download_intent_service);
	}

	private void applyUpdates() {
		// UpdateAsyncTask works on the temp file restored from the intent. Its Boolean result
		// decides between recording the new version and offering the full database download.
		PostProcessing post = new PostProcessing() {
			@Override
			public void run(Object result) {
				if ((Boolean) result) {
					// Stores the last update's version, which the next checkForUpdates passes to
					// DownloadCheck.
					Util.storeDBVersion(UpdateService.this, update_set.getUpdates().get(update_set.getUpdates().size() - 1).getVersion());
					// Only large updates, which went through the details notification, get an
					// installed notice; small ones install without one.
					if (updateSize > (7 * 1024 * 1024)) { // 7MB
						 Util.setNotification(UpdateService.this, getString(R.string.update_installed_ticker), getString(R.string.app_name), getString(R.string.update_installed_text), 82032, null, android.R.drawable.stat_sys_download_done, Notification.FLAG_AUTO_CANCEL);
					}
					stopSelf();
				} else {
					showUpdateErrorNotification(UpdateService.this, update_set);
				}
			}
		};
		new UpdateAsyncTask(this, post).execute(tmp_file);
	}

	private void showUpdateErrorNotification(Context ctxt, UpdateSet update_set) {
		// Set first so that getIntent packs UPDATES_ERROR; tapping the notification then restarts
		// this service, which runs downloadDatabase.
		state = UPDATE_STATE_UPDATES_ERROR;

		// A random request code keeps this PendingIntent apart from earlier matching ones, so its
		// extras are not replaced by theirs.
		PendingIntent content_intent = PendingIntent.getService(ctxt, new Random().nextInt(), getIntent(), 0);
		// getDbSize is in KB, and integer division gives whole MB; for example, 15872 KB shows as
		// 15MB.
		Util.setNotification(ctxt, getString(R.string.update_failed_ticker), getString(R.string.app_name), getString(R.string.update_failed_text) + " (" + update_set.getDbSize() / 1024 + "MB)", 15782, content_intent, android.R.drawable.stat_sys_warning, Notification.FLAG_AUTO_CANCEL);
	}

	/**
	 * Prefers the storage that holds the database, then the other one. Returns null when neither
	 * has more free bytes than size (in KB), after notifying and stopping the service.
	 */
	private String getTmpFile(int size, Context ctxt) {
		String tmp_file = null;

		boolean internal = Util.isDbInternal(ctxt);

		// size * 1024L converts KB to bytes in long arithmetic. getAvailableSpace returns -1 for
		// unmounted external storage, so that storage never passes this test.
		if (Util.getAvailableSpace(internal) > size * 1024L) { 		  // enough space available in selected storage
			tmp_file = internal
					? ctxt.getFilesDir().getAbsolutePath() + File.separator + Util.UPDATE_TMP		 // internal selected
					: ctxt.getExternalFilesDir(null).getAbsolutePath() + File.separator + Util.UPDATE_TMP; // external selected
		} else if (Util.getAvailableSpace(!internal) > size * 1024L) { // enough space available in storage that was not selected
			// Falls back to the storage that does not hold the database.
			tmp_file = !internal
					? ctxt.getFilesDir().getAbsolutePath() + File.separator + Util.UPDATE_TMP		 // internal not selected
					: ctxt.getExternalFilesDir(null).getAbsolutePath() + File.separator + Util.UPDATE_TMP; // external not selected
		} else {
			// Neither storage fits: this warns with no tap action and stops the service, and the
			// caller gets null.
			Util.setNotification(this, getString(R.string.update_insufficient_memory_ticker), getString(R.string.app_name), getString(R.string.update_insufficient_memory_text) + " (" + update_set.getDbSize() / 1024 + "MB)", 15782, null, android.R.drawable.stat_sys_warning, Notification.FLAG_AUTO_CANCEL);
			stopSelf();
		}

		return tmp_file;
	}

	private Intent getIntent() {
		Intent intent = new Intent(this, UpdateService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		// The current state is carried along, so a start through this intent resumes at that step.
		intent.putExtra("fh.kaerntencard.update.state", state);
		intent.putExtra("fh.kaerntencard.update.set", update_set);
		intent.putExtra("fh.kaerntencard.download.tmp.file", tmp_file);

		return intent;
	}

	private void retrieveMembers(Intent intent) {
		// With no state extra this defaults to NOT_STARTED, so a plain start intent begins with an
		// update check; update_set and tmp_file are then null.
		state          = intent.getIntExtra("fh.kaerntencard.update.state", UPDATE_STATE_NOT_STARTED);
		update_set     = (UpdateSet) intent.getSerializableExtra("fh.kaerntencard.update.set");
		tmp_file       = intent.getStringExtra("fh.kaerntencard.download.tmp.file");
	}
	
	/**
	 * Tapping this notification opens UpdateDetailsActivity with the current state, update set and
	 * temp file.
	 */
	@SuppressWarnings("deprecation")
	private void setNotification(long size) {
		Intent intent = new Intent(this, UpdateDetailsActivity.class);

		// The state here is START_DOWNLOAD_UPDATE, which checkForUpdates sets before calling this
		// method.
		intent.putExtra("fh.kaerntencard.update.state", state);
		intent.putExtra("fh.kaerntencard.update.set", update_set);
		intent.putExtra("fh.kaerntencard.download.tmp.file", tmp_file);

		PendingIntent pending_intent = PendingIntent.getActivity(this, new Random().nextInt(), intent, 0);

		// Below API 14 a custom RemoteViews layout shows the size inside the message; otherwise a
		// builder notification shows the size as content info.
		if (Util.useCompatibility()) {
			RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_update);

			rv.setTextViewText(R.id.notification_message, getString(R.string.update_found_text) + " (" + Util.humanReadableByteCount(size, false) + ")");

			UpdateNotification un = new UpdateNotification(rv, getString(R.string.update_found_ticker));
			un.flags |= Notification.FLAG_AUTO_CANCEL;
			un.contentIntent = pending_intent;

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(UPDATE_NOTIFICATION_ID, un);
		} else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentIntent(pending_intent)
				   .setContentTitle(getString(R.string.update_found_ticker))
				   .setContentText(getString(R.string.update_found_text)).setSmallIcon(R.drawable.ic_action_notify_status)
				   .setTicker(getString(R.string.update_found_ticker))
				   .setAutoCancel(true)
				   .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
				   .setContentInfo(Util.humanReadableByteCount(size, false));

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(UPDATE_NOTIFICATION_ID, builder.build());
		}
	}
}
