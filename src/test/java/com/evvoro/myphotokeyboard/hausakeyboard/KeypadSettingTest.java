/*
 * Changes each control on the keyboard settings screen and checks the Utils statics it writes. The
 * statics are then reset by hand, as a new process would have them, and starting the keyboard must
 * bring every saved value back. settings() takes the same fixed-order snapshot before, after
 * saving and after the restart, so the snapshots compare position by position. slide, pick and
 * circle stand in for a user moving a bar, picking a colour and looking at the swipe colour grid.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

// Each keyboard setting is saved and is what the keyboard loads the next time it starts.
@RunWith(RobolectricTestRunner.class)
public class KeypadSettingTest {

	/**
	 * setProgress alone does not call onStopTrackingTouch, so the test calls the listener itself
	 * after moving the bar.
	 */
	static void slide(KeypadSettingActivity ks, int id, int progress) {
		SeekBar bar = (SeekBar) ks.findViewById(id);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/**
	 * Opens the colour picker of that button, then chooses a colour through PhotoTest.pickColour
	 * with the given sat and val values.
	 */
	static void pick(KeypadSettingActivity ks, int button, float sat, float val) {
		ks.findViewById(button).performClick();
		PhotoTest.pickColour(sat, val);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Eighteen values in fixed order; index 0 is DynamicKeyboardHeight, compared with the
	 * keyboard's height at the end. Arrays.asList boxes each primitive, so a snapshot keeps its
	 * values when the statics change later.
	 */
	static List<Object> settings() {
		return Arrays.<Object> asList(Utils.DynamicKeyboardHeight, Utils.DynamicKeyboardHeightLandScape,
				Utils.progressDefault, Utils.progressDefaultLand, Utils.suggestiontextsize,
				Utils.SuggestionView, Utils.isAutoSpellEnable, Utils.swipeEnable, Utils.isSoundOn,
				Utils.isVibrateOn, Utils.isPreviewEnabled, Utils.isCapsOn, Utils.popupAnim,
				Utils.progress, Utils.mFxVolume, Utils.textColorCode, Utils.hintColorCode,
				Utils.swipeColorCode);
	}

	/**
	 * The colour of the first child of grid cell i; the cells exist only after the grid has been
	 * laid out.
	 */
	static int circle(GridView colours, int i) {
		View icon = ((ViewGroup) colours.getChildAt(i)).getChildAt(0);
		return ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void settingsSurviveARestart() {
		// Loads the statics from prefs first, so before holds the stored values that the screen
		// then changes.
		Utils.setStaticVariables(RuntimeEnvironment.getApplication());
		List<Object> before = settings();
		KeypadSettingActivity ks = Robolectric.buildActivity(KeypadSettingActivity.class,
				new Intent().putExtra("backflg", false)).setup().get();
		slide(ks, R.id.seekBarHeight, 3);
		slide(ks, R.id.seekBarLandHeight, 0);
		slide(ks, R.id.seekBarTextSize, 4);
		// Bar seekBar1 at 30 is saved as an mFxVolume of 0.3.
		slide(ks, R.id.seekBar1, 30);
		// Flips each box from whatever it shows, so each of these settings changes whatever its
		// default.
		for (int id : new int[] { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4,
				R.id.checkBox5, R.id.checkBox6, R.id.btn_popAnim, R.id.chkSwipe }) {
			CheckBox box = (CheckBox) ks.findViewById(id);
			box.setChecked(!box.isChecked());
		}
		pick(ks, R.id.textColorBtn, 0, 0.5f);
		// A pick with sat 1 and val 1 on the preview button is expected to give Color.RED in
		// hintColorCode.
		pick(ks, R.id.ChngePreviewColorBtn, 1, 1);
		ks.findViewById(R.id.swipeColorBtn).performClick();
		Dialog grid = ShadowDialog.getLatestDialog();
		// The colour grid is the first child of the dialog's content view.
		GridView colours = (GridView) ((android.view.ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
		View shown = grid.getWindow().getDecorView();
		// GridView makes its cell views only during layout, so the dialog is measured and laid out
		// at 1080x1920 before circle reads them.
		shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		shown.layout(0, 0, 1080, 1920);
		// each circle shows its own colour
		assertEquals(0xFF226CE0, circle(colours, 0));
		assertEquals(0xFFAB47BC, circle(colours, 3));
		// Choosing cell 3 saves that cell's colour, 0xFFAB47BC, as the swipe colour.
		colours.performItemClick(null, 3, 3);

		List<Object> saved = settings();
		assertEquals(14, Utils.suggestiontextsize);
		assertEquals(0.3f, Utils.mFxVolume, 0.001);
		assertEquals(Color.RED, Utils.hintColorCode);
		assertEquals(0xFFAB47BC, Utils.swipeColorCode);
		// Every setting must differ from its value before the screen was used.
		for (int i = 0; i < saved.size(); i++)
			assertNotEquals("setting " + i, before.get(i), saved.get(i));

		// a new process: the statics start over and the keyboard loads them when it starts
		Utils.DynamicKeyboardHeight = Utils.DynamicKeyboardHeightLandScape = -1;
		Utils.progressDefault = 1;
		Utils.progressDefaultLand = 2;
		Utils.suggestiontextsize = 15;
		Utils.SuggestionView = Utils.isAutoSpellEnable = Utils.swipeEnable = Utils.isSoundOn = true;
		Utils.isVibrateOn = Utils.isPreviewEnabled = Utils.isCapsOn = true;
		Utils.popupAnim = Utils.isColorCodeChange = false;
		Utils.progress = 50;
		Utils.mFxVolume = 0.5f;
		Utils.textColorCode = Utils.hintColorCode = Utils.swipeColorCode = -1;
		// Starting the keyboard must reload each saved value from prefs.
		SimpleIME ime = KeyboardTest.showKeyboard(PhotoTest.field());
		assertEquals(saved, settings());
		// The keyboard built at start has the saved height.
		assertEquals(saved.get(0), ime.kv.getKeyboard().getHeight());
		// isColorCodeChange was reset to false and is set again when the keyboard loads the saved
		// colours.
		assertTrue(Utils.isColorCodeChange);
	}
}
