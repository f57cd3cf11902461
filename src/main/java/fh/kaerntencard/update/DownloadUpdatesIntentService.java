/*
 * Downloads every newer update listed in the UpdateSet into one temp file through the shared
 * download loop. On success it passes the temp path and the set to UpdateService to be applied. On
 * failure it sends an update error state with the same data. Progress uses the sum of the update
 * sizes.
 */
package fh.kaerntencard.update;

import android.app.NotificationManager;
import android.content.Intent;

import fh.kaerntencard.R;

/**
 * Downloads the necessary updates
 * 
 */
public class DownloadUpdatesIntentService extends DownloadIntentService {
	private final static int NOTIFICATION_ID = 390322;

	public DownloadUpdatesIntentService() {
		super("DownloadUpdatesIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
		String[] urls = new String[update_set.getUpdates().size()];

		// construction the filenames of the different updates and prepends the
		// host's base-url
		for (int i = 0; i < update_set.getUpdates().size(); i++) {
			// This reverses the version encoding from DownloadCheck, so version 30005 yields
			// "up_3_5.sql.gz"; the set's order fixes the order of the SQL in the temp file.
			urls[i] =
					getString(R.string.static_db_update_url)
							+ "up_"
							+ Integer.toString(update_set.getUpdates().get(i).getVersion())
									.replaceFirst("000", "_") + ".sql.gz";

		}

		downloadFile(urls);
	}

	@Override
	protected void onComplete() {
		// remove the download-notification
		NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Removes this service's progress notification now that every file has arrived.
		mgr.cancel(NOTIFICATION_ID);

		// send data to UpdateService
		Intent service = new Intent(this, UpdateService.class);
		service.putExtra("fh.kaerntencard.update.state", UpdateService.UPDATE_STATE_DOWNLOAD_UPDATE_COMPLETE);
		service.putExtra("fh.kaerntencard.download.tmp.file", tmp_file.getPath());
		service.putExtra("fh.kaerntencard.update.set", update_set);

		startService(service);
	}

	@Override
	protected void onError() {
		Intent intent = new Intent(this, UpdateService.class);
		intent.putExtra("fh.kaerntencard.update.state", UpdateService.UPDATE_STATE_UPDATES_ERROR);
		intent.putExtra("fh.kaerntencard.update.set", update_set);
		intent.putExtra("fh.kaerntencard.download.tmp.file", tmp_file.toString());
		startService(intent);

		stopSelf();
	}

	@Override
	protected int getNotificationId() {
		return NOTIFICATION_ID;
	}

	@Override
	protected long getDownloadSize() {
		long size = 0;

		for (Update u : update_set.getUpdates()) {
			// The 1024L makes each product a long before it is added to the sum.
			size += u.getSize() * 1024L;
		}

		return size;
	}
}
