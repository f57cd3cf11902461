/*
 * Static helpers shared across the app. They locate and open the database file in internal or
 * external app storage and attach the favourites database. They track app and database versions in
 * shared preferences, measure free storage, post notifications and format byte counts. They also
 * compute distances, check whether the device is a phone and start the map. checkDatabaseVersion
 * compares the stored app code with the installed one to decide whether the database is rebuilt or
 * reported ready.
 */
package fh.kaerntencard.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fh.kaerntencard.DefaultActivity;
import fh.kaerntencard.R;
import fh.kaerntencard.database.DatabaseCreator;
import fh.kaerntencard.database.DatabaseHandler;
import fh.kaerntencard.database.FavDBHandler;
import fh.kaerntencard.map.DestinationMapFragment;

import java.io.File;
import java.util.Locale;

public class Util {
	
	public static final String DB_NAME      = "kc_001.db";
	public static final String DB_NAME_ZIP  = "kc_001";
	public static final String DB_FAV       = "fav";

	/**
	 * File name UpdateService uses for its download temp file, in whichever storage has room.
	 */
	public static final String UPDATE_TMP   = "up.tmp";

	/**
	 * Smallest screen side, in dp, below which isPhone reports a phone.
	 */
	private static final int MIN_TABLET_WIDTH_DP = 550;
	
	/**
	 * Looks for DB_NAME in internal files first, then in external files if that directory exists;
	 * returns null when neither file exists.
	 */
	public static SQLiteDatabase getDatabase(Context ctxt) {
		SQLiteDatabase db = null;

		// internal available and used
		File db_file = new File(ctxt.getFilesDir().getAbsolutePath() + File.separator + DB_NAME);
		if (db_file.exists()) {
			db = SQLiteDatabase.openDatabase(db_file.getAbsolutePath(), null, 0);
		} else if (ctxt.getExternalFilesDir(null) != null) {
			// external available and used
			db_file = new File(ctxt.getExternalFilesDir(null).getAbsolutePath() + File.separator + DB_NAME);
			if (db_file.exists()) {
				db = SQLiteDatabase.openDatabase(db_file.getAbsolutePath(), null, 0);
			}
		}

		// Only contexts that are a DatabaseHandler get the favourites database attached as schema
		// fav, so their queries can reach it.
		if (db != null && ctxt instanceof DatabaseHandler) {
			FavDBHandler fav_handler = new FavDBHandler(ctxt);
			fav_handler.getWritableDatabase(); // setting up db if not yet existing

			db.execSQL("ATTACH '" + ctxt.getDatabasePath(DB_FAV).getAbsolutePath() + "' AS fav");

			// The helper's connection is needed only to create the file; the attachment belongs to
			// db's connection.
			fav_handler.close();
		}

		return db;
	}
	
	/**
	 * True only for an internal copy; false covers both an external copy and no database at all.
	 */
	public static boolean isDbInternal(Context ctxt) {
		File file = new File(ctxt.getFilesDir().getAbsolutePath() + File.separator + DB_NAME);
		if (file.exists()) {
			return true;
		}
		return false;
	}
	
	public static float calcDistance(double latitude, double longitude, Location location_now) {
		// Without a current location the distance is 0.
		if (location_now == null) {
			return 0;
		}

		float[] distance = new float[1];

		// Location.distanceBetween writes the distance in meters into distance[0].
		Location.distanceBetween(location_now.getLatitude(), location_now.getLongitude(), latitude, longitude, distance);
		return distance[0];
	}
	
	public static float calcDistance(double right_latitude, double right_longitude, double left_latitude, double left_longitude) {
		float[] distance = new float[1];
		
		// Measures from the left point to the right one.
		Location.distanceBetween(left_latitude, left_longitude, right_latitude, right_longitude, distance);
		return distance[0];
	}
	
	public static long getAvailableSpace(boolean internal) {	
		StatFs stat;
		if (internal) {
			stat = new StatFs(Environment.getDataDirectory().getPath());
		} else {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			} else {
				return -1;
			}
		}
		// Casts to long before multiplying so that large volumes do not overflow int.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
	
	@SuppressWarnings("deprecation")
	public static Notification setNotification(Context ctxt, String ticker, String title, String message, int id, PendingIntent content_intent, int icon, int flags) {		
		Notification.Builder builder = new Notification.Builder(ctxt)
		.setSmallIcon(icon)
		.setTicker(ticker)
		.setWhen(System.currentTimeMillis())
		.setContentTitle(title)
		.setContentText(message)
		.setContentIntent(content_intent);

		Notification n = builder.getNotification();
		// Extra flags such as FLAG_AUTO_CANCEL are ORed onto the built notification; posting with
		// an id that is already shown replaces that notification.
		n.flags |= flags;
		
		NotificationManager mNotificationManager = (NotificationManager) ctxt.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id, n);
		
		return n;
	}
	
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		// Below one unit the count stays in plain bytes.
		if (bytes < unit) return bytes + " B";
		// Example: 1536000 bytes with unit 1024 gives a log ratio of about 2.05, so exp is 2, the
		// prefix is "Mi", and 1536000/1048576 formats as "1.5 MiB".
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
		return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
	
	public static void checkDatabaseVersion(Context ctxt) {
		int app_stored = getStoredAppCode(ctxt);
		int app_current = getCurrentAppCode(ctxt);
		
		// The stored code defaults to 0, so a first run also deletes both database copies and
		// rebuilds, as long as the installed version code is above 0.
		if (app_stored < app_current) {
			new File(ctxt.getFilesDir().getAbsolutePath() + File.separator + DB_NAME).delete();
			if (ctxt.getExternalFilesDir(null) != null) {
				new File(ctxt.getExternalFilesDir(null).getAbsolutePath() + File.separator + DB_NAME).delete();
			}
			
			DatabaseCreator dbc = DatabaseCreator.getInstance(ctxt);
			// Starts the shared DatabaseCreator if it has not run yet; otherwise it only hands the
			// creator a new progress dialog.
			if (dbc.getStatus() == AsyncTask.Status.PENDING) {
				dbc.execute();
			} else {
				dbc.setDialog(Util.showDbInitDialog(ctxt));
			}
		} else {
			((DefaultActivity) ctxt).dbIsReady();
		}
	}

	public static void showWarning(Context ctxt) {
		Toast.makeText(ctxt, "not implemented", Toast.LENGTH_SHORT).show();
	}
	
	public static boolean useCompatibility() {
		// True below API 14.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public static void lockOrientation(Activity ctxt) {
		// Phones lock to portrait and tablets to landscape, each still following the sensor for
		// the flipped direction.
		ctxt.setRequestedOrientation((isPhone(ctxt) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
				 								    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
	}
	
	public static boolean isPhone(Activity ctxt) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		ctxt.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		float heightDp = (displayMetrics.heightPixels / ctxt.getResources().getDisplayMetrics().density);
		float widthDp = (displayMetrics.widthPixels / ctxt.getResources().getDisplayMetrics().density);

		// Example: 1080x1920 px at density 3 is 360x640 dp; 360 is under 550, so the device counts
		// as a phone.
		if (Math.min(widthDp, heightDp) < MIN_TABLET_WIDTH_DP) {
			return true;
		}
		return false;
	}
	
	public static void shareApp(Context ctxt) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
	    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ctxt.getString(R.string.about_share_title));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, ctxt.getString(R.string.about_share_text));
		ctxt.startActivity(Intent.createChooser(sharingIntent, ctxt.getString(R.string.about_share_chooser_text)));
	}
	
	public static ProgressDialog showDbInitDialog(Context ctxt) {
		return ProgressDialog.show(ctxt, "", ctxt.getString(R.string.dialog_app_init), true, false);
	}
	
	public static void startMap(Context ctxt, boolean destination, Runnable r) {
		int error_code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctxt);
		try {
			if (error_code != ConnectionResult.SUCCESS) {
				GooglePlayServicesUtil.getErrorDialog(error_code, (Activity) ctxt, 0).show();
			} else {
				// Without a runnable, the destination map fragment replaces default_content and is
				// added to the back stack; otherwise the caller's runnable runs instead.
				if (r == null) {
					FragmentManager fm = ((ActionBarActivity) ctxt).getSupportFragmentManager();
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.replace(R.id.default_content, DestinationMapFragment.getInstance(destination));
					transaction.addToBackStack(null);
					transaction.commit();
				} else {
					r.run();
				}
			}
		} catch (Exception e) {
			// Any exception in this block, including a failed cast of ctxt, is logged and reported
			// with a toast.
			Log.e("Error: GooglePlayServiceUtil: ", "" + e);
			Toast.makeText(ctxt, ctxt.getString(R.string.error_maps_persistent), Toast.LENGTH_LONG).show();
		}
	}

	public static int getCurrentAppCode(Context ctxt) {
		try {
			// Version code of the installed package, or 0 if the lookup fails.
			return ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			return 0;
		}
	}

	public static void storeAppCode(Context ctxt, int app_version) {
		SharedPreferences settings = ctxt.getSharedPreferences(ctxt.getString(R.string.shared_preferences_name), 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("fh.kaerntencard.app_version", app_version);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

	public static int getStoredAppCode(Context ctxt) {
		SharedPreferences settings = ctxt.getSharedPreferences(ctxt.getString(R.string.shared_preferences_name), 0);

		return settings.getInt("fh.kaerntencard.app_version", 0);
	}
	
	public static int getStoredDBVersion(Context ctxt) {
		SharedPreferences settings = ctxt.getSharedPreferences(ctxt.getString(R.string.shared_preferences_name), 0);
		
		// With no stored version, the db_version_number resource parsed as an int is the starting
		// version.
		int initial_version = Integer.parseInt(ctxt.getString(R.string.db_version_number));
		int current_version = settings.getInt(ctxt.getString(R.string.shared_preferences_name_version), initial_version);
		
		return current_version;
	}
	
	public static void storeDBVersion(Context ctxt, int db_version) {
		SharedPreferences settings = ctxt.getSharedPreferences(ctxt.getString(R.string.shared_preferences_name), 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt(ctxt.getString(R.string.shared_preferences_name_version), db_version);
		editor.commit();
	}
	
}
