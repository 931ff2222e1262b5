/*
 * Handles an alarm-triggered broadcast by reloading Utils' static state and then deciding whether
 * to announce a keyboard theme change.
 */
package com.rentavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

public class MyNewNotifReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("word","newnotif receiver");
        Utils.setStaticVariables(context); // the alarm may have started a new process
        // When the boot flag is set, this receipt is swallowed and the flag is cleared, so the
        // next receipt sends the broadcast.
        if (!Utils.isFromBoot) {
            Log.d("word","newnotif receiver ifff");
            Intent myIntent = new Intent("KEYBOARD_THEME_CHANGED");
            myIntent.putExtra("fromAlarm", true);
            myIntent.putExtra("isOnline", Utils.onlineThemeSelected);
            context.sendBroadcast(myIntent);
        }else{
            Log.d("word","newnotif receiver elseee");
            Utils.isFromBoot = false;
        }
    }
}
