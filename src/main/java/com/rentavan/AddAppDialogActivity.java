package com.rentavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

// ThemeInstallReciever opens it when a theme app of ours (packName) has just
// been installed: it offers to open that app, where its themes are applied
// (the app sends them to OutThemeChangeReceiver).
public class AddAppDialogActivity extends Activity {

	String packName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packName = getIntent().getStringExtra("packName");

		PackageManager pm = getPackageManager();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		CharSequence label = packName;
		try {
			ApplicationInfo info = pm.getApplicationInfo(packName, 0);
			label = pm.getApplicationLabel(info);
			builder.setIcon(pm.getApplicationIcon(info));
		} catch (PackageManager.NameNotFoundException e) {
		}
		builder.setTitle(label)
				.setMessage("New keyboard theme installed. Open " + label
						+ " to apply its themes?")
				.setPositiveButton("Open", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent it = getPackageManager().getLaunchIntentForPackage(
								packName);
						if (it != null)
							startActivity(it);
					}
				}).setNegativeButton("Cancel", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				}).show();
	}
}
