package fh.kaerntencard.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import fh.kaerntencard.DefaultActivity;
import fh.kaerntencard.R;
import fh.kaerntencard.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * this class is responsible for copying the database from assets
 * to the internal storage, or to the external storage if there isn't enough space
 */
public class DatabaseCreator extends AsyncTask<Void, Void, Boolean> {

	/**
	 * an instance of DatabaseCreator so it's a singleton
	 */
	private static DatabaseCreator instance;

	/**
	 * progressdialog to show the user
	 */
	private ProgressDialog dialog;

	/**
	 * private constructor, because this class is a singleton
	 * @param ctxt
	 * 		context for getting the assets and for showing the dialog
	 */
	private DatabaseCreator(Context ctxt) {
		// The context is replaced on every getInstance call, so the callbacks below use the
		// context that most recently asked for the instance.
		this.ctxt = ctxt;
	}

	/**
	 * context for getting the assets and for showing the dialog
	 */
	private Context ctxt;

	/**
	 * this methode creates an instance if there is none, otherwise it updates the context of the existing one
	 * @param ctxt
	 * 		context for getting the assets and for showing the dialog
	 * @return
	 * 		an instance
	 */
	public static DatabaseCreator getInstance(Context ctxt) {
		// Only one creator exists per process, so all callers share the same task and dialog.
		if (DatabaseCreator.instance == null) {
			DatabaseCreator.instance = new DatabaseCreator(ctxt);
		} else {
			DatabaseCreator.instance.setContext(ctxt);
		}
		return DatabaseCreator.instance;
	}

	/**
	 * set a new context
	 * @param ctxt
	 */
	private void setContext(Context ctxt) {
		this.ctxt = ctxt;
	}

	/**
	 * 
	 * @return
	 * 		the dialog which is shown to the user
	 */
	public ProgressDialog getDialog() {
		return dialog;
	}

	/**
	 * sets the progress dialog
	 * @param dialog the progress dialog
	 */
	public void setDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * set the versioncodes and if the database is created start the update
	 * @param result
	 * 		success of the operation
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		// Version codes are stored only after a successful copy, so a failed copy leaves them
		// unchanged. The context must implement DatabaseHandler and extend DefaultActivity.
		if(result){
			Util.storeAppCode(ctxt, Util.getCurrentAppCode(ctxt));
			Util.storeDBVersion(ctxt, Integer.parseInt(ctxt.getString(R.string.db_version_number)));
			((DatabaseHandler) ctxt).startUpdate();
			((DefaultActivity)ctxt).dbIsReady();
		}
		// The dialog is dismissed on success and on failure.
		dialog.dismiss();
	}

	/**
	 * show the database initialization dialog
	 */
	@Override
	protected void onPreExecute() {
		dialog = Util.showDbInitDialog(ctxt);
	}

	/**
	 * do the actual work - copy the database
	 * @param params
	 * 		none is needed
	 * @return
	 * 		sucess of the operation
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = false;

		// Internal storage is tried first, then external storage. The free space must be strictly
		// greater than the size in db_size_in_byte, which must parse as an int.
		if ((Util.getAvailableSpace(true)) > Integer.parseInt(ctxt.getResources().getString(R.string.db_size_in_byte))) {
			File file = new File(ctxt.getFilesDir().getAbsolutePath() + File.separator + Util.DB_NAME);
			result = copyDb(ctxt, file);
		} else if ((Util.getAvailableSpace(false)) > Integer.parseInt(ctxt.getResources().getString(R.string.db_size_in_byte))) {
			File file = new File(ctxt.getExternalFilesDir(null).getAbsolutePath() + File.separator + Util.DB_NAME);
			result = copyDb(ctxt, file);
		} else {
			// Views and toasts belong to the UI thread, not to this worker.
			((Activity) ctxt).runOnUiThread(new Runnable() {
				public void run() {
					((DatabaseHandler) ctxt).deactivateButtons();
					Toast.makeText(ctxt, ctxt.getString(R.string.update_insufficient_memory_text), Toast.LENGTH_SHORT).show();
				}
			});
		}

		return result;
	}

	/**
	 * this methode copies the gzipped database from the application assets
	 * to the given file
	 * @param ctxt
	 * 		context to get the assets from
	 * @param file
	 * 		the file where the database shall be created
	 * @return
	 * 		the success
	 */
	private boolean copyDb(Context ctxt, File file) {
		try{
			// The asset is gzipped, so it is inflated in 8 KB chunks while it is copied.
			byte[] buffer = new byte[8192];


			GZIPInputStream myInput = new GZIPInputStream(new BufferedInputStream(ctxt.getAssets().open(Util.DB_NAME_ZIP)));
			File fileParent = new File(file.getParent());
			// The parent directory may not exist yet, for example under the external files dir.
			fileParent.mkdirs();
			OutputStream myOutput = new FileOutputStream(file);

			int length;
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();

		}catch (IOException e) {
			e.printStackTrace();
			if(file.exists()){
				// A partly written file is removed, so a truncated database is not left at the
				// target path.
				file.delete();
			}
			return false;
		}
		return true;
	}

}
