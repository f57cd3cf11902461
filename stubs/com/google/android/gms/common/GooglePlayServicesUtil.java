/*
 * Stand-in for Google Play services (a host app on a device, its libraries not served here):
 * only the members the app calls, so that its code runs under Robolectric. See README.md.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
	/** The stand-in map is always there. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// A plain message for any code; the library's dialog offers to resolve the error.
		return new AlertDialog.Builder(activity).setMessage("Google Play services: error " + errorCode).create();
	}
}
