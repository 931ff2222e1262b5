/*
 * Tests of the photo reminder and of what a boot restores, run under Robolectric against the
 * shadow alarm, notification and input method services. The reminder tests start ShowNotification
 * with this keyboard enabled or not. They follow its notification into ChoosePhotoActivity and
 * read back the alarms it leaves. The boot tests seed THEME_PREFS, a dictionary file and two
 * content providers, send BOOT_COMPLETED, build the StartBootActivity it starts, and check the
 * suggestion words and alarms. The tests share the Utils statics and the THEME_PREFS file with the
 * code under test, so each test sets the values it relies on first.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.rentavan.MyNewNotifReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Collections;

// The "set your photo" reminder and what a boot brings back.
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	// contacts and the user dictionary, as their providers give them
	public static class People extends ContentProvider {
		/**
		 * Each query answers one row with one column. The column is the contact display name when
		 * the URI's authority is the contacts one, and the user dictionary word otherwise;
		 * projection, selection and order are ignored.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			boolean contacts = ContactsContract.AUTHORITY.equals(u.getAuthority());
			MatrixCursor c = new MatrixCursor(new String[] { contacts
					? ContactsContract.Contacts.DISPLAY_NAME : UserDictionary.Words.WORD });
			c.addRow(new Object[] { contacts ? "Amina Bello" : "sannu" });
			return c;
		}
		/**
		 * Only queries are served; every write answers null or zero and changes nothing.
		 */
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * The Robolectric application, taken when the test instance is built and used by every helper
	 * below.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the first scheduled alarm whose PendingIntent was made from an intent naming
	 * target's class, or null when none does. Every scheduled alarm's saved intent must carry a
	 * component, since getComponent() is read without a null check.
	 */
	ScheduledAlarm alarm(Class<?> target) {
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms())
			if (target.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
				return a;
		return null;
	}

	/**
	 * Puts SimpleIME in the enabled input method list and also makes it the secure default, so
	 * both places name this app's keyboard.
	 */
	void enableKeyboard() {
		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
				.setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
						app.getPackageName(), SimpleIME.class.getName(), "Hausa", null)));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				new ComponentName(app, SimpleIME.class).flattenToShortString());
	}

	@Test
	public void reminderOpensThePhotoScreenAndComesBackTomorrow() throws Exception {
		enableKeyboard();
		long start = System.currentTimeMillis();
		// Cleared first, so that the loop below ends only once the service has set the flag again.
		Utils.fiveminNofication = false;
		Robolectric.setupService(ShowNotification.class);
		// The service is polled up to 100 times, 100 ms apart, which is about 10 s in all.
		for (int i = 0; i < 100 && !Utils.fiveminNofication; i++) // its last step reloads the prefs
			Thread.sleep(100);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(Utils.Noti_ID);
		assertEquals(app.getString(R.string.photosetNotificationText), shadowOf(n).getContentText());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChoosePhotoActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("NotificationFlg", false));
		ScheduledAlarm next = alarm(ShowNotification.class);
		// 86400000 ms is one day, so the reminder repeats daily and its next run is no earlier
		// than one day after the test began.
		assertEquals(86400000L, next.interval);
		assertTrue(next.triggerAtTime >= start + 86400000L);

		// the photo screen from the notification: leaving it asks again a week later
		ChoosePhotoActivity cp = Robolectric.buildActivity(ChoosePhotoActivity.class, open).setup().get();
		// Built from the notification's own intent, so the screen sees NotificationFlg set to
		// true.
		cp.onBackPressed();
		assertEquals(StartActivity.class.getName(),
				shadowOf(cp).getNextStartedActivity().getComponent().getClassName());
		// The last argument is a tolerance: the new trigger may lie up to one day on either side
		// of start plus seven days.
		assertEquals(start + Utils.sevendayMillisecond, alarm(ShowNotification.class).triggerAtTime, 86400000L);
		// The fiveMinNoti default is true here, so the assertion fails if the key was never
		// written.
		assertFalse(app.getSharedPreferences(Utils.THEME_PREFS, 0).getBoolean("fiveMinNoti", true));
	}

	// a reminder service the system stopped asks no more
	@Test
	public void aStoppedReminderServiceAsksNoMore() throws Exception {
		// The service is created and destroyed before the keyboard is enabled. The 2.5 s sleep
		// leaves any work it left running time to post, and none may appear.
		Robolectric.buildService(ShowNotification.class).create().destroy();
		enableKeyboard();
		Thread.sleep(2500);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void noReminderWhileTheKeyboardIsNotEnabled() {
		// get() without create() calls PhotoNotification on a service whose lifecycle never
		// started. With no enabled keyboard it must neither notify nor schedule.
		Robolectric.buildService(ShowNotification.class).get().PhotoNotification();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		assertNull(alarm(ShowNotification.class));
	}

	/**
	 * Sends BOOT_COMPLETED and runs the main looper so the receivers run. Returns the activity
	 * they started, or null if none.
	 */
	Intent boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void bootReloadsWordsAndRearmsTheAlarms() throws Exception {
		// The photo was set one day ago. The reminder must come seven days after that date, at the
		// notification time of day.
		long photoSet = System.currentTimeMillis() - 86400000L;
		app.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("isSelectedAll", true)
				.putBoolean("isPhotoSet", true).putLong("CurrentMiliSeconds", photoSet)
				.putString("langueges", "[\"English.0\"]").commit();
		// The dictionary file holds two words, one per line. It is the file named by the
		// "langueges" entry above.
		File dict = new File(app.getFilesDir(), "dictionaries/English.txt");
		dict.getParentFile().mkdirs();
		FileWriter w = new FileWriter(dict);
		w.write("ina\nkwana\n");
		w.close();
		// One provider class serves both authorities; its query picks its column from the URI.
		Robolectric.setupContentProvider(People.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(People.class, UserDictionary.AUTHORITY);
		// The word list and its flag are reset, so the wait below ends only when loading after
		// this boot is done.
		Utils.SuggestionWords.clear();
		Utils.dictionaryisLoad = false;

		Intent start = boot();
		assertEquals(StartBootActivity.class.getName(), start.getComponent().getClassName());
		Robolectric.buildActivity(StartBootActivity.class, start).setup();
		// Up to 100 rounds of 50 ms. The main looper is run each round because the loading may
		// post its end back to it.
		for (int i = 0; i < 100 && !Utils.dictionaryisLoad; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The expected words are the two file words, the contact's name split at its space into
		// two words, and the user dictionary word.
		assertTrue(Utils.SuggestionWords.containsAll(java.util.Arrays.asList("ina", "kwana", "Amina",
				"Bello", "sannu")));

		// isSelectedAll is set in the prefs, so the boot must re-arm the MyNewNotifReceiver alarm
		// as well.
		assertNotNull(alarm(MyNewNotifReceiver.class));
		// Example: with the photo set yesterday, the expected trigger falls on the sixth day from
		// today, at HourNotification:MinuteNotification:SecondNotification.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(photoSet + Utils.sevendayMillisecond);
		c.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
		c.set(Calendar.MINUTE, Utils.MinuteNotification);
		c.set(Calendar.SECOND, Utils.SecondNotification);
		assertEquals(c.getTimeInMillis(), alarm(ShowNotification.class).triggerAtTime);
	}

	// a reminder was shown and not followed: after a boot it comes at the time it had
	@Test
	public void bootKeepsTheNextDaysReminder() {
		// Five hours ahead. With fiveMinNoti true, the boot must reuse this stored time instead of
		// counting from a photo date.
		long tomorrow = System.currentTimeMillis() + 5 * 3600000L;
		app.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("isPhotoSet", true)
				.putBoolean("fiveMinNoti", true).putLong("tomorrowMili", tomorrow).commit();
		Robolectric.buildActivity(StartBootActivity.class, boot()).setup();
		assertEquals(tomorrow, alarm(ShowNotification.class).triggerAtTime);
	}
}
