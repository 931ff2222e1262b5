package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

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
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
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
}
