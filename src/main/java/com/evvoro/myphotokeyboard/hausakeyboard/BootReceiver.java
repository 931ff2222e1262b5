package com.evvoro.myphotokeyboard.hausakeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// after a boot, StartBootActivity reloads the dictionary and re-arms the alarms
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent boot = new Intent(context, StartBootActivity.class);
		boot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(boot);
	}
}
