/*
 * Robolectric tests of FontSetActivity. The Free tab must list all 27 entries of fontFromAsset1,
 * each previewed in its own typeface, and a click must save CurrFontStyle, which the keyboard's
 * paints then use. The System tab lists fonts from FontManager's fontdirs, redirected to a
 * temporary folder that holds one copy of an asset font. freshProcess stands for a restart: it
 * clears statics and reads the preferences back.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.system.fonts.FontManager;
import com.system.fonts.FreeFontFragment;
import com.system.fonts.SystemFontFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

// Fonts screen (FontSetActivity): Free and System tabs, the choice, the keyboard's key font
@RunWith(RobolectricTestRunner.class)
public class FontsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * The real font folders, kept so that each test can restore them afterwards.
	 */
	String[] systemDirs = ReflectionHelpers.getStaticField(FontManager.class, "fontdirs");
	String deviceFont;

	// the process starting again: statics gone, read back from the prefs
	void freshProcess() {
		// Cleared first because setStaticVariables replaces fontFromAsset only when the saved list
		// is non-empty.
		Utils.fontFromAsset.clear();
		Utils.CurrentFontStyle = 0;
		Utils.setStaticVariables(app);
	}

	@Before
	public void setUp() throws Exception {
		freshProcess();
		// Robolectric has no /system/fonts: the device's font folder is a folder holding one font
		File dir = tmp.newFolder("fonts");
		// A copy of Closeup.ttf named DeviceSans.ttf, so the System tab finds exactly one font.
		Files.copy(app.getAssets().open("fonts/Closeup.ttf"), new File(dir, "DeviceSans.ttf").toPath());
		deviceFont = new File(dir, "DeviceSans.ttf").getAbsolutePath();
		ReflectionHelpers.setStaticField(FontManager.class, "fontdirs", new String[] { dir.getAbsolutePath() });
	}

	@After
	public void systemFontsBackAndNoFontsLeft() {
		// Restores the real folders and clears the font statics so later tests start empty.
		ReflectionHelpers.setStaticField(FontManager.class, "fontdirs", systemDirs);
		Utils.fontFromAsset.clear();
		Utils.CurrentFontStyle = 0;
	}

	FontSetActivity open() {
		FontSetActivity a = Robolectric.buildActivity(FontSetActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		return a;
	}

	/**
	 * Finds the attached fragment of that class and returns its list; an AssertionError means the
	 * tab's fragment is not attached.
	 */
	static ListView list(FontSetActivity a, Class<?> tab) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (tab.isInstance(f))
				return (ListView) f.getView().findViewById(R.id.fontlist);
		throw new AssertionError(tab + " not shown");
	}

	/**
	 * Under Robolectric, a typeface made from an asset reports the asset path as its family, as
	 * the asserts below rely on.
	 */
	static String family(Typeface t) {
		return shadowOf(t).getFontDescription().getFamilyName();
	}

	static String textFont(View row) {
		return family(((TextView) row.findViewById(R.id.textlang)).getTypeface());
	}

	@Test
	public void freeTabPreviewsTheAssetFontsAndTheKeyboardDrawsTheChosenOne() throws Exception {
		FontSetActivity a = open();
		ListView free = list(a, FreeFontFragment.class);
		assertEquals(27, free.getAdapter().getCount());
		assertEquals("Default", ((TextView) free.getChildAt(0).findViewById(R.id.textlang)).getText());
		// Identity comparison: row 0 must use the Typeface.DEFAULT object itself.
		assertTrue(((TextView) free.getChildAt(0).findViewById(R.id.textlang)).getTypeface() == Typeface.DEFAULT);
		for (int i = 1; i <= 26; i++)
			assertEquals(Utils.fontFromAsset1[i], textFont(free.getChildAt(i)));
		// The row label is a display name, not the asset path.
		assertEquals("Aardvark Cafe Font", ((TextView) free.getChildAt(3).findViewById(R.id.textlang)).getText());

		free.getChildAt(3).performClick();
		assertEquals(3, app.getSharedPreferences(Utils.THEME_PREFS, 0).getInt("CurrFontStyle", 0));

		// the keyboard, started afresh, draws its key labels (newpaint) and hints (paint) in it
		freshProcess();
		// Built only after freshProcess, so the keyboard reads the font choice from the
		// preferences alone.
		MyKeyboardView kv = KeyboardTest.showKeyboard(LanguagesTest.field()).kv;
		assertEquals("fonts/AardvarkCafe.ttf", family(kv.newpaint.getTypeface()));
		assertEquals("fonts/AardvarkCafe.ttf", family(kv.paint.getTypeface()));

		free = list(open(), FreeFontFragment.class);
		assertEquals(3, Utils.CurrentFontStyle);
		assertTrue(((CheckBox) free.getChildAt(3).findViewById(R.id.langselection)).isChecked());
	}

	@Test
	public void systemTabListsTheDevicesFontsAndKeepsTheChoice() throws Exception {
		FontSetActivity a = open();
		((ViewGroup) a.findViewById(R.id.tabHost)).getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		ListView system = list(a, SystemFontFragment.class);
		assertEquals(1, system.getAdapter().getCount());
		// The label comes from the name inside the font file, not the file name DeviceSans.
		assertEquals("Bitstream Vera Sans", ((TextView) system.getChildAt(0).findViewById(R.id.textlang)).getText());
		assertEquals(family(Typeface.createFromFile(deviceFont)), textFont(system.getChildAt(0)));

		system.getChildAt(0).performClick();
		freshProcess();
		// A System choice is stored as the font's absolute path in fontFromAsset, at the index
		// CurrentFontStyle, and both survive a restart.
		assertEquals(deviceFont, Utils.fontFromAsset.get(Utils.CurrentFontStyle));
	}
}
