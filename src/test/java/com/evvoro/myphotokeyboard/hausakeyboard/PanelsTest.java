/*
 * Drives the keyboard service's emoji, GIF, sticker, fancy-font and search panels under
 * Robolectric and checks what each tap sends out. Each test first calls show(), which builds a
 * bare Activity with a focused text field and attaches the keyboard through
 * KeyboardTest.showKeyboard, leaving ime and field set for the test. Taps go in through
 * performClick or a down/up touch pair. Whatever the keyboard sends leaves as a started activity:
 * sent() pops these from the application's shadow in order, and streamBytes() checks the share and
 * reads the file behind its uri. Files under Utils.storePath and Utils.appDataPath are written
 * before a panel opens, so the counts and positions asserted include them.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.online.GifFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

// The keyboard's panels as a user opens them from its top bar: art emoji,
// GIFs, the fancy-font strip and the web search.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PanelsTest {

	/**
	 * The service under test; show() replaces it, and some tests replace it again with a new
	 * showKeyboard call on another field.
	 */
	SimpleIME ime;
	EditText field;

	/**
	 * Must run before any other helper, since ime and field stay null until it sets them; the
	 * field is plain text and focused before showKeyboard, so the keyboard has an editor to type
	 * into.
	 */
	void show() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		field = new EditText(a);
		field.setInputType(InputType.TYPE_CLASS_TEXT);
		a.setContentView(field);
		field.requestFocus();
		ime = KeyboardTest.showKeyboard(field);
	}

	// the panel's grid item, after the panel is laid out
	View item(int position) throws Exception {
		// Rendering first lays the grid out; before layout an AdapterView holds no child views and
		// getChildAt returns null.
		KeyboardTest.render(ime, "panel");
		return ime.emojiGrid.getChildAt(position);
	}

	// EmojiHeartAdapter's items answer the finger's lift
	void lift(View item) {
		// Both events share one timestamp and the point (1,1) inside the item, and the down goes
		// first so the view sees a whole gesture ending in the lift.
		long t = SystemClock.uptimeMillis();
		item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	Intent sent() {
		// Pops from the application's queue of started activities, so two calls in a row return
		// two different intents, and null once the queue is empty, as the GIF test checks at its
		// end.
		return shadowOf(ime.getApplication()).getNextStartedActivity();
	}

	byte[] streamBytes(Intent it) throws Exception {
		// The share must be a new-task ACTION_SEND, as it is started from a service context; the
		// uri's path is then read as a local file, so the test needs a file-backed uri.
		assertEquals(Intent.ACTION_SEND, it.getAction());
		assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Uri uri = it.getParcelableExtra(Intent.EXTRA_STREAM);
		return Files.readAllBytes(new File(uri.getPath()).toPath());
	}

	static byte[] read(InputStream in) throws Exception {
		// Reads the whole stream and closes it; used for the resource and asset bytes that the
		// shared bytes must equal.
		byte[] b = in.readAllBytes();
		in.close();
		return b;
	}

	static void write(File f, String s) throws Exception {
		// Missing parent folders are made first, as the store and app-data folders need not exist
		// in a fresh environment; the string goes out in the default charset and is only compared
		// back with new String.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(s.getBytes());
		out.close();
	}

	@Test
	public void artEmojiTapSendsThePictureToTheApp() throws Exception {
		show();
		// a downloaded art file of the nature category
		File leaf = new File(Utils.storePath + "/artFiles/nature_leaf.png");
		write(leaf, "leaf");
		// Opening the panel leaves the letter keys INVISIBLE, not GONE, and shows the first
		// category, asserted to hold 3 items.
		ime.emojiButton.performClick();
		assertEquals(View.VISIBLE, ime.emojiLayout.getVisibility());
		assertEquals(View.INVISIBLE, ime.kv.getVisibility());
		assertEquals(3, ime.emojiGrid.getAdapter().getCount());
		// Item 0 of the first tab is a built-in picture, so the shared bytes must equal the raw
		// heart1 resource byte for byte.
		lift(item(0));
		Intent it = sent();
		assertEquals("image/png", it.getType());
		assertArrayEquals(read(ime.getResources().openRawResource(R.drawable.heart1)), streamBytes(it));

		// Tab 6 lists the downloaded file after its 3 built-in items, at position 3, with an
		// ":online" suffix; lifting it shares the file's own bytes.
		ime.emojiTabs.getChildAt(6).performClick();
		assertEquals("nature_leaf.png:online", ime.emojiGrid.getAdapter().getItem(3));
		lift(item(3));
		assertEquals("leaf", new String(streamBytes(sent())));
	}

	@Test
	public void gifPanelSendsGifsAndMoreOpensTheGifScreens() throws Exception {
		show();
		// One category folder with its row icon and one GIF, plus a GIF in the app-data default
		// folder that joins the built-in GIF tab.
		File category = new File(Utils.storePath + "/gif_data/love");
		write(new File(category, "love_row_icon.png"), "icon");
		write(new File(category, "kiss.gif"), "kiss");
		write(new File(Utils.appDataPath + "/default/wave.gif"), "wave");
		ime.emojiButton.performClick();
		ime.emojiTabs.getChildAt(7).performClick();
		// gif1..gif3 of the assets, the downloaded one and "more"
		assertEquals(5, ime.emojiGrid.getAdapter().getCount());
		// Position 1 is the second asset GIF, so positions 0 to 2 are gif1 to gif3, 3 the app-data
		// wave.gif and 4 the "more" item.
		item(1).performClick();
		Intent it = sent();
		assertEquals("image/gif", it.getType());
		assertArrayEquals(read(ime.getAssets().open("gifimage/gif2.gif")), streamBytes(it));

		item(3).performClick();
		assertEquals("wave", new String(streamBytes(sent())));
		// The last item starts GifFragmentActivity instead of sharing, with fromKbd true and the
		// new-task flag.
		item(4).performClick();
		Intent more = sent();
		assertEquals(GifFragmentActivity.class.getName(), more.getComponent().getClassName());
		assertTrue(more.getBooleanExtra("fromKbd", false));
		assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// the category folder: its GIFs without the row icon
		ime.emojiTabs.getChildAt(8).performClick();
		assertEquals(1, ime.emojiGrid.getAdapter().getCount());
		// The tap goes to the item's lybg child, not the item itself; the null from the next
		// sent() proves the tap started exactly one activity.
		item(0).findViewById(R.id.lybg).performClick();
		assertEquals("kiss", new String(streamBytes(sent())));
		assertEquals(null, sent());
	}

	@Test
	public void stickerPackTabsSendTheirPicturesAndTheLastOpensTheStore() throws Exception {
		show();
		// a pack as StickerStoreTask leaves it: its zip and its folder
		write(new File(Utils.storePath + "/gif_data/love/kiss.gif"), "kiss");
		write(new File(Utils.storePath + "/sticker/love.zip"), "zip");
		write(new File(Utils.storePath + "/sticker/love/1.png"), "heart");
		ime.emojiButton.performClick();
		// With one GIF category and one sticker pack the strip holds 11 tabs: 9 is the pack and
		// 10, the last, the store.
		assertEquals(11, ime.emojiTabs.getChildCount());
		ime.emojiTabs.getChildAt(9).performClick();
		// The pack's 1.png is shared as image/png with its own bytes.
		item(0).findViewById(R.id.lybg).performClick();
		Intent it = sent();
		assertEquals("image/png", it.getType());
		assertEquals("heart", new String(streamBytes(it)));

		// The last tab starts StickerDownloadActivity in a new task rather than filling the grid.
		ime.emojiTabs.getChildAt(10).performClick();
		Intent store = sent();
		assertEquals(StickerDownloadActivity.class.getName(), store.getComponent().getClassName());
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void gifScreensFromTheKeyboardGoBackToTheApp() {
		show();
		ime.emojiButton.performClick();
		ime.emojiTabs.getChildAt(7).performClick();
		// The last index of gifItems is the "more" item, so this starts GifFragmentActivity; that
		// same intent builds the activity, so it carries the keyboard's extras.
		ime.onclickGif(ime.gifItems.size() - 1);
		GifFragmentActivity gifs = Robolectric.buildActivity(GifFragmentActivity.class, sent())
				.setup().get();
		gifs.onBackPressed();
		assertEquals(StartActivity.class.getName(),
				shadowOf(gifs).getNextStartedActivity().getComponent().getClassName());
	}

	void longPressComma() {
		// Picks the key whose first code is 44, the comma's character code; if several match, the
		// last one wins.
		Keyboard.Key comma = null;
		for (Keyboard.Key k : ime.kv.getKeyboard().getKeys())
			if (k.codes[0] == 44)
				comma = k;
		long t = SystemClock.uptimeMillis();
		// The key's centre, in the keyboard view's own coordinates.
		int x = comma.x + comma.width / 2, y = comma.y + comma.height / 2;
		ime.kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A second of looper time passes the view's long-press delay before the up, whose event
		// time is 1000 ms after the down; the final idle runs whatever the release posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ime.kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fancyModeTypesTheChosenStyle() throws Exception {
		// Utils holds this state in statics, so it is set to a known start before the keyboard
		// reads it; "at" is the only suggestion word.
		Utils.isApplyFancy = false;
		Utils.SelectedFancyFont = -1;
		Utils.SuggestionWords.clear();
		Utils.SuggestionWords.add("at");
		show();
		// Renders the keyboard first, so the view has a size and its keys can receive the touch.
		KeyboardTest.render(ime, "keyboard");
		longPressComma();
		assertTrue(Utils.isApplyFancy);
		assertEquals(View.VISIBLE, ime.fancyScroll.getVisibility());
		// Eleven rows: index 2 is the third style and index 10, the last, the download row.
		assertEquals(11, ime.fancyLayout.getChildCount());
		// the third style, then the "More FancyFont Download" row
		ime.fancyLayout.getChildAt(2).performClick();
		// Clicking the download row after a style leaves SelectedFancyFont at 2, and the third row
		// keeps the fancy_selected background; equal constant states mean the same drawable
		// resource.
		ime.fancyLayout.getChildAt(10).performClick();
		assertEquals(2, Utils.SelectedFancyFont);
		assertEquals(ime.getResources().getDrawable(R.drawable.fancy_selected).getConstantState(),
				ime.fancyLayout.getChildAt(2).findViewById(R.id.items_lay).getBackground().getConstantState());
		// no word to correct or learn
		KeyboardTest.type(ime, "ab ");
		// The letters come out restyled, while the space stays a plain space.
		assertEquals("\u03b1\u0432 ", field.getText().toString());

		// another keyboard and back: a new service, still in the chosen style
		ime = KeyboardTest.showKeyboard(field);
		// The new service picks the style up from the Utils statics, so the next letter is still
		// restyled.
		KeyboardTest.render(ime, "keyboard-fancy");
		KeyboardTest.type(ime, "a");
		assertEquals("\u03b1\u0432 \u03b1", field.getText().toString());
		// A second long press turns fancy mode off: the strip is GONE and "c" goes in unstyled.
		longPressComma();
		assertEquals(View.GONE, ime.fancyScroll.getVisibility());
		KeyboardTest.type(ime, "c");
		assertEquals("\u03b1\u0432 \u03b1c", field.getText().toString());
	}

	@Test
	public void searchButtonOpensSearchAndCloseReturnsToTheKeyboard() {
		show();
		// The button starts SearchActivity in a new task, and that intent then builds the
		// activity.
		ime.searchButton.performClick();
		Intent it = sent();
		assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, it).setup().get();
		// While SearchActivity is shown Utils.isSearchOpen is true, and a keyboard attached to its
		// query field hides its own search button.
		assertTrue(Utils.isSearchOpen);
		EditText query = (EditText) search.findViewById(R.id.editText1);
		// the keyboard types the query, without a search button of its own
		ime = KeyboardTest.showKeyboard(query);
		assertEquals(View.GONE, ime.searchButton.getVisibility());
		query.setText("cats");
		// The search button loads a URL built from the query into the static SearchActivity.wv1
		// web view.
		search.findViewById(R.id.button1).performClick();
		assertEquals("http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=cats",
				shadowOf(SearchActivity.wv1).getLastLoadedUrl());
		// Close finishes the screen and clears the flag, so a keyboard shown afterwards on a new
		// field shows its search button again.
		search.findViewById(R.id.btnclose).performClick();
		assertTrue(search.isFinishing());
		assertFalse(Utils.isSearchOpen);
		show();
		assertEquals(View.VISIBLE, ime.searchButton.getVisibility());
	}
}
