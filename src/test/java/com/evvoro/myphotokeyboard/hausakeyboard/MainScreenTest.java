/*
 * Covers the splash screen, the start screen's first run, the enable and switch steps, and each
 * button and menu entry of the start screen. Timers and background copies run in real time, so
 * idleFor sleeps and idles the main looper until the given time has passed. PickerShadow stands in
 * for InputMethodManager's picker to record that it was asked for. open checks which screen an
 * intent names, then launches it to show it starts without finishing.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.online.GifFragmentActivity;
import com.online.ListOnlineThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * A do-while, so even idleFor(0) sleeps 50 ms and idles once.
	 */
	static void idleFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (System.currentTimeMillis() < end);
	}

	@Test
	public void splashOpensStartActivityAfterSixSecondsUnlessBackIsPressed() throws Exception {
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		// The splash's frame holds one child, the moving picture.
		assertEquals(1, ((android.view.ViewGroup) splash.findViewById(R.id.flFlies)).getChildCount());
		idleFor(100);
		// After 100 ms nothing has been started yet.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 6.5 seconds, past the splash's six-second delay.
		idleFor(6500);
		assertEquals(StartActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		ActivityController<SplashScreenActivity> back = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		SplashScreenActivity left = back.get();
		// Back pressed before the delay ends, so no screen is started once it has passed.
		left.onBackPressed();
		idleFor(6500);
		assertNull(shadowOf(left).getNextStartedActivity());
		// once the screen is gone its picture stops moving
		back.destroy();
		SplashScreenActivity.MovingView flies = (SplashScreenActivity.MovingView)
				((android.view.ViewGroup) left.findViewById(R.id.flFlies)).getChildAt(0);
		// The picture's position is read once, then must stay the same 300 ms later.
		int x = flies.x;
		idleFor(300);
		assertEquals(x, flies.x);
	}

	@Test
	public void firstRunWritesDefaultsCopiesDictionaryAndGifs() throws Exception {
		StartActivity a = Robolectric.setupActivity(StartActivity.class);
		// Lets the first-run copy and the dictionary load finish before the checks.
		idleFor(1500);
		SharedPreferences prefs = a.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("isFirst", true));
		assertTrue(prefs.getString("FancyList", "").length() > 0);
		assertTrue(prefs.getString("FancyFontList", "").startsWith("["));
		assertEquals("staticTheme", prefs.getString("folderName", null));
		assertEquals("staticTheme/static 1.png", prefs.getString("selectedTheme", null));
		assertEquals(0, prefs.getInt("folderPosition", -1));
		assertTrue(new File(a.getFilesDir(), "dictionaries/English.txt").length() > 0);
		// The copied dictionary has been loaded into the suggestion words too.
		assertTrue(Utils.SuggestionWords.contains("hello"));
		assertTrue(new File(Utils.storePath, "gif_data/default/default_row_icon.png").exists());
	}

	@Test
	@Config(shadows = PickerShadow.class)
	public void enableAndSwitchKeyboard() throws Exception {
		StartActivity a = Robolectric.setupActivity(StartActivity.class);
		a.findViewById(R.id.btnEnableKeyboard).performClick();
		assertEquals("android.settings.INPUT_METHOD_SETTINGS",
				shadowOf(a).getNextStartedActivity().getAction());

		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Marks this keyboard as enabled in the input method manager, as the user would in the
		// system settings.
		shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(new InputMethodInfo(
				a.getPackageName(), SimpleIME.class.getName(), "Hausa", null)));
		idleFor(1500);
		// Once it sees the keyboard enabled, the start screen starts itself again, an intent
		// recorded on the application.
		Intent back = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());

		a.findViewById(R.id.btnSetKeyboard).performClick();
		assertTrue(PickerShadow.shown);
	}

	@Implements(InputMethodManager.class)
	public static class PickerShadow extends ShadowInputMethodManager {
		/**
		 * Static so the test can read what the shadow recorded.
		 */
		static boolean shown;

		@Implementation
		protected void showInputMethodPicker() {
			shown = true;
		}
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		StartActivity a = Robolectric.setupActivity(StartActivity.class);
		// Button ids and the screens they open are paired by index.
		int[] ids = { R.id.choose_image, R.id.btnLang, R.id.change_style_btn, R.id.btnFont, R.id.btnDownload };
		Class<?>[] screens = { ChoosePhotoActivity.class, LangActivity.class,
				ListOnlineThemeActivity.class, FontSetActivity.class, GifFragmentActivity.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			open(shadowOf(a).getNextStartedActivity(), screens[i]);
		}

		ListView menu = openMenu(a);
		// Menu item 0 opens the keyboard settings.
		menu.performItemClick(null, 0, 0);
		open(shadowOf(a).getNextStartedActivity(), KeypadSettingActivity.class);

		openMenu(a).performItemClick(null, 1, 1);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The share intent is carried inside the chooser as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(a.getString(R.string.tell_frnd_link), share.getStringExtra(Intent.EXTRA_TEXT));

		openMenu(a).performItemClick(null, 2, 2);
		// Item 2 opens the store page of this package.
		assertEquals("market://details?id=" + a.getPackageName(),
				shadowOf(a).getNextStartedActivity().getDataString());

		openMenu(a).performItemClick(null, 3, 3);
		Activity privacy = open(shadowOf(a).getNextStartedActivity(), PrivacyPolicyActivity.class);
		// Item 3 opens the privacy screen, which loads the policy page from the assets.
		assertEquals("file:///android_asset/privacy.html",
				shadowOf((WebView) privacy.findViewById(R.id.webviewPrivacy)).getLastLoadedUrl());
	}

	static ListView openMenu(StartActivity a) {
		// The settings button opens the menu popup again for each entry.
		a.findViewById(R.id.btnkeyboardSetting).performClick();
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		return (ListView) popup.getContentView().findViewById(R.id.listView1);
	}

	static Activity open(Intent intent, Class<?> screen) throws Exception {
		// The intent must name exactly the expected class.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// asSubclass throws ClassCastException for a class that is not an Activity.
		Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A screen that finishes at once when given this intent fails here.
		assertFalse(opened.isFinishing());
		return opened;
	}
}
