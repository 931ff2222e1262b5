package com.teldarel.notification.count;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ShortcutBadger {

	public static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

	private Context context;

	private ShortcutBadger(Context context) {
		this.context = context;
	}

	public static ShortcutBadger with(Context context) {
		return new ShortcutBadger(context);
	}

	public void remove() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putInt("nCount", 0).commit();

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		Intent it = new Intent(INTENT_ACTION);
		it.putExtra("badge_count", 0);
		it.putExtra("badge_count_package_name", context.getPackageName());
		if (launch != null && launch.getComponent() != null)
			it.putExtra("badge_count_class_name", launch.getComponent()
					.getClassName());
		context.sendBroadcast(it);
	}
}
