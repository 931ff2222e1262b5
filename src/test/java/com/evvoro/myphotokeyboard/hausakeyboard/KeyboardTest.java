/*
 * Drives the keyboard service under Robolectric the way the system and a user would, and checks
 * the field's text, the suggestion strip or a rendered bitmap. Each test builds a focused EditText
 * in a fresh activity and brings SimpleIME up on it with showKeyboard. It then sends touches at
 * key centres of ime.kv through key, touch, tap and type, or along a path through swipeOver and
 * swipe. Most steps idle the main looper so that work posted by the service runs before the next
 * step. Tests share static state in Utils (SuggestionWords, langueges, labelsInCaps) and the theme
 * prefs, so each test sets the words or prefs it relies on before showing the keyboard.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The keyboard as the system drives it: the service, startInput on an
// EditText's connection, the window shown, touches on MyKeyboardView.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class KeyboardTest {

	/**
	 * Set by each test before any helper that reads it; swipeOver and swipe use this field, so ime
	 * must hold the keyboard built by showKeyboard before they are called.
	 */
	SimpleIME ime;
	EditText field;

	// brings the keyboard up on field as the system does
	static SimpleIME showKeyboard(EditText field) {
		// setupService creates the service and runs its onCreate, so kv and the other views the
		// tests read come from the service's own start-up.
		SimpleIME ime = Robolectric.setupService(SimpleIME.class);
		// the token the system gives the keyboard's window (attachToken needs a display area)
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
				ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
		// Input starts on the field before the window is shown, the order the system uses.
		startInput(ime, field);
		ime.showWindow(true);
		// Runs the callbacks that starting input and showing the window posted, so the keyboard is
		// laid out and ready when showKeyboard returns.
		shadowOf(Looper.getMainLooper()).idle();
		return ime;
	}

	// the shown keyboard moves to another field
	static void startInput(SimpleIME ime, EditText field) {
		// A blank EditorInfo that the field's onCreateInputConnection fills with its input type
		// and ime options; this is how the password and IME_ACTION_SEARCH fields reach the
		// keyboard.
		EditorInfo info = new EditorInfo();
		// Goes through the InputMethod interface, the path the system takes, rather than calling
		// the service's start-input callback directly.
		InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
		im.startInput(field.onCreateInputConnection(info), info);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call builds its own activity, so a new field never shares a window with an earlier one;
	 * requestFocus makes it the focused view that the connection belongs to.
	 */
	EditText field(int inputType) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EditText e = new EditText(a);
		e.setInputType(inputType);
		a.setContentView(e);
		e.requestFocus();
		return e;
	}

	/**
	 * One pointer event at the key's centre in kv's coordinates, using integer division: a key at
	 * x=100 and width 81 is touched at x=140.
	 */
	static void touch(SimpleIME ime, int action, Keyboard.Key key) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, key.x + key.width / 2,
				key.y + key.height / 2, 0);
		ime.kv.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Linear search on each key's first code only; a layout without the code throws
	 * AssertionError, so a test fails at the missing key instead of with a null key.
	 */
	static Keyboard.Key key(SimpleIME ime, int code) {
		for (Keyboard.Key k : ime.kv.getKeyboard().getKeys())
			if (k.codes[0] == code)
				return k;
		throw new AssertionError("no key " + code);
	}

	/**
	 * Down then up at the same spot makes one press; the idle runs whatever the key view posted
	 * before the next tap.
	 */
	static void tap(SimpleIME ime, int code) {
		Keyboard.Key k = key(ime, code);
		touch(ime, MotionEvent.ACTION_DOWN, k);
		touch(ime, MotionEvent.ACTION_UP, k);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each character is looked up as its own code, so the current layout must have a key whose
	 * first code equals it (lower-case letters here); space is looked up as code 32.
	 */
	static void type(SimpleIME ime, String s) {
		for (char c : s.toCharArray())
			tap(ime, c == ' ' ? 32 : c);
	}

	@Test
	public void typesWithShiftSymbolDeleteAndEnter() {
		// "hello" is put in the dictionary so the first word is a known word when the space after
		// it is typed.
		Utils.SuggestionWords.add("hello");
		field = field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		ime = showKeyboard(field);
		tap(ime, Keyboard.KEYCODE_SHIFT);
		type(ime, "hello worlx");
		// Delete removes the stray "x", so the word ends as "world" once "d" is typed.
		tap(ime, Keyboard.KEYCODE_DELETE);
		type(ime, "d");
		tap(ime, -2830);
		tap(ime, '!');
		tap(ime, -2831);
		// In this multi-line field Done puts a newline in the text, as the expected "\n" shows.
		tap(ime, Keyboard.KEYCODE_DONE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello world!\n", field.getText().toString());
	}

	// draws the keyboard's input view at the screen's width into target/screens
	static Bitmap render(SimpleIME ime, String name) throws Exception {
		// The keyboard's whole input view, top bar included, which is why the pixel checks add
		// topBar's height to key y values taken from kv.
		View v = ime.inputView;
		int width = ime.getResources().getDisplayMetrics().widthPixels;
		// Exact screen width with an unspecified height, so the view picks its own height.
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		// A fixed name per shot, so each call overwrites the previous file of that name.
		File f = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("keyboard: " + f.getAbsolutePath());
		return bmp;
	}

	@Test
	public void wearsPhotoAndTheme() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// as CropActivity saves a photo and SubThemeActivity a theme (tmpPos 8)
		Bitmap photo = Bitmap.createBitmap(1080, 640, Bitmap.Config.ARGB_8888);
		// A single solid colour, so any pixel of the photo that shows can be compared with it
		// exactly.
		photo.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(new File(a.getFilesDir(), "keyboard_image.png"));
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// tmpPos selects the theme, and index 8 of char_colorCodes is that theme's text colour,
		// used for both the key text and the hints.
		a.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("isPhotoSet", true)
				.putInt("tmpPos", 8).putInt("textColorCode", SimpleIME.char_colorCodes[8])
				.putInt("hintColorCode", SimpleIME.char_colorCodes[8]).commit();
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		Bitmap shot = render(ime, "keyboard-theme");
		Keyboard.Key a1 = key(ime, 'a');
		// the photo shows in the gap before "a"
		assertEquals(0xFF3366CC, shot.getPixel(a1.x / 2, ime.topBar.getHeight() + a1.y + a1.height / 2));
		// The text colour saved in prefs is the one the key view draws with.
		assertEquals(SimpleIME.char_colorCodes[8], ime.kv.textColorCode);
	}

	// every built-in theme worn over its own background: its keys, top bar and
	// key preview stand out from it and its key text reads; shift shows its state
	@Test
	public void everyThemeShowsItsKeysAndShiftState() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		String[] backgrounds = a.getAssets().list("background");
		// Sorted so the file at index tmpPos is paired with char_colorCodes[tmpPos], the same
		// index the theme prefs store.
		Arrays.sort(backgrounds);
		for (int tmpPos = 0; tmpPos < backgrounds.length; tmpPos++) {
			// Each background is written as the photo the keyboard wears, then a new keyboard is
			// shown to pick it up.
			FileOutputStream out = new FileOutputStream(new File(a.getFilesDir(), "keyboard_image.png"));
			BitmapFactory.decodeStream(a.getAssets().open("background/" + backgrounds[tmpPos]))
					.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			int text = SimpleIME.char_colorCodes[tmpPos];
			a.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("isPhotoSet", true)
					.putInt("tmpPos", tmpPos).putInt("textColorCode", text).putInt("hintColorCode", text).commit();
			ime = showKeyboard(field(InputType.TYPE_CLASS_TEXT));
			Keyboard.Key k = key(ime, 'a');
			touch(ime, MotionEvent.ACTION_DOWN, k);
			// The preview colour is read while the key is still held, before the up event.
			int preview = ((GradientDrawable) Utils.popup.getContentView().getBackground()).getColor().getDefaultColor();
			touch(ime, MotionEvent.ACTION_UP, k);
			Bitmap shot = render(ime, "keyboard-theme");
			int top = ime.topBar.getHeight();
			// bg is taken halfway between the left edge and the "a" key, in the gap outside any
			// key; fill is a quarter into the key, away from its centred label.
			int bg = shot.getPixel(k.x / 2, top + k.y + k.height / 2);
			int fill = shot.getPixel(k.x + k.width / 4, top + k.y + k.height / 4);
			// ColorUtils.calculateContrast gives the WCAG contrast ratio: key shapes need more
			// than 1.3 against the background, and text needs at least 4.5 against its fill.
			assertTrue(tmpPos + " keys", ColorUtils.calculateContrast(fill, bg) > 1.3);
			assertTrue(tmpPos + " key text", ColorUtils.calculateContrast(text, fill) >= 4.5);
			// Pixel (1,1) lies in the top bar, since the top bar starts at the top of the rendered
			// view.
			assertTrue(tmpPos + " top bar", ColorUtils.calculateContrast(shot.getPixel(1, 1), bg) > 1.3);
			assertTrue(tmpPos + " preview", ColorUtils.calculateContrast(preview, bg) > 1.3
					&& ColorUtils.calculateContrast(text, preview) >= 4.5);
		}
		// Uses the keyboard of the last theme in the loop; the sampled pixel is 10 px inside the
		// shift key's left edge.
		Keyboard.Key shift = key(ime, Keyboard.KEYCODE_SHIFT);
		int x = shift.x + 10, y = ime.topBar.getHeight() + shift.y + shift.height / 2;
		int off = render(ime, "keyboard-shift").getPixel(x, y);
		tap(ime, Keyboard.KEYCODE_SHIFT);
		// Tapping shift must change what the key draws at that spot.
		assertTrue(off != render(ime, "keyboard-shift").getPixel(x, y));
	}

	@Test
	public void suggestsWordsAndTapReplacesTheWord() throws Exception {
		// Emptied so the loop below waits on the words the service loads by itself.
		Utils.SuggestionWords.clear();
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		// the service loads the dictionary itself (assets english.txt)
		for (int i = 0; i < 100 && Utils.SuggestionWords.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		type(ime, "hel");
		View hello = null;
		for (int i = 0; i < ime.hintLayout.getChildCount(); i++) {
			TextView t = (TextView) ime.hintLayout.getChildAt(i).findViewById(R.id.hint_item);
			// Every hint shown must start with the typed prefix.
			assertTrue(t.getText().toString().startsWith("hel"));
			if (t.getText().toString().equals("hello"))
				hello = ime.hintLayout.getChildAt(i);
		}
		// hello stays null, and this call throws, when "hello" is not among the hints.
		hello.performClick();
		assertEquals("hello ", field.getText().toString());
		// The tap replaces "hel" with "hello " and empties the strip.
		assertEquals(0, ime.hintLayout.getChildCount());
	}

	@Test
	public void swipeOverHelloCommitsHello() throws Exception {
		Utils.SuggestionWords.clear();
		// Several words starting with "h" and ending near "o", so the path shape has to pick
		// "hello" among them.
		Utils.SuggestionWords.addAll(Arrays.asList("hello", "ho", "halo", "hero", "help"));
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		render(ime, "keyboard-swipe");
		// a finger from h over e, l, l to o, through the keys between them
		swipeOver(30, 'h', 'e', 'l', 'l', 'o');
		assertEquals("hello ", field.getText().toString());
	}

	// a finger that ends moving fast is a fling to KeyboardView (swipeRight)
	@Test
	public void briskSwipeCommitsTheWord() throws Exception {
		Utils.SuggestionWords.clear();
		Utils.SuggestionWords.addAll(Arrays.asList("all", "also", "ask"));
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		render(ime, "keyboard-swipe");
		// 5 ms steps against 30 ms in the slow swipe, so the finger is still moving fast when it
		// is lifted.
		swipeOver(5, 'a', 'l');
		assertEquals("all ", field.getText().toString());
	}

	// moves over the keys of path, four steps of stepMillis from one to the next
	void swipeOver(int stepMillis, int... path) {
		// The loop starts with path[0] itself, so the first four moves stay on the start key, and
		// a doubled letter such as "l","l" gives four moves in place. Each move adds stepMillis:
		// with 30 ms and the five keys of "hello" there are 20 moves and the finger lifts at t+630
		// ms.
		long t = SystemClock.uptimeMillis();
		Keyboard.Key from = key(ime, path[0]);
		swipe(MotionEvent.ACTION_DOWN, t, from.x + from.width / 2f, from.y + from.height / 2f);
		for (int c : path) {
			Keyboard.Key to = key(ime, c);
			for (int s = 1; s <= 4; s++) {
				t += stepMillis;
				// Step s of 4 adds s/4 of the difference of the two keys' top-left corners to the
				// start key's centre; at s=2 the finger is halfway.
				swipe(MotionEvent.ACTION_MOVE, t, from.x + from.width / 2f + (to.x - from.x) * s / 4f,
						from.y + from.height / 2f + (to.y - from.y) * s / 4f);
			}
			from = to;
		}
		swipe(MotionEvent.ACTION_UP, t + stepMillis, from.x + from.width / 2f, from.y + from.height / 2f);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void swipe(int action, long t, float x, float y) {
		// A single pointer event sent straight to kv with no idle; swipeOver idles once after the
		// finger lifts.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		ime.kv.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void languageListShowsAzertyAndLayoutPickerMovesKeys() {
		// Emptied before the keyboard starts, so the indexOf below finds an entry that starting
		// the keyboard put in the list.
		Utils.langueges.clear();
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		ime.menuButton.performClick();
		assertEquals(View.VISIBLE, ime.menuLayout.getVisibility());
		int azerty = Utils.langueges.indexOf("English(AZERTY).1");
		// Clicks the adapter's row view for that entry, as a user tapping it in the menu.
		ime.langList.getAdapter().getView(azerty, null, ime.langList).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Keyboard.Key> keys = ime.kv.getKeyboard().getKeys();
		// The AZERTY layout has 33 keys; the first ten are its top row and the next ten its second
		// row.
		assertEquals(33, keys.size());
		assertEquals("azertyuiop", labels(keys, 0, 10));
		assertEquals("qsdfghjklm", labels(keys, 10, 20));
		assertEquals(View.VISIBLE, ime.kv.getVisibility());

		// the second layout of the picker: the keys keep to the left four fifths
		ime.menuButton.performClick();
		ime.layoutGrid.getAdapter().getView(1, null, ime.layoutGrid)
				.findViewById(R.id.GridItemButton).performClick();
		keys = ime.kv.getKeyboard().getKeys();
		Keyboard.Key p = keys.get(9);
		assertEquals("p", p.label.toString());
		// The right edge of "p" must not pass four fifths of the keyboard's width: with a width of
		// 1080 it must end at or before 864.
		assertTrue(p.x + p.width <= ime.kv.getKeyboard().getMinWidth() * 4 / 5);
		tap(ime, 'p');
		assertEquals("p", field.getText().toString());
	}

	/**
	 * Joins the labels of keys from index from up to, not including, to; a key with no label adds
	 * "null" through string concatenation.
	 */
	static String labels(List<Keyboard.Key> keys, int from, int to) {
		String s = "";
		for (Keyboard.Key k : keys.subList(from, to))
			s += k.label;
		return s;
	}

	@Test
	public void capitalsAtSentenceStartAndCapsLock() {
		// "ok" is a known word, so it stays as typed apart from its capital.
		Utils.SuggestionWords.add("ok");
		field = field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		ime = showKeyboard(field);
		// With TYPE_TEXT_FLAG_CAP_SENTENCES the first letter of the field and the first after ". "
		// come out capitalised: "Hi. Ok ".
		type(ime, "hi. ok ");
		tap(ime, Keyboard.KEYCODE_SHIFT);
		// Two taps on shift lock capitals, so both "a" and "b" come out upper case and
		// labelsInCaps is set.
		tap(ime, Keyboard.KEYCODE_SHIFT);
		type(ime, "ab");
		assertTrue(Utils.labelsInCaps);
		// After the key coded -978903 the next letter comes out lower case, as the expected text
		// shows.
		tap(ime, -978903);
		type(ime, "c");
		assertEquals("Hi. Ok ABc", field.getText().toString());
	}

	// the words of the suggestion strip
	static List<String> hints(SimpleIME ime) {
		// The words in the strip's display order, read from each child's hint_item text.
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < ime.hintLayout.getChildCount(); i++)
			words.add(((TextView) ime.hintLayout.getChildAt(i).findViewById(R.id.hint_item))
					.getText().toString());
		return words;
	}

	// space ends a word: a near miss becomes the dictionary word (the
	// settings' switch turns that off), an unknown word is learnt for good
	@Test
	public void autoCorrectionAndLearntWords() throws Exception {
		Utils.SuggestionWords.clear();
		Utils.SuggestionWords.addAll(Arrays.asList("hello", "world"));
		// The settings screen and the keyboard share the switch; it starts checked.
		KeypadSettingActivity ks = Robolectric.buildActivity(KeypadSettingActivity.class,
				new Intent().putExtra("backflg", false)).setup().get();
		CheckBox autoCorrection = (CheckBox) ks.findViewById(R.id.checkBox6);
		assertTrue(autoCorrection.isChecked());
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		tap(ime, Keyboard.KEYCODE_SHIFT);
		// "helo" becomes "Hello" (shift plus correction), "wrld" becomes "world", and "zork",
		// close to nothing known, is kept as typed.
		type(ime, "helo wrld zork ");
		assertEquals("Hello world zork ", field.getText().toString());
		// Unchecking takes effect on the keyboard already shown, with no restart: "wrld" now
		// stays.
		autoCorrection.setChecked(false);
		type(ime, "wrld ");
		assertEquals("Hello world zork wrld ", field.getText().toString());
		ime = showKeyboard(field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
		// Typed in a password field; the check for " qx" below finds no hint, so this word is not
		// learnt.
		type(ime, "qxjv ");

		// the next start: the dictionary of the assets and the learnt words
		Utils.SuggestionWords.clear();
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		LanguagesTest.waitFor("hello", "zork");
		type(ime, "zo");
		// Only the learnt "zork" starts with "zo".
		assertEquals(Arrays.asList("zork"), hints(ime));
		type(ime, " wr");
		// "wrld", typed while correction was off, was learnt too.
		assertTrue(hints(ime).contains("wrld"));
		type(ime, " qx");
		assertEquals(0, hints(ime).size());
	}

	@Test
	public void noSuggestionsInPasswordFields() {
		Utils.SuggestionWords.add("hello");
		field = field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ime = showKeyboard(field);
		// A matching word is in the dictionary, yet the strip stays empty for the password field.
		type(ime, "hel");
		assertEquals(0, ime.hintLayout.getChildCount());
	}

	@Test
	public void longPressTypesTheHintOnce() throws Exception {
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		render(ime, "keyboard");
		Keyboard.Key q = key(ime, 'q');
		touch(ime, MotionEvent.ACTION_DOWN, q);
		// Advances the looper's clock by a second while the key is held, past the long-press
		// delay; the expected "1" shows the held key types its hint once and not its letter too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(ime, MotionEvent.ACTION_UP, q);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", field.getText().toString());
	}

	@Test
	public void enterRunsTheEditorsAction() {
		field = field(InputType.TYPE_CLASS_TEXT);
		field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// A one-element array so the anonymous listener can record the action id.
		final int[] action = { 0 };
		field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int id, KeyEvent e) {
				action[0] = id;
				return true;
			}
		});
		ime = showKeyboard(field);
		type(ime, "hi");
		tap(ime, Keyboard.KEYCODE_DONE);
		// Done on this field runs its search action instead of adding text, so the field still
		// reads "hi".
		assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
		assertEquals("hi", field.getText().toString());
	}

	@Test
	public void backgroundColourInsteadOfPhoto() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// With the colour switch on, the keyboard uses the saved colour as its background instead
		// of a photo.
		a.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("ispotraitbgcolorchange", true)
				.putInt("defaultBgColor", 0xFF00AA00).commit();
		ime = showKeyboard(new EditText(a));
		// The background is expected to be a plain ColorDrawable of that exact colour.
		assertEquals(0xFF00AA00, ((ColorDrawable) ime.inputView.getBackground()).getColor());
	}
}
