/*
 * Drives ChoosePhotoActivity and CropActivity end to end: picking a gallery or camera picture,
 * cropping it, clearing it, choosing colours, key transparency and font, and the fallbacks for a
 * missing theme, font, font folder or picture. The Gallery provider, registered under the "media"
 * authority in setUp, answers the screens' media queries with Gallery.path and serves back the
 * file a scan call names. Requests the screens make for a result are caught with
 * getNextStartedActivityForResult and answered by hand with receiveResult, and idle() lets
 * background work and posted messages finish between steps. Outcomes are read back from the files
 * dir, the theme preferences and the Utils statics, which setStaticVariables reloads.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

// The photo screen and the crop screen, driven as a user would.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

	// the media provider: the gallery holds one picture, with its file path;
	// the scanner gives the camera's output file a content uri
	public static class Gallery extends ContentProvider {
		/**
		 * Both are static: tests set path before a gallery pick, and call() sets scanned.
		 */
		static String path, scanned;
		/**
		 * Records the path passed in arg and answers with one fixed content uri under
		 * EXTRA_STREAM, whatever the method name m.
		 */
		public Bundle call(String m, String arg, Bundle extras) {
			scanned = arg;
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return b;
		}
		/**
		 * Any uri opens the last scanned file, so reading the camera's content uri returns the
		 * file written to its output.
		 */
		public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(new File(scanned), ParcelFileDescriptor.parseMode(mode));
		}
		public boolean onCreate() { return true; }
		/**
		 * Every query to this provider returns one row whose DATA column is path, whatever the uri
		 * or selection.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}
		public String getType(Uri u) { return "image/png"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	Context app;

	@Before
	public void setUp() {
		// StartActivity.mFileTemp is a static and is cleared so no temp file from an earlier test
		// carries over.
		app = RuntimeEnvironment.getApplication();
		StartActivity.mFileTemp = null;
		Robolectric.setupContentProvider(Gallery.class, "media");
		// Loads the Utils statics from the app's preferences, so each test starts from the stored
		// settings.
		Utils.setStaticVariables(app);
	}

	static void idle() throws Exception {
		// Twenty rounds of 50 ms real sleep then 200 ms of main-looper time: the sleep gives
		// background threads wall-clock time, the idle runs what they post back; about 1 s real
		// and 4 s looper time in all.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		}
	}

	static File picture(File f, int color) throws Exception {
		picture(new FileOutputStream(f), color);
		return f;
	}

	static void picture(java.io.OutputStream out, int color) throws Exception {
		// A 400x300 PNG of a single colour, so any crop keeps that colour at its centre; the
		// stream is closed here, also for resolver streams.
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	// picks a photo source in the "Select Photo!" dialog and returns the request sent to the system
	static Intent choose(ChoosePhotoActivity cp, int item) throws Exception {
		// The dialog's item 0 leads to ACTION_IMAGE_CAPTURE and item 1 to ACTION_PICK, as the
		// tests assert.
		cp.findViewById(R.id.btnChooseBg).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(d).clickOnItem(item);
		return shadowOf(cp).getNextStartedActivityForResult().intent;
	}

	// runs the crop screen opened by the photo screen; returns its result code
	static int crop(ChoosePhotoActivity cp) throws Exception {
		// Waits for the photo screen to start the crop, builds CropActivity from that exact intent
		// and saves, then feeds CropActivity's result code back with no data.
		idle();
		Intent i = shadowOf(cp).getNextStartedActivityForResult().intent;
		assertEquals(CropActivity.class.getName(), i.getComponent().getClassName());
		CropActivity cr = Robolectric.buildActivity(CropActivity.class, i).setup().get();
		cr.findViewById(R.id.save_btn).performClick();
		idle();
		assertTrue(cr.isFinishing());
		shadowOf(cp).receiveResult(i, shadowOf(cr).getResultCode(), null);
		idle();
		return shadowOf(cr).getResultCode();
	}

	static boolean near(int expected, int actual) {
		// Each colour channel within 7, alpha ignored, so PNG round trips and scaling pass; for
		// example 0xFF808080 against 0xFF858080 differs by 5 in red and passes.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
	}

	// the photo's red and the dark blue of theme 0's key fill, blended in the key's upper left
	static boolean throughKey(Bitmap b, int x, int y, int width, int height) {
		// Samples a quarter in from the key's top-left; red from 97 to 191 with blue above 32
		// means neither the pure red photo nor the fill alone.
		int p = b.getPixel(x + width / 4, y + height / 4);
		return Color.red(p) > 96 && Color.red(p) < 192 && Color.blue(p) > 32;
	}

	static int centre(String path) {
		// The centre pixel is where a single-colour picture survives any crop.
		Bitmap b = BitmapFactory.decodeFile(path);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	ChoosePhotoActivity open() throws Exception {
		// Start-up work runs before the screen is returned, thanks to the idle.
		ChoosePhotoActivity cp = Robolectric.buildActivity(ChoosePhotoActivity.class,
				new Intent(app, ChoosePhotoActivity.class).putExtra("NotificationFlg", false)).setup().get();
		idle();
		return cp;
	}

	@Test
	public void galleryPhotoIsCroppedToTheKeyboardAndShown() throws Exception {
		// Gallery.path points at a red picture, so the gallery's query for the picked uri resolves
		// to it.
		Gallery.path = picture(new File(app.getCacheDir(), "beach.png"), Color.RED).getPath();
		ChoosePhotoActivity cp = open();
		Intent pick = choose(cp, 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(cp).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(Activity.RESULT_OK, crop(cp));

		// The saved portrait picture is exactly Utils.w wide and Utils.DynamicKeyboardHeight high,
		// with the photo's red at its centre.
		File kb = new File(app.getFilesDir(), "keyboard_image.png");
		Bitmap b = BitmapFactory.decodeFile(kb.getPath());
		assertEquals(Utils.w, b.getWidth());
		assertEquals(Utils.DynamicKeyboardHeight, b.getHeight());
		assertTrue(near(Color.RED, centre(kb.getPath())));
		assertTrue(app.getSharedPreferences(Utils.THEME_PREFS, 0).getBoolean("isPhotoSet", false));
		// Setting a photo also schedules an alarm whose PendingIntent targets ShowNotification.
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(ShowNotification.class.getName(), shadowOf(shadowOf(am).getNextScheduledAlarm()
				.operation).getSavedIntent().getComponent().getClassName());
		ImageView preview = (ImageView) cp.findViewById(R.id.iv_image);
		Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		assertTrue(near(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
		// through the keys' blank fill too
		Bitmap screen = BitmapFactory.decodeFile(AppStart.screenshot(cp, "photo").getPath());
		View keyQ = cp.findViewById(R.id.buttonq);
		int[] at = new int[2];
		keyQ.getLocationInWindow(at);
		assertTrue(throughKey(screen, at[0], at[1], keyQ.getWidth(), keyQ.getHeight()));
		// the keyboard shows it, through its keys too
		SimpleIME ime = KeyboardTest.showKeyboard(field());
		Bitmap bg = ((BitmapDrawable) ime.inputView.getBackground()).getBitmap();
		assertTrue(near(Color.RED, bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2)));
		Keyboard.Key q = ime.kv.getKeyboard().getKeys().get(0);
		assertTrue(throughKey(KeyboardTest.render(ime, "keyboard-photo"), q.x,
				ime.topBar.getHeight() + q.y, q.width, q.height));
	}

	@Test
	public void landscapeCameraPhotoGoesToTheLandscapeImage() throws Exception {
		ChoosePhotoActivity cp = open();
		// Switches the screen to the landscape picture before choosing a source.
		cp.findViewById(R.id.landscapeButton).performClick();
		idle();
		Intent capture = choose(cp, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The blue picture is written through the resolver to the capture's EXTRA_OUTPUT uri, and
		// the result comes back with no data.
		picture(app.getContentResolver().openOutputStream(out), Color.BLUE);
		shadowOf(cp).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, crop(cp));

		File land = new File(app.getFilesDir(), "keyboard_image_land.png");
		Bitmap b = BitmapFactory.decodeFile(land.getPath());
		// The landscape picture is Utils.h wide and Utils.DynamicKeyboardHeightLandScape high.
		assertEquals(Utils.h, b.getWidth());
		assertEquals(Utils.DynamicKeyboardHeightLandScape, b.getHeight());
		assertTrue(near(Color.BLUE, centre(land.getPath())));
		assertTrue(app.getSharedPreferences(Utils.THEME_PREFS, 0).getBoolean("isLandScapePhotoSet", false));
	}

	@Test
	public void clearingThePhotoGoesBackToTheThemeImage() throws Exception {
		// A red photo is in place with isPhotoSet true and tmpPos 3, and Utils is reloaded so the
		// screen opens in that state.
		File kb = picture(new File(app.getFilesDir(), "keyboard_image.png"), Color.RED);
		app.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("isPhotoSet", true)
				.putInt("tmpPos", 3).commit();
		Utils.setStaticVariables(app);
		ChoosePhotoActivity cp = open();
		cp.findViewById(R.id.btnClearBg).performClick();
		idle();
		// The background assets sorted by name; index 3 matches tmpPos 3, and clearing must
		// rewrite keyboard_image.png from that theme picture.
		String[] themes = app.getAssets().list("background");
		java.util.Arrays.sort(themes);
		Bitmap theme = BitmapFactory.decodeStream(app.getAssets().open("background/" + themes[3]));
		assertTrue(near(theme.getPixel(theme.getWidth() / 2, theme.getHeight() / 2), centre(kb.getPath())));
		assertFalse(app.getSharedPreferences(Utils.THEME_PREFS, 0).getBoolean("isPhotoSet", true));
		assertEquals(View.VISIBLE, cp.findViewById(R.id.btnChooseBg).getVisibility());
	}

	// key text colour, background colour and key transparency are saved for the keyboard;
	// the font button opens the font screen
	@Test
	public void previewColoursTransparencyAndFont() throws Exception {
		ChoosePhotoActivity cp = open();
		cp.findViewById(R.id.buttonColor).performClick();
		// Saturation 0 at half value is a grey near 0xFF808080, which becomes the key text colour
		// and the q label's colour.
		pickColour(0, 0.5f);
		idle();
		int text = Utils.textColorCode;
		assertTrue(near(0xFF808080, text));
		assertEquals(text, ((TextView) cp.findViewById(R.id.textViewq)).getCurrentTextColor());

		cp.findViewById(R.id.buttonchangeBgColor).performClick();
		// Full saturation at full value gives exactly Color.RED as the preview's background
		// colour, as asserted.
		pickColour(1, 1);
		idle();
		assertEquals(Color.RED, ((ColorDrawable) cp.findViewById(R.id.iv_image).getBackground()).getColor());

		SeekBar trans = (SeekBar) cp.findViewById(R.id.setTranparentKeySeekBar);
		// setProgress alone does not end a drag, so onStopTrackingTouch is called by hand; the key
		// background's alpha then follows the progress, 100.
		trans.setProgress(100);
		shadowOf(trans).getOnSeekBarChangeListener().onStopTrackingTouch(trans);
		idle();
		assertEquals(100, cp.findViewById(R.id.buttonq).getBackground().getAlpha());

		// the keyboard's next start
		Utils.textColorCode = Utils.defaultBgColor = 0;
		Utils.transparentKey = 255;
		Utils.ispotraitbgcolorchange = false;
		Utils.setStaticVariables(app);
		assertEquals(text, Utils.textColorCode);
		assertEquals(Color.RED, Utils.defaultBgColor);
		assertTrue(Utils.ispotraitbgcolorchange && Utils.isColorCodeChange);
		assertEquals(100, Utils.transparentKey);

		cp.findViewById(R.id.buttonFont).performClick();
		// The font screen is started for result with FONT_RESULT_CODE; the result is answered with
		// CurrentFontStyle 1, which points at Closeup.ttf in fontFromAsset, and the q label's
		// typeface must change.
		ShadowActivity.IntentForResult font = shadowOf(cp).getNextStartedActivityForResult();
		assertEquals(FontSetActivity.class.getName(), font.intent.getComponent().getClassName());
		assertEquals(ChoosePhotoActivity.FONT_RESULT_CODE, font.requestCode);
		TextView q = (TextView) cp.findViewById(R.id.textViewq);
		android.graphics.Typeface plain = q.getTypeface();
		Utils.fontFromAsset.clear();
		Utils.fontFromAsset.addAll(java.util.Arrays.asList("Default", "fonts/Closeup.ttf"));
		Utils.CurrentFontStyle = 1;
		shadowOf(cp).receiveResult(font.intent, Activity.RESULT_OK, null);
		idle();
		assertNotSame(plain, q.getTypeface());
	}

	// a picked picture that cannot be read, or that the gallery cannot find: a message, and the
	// crop screen closes instead of showing the camera photo left in the temp file
	@Test
	public void unreadableGalleryPictureIsNotCropped() throws Exception {
		ChoosePhotoActivity cp = open();
		// Gallery.path names a file of text bytes, which does not decode as a picture.
		File broken = new File(app.getCacheDir(), "broken.png");
		java.nio.file.Files.write(broken.toPath(), "not a picture".getBytes());
		Gallery.path = broken.getPath();
		// The first uri reaches the Gallery provider and resolves to the broken file; the second
		// names an authority no provider is registered for. Each round writes a green picture to
		// the temp file first, then picks.
		for (String uri : new String[] { "content://media/external/images/media/7", "content://gone/images/7" }) {
			picture(ChoosePhotoActivity.mFileTemp, Color.GREEN);
			shadowOf(cp).receiveResult(choose(cp, 1), Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
			idle();
			Intent i = shadowOf(cp).getNextStartedActivityForResult().intent;
			assertTrue(Robolectric.buildActivity(CropActivity.class, i).setup().get().isFinishing());
		}
		// One failure toast with this text is enough for both rounds.
		assertTrue(ShadowToast.showedToast("Load Image failed. Try again"));
	}

	// the chosen online theme's app is gone: the built-in theme's keys, as on the keyboard
	@Test
	public void goneOnlineThemeShowsTheBuiltInKeys() throws Exception {
		// The preferences name an online theme package that is not installed.
		app.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("onlineThemeSelected", true)
				.putString("onlineSelectedThemePackageName", "com.example.gonetheme").commit();
		Utils.setStaticVariables(app);
		ChoosePhotoActivity cp = open();
		// Reset after open so the static does not carry into later tests.
		Utils.onlineThemeSelected = false;
		assertNotNull(cp.findViewById(R.id.buttonq).getBackground());
	}

	// the chosen downloaded font is gone: the default font, as on the keyboard
	@Test
	public void goneDownloadedFontShowsTheDefault() throws Exception {
		Utils.fontFromAsset.clear();
		Utils.fontFromAsset.addAll(java.util.Arrays.asList("Default", "fonts/Closeup.ttf"));
		Utils.CurrentFontStyle = 2; // fontFiles' first font
		ChoosePhotoActivity cp = open();
		// Reset after open so the static does not carry into later tests.
		Utils.CurrentFontStyle = 0;
		assertSame(Typeface.DEFAULT, ((TextView) cp.findViewById(R.id.textViewq)).getTypeface());
	}

	// no font folder can be made (a file has its name): the photo screen and its font screen open
	@Test
	public void screensOpenWithoutAFontFolder() throws Exception {
		// A plain file named fontFiles blocks making a folder of that name; the test passes if
		// both screens set up without throwing.
		new File(app.getFilesDir(), "fontFiles").createNewFile();
		ChoosePhotoActivity cp = open();
		cp.findViewById(R.id.buttonFont).performClick();
		Robolectric.buildActivity(FontSetActivity.class, shadowOf(cp).getNextStartedActivityForResult().intent).setup();
	}

	/**
	 * A bare activity with one focused EditText, for showKeyboard to attach to.
	 */
	static EditText field() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EditText e = new EditText(a);
		a.setContentView(e);
		e.requestFocus();
		return e;
	}

	// touches the colour picker's saturation and value square at sat, val and presses OK
	static void pickColour(float sat, float val) {
		// The dialog is laid out at 1080x1920 so the square has a measured size; the touch lands
		// sat across and (1 - val) down, so value rises towards the top, e.g. pickColour(0, 0.5f)
		// touches the left edge halfway down.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		View shown = d.getWindow().getDecorView();
		shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		shown.layout(0, 0, 1080, 1920);
		View square = shown.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				sat * square.getMeasuredWidth(), (1 - val) * square.getMeasuredHeight(), 0));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
