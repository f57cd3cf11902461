/*
 * Downloads the full database as one gzip file through the shared download loop. On success it
 * deletes any existing database file, renames the download to the database name and stores the
 * newest version from the UpdateSet. It then clears its notification and tells UpdateService that
 * the database download finished. On failure it sends an error state to UpdateService and stops
 * itself. Progress is measured against the database size in the UpdateSet.
 */
package fh.kaerntencard.update;

import android.app.NotificationManager;
import android.content.Intent;

import fh.kaerntencard.util.Util;

import java.io.File;

/**
 * Downloads the initial database and notifies the UpdateService when the
 * download is complete
 * 
 */
public class DownloadDatabaseIntentService extends DownloadIntentService {

	private static final int NOTIFICATION_ID = 390323;

	public DownloadDatabaseIntentService() {
		super("DownloadDatabaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);

		// The superclass call above must run first because it sets tmp_file and update_set, which
		// downloadFile and the callbacks use.
		downloadFile(intent.getStringExtra("fh.kaerntencard.download.url"));
	}

	/**
	 * Error during download, forwards error message
	 */
	@Override
	protected void onError() {
		Intent intent = new Intent(this, UpdateService.class);
		intent.putExtra("fh.kaerntencard.update.state", UpdateService.UPDATE_STATE_DB_ERROR);
		startService(intent);

		stopSelf();
	}

	/**
	 * Download completed, renames the file and forwards the status with the
	 * path
	 */
	@Override
	protected void onComplete() {
		(new Thread(new Runnable() {
			@Override
			public void run() {

				// delete any previous database files
				if (Util.isDbInternal(DownloadDatabaseIntentService.this)) {
					new File(getFilesDir().getAbsolutePath() + File.separator + Util.DB_NAME)
							.delete();
				} else {
					new File(getExternalFilesDir(null).getAbsolutePath() + File.separator
							+ Util.DB_NAME).delete();
				}

				// The new name is the temp path with the Util.UPDATE_TMP part swapped for
				// Util.DB_NAME; the extra below still carries the old temp path.
				tmp_file.renameTo(new File(tmp_file.getPath().replaceFirst(Util.UPDATE_TMP, Util.DB_NAME)));

				final Intent service = new Intent(DownloadDatabaseIntentService.this,
						UpdateService.class);
				service.putExtra("fh.kaerntencard.update.state", UpdateService.UPDATE_STATE_DOWNLOAD_DATABASE_COMPLETE);
				service.putExtra("fh.kaerntencard.download.tmp.file", tmp_file.getPath());

				// removes the notification so it can be replaced by the one in
				// the
				// update service
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
						.cancel(NOTIFICATION_ID);

				// The version of the last update in the set is recorded as the database version.
				Util.storeDBVersion(
						DownloadDatabaseIntentService.this,
						update_set.getUpdates().get(update_set.getUpdates().size() - 1)
								.getVersion());

				// starts the update process by forwarding the path to the tmp
				// file
				startService(service);

			}
		})).run();
	}

	@Override
	protected int getNotificationId() {
		return NOTIFICATION_ID;
	}

	@Override
	protected long getDownloadSize() {
		// The stored size is multiplied by 1024 to give the byte count that the inflater's
		// bytes-read count is compared against.
		return update_set.getDbSize() * 1024;
	}
}
