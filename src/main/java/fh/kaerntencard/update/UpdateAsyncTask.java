/*
 * Applies a downloaded SQL file to the app database off the main thread and passes true or false
 * to the PostProcessing callback. Lines are collected and executed as a statement whenever the
 * buffer ends with a semicolon followed by an empty line. All statements run inside one
 * transaction, so a failure rolls back every statement. The temp file is deleted whether or not
 * the update succeeded.
 */
package fh.kaerntencard.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import fh.kaerntencard.util.PostProcessing;
import fh.kaerntencard.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Asynchronously applies the updates
 * 
 */
public class UpdateAsyncTask extends AsyncTask<String, Void, Boolean> {
	private Context ctxt;
	private PostProcessing post;

	/**
	 * Sets up the class
	 * 
	 * @param ctxt
	 *            Context which is needed to open a SQLiteDatabase object
	 * @param post
	 *            Object implementing PostProcessing with a run method
	 */
	public UpdateAsyncTask(Context ctxt, PostProcessing post) {
		super();
		this.ctxt = ctxt;
		this.post = post;
	}

	/**
	 * Applies the updates
	 * 
	 * @return true when the update was successful, false when a problem occured
	 */
	@Override
	protected Boolean doInBackground(String... files) {
		SQLiteDatabase db = Util.getDatabase(ctxt);
		// Only the first argument is used, as the path of the SQL file.
		File tmp_file = new File(files[0]);

		BufferedReader reader = null;

		try {

			reader = new BufferedReader(new FileReader(tmp_file));

			StringBuilder query = new StringBuilder();
			String current_line;

			db.beginTransaction();
			while ((current_line = reader.readLine()) != null) {

				query.append(current_line + "\n");

				// this is theoretically not the best solution, due to
				// characters like a semicolon followed by two newline are
				// fully valid inside a query and would cause errors here. But
				// there
				// should not be any semicolons within a query, hence this
				// should be a nice workaround to get around a for sure more
				// complex solution using string tokenization.
				if (query.toString().endsWith(";\n\n")) {
					// Any text after the last delimiter stays in the buffer and is never executed.
					db.execSQL(query.toString());

					// reset query
					query.setLength(0);
				}
			}
			// Marking success here makes endTransaction commit; an exception skips it, so
			// endTransaction rolls back instead.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.close();

			// don't need the tmp file anymore
			tmp_file.delete();

			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		post.run(result);
	}
}
