/*
 * When the process starts, reads the app's manifest meta-data and configures Parse with the
 * application id, client key and server URL stored there. If the package lookup fails, Parse is
 * not initialised and no error is shown.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.parse.Parse;

// the app's Application: initialises Parse (ParseAnalytics in PlayStroreActivity and
// GifDownloadActivity) from the manifest's meta-data
public class KeyboardApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// All three meta-data keys are expected to be present in the manifest.
			Bundle meta = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Parse.initialize(new Parse.Configuration.Builder(this)
					.applicationId(meta.getString("com.parse.APPLICATION_ID"))
					.clientKey(meta.getString("com.parse.CLIENT_KEY"))
					.server(meta.getString("com.parse.SERVER_URL")).build());
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}
