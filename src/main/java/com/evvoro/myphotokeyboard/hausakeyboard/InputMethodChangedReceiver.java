/*
 * A TimerTask: each run scans the enabled input methods for one whose package equals this app's.
 * On a match it cancels itself and, if bringBack is set, starts StartActivity; without a match the
 * run does nothing and the timer keeps calling it.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

// polls while the input-method settings are open; once this keyboard is
// enabled it brings the start screen back
public class InputMethodChangedReceiver extends TimerTask {

	Context c;
	boolean bringBack;

	public InputMethodChangedReceiver(Context c, boolean bringBack) {
		this.c = c;
		this.bringBack = bringBack;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) c
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
			if (info.getPackageName().equals(c.getPackageName())) {
				// cancel stops later runs, so the activity is started at most once.
				cancel();
				if (bringBack) {
					Intent i = new Intent(c, StartActivity.class);
					// NEW_TASK is required to start an activity from a non-activity Context;
					// CLEAR_TOP drops activities stacked above an existing StartActivity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					c.startActivity(i);
				}
				return;
			}
		}
	}
}
