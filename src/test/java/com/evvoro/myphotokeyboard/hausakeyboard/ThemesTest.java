/*
 * Tests of choosing keyboard themes: built-in folders through the theme list and folder screens,
 * the daily rotation fired by an alarm, broadcasts from theme apps, the prompt before replacing a
 * kept photo, and the offer to open a newly installed theme app. The checks read what the keyboard
 * applies: THEME_PREFS, Utils statics, and the portrait and landscape images in files/.
 * assertTheme brings up a SimpleIME to see that it wears the theme. setUp makes AsyncTasks run
 * inline, so most tests need only a looper idle after each action.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AbsListView;
import android.widget.EditText;

import com.online.ListOnlineThemeActivity;
import com.rentavan.AddAppDialogActivity;
import com.rentavan.MyNewNotifReceiver;
import com.rentavan.OutThemeChangeReceiver;
import com.rentavan.ThemeInstallReciever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

// The theme jobs (issue 6), read through the state the keyboard applies:
// THEME_PREFS, the Utils statics and files/keyboard_image(_land).png.
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

	/**
	 * The package name used for the installed theme app and for online themes.
	 */
	static final String THEME_APP = "com.evvoro.myphotokeyboard.hausakeyboard.galaxy";
	Context c;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		c = RuntimeEnvironment.getApplication();
		prefs = c.getSharedPreferences(Utils.THEME_PREFS, 0);
		// AsyncTasks run at once on the calling thread; themeScreenReopenedShowsEachThemeOnce
		// replaces this to control when they run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Utils.setStaticVariables(c); // a fresh process: defaults
		// Cleared so each test starts outside the boot path.
		Utils.isFromBoot = false;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// centre colour of an image file in files/, checked to have the keyboard's size
	int image(String name, int width, int height) {
		// Decoding fails with a NullPointerException if the file is missing.
		Bitmap b = BitmapFactory.decodeFile(new File(c.getFilesDir(), name).getPath());
		// Width and height are compared as one string so a failure shows both.
		assertEquals(width + "x" + height, b.getWidth() + "x" + b.getHeight());
		return b.getPixel(width / 2, height / 2);
	}

	// the keyboard shows built-in theme tmpPos: its prefs, statics and images
	void assertTheme(int tmpPos) {
		// Example: on a 480×800 screen, portrait must be 480×266 and landscape 800×240, by integer
		// division.
		int screenW = c.getResources().getDisplayMetrics().widthPixels;
		int screenH = c.getResources().getDisplayMetrics().heightPixels;
		assertEquals(tmpPos, prefs.getInt("tmpPos", -1));
		assertEquals(SimpleIME.char_colorCodes[tmpPos], prefs.getInt("textColorCode", 0));
		assertEquals(Utils.swipe_colorCodes[tmpPos], prefs.getInt("swipeColorCode", 0));
		assertEquals(Utils.swipe_colorCodes[tmpPos], Utils.swipeColorCode);
		assertFalse(Utils.onlineThemeSelected);
		int bg = background(tmpPos);
		assertEquals(bg, image("keyboard_image.png", screenW, screenH / 3));
		assertEquals(bg, image("keyboard_image_land.png", screenH, screenW / 2));
		SimpleIME ime = keyboard(); // wears it
		// Constant states are compared because two drawables loaded from the same resource share
		// one.
		assertSame(c.getResources().getDrawable(ime.keyRes[tmpPos]).getConstantState(),
				ime.kv.npd_presed.getConstantState());
		assertEquals(SimpleIME.char_colorCodes[tmpPos], ime.kv.textColorCode);
		// Compares the keyboard's background with the theme by centre pixel only.
		Bitmap shown = ((BitmapDrawable) ime.inputView.getBackground()).getBitmap();
		assertEquals(bg, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	// the keyboard, brought up on a field
	SimpleIME keyboard() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EditText field = new EditText(a);
		a.setContentView(field);
		field.requestFocus();
		return KeyboardTest.showKeyboard(field);
	}

	int background(int tmpPos) {
		try {
			// Sorted by name, so tmpPos indexes the background assets in name order. A bad index
			// becomes an AssertionError.
			String[] list = c.getAssets().list("background");
			Arrays.sort(list);
			Bitmap b = BitmapFactory.decodeStream(c.getAssets().open("background/" + list[tmpPos]));
			return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	SubThemeActivity folder(String name, int position) {
		// staticTheme is true only for folder position 0.
		Intent it = new Intent(c, SubThemeActivity.class).putExtra("folderName", name + ".png")
				.putExtra("staticTheme", position == 0).putExtra("folderPosition", position);
		SubThemeActivity a = Robolectric.buildActivity(SubThemeActivity.class, it).setup().get();
		idle();
		return a;
	}

	// taps the row showing the theme file (rows may hold ads between themes)
	void tap(SubThemeActivity a, String file) {
		AbsListView lv = (AbsListView) a.findViewById(R.id.gridView1);
		for (int row = 0; row < lv.getCount(); row++) {
			// Ad rows are skipped by isAdd; fail() reports the file if no theme row matches.
			if (a.gridArray.get(row).itemPath.endsWith(file) && !a.gridArray.get(row).isAdd) {
				lv.performItemClick(null, row, row);
				idle();
				return;
			}
		}
		fail(file);
	}

	void photo(String name) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(c.getFilesDir(), name));
		// A 10×10 image, so a test can tell it was kept by its width staying 10.
		Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void themeScreenSavesAlbumAndOpensItsFolder() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The change style button opens the online theme list.
		start.findViewById(R.id.change_style_btn).performClick();
		Intent it = shadowOf(start).getNextStartedActivity();
		assertEquals(ListOnlineThemeActivity.class.getName(), it.getComponent().getClassName());
		new File(Utils.SDPATH + "/blue").mkdirs(); // a downloaded theme
		ListOnlineThemeActivity list = Robolectric.buildActivity(ListOnlineThemeActivity.class, it).setup().get();
		idle();
		AbsListView grid = (AbsListView) list.findViewById(R.id.gridView1);
		assertEquals(4, grid.getCount()); // albums 1galaxy, 1glass, staticTheme + blue

		// Tapping row 1 saves theme_no, writes the portrait image at Utils.w by keyboard_height,
		// closes the list and opens the 1glass folder.
		grid.performItemClick(null, 1, 1);
		assertEquals(1, prefs.getInt("theme_no", -1));
		assertEquals(background(1), image("keyboard_image.png", Utils.w,
				(int) c.getResources().getDimension(R.dimen.keyboard_height)));
		assertTrue(list.isFinishing());
		Intent sub = shadowOf(list).getNextStartedActivity();
		assertEquals(SubThemeActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("1glass.png", sub.getStringExtra("folderName"));
		assertFalse(sub.getBooleanExtra("staticTheme", true));
		assertEquals(2, sub.getIntExtra("folderPosition", -1));
	}

	// a photo kept from an earlier answer (savephoto): asked first, folder opens after
	@Test
	public void themeScreenAsksBeforeReplacingKeptPhoto() throws Exception {
		prefs.edit().putBoolean("savephoto", true).commit();
		// Reloaded so the Utils statics pick up savephoto.
		Utils.setStaticVariables(c);
		photo("keyboard_image.png");
		ListOnlineThemeActivity list = Robolectric.buildActivity(ListOnlineThemeActivity.class).setup().get();
		idle();
		((AbsListView) list.findViewById(R.id.gridView1)).performItemClick(null, 2, 2);
		// Because the photo was kept, the tap on row 2 raises the dialog and opens nothing yet.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.Alert_string), shadowOf(d).getMessage());
		assertNull(shadowOf(list).getNextStartedActivity());
		// The negative answer keeps the photo, which is still 10 pixels wide, and then opens the
		// folder.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(10, BitmapFactory.decodeFile(c.getFilesDir() + "/keyboard_image.png").getWidth());
		Intent sub = shadowOf(list).getNextStartedActivity();
		assertEquals("staticTheme.png", sub.getStringExtra("folderName"));
		assertTrue(sub.getBooleanExtra("staticTheme", false));
		assertEquals(0, sub.getIntExtra("folderPosition", -1));
	}

	@Test
	public void themeFolderAppliesTappedTheme() {
		SubThemeActivity a = folder("1glass", 2);
		tap(a, "glass7.png");
		assertEquals(6, prefs.getInt("theme_no", -1));
		assertEquals("1glass", prefs.getString("folderName", null));
		assertEquals(SimpleIME.char_colorCodes[20], Utils.textColorCode);
		assertTheme(20);
	}

	@Test
	public void setPhotoIsAskedAboutAndKept() throws Exception {
		photo("keyboard_image.png");
		Utils.isPhotoSet = true;
		SubThemeActivity a = folder("1galaxy", 1);
		// With a photo set, this tap raises the dialog first.
		tap(a, "galaxy3.png");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.Alert_string), shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(10, BitmapFactory.decodeFile(c.getFilesDir() + "/keyboard_image.png").getWidth());
		int screenW = c.getResources().getDisplayMetrics().widthPixels;
		int screenH = c.getResources().getDisplayMetrics().heightPixels;
		// The portrait photo stays, but the landscape image still takes the tapped theme's
		// background.
		assertEquals(background(9), image("keyboard_image_land.png", screenH, screenW / 2));
		assertTrue(Utils.isPhotoSet);
	}

	@Test
	public void selectAllStartsRotationAndTapStopsIt() throws Exception {
		SubThemeActivity a = folder("1glass", 2);
		// Checking select-all schedules a daily alarm to MyNewNotifReceiver due now or earlier,
		// saves the two flags and sends KEYBOARD_THEME_CHANGED once.
		a.selectAll.setChecked(true);
		idle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis());
		assertEquals(MyNewNotifReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(prefs.getBoolean("isSelectedAll", false));
		assertTrue(prefs.getBoolean("isAllRepeat", false));
		assertEquals("KEYBOARD_THEME_CHANGED", shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().get(0).getAction());
		assertTheme(15); // MyThemeChangeReceiver moved on from theme_no 0
		alarm.operation.send(); // the first tick, at once: skipped (isFromBoot)
		idle();
		assertTheme(15);

		// Tapping a single theme ends the rotation and cancels its alarm.
		tap(a, "glass2.png");
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void rotationWrapsAtFolderEnd() throws Exception {
		// theme_no 6 in this folder stands before the wrap, so the next tick must go back to 0.
		prefs.edit().putString("folderName", "1glass").putInt("folderPosition", 2)
				.putInt("theme_no", 6).putBoolean("isAllRepeat", true).commit();
		Utils.startAlarm(c);
		// The tick is fired by sending the alarm's PendingIntent directly.
		alarms().peekNextScheduledAlarm().operation.send();
		idle();
		assertEquals(0, prefs.getInt("theme_no", -1));
		assertTheme(14);
	}

	// the alarm wakes a new process: the photo the user set is still kept
	@Test
	public void rotationAfterRestartKeepsPhoto() throws Exception {
		// A static theme with the photo set, as a new process would find them in the prefs.
		prefs.edit().putString("folderName", "staticTheme").putBoolean("staticTheme", true)
				.putInt("theme_no", 2).putBoolean("isAllRepeat", true)
				.putBoolean("isPhotoSet", true).commit();
		photo("keyboard_image.png");
		Utils.startAlarm(c);
		alarms().peekNextScheduledAlarm().operation.send();
		idle();
		// The tick moves theme_no 2 on to tmpPos 3, yet the photo file stays untouched.
		assertEquals(3, prefs.getInt("tmpPos", -1));
		assertEquals(10, BitmapFactory.decodeFile(c.getFilesDir() + "/keyboard_image.png").getWidth());
	}

	@Test
	public void outThemeChangeAppliesSentTheme() {
		// An explicit broadcast to OutThemeChangeReceiver naming the folder, its position, the
		// theme's index and its file.
		c.sendBroadcast(new Intent().setClassName(c, OutThemeChangeReceiver.class.getName())
				.putExtra("folderName", "1galaxy").putExtra("folderPosition", 1)
				.putExtra("position", 4).putExtra("selectedTheme", "1galaxy/galaxy5.png"));
		idle();
		assertEquals(4, prefs.getInt("theme_no", -1));
		assertEquals("1galaxy", prefs.getString("folderName", null));
		assertTheme(11);
	}

	// the theme app THEME_APP, installed: its background3 is R.drawable.bg
	void themeApp() {
		PackageInfo info = new PackageInfo();
		info.packageName = THEME_APP;
		// Makes the package appear installed.
		shadowOf(c.getPackageManager()).installPackage(info);
		final Resources own = c.getResources();
		// The theme app's resources answer only background3, with this app's R.drawable.bg, and 0
		// for anything else. The tests send theme number 3.
		ShadowPackageManager.resources.put(THEME_APP, new Resources(own.getAssets(),
				own.getDisplayMetrics(), own.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String pkg) {
				return name.equals("background3") && pkg.equals(THEME_APP) ? R.drawable.bg : 0;
			}
		});
	}

	@Test
	public void outThemeChangeAppliesOnlineTheme() throws Exception {
		themeApp();
		final Resources own = c.getResources();
		prefs.edit().putBoolean("isPhotoSet", true).commit(); // kept, in a new process
		photo("keyboard_image.png");
		c.sendBroadcast(new Intent().setClassName(c, OutThemeChangeReceiver.class.getName())
				.putExtra("isOnline", true).putExtra("folderName", THEME_APP)
				.putExtra("position", 3).putExtra("textColorCode", 0xFF112233)
				.putExtra("swipeColorCode", 0xFF445566));
		// The sent colours are saved, set in the statics and worn by a new keyboard.
		idle();
		assertTrue(prefs.getBoolean("onlineThemeSelected", false));
		assertEquals(THEME_APP, prefs.getString("onlineSelectedThemePackageName", null));
		assertEquals(3, prefs.getInt("onlineSelectedThemeNo", -1));
		assertEquals(0xFF112233, prefs.getInt("textColorCode", 0));
		assertEquals(0xFF445566, Utils.swipeColorCode);
		assertEquals(0xFF112233, keyboard().kv.textColorCode);
		// The kept portrait photo stays; only the landscape image takes the app's background.
		assertEquals(10, BitmapFactory.decodeFile(c.getFilesDir() + "/keyboard_image.png").getWidth());
		Bitmap bg = BitmapFactory.decodeResource(own, R.drawable.bg);
		int screenW = own.getDisplayMetrics().widthPixels;
		int screenH = own.getDisplayMetrics().heightPixels;
		assertEquals(bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2),
				image("keyboard_image_land.png", screenH, screenW / 2));
	}

	// the static-theme setting on: the chosen theme app's photo is set
	@Test
	public void onlineThemeOnStaticSettingSetsItsPhoto() {
		themeApp();
		prefs.edit().putBoolean("staticTheme", true).commit();
		// The static-theme pref is on, so this broadcast must set both images from the theme app.
		c.sendBroadcast(new Intent("KEYBOARD_THEME_CHANGED").putExtra("isOnline", true)
				.putExtra("onlineSelectedPackageName", THEME_APP).putExtra("onlineSelectedThemeNo", 3));
		idle();
		int screenW = c.getResources().getDisplayMetrics().widthPixels;
		int screenH = c.getResources().getDisplayMetrics().heightPixels;
		Bitmap b = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg);
		int bg = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		assertEquals(bg, image("keyboard_image.png", screenW, screenH / 3));
		assertEquals(bg, image("keyboard_image_land.png", screenH, screenW / 2));
	}

	// a theme app's rotation keeps the colours the app sends
	@Test
	public void outThemeChangeSelectAllKeepsSentColours() {
		// THEME_APP is not installed here, yet the sent colours must still be saved and worn.
		c.sendBroadcast(new Intent().setClassName(c, OutThemeChangeReceiver.class.getName())
				.putExtra("isOnline", true).putExtra("isSelectAll", true)
				.putExtra("folderName", THEME_APP).putExtra("selectedTheme", THEME_APP)
				.putExtra("textColorCode", 0xFF112233).putExtra("swipeColorCode", 0xFF445566));
		idle();
		assertEquals(0xFF112233, prefs.getInt("textColorCode", 0));
		assertEquals(0xFF445566, Utils.swipeColorCode);
		assertEquals(0xFF112233, keyboard().kv.textColorCode);
	}

	// the screen comes back twice while its themes are read again: the grid
	// keeps showing them meanwhile, and then shows each once
	@Test
	public void themeScreenReopenedShowsEachThemeOnce() {
		ArrayList<Runnable> later = new ArrayList<Runnable>();
		// AsyncTasks are queued in later instead of run, so the test decides when each one runs.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		ActivityController<ListOnlineThemeActivity> screen = Robolectric.buildActivity(ListOnlineThemeActivity.class).setup();
		// The first queued task is the one setup started.
		later.remove(0).run();
		idle();
		AbsListView grid = (AbsListView) screen.get().findViewById(R.id.gridView1);
		int themes = grid.getCount();
		// Two stop and resume cycles, each queuing one more reading of the themes.
		screen.pause().stop().restart().start().resume().pause().stop().restart().start().resume();
		// Before those readings run, the grid must still show the same number of themes.
		assertEquals(themes, grid.getAdapter().getCount());
		later.remove(0).run();
		// Both queued readings run; the count must stay as it was, with no theme shown twice.
		later.remove(0).run();
		idle();
		assertEquals(themes, grid.getCount());
	}

	@Test
	public void installedThemeAppIsOffered() {
		ComponentName main = new ComponentName(THEME_APP, THEME_APP + ".Main");
		ShadowPackageManager pm = shadowOf(c.getPackageManager());
		// Gives THEME_APP a launcher activity, which the dialog's positive button must start.
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		// SimpleIME is made the default keyboard.
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				new ComponentName(c, SimpleIME.class).flattenToString());

		// by class: Robolectric drops the <data> of manifest receivers' filters
		for (String added : new String[] { "com.other.app", THEME_APP })
			c.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + added))
					.setClassName(c, ThemeInstallReciever.class.getName())
					.putExtra(Intent.EXTRA_REPLACING, false));
		// Runs two seconds of the main looper's clock, so delayed posts from the receiver run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AddAppDialogActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(THEME_APP, it.getStringExtra("packName"));
		// The other package started nothing, so exactly one activity was started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Activity dialog = Robolectric.buildActivity(AddAppDialogActivity.class, it).setup().get();
		// The positive button starts THEME_APP's launcher activity and finishes the dialog screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(main, shadowOf(dialog).getNextStartedActivity().getComponent());
		assertTrue(dialog.isFinishing());
	}
}
