/*
 * Invisible trampoline that resets the stored notification counters, clears the launcher badge,
 * and opens the store web page for the package passed in the packName extra. It records the app
 * open with Parse and then finishes without showing a layout.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import me.leolin.shortcutbadger.ShortcutBadger;
import com.parse.ParseAnalytics;

public class PlayStroreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor edit = prefs.edit();
		// nCount and mNotifId go back to their starting values, 0 and 100.
		edit.putInt("nCount", 0);
		edit.putInt("mNotifId", 100);
		edit.commit();
		ShortcutBadger.with(this).remove();
		Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
				+ getIntent().getStringExtra("packName")));
		startActivity(resultIntent);
		ParseAnalytics.trackAppOpenedInBackground(getIntent());
		finish();
	}

}
