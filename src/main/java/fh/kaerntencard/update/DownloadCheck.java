/*
 * Fetches the update meta-data file off the main thread and keeps only the tab-separated lines
 * whose first column equals the current schema. parseData turns those rows with a version above
 * the current one into Update objects. The result is an UpdateSet, or null, which is handed to the
 * PostProcessing callback on the UI thread. doInBackground installs a process-wide Authenticator
 * built from string resources before getRawData opens the URL, so the credentials are in place for
 * that request. The database size is taken from the last schema-matching row.
 */
package fh.kaerntencard.update;

import android.content.Context;
import android.os.AsyncTask;

import fh.kaerntencard.R;
import fh.kaerntencard.util.PostProcessing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;

/**
 * Asynchronously downloads and evaluates the update meta-data
 * 
 */
public class DownloadCheck extends AsyncTask<Void, Void, UpdateSet> {
	/**
	 * Column positions in a split meta-data row; column 0 is the schema, matched as a prefix in
	 * getRawData, and the release-notes column index comes from a string resource instead.
	 */
	private static final int INDEX_VERSION = 1;
	private static final int INDEX_SIZE_DB = 2;
	private static final int INDEX_SIZE_UPDATE = 3;

	private PostProcessing pp;
	private Context ctxt;
	private int current_version;
	private int current_schema;

	/**
	 * Sets up the class with the necessary object from the calling class
	 * 
	 * @param ctxt
	 *            Context which is later needed to download the data
	 * @param pp
	 *            Object implementing PostProcessing with a run method
	 */
	public DownloadCheck(Context ctxt, int current_version, int current_schema, PostProcessing pp) {
		super();
		this.pp = pp;
		this.ctxt = ctxt;
		this.current_schema = current_schema;
		this.current_version = current_version;
	}

	/**
	 * Downloads the data
	 */
	@Override
	protected UpdateSet doInBackground(Void... params) {

		// anonymous inner class providing the login necessary to access the
		// update site
		Authenticator.setDefault(new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(ctxt.getString(R.string.static_db_username), ctxt
						.getString(R.string.static_db_password).toCharArray());
			}
		});

		ArrayList<String[]> raw_data = getRawData();
		ArrayList<Update> updates = parseData(raw_data);
		UpdateSet set = null;

		if (!updates.isEmpty()) {
			set = new UpdateSet();
			set.setUpdates(updates);
			// The size is read from the last schema-matching row even if that row's version is not
			// newer; this line is reached only when an update qualified, so raw_data is not empty
			// here.
			set.setDbSize(Integer.parseInt(raw_data.get(raw_data.size() - 1)[INDEX_SIZE_DB]));
		}

		// Stays null when no newer update exists, which includes the case where the download
		// failed and getRawData returned an empty list.
		return set;
	}

	@Override
	protected void onPostExecute(UpdateSet update_set) {
		pp.run(update_set);
	}

	/**
	 * downloads the meta-data file
	 * 
	 * @return db schema -> version -> db size -> update size
	 */
	private ArrayList<String[]> getRawData() {
		BufferedReader reader = null;

		ArrayList<String[]> data = new ArrayList<String[]>();

		try {

			URL url = new URL(ctxt.getString(R.string.static_db_update_url) + "up_info.txt");
			InputStream is = url.openStream();
			InputStreamReader isr = new InputStreamReader(is);
			reader = new BufferedReader(isr);

			String current_line;

			// ready() only tells whether bytes have arrived yet, so reading stops at the end of the
			// stream instead.
			while ((current_line = reader.readLine()) != null) {
				// The tab after the schema number keeps schema 1 from also matching lines that
				// start with 12.
				if (current_line.startsWith(Integer.toString(current_schema) + "\t")) {
					data.add(current_line.split("\t"));
				}
			}
		} catch (Exception e) {
			// Any failure, such as a bad URL or a network error, is only logged, and the rows read
			// so far are still returned.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}

	/**
	 * Extracts the information about the updates from the downloaded meta-data
	 * 
	 * @param data
	 *            database schema -> version -> db size -> update size
	 * @return list of updates to apply
	 */
	private ArrayList<Update> parseData(ArrayList<String[]> data) {
		ArrayList<Update> updates = new ArrayList<Update>();

		for (String[] update_data : data) {
			// An underscore becomes "000" before parsing, so "3_5" becomes 30005;
			// DownloadUpdatesIntentService turns the number back into "3_5" with replaceFirst when
			// it builds file names.
			int version = Integer.parseInt(update_data[INDEX_VERSION].replace("_", "000"));

			if (version > current_version) {
				Update update = new Update();
				update.setVersion(version);
				update.setSize(Integer.parseInt(update_data[INDEX_SIZE_UPDATE]));
				// Double quotes are stripped from the notes taken from that column.
				update.setReleaseNotes(update_data[Integer.parseInt(ctxt
						.getString(R.string.db_update_index_release_notes))].replace("\"", ""));
				updates.add(update);
			}
		}

		return updates;
	}
}
