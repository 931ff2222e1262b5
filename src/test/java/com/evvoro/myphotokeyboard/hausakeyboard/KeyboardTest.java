package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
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
import java.util.Arrays;
import java.util.List;

// The keyboard as the system drives it: the service, startInput on an
// EditText's connection, the window shown, touches on MyKeyboardView.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class KeyboardTest {

	SimpleIME ime;
	EditText field;

	// brings the keyboard up on field as the system does
	static SimpleIME showKeyboard(EditText field) {
		SimpleIME ime = Robolectric.setupService(SimpleIME.class);
		EditorInfo info = new EditorInfo();
		InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
		// the token the system gives the keyboard's window (attachToken needs a display area)
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
				ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
		im.startInput(field.onCreateInputConnection(info), info);
		ime.showWindow(true);
		shadowOf(Looper.getMainLooper()).idle();
		return ime;
	}

	EditText field(int inputType) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EditText e = new EditText(a);
		e.setInputType(inputType);
		a.setContentView(e);
		e.requestFocus();
		return e;
	}

	void touch(int action, Keyboard.Key key) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, key.x + key.width / 2,
				key.y + key.height / 2, 0);
		ime.kv.dispatchTouchEvent(e);
		e.recycle();
	}

	Keyboard.Key key(int code) {
		for (Keyboard.Key k : ime.kv.getKeyboard().getKeys())
			if (k.codes[0] == code)
				return k;
		throw new AssertionError("no key " + code);
	}

	void tap(int code) {
		Keyboard.Key k = key(code);
		touch(MotionEvent.ACTION_DOWN, k);
		touch(MotionEvent.ACTION_UP, k);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void type(String s) {
		for (char c : s.toCharArray())
			tap(c == ' ' ? 32 : c);
	}

	@Test
	public void typesWithShiftSymbolDeleteAndEnter() {
		field = field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		ime = showKeyboard(field);
		tap(Keyboard.KEYCODE_SHIFT);
		type("hello worlx");
		tap(Keyboard.KEYCODE_DELETE);
		type("d");
		tap(-2830);
		tap('!');
		tap(-2831);
		tap(Keyboard.KEYCODE_DONE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello world!\n", field.getText().toString());
	}

	// draws the keyboard's input view at the screen's width into target/screens
	static Bitmap render(SimpleIME ime, String name) throws Exception {
		View v = ime.inputView;
		int width = ime.getResources().getDisplayMetrics().widthPixels;
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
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
		photo.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(new File(a.getFilesDir(), "keyboard_image.png"));
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		a.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("isPhotoSet", true)
				.putInt("tmpPos", 8).putInt("textColorCode", SimpleIME.char_colorCodes[8])
				.putInt("hintColorCode", SimpleIME.char_colorCodes[8]).commit();
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		Bitmap shot = render(ime, "keyboard-theme");
		Keyboard.Key a1 = key('a');
		// the photo shows in the gap before "a"
		assertEquals(0xFF3366CC, shot.getPixel(a1.x / 2, ime.topBar.getHeight() + a1.y + a1.height / 2));
		assertEquals(SimpleIME.char_colorCodes[8], ime.kv.textColorCode);
	}

	@Test
	public void suggestsWordsAndTapReplacesTheWord() throws Exception {
		Utils.SuggestionWords.clear();
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		// the service loads the dictionary itself (assets english.txt)
		for (int i = 0; i < 100 && Utils.SuggestionWords.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		type("hel");
		View hello = null;
		for (int i = 0; i < ime.hintLayout.getChildCount(); i++) {
			TextView t = (TextView) ime.hintLayout.getChildAt(i).findViewById(R.id.hint_item);
			assertTrue(t.getText().toString().startsWith("hel"));
			if (t.getText().toString().equals("hello"))
				hello = ime.hintLayout.getChildAt(i);
		}
		hello.performClick();
		assertEquals("hello ", field.getText().toString());
		assertEquals(0, ime.hintLayout.getChildCount());
	}

	@Test
	public void swipeOverHelloCommitsHello() throws Exception {
		Utils.SuggestionWords.clear();
		Utils.SuggestionWords.addAll(Arrays.asList("hello", "ho", "halo", "hero", "help"));
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		render(ime, "keyboard-swipe");
		// a finger from h over e, l, l to o, through the keys between them
		long t = SystemClock.uptimeMillis();
		int[] path = { 'h', 'e', 'l', 'l', 'o' };
		Keyboard.Key from = key('h');
		swipe(MotionEvent.ACTION_DOWN, t, from.x + from.width / 2f, from.y + from.height / 2f);
		for (int c : path) {
			Keyboard.Key to = key(c);
			for (int s = 1; s <= 4; s++) {
				t += 30;
				swipe(MotionEvent.ACTION_MOVE, t, from.x + from.width / 2f + (to.x - from.x) * s / 4f,
						from.y + from.height / 2f + (to.y - from.y) * s / 4f);
			}
			from = to;
		}
		swipe(MotionEvent.ACTION_UP, t + 30, from.x + from.width / 2f, from.y + from.height / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello ", field.getText().toString());
	}

	void swipe(int action, long t, float x, float y) {
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		ime.kv.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void languageListShowsAzertyAndLayoutPickerMovesKeys() {
		Utils.langueges.clear();
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		ime.menuButton.performClick();
		assertEquals(View.VISIBLE, ime.menuLayout.getVisibility());
		int azerty = Utils.langueges.indexOf("English(AZERTY).1");
		ime.langList.getAdapter().getView(azerty, null, ime.langList).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Keyboard.Key> keys = ime.kv.getKeyboard().getKeys();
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
		assertTrue(p.x + p.width <= ime.kv.getKeyboard().getMinWidth() * 4 / 5);
		tap('p');
		assertEquals("p", field.getText().toString());
	}

	static String labels(List<Keyboard.Key> keys, int from, int to) {
		String s = "";
		for (Keyboard.Key k : keys.subList(from, to))
			s += k.label;
		return s;
	}

	@Test
	public void capitalsAtSentenceStartAndCapsLock() {
		field = field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		ime = showKeyboard(field);
		type("hi. ok ");
		tap(Keyboard.KEYCODE_SHIFT);
		tap(Keyboard.KEYCODE_SHIFT);
		type("ab");
		assertTrue(Utils.tmpdeletefalg);
		tap(-978903);
		type("c");
		assertEquals("Hi. Ok ABc", field.getText().toString());
	}

	@Test
	public void noSuggestionsInPasswordFields() {
		Utils.SuggestionWords.add("hello");
		field = field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ime = showKeyboard(field);
		type("hel");
		assertEquals(0, ime.hintLayout.getChildCount());
	}

	@Test
	public void longPressTypesTheHintOnce() throws Exception {
		field = field(InputType.TYPE_CLASS_TEXT);
		ime = showKeyboard(field);
		render(ime, "keyboard");
		Keyboard.Key q = key('q');
		touch(MotionEvent.ACTION_DOWN, q);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_UP, q);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", field.getText().toString());
	}

	@Test
	public void enterRunsTheEditorsAction() {
		field = field(InputType.TYPE_CLASS_TEXT);
		field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		final int[] action = { 0 };
		field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int id, KeyEvent e) {
				action[0] = id;
				return true;
			}
		});
		ime = showKeyboard(field);
		type("hi");
		tap(Keyboard.KEYCODE_DONE);
		assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
		assertEquals("hi", field.getText().toString());
	}

	@Test
	public void backgroundColourInsteadOfPhoto() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("ispotraitbgcolorchange", true)
				.putInt("defaultBgColor", 0xFF00AA00).commit();
		ime = showKeyboard(new EditText(a));
		assertEquals(0xFF00AA00, ((ColorDrawable) ime.inputView.getBackground()).getColor());
	}
}
