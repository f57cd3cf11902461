/*
 * Base class for the database and update downloads. onHandleIntent stores the temp file, the
 * UpdateSet and the intent, and subclasses must call it before downloadFile. downloadFile runs as
 * a foreground service and fetches each URL in turn. It gunzips each file and appends the output
 * to the same temp file, updating a notification from the compressed bytes consumed against
 * getDownloadSize. The first IOException calls onError, deletes the temp file and stops the loop;
 * otherwise onComplete runs once after all URLs. The nested receiver starts the stored intent
 * again when a network connects.
 */
package fh.kaerntencard.update;

import android.app.IntentService;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fh.kaerntencard.R;
import fh.kaerntencard.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Abstract class that downloads the database and updates and displays the
 * download status in a notification
 * 
 */
public abstract class DownloadIntentService extends IntentService {

	protected UpdateSet update_set;
	/**
	 * Kept so the connectivity receiver can start the service again with the same extras.
	 */
	private Intent restart_intent;
	private ConnectivityChangeReceiver ccr;
	protected File tmp_file;

	public DownloadIntentService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		tmp_file = new File(intent.getStringExtra("fh.kaerntencard.download.tmp.file"));
		// Parent directories are created so the FileOutputStream below can open the file.
		tmp_file.getParentFile().mkdirs();

		update_set = (UpdateSet) intent.getSerializableExtra("fh.kaerntencard.download.update.set");
		restart_intent = intent;
	}

	/**
	 * Downloads the files at the passed urls
	 * 
	 * @param urls
	 *            unlimited number of urls to files which should be downloaded
	 */
	protected void downloadFile(String... urls) {
		CustomGZIPInputStream in = null;
		FileOutputStream fout = null;

		// Stays true unless a download throws, so onComplete is called only when every URL
		// succeeded.
		boolean complete = true;
		long total_size = getDownloadSize();

		// creates the initial notification
		startForeground(getNotificationId(), update(0));

		URL url;
		for (String s : urls) {
			try {
				url = new URL(s);

				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				// important to ensure that we are not receiving the 'normal' data stream,
				// required to read the inflater bytes
				urlConnection.setRequestProperty("Accept-Encoding", "identity");

				// A read that stalls for five seconds throws an IOException, which the catch
				// handles like any other failure.
				urlConnection.setReadTimeout(5000);
				urlConnection.connect();

				// Append mode concatenates the output of several URLs into one temp file in the
				// order the URLs were given.
				fout = new FileOutputStream(tmp_file, true);
				in = new CustomGZIPInputStream(urlConnection.getInputStream());

				byte[] buffer = new byte[8192];

				////////// START DOWNLOAD
				int len = 0;

				float percentage_old = 0;
				float percentage_new = 0;

				// Initial notification publish
				update(0);

				while ((len = in.read(buffer)) > 0) {
					// write the downloaded data
					fout.write(buffer, 0, len);

					//// PROGRESS-UPDATE BEGIN
					percentage_new =
							((float) in.getInflater().getBytesRead()) / total_size * 100;

					// The notification is refreshed only after progress grows by more than one
					// percentage point; for example, going from 0 to 1.4 publishes 1 percent and
					// sets the new baseline to 1.4.
					if (percentage_new - percentage_old > 1) {
						update((int) percentage_new);
						percentage_old = percentage_new;
					}
					//// PROGRESS-UPDATE END
				}
				// Each file ends by reporting 100 percent.
				update(100);


				fout.close();
			} catch (IOException e) {
				complete = false;

				e.printStackTrace();

				// onError runs before the temp file is deleted, and the subclasses pass its path
				// on to UpdateService.
				onError();

				// on error, remove the temp file and download no further file
				tmp_file.delete();
				break;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (fout != null) {
						fout.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (complete) {
			onComplete();
		}
	}

	/**
	 * Sets up a notification to show the download process
	 * 
	 * @param progress
	 *            percentage of completed download
	 * @return Notification object ready to be issued
	 */
	protected Notification update(int progress) {
		// Builds the notification through Util with the percentage appended to the text;
		// downloadFile uses it both to start the foreground service and to refresh progress.
		return Util.setNotification(this, getString(R.string.update_downloading_ticker),
				getString(R.string.app_name), getString(R.string.update_downloading_text)
						+ progress + "%", getNotificationId(), null,
				android.R.drawable.stat_sys_download, Notification.FLAG_ONGOING_EVENT);
	}

	/**
	 * 
	 * @return ID for the notification
	 */
	protected abstract int getNotificationId();

	/**
	 * Implementation depends on the 'type' of download as this method is called
	 * when the download is finished successfully
	 */
	protected abstract void onComplete();

	/**
	 * Implementation depends on the 'type' of download
	 * 
	 * Called when the download is aborted because of an error
	 */
	protected abstract void onError();

	/**
	 * Expected byte count of all files together, used as the denominator of the progress
	 * percentage.
	 */
	protected abstract long getDownloadSize();

	/**
	 * Restarts the download when a network connection is available
	 *
	 */
	private class ConnectivityChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctxt, Intent intent) {
			ConnectivityManager connectivity_manager =
					(ConnectivityManager) ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();

			// The service restarts only once an active network is connected, and the receiver then
			// unregisters so later changes do not start it again.
			if (network_info != null) {
				if (network_info.isConnected()) {
					startService(restart_intent);
					unregisterReceiver(ccr);
				}
			}
		}

	}
}
