/*
 * Prepares the keyboard's in-memory state and finishes in the same onCreate, without setting any
 * content view. It loads the Utils settings and restarts the Utils alarm when all items were
 * selected. It re-arms the photo notification alarm and gathers suggestion words from contacts and
 * the user dictionary into Utils.SuggestionWords. It then starts background tasks that load the
 * selected language's dictionary file and append any backup file. Exceptions inside the outer try
 * are swallowed, so finish is still reached.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.bellador.AppendDictionary;
import com.bellador.DictionaryLoad;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.Calendar;

public class StartBootActivity extends Activity {

	/**
	 * Static handle to the latest instance, set in onCreate.
	 */
	public static StartBootActivity act;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.dictionaryisLoad = false;
		act = this;
		// Runs first because the steps below read Utils fields such as the selected language, the
		// paths and the notification times.
		Utils.setStaticVariables(this);
		SharedPreferences prefs = getSharedPreferences(Utils.THEME_PREFS,
				Context.MODE_PRIVATE);
		boolean isSelectedAll = prefs.getBoolean("isSelectedAll", false);
		if (isSelectedAll) {
			Utils.isFromBoot = true;
			Utils.startAlarm(StartBootActivity.this);
		}

		NotificationSet();
		try {
			getMobileData();

			try {
				// The dictionary name is the language label up to its first '(' or, if there is
				// none, up to its first '.'; so Abc(d).txt and Abc.txt both give Abc. A label with
				// neither makes indexOf return -1, and substring throws into the outer catch.
				String languagestr = Utils.langueges.get(Utils.selectedLang);
				String languageDicname;
				if (languagestr.contains("(")) {
					languageDicname = languagestr.substring(0,
							languagestr.indexOf("(", 0));
				} else {
					languageDicname = languagestr.substring(0,
							languagestr.indexOf(".", 0));
				}
				File myfile = new File(Utils.rootPath + "/dictionaries/"
						+ languageDicname + ".txt");
				Log.d("main", "file exist? " + myfile.exists() + "  FilePAth: "
						+ myfile.getAbsolutePath());
				// On Honeycomb and later the tasks run on the thread pool, so the two loads run in
				// parallel rather than queued on the serial default executor.
				if (myfile.exists()) {
					if (Utils.isUpHoneycomb) {
						new DictionaryLoad(getApplicationContext())
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR, myfile);
					} else {
						new DictionaryLoad(getApplicationContext()).execute(myfile);
					}

				}

				// backupPath is joined with no separator, so it must already end with one.
				File append_file = new File(Utils.backupPath + languageDicname
						+ ".txt");
				if (append_file.exists()) {
					if (Utils.isUpHoneycomb) {
						new AppendDictionary(getApplicationContext())
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										append_file);
					} else {
						new AppendDictionary(getApplicationContext()).execute(append_file);
					}
				}

			} catch (NumberFormatException e) {
				Log.d("main", "Numberformat exception");
			}

		} catch (Exception e) {
		}
		finish();
	}

	/**
	 * Adds words to the shared Utils.SuggestionWords, skipping any already present. Names and
	 * entries with spaces are split, so "red apple" adds "red" and "apple". Each contains call
	 * scans the whole list.
	 */
	public void getMobileData() {
		try {
			ContentResolver cr = getContentResolver();
			// A failed query or null cursor is caught and ends only this contacts pass.
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (name == null)
						continue;
					if (name.contains(" ")) {
						String[] str1 = null;
						str1 = name.split(" ");
						for (int j = 0; j < str1.length; j++) {
							if (!Utils.SuggestionWords.contains(str1[j])) {
								Utils.SuggestionWords.add(str1[j]);
							}
						}
					} else {
						if (!Utils.SuggestionWords.contains(name)) {
							Utils.SuggestionWords.add(name);
						}
					}
				}
			}
			cur.close();
		} catch (Exception e) {
		}

		// A separate try, so a failure in the contacts pass does not stop the user-dictionary
		// pass.
		try {
			Uri pUri = UserDictionary.Words.CONTENT_URI;
			Cursor pCur = getContentResolver().query(pUri, null, null, null,
					null);
			String word = null;
			while (pCur.moveToNext()) {
				word = pCur.getString(pCur.getColumnIndex("word"));
				if (word.contains(" ")) {
					String[] str1 = null;
					str1 = word.split(" ");
					for (int j = 0; j < str1.length; j++) {
						if (!Utils.SuggestionWords.contains(str1[j])) {
							Utils.SuggestionWords.add(str1[j]);
						}

					}
				} else {
					if (!Utils.SuggestionWords.contains(word)) {
						Utils.SuggestionWords.add(word);
					}
				}
			}
			pCur.close();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing 0 for both animations removes the transition, so the brief appearance of this
		// activity is not animated.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}

	/**
	 * Configures the shared ImageLoader singleton, which must happen before it is used. Loads run
	 * two levels below normal thread priority with the newest request first. Disk cache names are
	 * MD5 hashes, and only one size per image is kept in memory.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	private void NotificationSet() {
		Log.v("SetAlaram", "Set notification");
		// Schedules only when a photo is set. Each branch first cancels the alarm equal to the one
		// ShowNotification sets. It then sets a daily RTC_WAKEUP alarm, 86400000 ms or 24 hours
		// apart, that starts ShowNotification.
		if (Utils.isPhotoSet || Utils.isLandScapePhotoSet) {
			if (Utils.fiveminNofication) {
				Utils.isComeFromBootingActivity = false;
				Log.v("FiveMin", "Set notification");
				Intent intent = new Intent(getApplicationContext(),
						ShowNotification.class);
				PendingIntent pintent = PendingIntent.getService(
						getApplicationContext(), 0, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// * cancel for first hand
				alarm.cancel(pintent);
				// Resumes at the stored Utils.iferaseNoficationThenCallMilliSecond; if that time
				// has passed, the alarm fires at once.
				alarm.setRepeating(0, Utils.iferaseNoficationThenCallMilliSecond,
						86400000L, pintent);
			} else {
				Log.v("SevenDay", "Set notification");
				Utils.isComeFromBootingActivity = false;
				Intent intent = new Intent(getApplicationContext(),
						ShowNotification.class);
				PendingIntent pintent = PendingIntent.getService(
						getApplicationContext(), 0, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// * cancel for first hand
				alarm.cancel(pintent);

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(Utils.afterthisdayShowNotificationForPotrait
						+ Utils.sevendayMillisecond);
				// Setting these fields keeps the date. A base time of 14:37 plus seven days
				// becomes the configured hour, minute and second, for example 09:00:00, on that
				// seventh day.
				calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
				calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
				calendar.set(Calendar.SECOND, Utils.SecondNotification);
				alarm.setRepeating(0, calendar.getTimeInMillis(),
						86400000L, pintent);

			}
		}
	}

}
