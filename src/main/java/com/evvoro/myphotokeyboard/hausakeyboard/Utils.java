/*
 * Process-wide static state shared by the keyboard, its settings screens and receivers, plus the
 * helpers they call. setStaticVariables fills the path, screen, theme, language, setting and font
 * fields from the THEME_PREFS preferences. Other code then reads and assigns the fields directly,
 * so a value survives a restart only if something saves it under the key read here. The other
 * helpers convert units, size bitmaps, resolve image URIs to paths, gather suggestion words, find
 * the foreground package, schedule the daily theme alarm, write keyboard background PNGs and
 * download files.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentavan.MyNewNotifReceiver;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class Utils {

	/**
	 * Name of the preferences file read by setStaticVariables and written by setLangAdapter,
	 * always opened in private mode.
	 */
	public static final String THEME_PREFS = "THEME_PREFS";

	// paths
	public static String rootPath;
	/**
	 * Set by setStaticVariables to the saved "storePath" preference, or else to the gifdata folder
	 * under the chosen base folder.
	 */
	public static String storePath;
	public static String backupPath;
	public static String appDataPath;
	public static String SDPATH;
	public static String fb_link = "https://www.facebook.com/evvoro";

	// process, screen and timing
	public static int w, h;
	/**
	 * Computed once at class load: true on API level 11 and above.
	 */
	public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= 11;
	/**
	 * One Timer for the whole process, created when the class loads; its thread lives as long as
	 * the timer.
	 */
	public static Timer timer = new Timer();
	public static boolean dictionaryisLoad;
	public static boolean emojisupport;
	public static boolean packageisLoad;
	public static boolean isSearchOpen;
	public static boolean isFromBoot;
	public static int NOTIFICATION_ID = 1001;
	public static int Noti_ID = 1002;
	/**
	 * 86,400,000 ms is 24 hours, so sevendayMillisecond is 604,800,000 ms.
	 */
	public static long onDayMilisecond = 86400000L;
	public static long sevendayMillisecond = 7 * onDayMilisecond;
	/**
	 * Stays 0 until setStaticVariables finds a "tomorrowMili" preference, because the default it
	 * passes is this field's own value.
	 */
	public static long iferaseNoficationThenCallMilliSecond;
	public static long afterthisdayShowNotificationForPotrait;
	public static int HourNotification = 20, MinuteNotification = 0,
			SecondNotification = 0;
	public static boolean fiveminNofication;
	public static boolean isComeFromBootingActivity;

	// theme, photo and colours
	public static int selectedThemeNo;
	public static int textColorCode = 0xFFFFFFFF;
	public static int hintColorCode = 0xFFFFFFFF;
	/**
	 * -1 is the same int as 0xFFFFFFFF, opaque white; setStaticVariables resets it to -1 when
	 * "swipeColorCode" is not saved.
	 */
	public static int swipeColorCode = -1;
	/**
	 * 21 opaque ARGB colours (every alpha byte is FF), indexed 0 to 20.
	 */
	public static int[] swipe_colorCodes = { 0xFF000000, 0xFF000000,
			0xFF1A237E, 0xFFFF9800, 0xFF9C27B0, 0xFF000000, 0xFFFFEB3B,
			0xFFC6FF00, 0xFF1A237E, 0xFF000000, 0xFFFF5722, 0xFF673AB7,
			0xFF000000, 0xFFFFC107, 0xFF2196F3, 0xFFC6FF00, 0xFF69F0AE,
			0xFFFF4081, 0xFF000000, 0xFFFFD740, 0xFFFFFFFF };
	public static boolean isStatic;
	public static boolean isPhotoSet, isLandScapePhotoSet;
	public static boolean ispotraitbgcolorchange, islandscapebgcolorchange;
	public static int defaultBgColor = 0xFF000000;
	public static boolean isColorCodeChange;
	public static int transparentKey = 255;
	public static int transparentTopbg = 255;
	public static boolean onlineThemeSelected;
	public static String onlineSelectedThemePackageName;
	public static int selectedOnlineThemeNo;
	public static int totalOnlineThemes = 5;
	public static boolean savephoto;
	/**
	 * themeTextColor and previewTextColor come from comma-separated preferences and stay null when
	 * those are missing or empty; the tmp arrays are not set here.
	 */
	public static int[] themeTextColor, previewTextColor, tmpthemeTextColor,
			tmppreviewTextColor;
	public static ArrayList<Integer> addViewPosition = new ArrayList<Integer>();

	// keyboard and IME state
	public static int CurrentLang;
	public static int selectedLang;
	public static String selectLangName = "English";
	/**
	 * Replaced from the "langueges" JSON preference only when that list is non-empty, so an empty
	 * or unreadable value keeps the current entries. setLangAdapter writes the list back.
	 */
	public static ArrayList<String> langueges = new ArrayList<String>();
	public static ArrayList<String> backupWord = new ArrayList<String>();
	public static int flg_lang_change;
	/**
	 * Filled by getMobileData without duplicates; contains scans the whole list, so each added
	 * word costs time in proportion to the list's length.
	 */
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static int keypadtextSize;
	public static boolean editorisOpen;
	public static boolean labelsInCaps;
	public static int SelectedFancyFont = -1;
	public static boolean isApplyFancy;
	public static boolean deleteFlg;
	public static boolean isSwipe, isMoving;
	public static String SwipeWords = "";
	public static PopupWindow popup, popupnew;
	public static TextView previewText;

	// settings
	public static int DynamicKeyboardHeight = -1;
	/**
	 * -1 in either height means none is saved; writeKeyboardImage then falls back to a fraction of
	 * the screen.
	 */
	public static int DynamicKeyboardHeightLandScape = -1;
	public static int progressDefault = 1;
	public static int progressDefaultLand = 2;
	public static int suggestiontextsize = 15;
	public static boolean SuggestionView = true;
	public static boolean isAutoSpellEnable = true;
	public static boolean swipeEnable = true;
	public static boolean isSoundOn = true;
	public static boolean isVibrateOn = true;
	public static boolean isPreviewEnabled = true;
	public static boolean isCapsOn = true;
	public static boolean popupAnim;
	public static int progress = 50;
	public static float mFxVolume = 0.5f;

	// fonts
	public static int CurrentFontStyle;
	/**
	 * Font list that CurrentFontStyle indexes; it is replaced from the "allfonts" JSON preference
	 * only when that list is non-empty.
	 */
	public static ArrayList<String> fontFromAsset = new ArrayList<String>();
	/**
	 * 27 entries: index 0 is the word "Default" and indexes 1 to 26 are asset paths.
	 */
	public static String[] fontFromAsset1 = { "Default",
			"fonts/Closeup.ttf", "fonts/Panefresco.ttf",
			"fonts/AardvarkCafe.ttf", "fonts/Ultra.ttf",
			"fonts/Typewritter.ttf", "fonts/AYearWithoutRain.ttf",
			"fonts/AA-TypeWritter.ttf", "fonts/Abricos.ttf",
			"fonts/Texgy-Recursor.ttf", "fonts/King-Richard.ttf",
			"fonts/Alienoid-Flux.ttf", "fonts/Leander.ttf",
			"fonts/Maiden-Orange.ttf", "fonts/Marketing-Script.ttf",
			"fonts/Becker.ttf", "fonts/Podkova.ttf", "fonts/Renault.ttf",
			"fonts/X-Files.ttf", "fonts/Monitorica-Rg.ttf",
			"fonts/Johanna-Italic.ttf", "fonts/London.ttf", "fonts/Sofia.ttf",
			"fonts/Slot.ttf", "fonts/ShortStack.ttf", "fonts/Rousseau.ttf",
			"fonts/Twilight.ttf" };

	// loads what the screens saved in THEME_PREFS, under the keys they write
	public static void setStaticVariables(Context c) {
		// The method only reads preferences. Each call overwrites every field assigned below with
		// the saved value or the default given here.
		SharedPreferences prefs = c.getSharedPreferences(THEME_PREFS,
				Context.MODE_PRIVATE);
		rootPath = c.getFilesDir().getAbsolutePath();
		backupPath = rootPath + "/backup/";
		File ext = c.getExternalFilesDir(null);
		// Base folder: the app's external files folder when storage is mounted and that folder
		// exists, otherwise internal files. appDataPath and SDPATH always follow base, while a
		// saved value can override storePath.
		String base = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) && ext != null ? ext
				.getAbsolutePath() : rootPath;
		storePath = prefs.getString("storePath", base + "/gifdata");
		appDataPath = base + "/appdata";
		SDPATH = base + "/themes";
		// Screen size is taken once per process, while w is still 0. w is the shorter side and h
		// the longer, so rotation does not change them: a 1080x1920 screen gives w=1080 and h=1920
		// in either orientation.
		if (w == 0) {
			DisplayMetrics dm = c.getResources().getDisplayMetrics();
			w = Math.min(dm.widthPixels, dm.heightPixels);
			h = Math.max(dm.widthPixels, dm.heightPixels);
		}

		selectedThemeNo = prefs.getInt("tmpPos", 0);
		textColorCode = prefs.getInt("textColorCode", textColorCode);
		// Falls back to the textColorCode just loaded, so with no saved hint colour the two match.
		hintColorCode = prefs.getInt("hintColorCode", textColorCode);
		swipeColorCode = prefs.getInt("swipeColorCode", -1);
		isColorCodeChange = prefs.getBoolean("isColorCodeChange", false);
		isStatic = prefs.getBoolean("staticTheme", false);
		transparentKey = prefs.getInt("KeyTrans", 255);
		transparentTopbg = prefs.getInt("transparentTopbg", 255);
		isPhotoSet = prefs.getBoolean("isPhotoSet", false);
		isLandScapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
		ispotraitbgcolorchange = prefs.getBoolean("ispotraitbgcolorchange",
				false);
		islandscapebgcolorchange = prefs.getBoolean(
				"islandscapebgcolorchange", false);
		defaultBgColor = prefs.getInt("defaultBgColor", defaultBgColor);
		onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
		onlineSelectedThemePackageName = prefs.getString(
				"onlineSelectedThemePackageName", null);
		selectedOnlineThemeNo = prefs.getInt("onlineSelectedThemeNo", 0);
		totalOnlineThemes = prefs.getInt("totalOnlineThemes", 5);
		savephoto = prefs.getBoolean("savephoto", false);
		// Example: a saved "textcolor" of "1, 2,3" becomes {1, 2, 3}; a missing value leaves the
		// array null.
		themeTextColor = toIntArray(prefs.getString("textcolor", null));
		previewTextColor = toIntArray(prefs.getString("previewtextcolor",
				null));

		CurrentLang = prefs.getInt("CurrLang", 0);
		selectedLang = prefs.getInt("SelectLang", 0);
		selectLangName = prefs.getString("SelectLangName", "English");
		flg_lang_change = prefs.getInt("flg_lang_change", 0);
		// A saved list with no entries, or a missing or malformed value, leaves langueges as it
		// was.
		ArrayList<String> saved = toList(prefs.getString("langueges", null));
		if (saved.size() > 0) {
			langueges.clear();
			langueges.addAll(saved);
		}

		DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
		DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", -1);
		progressDefault = prefs.getInt("progressDefault", 1);
		progressDefaultLand = prefs.getInt("progressDefaultLand", 2);
		suggestiontextsize = prefs.getInt("suggetiontextsize", 15);
		SuggestionView = prefs.getBoolean("suggestionEnable", true);
		isAutoSpellEnable = prefs.getBoolean("isAutoSpellEnable", true);
		swipeEnable = prefs.getBoolean("swipeEnable", true);
		isSoundOn = prefs.getBoolean("soundEnable", true);
		isVibrateOn = prefs.getBoolean("vibEnable", true);
		isPreviewEnabled = prefs.getBoolean("prevEnable", true);
		isCapsOn = prefs.getBoolean("capsEnable", true);
		popupAnim = prefs.getBoolean("popupAnim", false);
		progress = prefs.getInt("progress", 50);
		mFxVolume = prefs.getFloat("soundLevel", 0.5f);

		CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
		ArrayList<String> fonts = toList(prefs.getString("allfonts", null));
		if (fonts.size() > 0) {
			fontFromAsset.clear();
			fontFromAsset.addAll(fonts);
		}

		emojisupport = prefs.getBoolean("emojisupport", true);
		fiveminNofication = prefs.getBoolean("fiveMinNoti", false);
		// The default is the field's current value, so without the preference a value set earlier
		// in this process is kept.
		iferaseNoficationThenCallMilliSecond = prefs.getLong("tomorrowMili",
				iferaseNoficationThenCallMilliSecond);
		// Without the preference this becomes the time of this call.
		afterthisdayShowNotificationForPotrait = prefs.getLong(
				"CurrentMiliSeconds", System.currentTimeMillis());
	}

	/**
	 * Splits on commas and trims each part. An entry that is not an integer makes Integer.parseInt
	 * throw NumberFormatException out of setStaticVariables.
	 */
	private static int[] toIntArray(String csv) {
		if (csv == null || csv.length() == 0)
			return null;
		String[] parts = csv.split(",");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = Integer.parseInt(parts[i].trim());
		return values;
	}

	/**
	 * Any exception, including one from a null or malformed string, is swallowed and the list
	 * built so far is returned; it is empty when parsing fails at the start.
	 */
	private static ArrayList<String> toList(String json) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++)
				list.add(array.getString(i));
		} catch (Exception e) {
		}
		return list;
	}

	// the languages of this keyboard (English, AZERTY, QWERTZ, Hausa) all
	// use Latin letters
	public static boolean isEnglishCharacter() {
		// True only for CurrentLang 0, 1 or 2; for example 3 or -1 gives false.
		return CurrentLang >= 0 && CurrentLang <= 2;
	}

	// fancy fonts map Latin letters, so they follow the same layouts
	public static boolean isEnglish() {
		// Returns exactly what isEnglishCharacter returns.
		return isEnglishCharacter();
	}

	/**
	 * Converts with this context's display metrics and truncates toward zero: at density 2.75, 10
	 * dp gives 27.5, returned as 27.
	 */
	public static int DpToPx(Context c, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, c.getResources().getDisplayMetrics());
	}

	/**
	 * Same conversion, but it uses the system resources' density rather than a context's.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Float result with no truncation: 10 dp at density 2.75 stays 27.5.
	 */
	public static float dp2px(Resources res, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				res.getDisplayMetrics());
	}

	public static int pxFromDp(Context c, float dp) {
		return (int) (dp * c.getResources().getDisplayMetrics().density);
	}

	/**
	 * Inverse of dpToPx, truncating: 100 px at density 2.75 gives 36.
	 */
	public static int pxToDp(float px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * System display width in pixels for the current orientation.
	 */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * options must already hold outWidth and outHeight, as a decode with inJustDecodeBounds sets
	 * them. The factor doubles while both halved sides still exceed the request, so the decoded
	 * image stays at least reqWidth by reqHeight. Example: 4000x3000 for 1000x750 halves to
	 * 2000x1500. At factor 1 both sides exceed, giving 2; at factor 2 the width of 1000 no longer
	 * exceeds 1000, so 2 is returned and the decode is 2000x1500.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// path of a gallery image; throws when the provider has no file path
	public static String getRealPathFromURI(Context c, Uri uri) {
		// file: URIs already carry the path, so no query is made.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = c.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			cursor.moveToFirst();
			String path = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			// A provider that stores no path in the data column yields null here, which is turned
			// into an exception. getColumnIndexOrThrow likewise throws IllegalArgumentException
			// when the column is absent.
			if (path == null)
				throw new IllegalArgumentException("no path for " + uri);
			return path;
		} finally {
			cursor.close();
		}
	}

	// documents-provider images (KitKat and up)
	@TargetApi(19)
	public static String getPathFromUriLolipop(Context c, Uri uri) {
		Uri contentUri = uri;
		String selection = null;
		String[] args = null;
		// Document ids have the form type:id. For the external storage provider, the part after
		// the colon is a path under the primary storage root: "primary:DCIM/a.jpg" becomes the
		// storage folder plus "/DCIM/a.jpg".
		if (DocumentsContract.isDocumentUri(c, uri)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri
					.getAuthority()))
				return Environment.getExternalStorageDirectory() + "/"
						+ split[1];
			// Downloads: the last part of the id is parsed as a number and appended to the public
			// downloads URI; a non-numeric id throws NumberFormatException.
			if ("com.android.providers.downloads.documents".equals(uri
					.getAuthority())) {
				contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(split[split.length - 1]));
			} else {
				// Any other document is looked up by _id in the external images table, so
				// "image:42" selects _id 42.
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				selection = "_id=?";
				args = new String[] { split[1] };
			}
		}
		// Non-document URIs reach this query unchanged, with no selection.
		Cursor cursor = c.getContentResolver().query(contentUri,
				new String[] { "_data" }, selection, args, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
		} finally {
			cursor.close();
		}
	}

	public static boolean isInternetConnected(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when there is an active network and it reports itself connected.
		return info != null && info.isConnected();
	}

	// adds the words of the contacts and of the user dictionary
	public static void getMobileData(Context c) {
		// Contacts come first, then the user dictionary; each value is split on single spaces and
		// new words are appended to SuggestionWords.
		ContentResolver cr = c.getContentResolver();
		addWords(cr, ContactsContract.Contacts.CONTENT_URI,
				ContactsContract.Contacts.DISPLAY_NAME);
		addWords(cr, UserDictionary.Words.CONTENT_URI,
				UserDictionary.Words.WORD);
	}

	/**
	 * Any exception, such as a missing read permission, is swallowed, and words added before it
	 * stay. A null value in the column is skipped. Example: the name "Ana Bello" adds "Ana" and
	 * "Bello" unless they are already present.
	 */
	private static void addWords(ContentResolver cr, Uri uri, String column) {
		try {
			Cursor cur = cr.query(uri, null, null, null, null);
			while (cur.moveToNext()) {
				String name = cur.getString(cur.getColumnIndex(column));
				if (name == null)
					continue;
				for (String word : name.split(" ")) {
					if (!SuggestionWords.contains(word))
						SuggestionWords.add(word);
				}
			}
			cur.close();
		} catch (Exception e) {
		}
	}

	// the foreground package, from usage stats where allowed
	@TargetApi(21)
	public static String getCurrentProcess(Context c) {
		// Picks the package whose last use is latest among the daily usage stats touched in the
		// last 60 seconds. When that list is empty, as without usage access, it falls back to the
		// first running app process.
		if (Build.VERSION.SDK_INT >= 21) {
			UsageStatsManager usm = (UsageStatsManager) c
					.getSystemService(Context.USAGE_STATS_SERVICE);
			long now = System.currentTimeMillis();
			List<UsageStats> stats = usm.queryUsageStats(
					UsageStatsManager.INTERVAL_DAILY, now - 60000, now);
			UsageStats last = null;
			for (UsageStats s : stats) {
				if (last == null || s.getLastTimeUsed() > last.getLastTimeUsed())
					last = s;
			}
			if (last != null)
				return last.getPackageName();
		}
		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		return am.getRunningAppProcesses().get(0).processName;
	}

	// keeps the chosen languages and shows them in the keyboard's list
	public static void setLangAdapter(Context c) {
		// Saves langueges as a JSON array under the key setStaticVariables reads. commit writes
		// synchronously before the running input method, if any, rebuilds its language list.
		SharedPreferences.Editor edit = c.getSharedPreferences(THEME_PREFS,
				Context.MODE_PRIVATE).edit();
		edit.putString("langueges", new JSONArray(langueges).toString());
		edit.commit();
		if (SimpleIME.ims != null)
			((SimpleIME) SimpleIME.ims).setLangList();
	}

	// the theme rotation: MyNewNotifReceiver asks for the next theme once a
	// day. The first tick comes at once; callers that have just applied a
	// theme set isFromBoot so that MyNewNotifReceiver skips it.
	public static void startAlarm(Context c) {
		AlarmManager alarm = (AlarmManager) c
				.getSystemService(Context.ALARM_SERVICE);
		// RTC fires at wall-clock times without waking the device; the first trigger is now and
		// the repeat is one day. Calling again with an equal PendingIntent replaces the earlier
		// schedule.
		alarm.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
				AlarmManager.INTERVAL_DAY, themeAlarmIntent(c));
	}

	public static void stopAlarm(Context c) {
		AlarmManager alarm = (AlarmManager) c
				.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(themeAlarmIntent(c));
	}

	/**
	 * Each call uses the same component, request code 0 and flags 0, so the PendingIntent built in
	 * stopAlarm matches the one startAlarm set, and cancel finds it.
	 */
	private static PendingIntent themeAlarmIntent(Context c) {
		return PendingIntent.getBroadcast(c, 0, new Intent(c,
				MyNewNotifReceiver.class), 0);
	}

	// keyboard images of built-in theme idx (tmpPos): assets background/
	public static void setPhoto(Context c, int idx) {
		// Writes portrait, then landscape; each one decodes the asset again.
		setPhotoPortraitOnly(c, idx);
		setPhotoLandscapeOnly(c, idx);
	}

	public static void setPhotoPortraitOnly(Context c, int idx) {
		writeKeyboardImage(c, themeBackground(c, idx), false);
	}

	public static void setPhotoLandscapeOnly(Context c, int idx) {
		writeKeyboardImage(c, themeBackground(c, idx), true);
	}

	// the same from theme selectedOnlineThemeNo of the installed theme app
	public static void setPhotoFromOnlineTheme(Context c) {
		// Needs onlineSelectedThemePackageName and selectedOnlineThemeNo set first, as
		// setStaticVariables does from the preferences; if the lookup fails, nothing is written.
		setPhotoFromOnlineThemePortraitOnly(c);
		setPhotoFromOnlineThemeLandscapeOnly(c);
	}

	public static void setPhotoFromOnlineThemePortraitOnly(Context c) {
		writeKeyboardImage(c, onlineThemeBackground(c), false);
	}

	public static void setPhotoFromOnlineThemeLandscapeOnly(Context c) {
		writeKeyboardImage(c, onlineThemeBackground(c), true);
	}

	private static Bitmap themeBackground(Context c, int idx) {
		try {
			// Asset names are sorted, so idx is a position in alphabetical order: with a.png,
			// b.png and c.png, idx 1 opens b.png. An idx out of range, or any read failure,
			// returns null, and writeKeyboardImage then writes nothing.
			String[] list = c.getAssets().list("background");
			Arrays.sort(list);
			InputStream in = c.getAssets().open(
					"background/" + list[idx]);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap onlineThemeBackground(Context c) {
		try {
			Resources res = c.getPackageManager().getResourcesForApplication(
					onlineSelectedThemePackageName);
			// The drawable's name is background plus the number, so theme 3 looks up "background3"
			// in the theme app; a missing package or any failure returns null.
			int id = res.getIdentifier("background" + selectedOnlineThemeNo,
					"drawable", onlineSelectedThemePackageName);
			return BitmapFactory.decodeResource(res, id);
		} catch (Exception e) {
			return null;
		}
	}

	// scales bmp to the keyboard's size for that orientation, as CropActivity
	// does for a photo
	private static void writeKeyboardImage(Context c, Bitmap bmp,
			boolean landscape) {
		// A null bitmap, from a failed lookup, leaves any earlier image file untouched.
		if (bmp == null)
			return;
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		int small = Math.min(dm.widthPixels, dm.heightPixels);
		int large = Math.max(dm.widthPixels, dm.heightPixels);
		// Landscape uses the long side and portrait the short side, preferring w and h from
		// setStaticVariables over the live metrics.
		int width = landscape ? (h > 0 ? h : large) : (w > 0 ? w : small);
		int height = landscape ? DynamicKeyboardHeightLandScape
				: DynamicKeyboardHeight;
		// With no saved height (-1), portrait takes a third of the long side and landscape half of
		// the short side: a 1080x1920 screen gives 1080x640 in portrait and 1920x540 in landscape.
		if (height <= 0)
			height = landscape ? small / 2 : large / 3;
		File file = new File(c.getFilesDir(), landscape ? "keyboard_image_land.png"
				: "keyboard_image.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Stretches to exactly that size without keeping the aspect ratio or filtering; PNG is
			// lossless, so the quality value of 100 has no effect. Any failure is swallowed.
			Bitmap.createScaledBitmap(bmp, width, height, false).compress(
					Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
		}
	}

	// fetches a file over HTTP into target; false unless the server answers 200
	public static boolean download(String fileUrl, File target) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(fileUrl).openConnection();
			// Asks for identity encoding so the stream holds the file's bytes as stored.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.connect();
			// Any status but 200 returns false before target is opened, so an existing file is
			// left as it was.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			input = connection.getInputStream();
			// Opened without append, so an existing file is overwritten; an IOException during the
			// copy returns false and leaves the partial file in place.
			output = new FileOutputStream(target, false);
			byte data[] = new byte[4096];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs for every return above: both streams are closed with close failures ignored,
			// then the connection is released.
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}
			if (connection != null)
				connection.disconnect();
		}
	}
}
