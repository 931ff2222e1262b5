/*
 * A process-wide singleton that reports whether the device has an active, connected network. The
 * Context given to getInstance is ignored; isOnline uses its own argument.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppStatus {

	private static AppStatus instance = new AppStatus();

	public static AppStatus getInstance(Context ctx) {
		return instance;
	}

	public boolean isOnline(Context con) {
		ConnectivityManager connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network.
		return networkInfo != null && networkInfo.isConnected();
	}
}
