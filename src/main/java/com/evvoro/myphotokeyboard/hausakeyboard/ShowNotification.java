/*
 * A started service that checks every two seconds, on a Timer thread, whether this app's keyboard
 * is enabled and set as the default input method. Once both hold, it posts one notification that
 * opens ChoosePhotoActivity and vibrates. It also replaces the daily repeating alarm that restarts
 * this same service, and writes the next-day time and a flag to the theme SharedPreferences. It
 * then stops itself and cancels the timer, so each start of the service posts at most one
 * notification.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class ShowNotification extends Service {

	private static final String TAG = "ShowNotification";
	/**
	 * Its thread runs timerTask. It is created in onCreate and cancelled both in onDestroy and
	 * after a notification is posted.
	 */
	private Timer mTimer;

	@Override
	public void onCreate() {
		super.onCreate();
		mTimer = new Timer();
		// The first check runs 2000 ms after creation, then every 2000 ms until the keyboard
		// conditions hold.
		mTimer.schedule(timerTask, 2000, 2000);
	}

	@Override
	public void onDestroy() {
		// Stops the polling thread so that no check runs after the service is gone.
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding gives no interface; the service works only by being started.
		return null;
	}

	/**
	 * This runs on the timer thread and does nothing until both keyboard checks pass.
	 */
	@TargetApi(9)
	public void PhotoNotification() {
		if (KeyboardIsEnabled() && KeyboardIsSet()) {
			Intent mainIntent = new Intent(this, ChoosePhotoActivity.class);
			mainIntent.putExtra("NotificationFlg", true);
			NotificationManager nm = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification noti = new NotificationCompat.Builder(this)
					.setAutoCancel(true)
					.setContentIntent(
							PendingIntent.getActivity(this, 0, mainIntent,
									PendingIntent.FLAG_UPDATE_CURRENT))
					.setContentTitle(
							getResources().getString(R.string.app_name))
					.setContentText(
							getResources().getString(
									R.string.photosetNotificationText))
					.setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(R.drawable.icon)
					.setTicker(getResources().getString(R.string.app_name))
					.setWhen(System.currentTimeMillis()).build();
			// Posting under the fixed Utils.Noti_ID replaces any earlier notification with that id
			// rather than adding a second one.
			nm.notify(Utils.Noti_ID, noti);

			// ** vibration when show notification
			Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			v.vibrate(400);

			Intent intent2 = new Intent(getApplicationContext(),
					ShowNotification.class);
			// alarm.cancel matches alarms by intent equality, so this intent also matches the
			// alarm StartBootActivity sets for this service.
			PendingIntent pintent = PendingIntent.getService(
					getApplicationContext(), 0, intent2,
					PendingIntent.FLAG_CANCEL_CURRENT);
			SharedPreferences prefs = getSharedPreferences(Utils.THEME_PREFS,
					MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			// ** to cancel previous notification
			alarm.cancel(pintent);

			// ** to set notification after one day
			Utils.iferaseNoficationThenCallMilliSecond = System
					.currentTimeMillis() + Utils.onDayMilisecond;
			// Type 0 is RTC_WAKEUP. The first fire is at wall-clock now plus
			// Utils.onDayMilisecond, and it repeats at that interval; with one day's milliseconds,
			// a post at 10:00 next fires at 10:00 the following day.
			alarm.setRepeating(0,
					Utils.iferaseNoficationThenCallMilliSecond,
					Utils.onDayMilisecond, pintent);

			// This reads the clock again, so the stored time can be a few milliseconds later than
			// the alarm's start.
			edit.putLong("tomorrowMili", System.currentTimeMillis()
					+ Utils.onDayMilisecond);
			edit.putBoolean("fiveMinNoti", true);
			if (Utils.isUpHoneycomb) {
				edit.apply();
			}
			edit.commit();
			Utils.setStaticVariables(getApplicationContext());

			// stopService leads to onDestroy on the main thread, while the cancel below stops
			// further timer runs at once.
			stopService(new Intent(getApplicationContext(),
					ShowNotification.class));
			mTimer.cancel();
			Log.i(TAG, "Notification created");
		}
	}

	public void unsetAlarm() {

		Intent myIntent = new Intent(getApplicationContext(),
				ShowNotification.class);
		PendingIntent pendingIntent = PendingIntent.getService(
				getApplicationContext(), 0, myIntent, 0);

		AlarmManager alarmManager = (AlarmManager) this
				.getSystemService(ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);

		Log.v("StopAlaram", "cancelling notification");
	}

	/**
	 * Runs on the Timer's own thread, not the main thread.
	 */
	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			PhotoNotification();
			Log.e("Log", "Running");

		}
	};

	// is this keyboard enabled
	private boolean KeyboardIsEnabled() {
		// Matches by substring: it searches the text form of the enabled input-method list for
		// this package name.
		InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		String enabledInputMethods = imeManager.getEnabledInputMethodList()
				.toString();
		if (enabledInputMethods.contains(getApplicationContext()
				.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

	// is this keyboard the selected input method
	private boolean KeyboardIsSet() {
		String input = null;

		// DEFAULT_INPUT_METHOD holds the default input method as a flattened package/class name,
		// which unflattenFromString turns back into a ComponentName.
		input = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

		ComponentName cn = ComponentName.unflattenFromString(input);
		ComponentName myInputMethod = new ComponentName(
				getApplicationContext(), SimpleIME.class);

		boolean enabled = false;
		// equals compares both package and class, so this passes only when SimpleIME from this
		// package is the default.
		if (myInputMethod.equals(cn)) {
			enabled = true;
		}
		return enabled;
	}
}
