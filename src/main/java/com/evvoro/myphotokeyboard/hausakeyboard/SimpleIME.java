package com.evvoro.myphotokeyboard.hausakeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.EmojiHeartAdapter;
import com.adapter.FancyFontAdapter;
import com.adapter.GIFAdapter;
import com.adapter.GifImageAdapter;
import com.adapter.GifModel;
import com.adapter.HintAdapter;
import com.adapter.HorizontalAdapter;
import com.adapter.KeypadAdapter;
import com.bellador.AppendDictionary;
import com.bellador.DictionaryLoad;
import com.online.GifFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

public class SimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener {

	public static InputMethodService ims;
	public static boolean caps;
	public static boolean isFancyFontDisplay;
	public static boolean isEmailAddress;
	public static boolean tmpShowSuggestion;
	// key text colour of each built-in theme, by tmpPos
	public static int[] char_colorCodes = { 0xFFFFFFFF, 0xFFFFFFFF,
			0xFF000000, 0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF,
			0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF000000,
			0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF,
			0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF };

	// key, top bar and preview backgrounds of the built-in themes by tmpPos,
	// in the order of ChoosePhotoActivity's preview
	int keyRes[] = { R.drawable.key_unpresed30, R.drawable.key_unpresed31,
			R.drawable.key_unpresed32, R.drawable.key_unpresed33,
			R.drawable.key_unpresed34, R.drawable.key_unpresed35,
			R.drawable.key_unpresed36, R.drawable.key_presed20,
			R.drawable.key_presed21, R.drawable.key_presed22,
			R.drawable.key_presed23, R.drawable.key_presed24,
			R.drawable.key_presed25, R.drawable.key_presed26,
			R.drawable.key_presed10, R.drawable.key_presed11,
			R.drawable.key_presed12, R.drawable.key_presed13,
			R.drawable.key_presed14, R.drawable.key_presed15,
			R.drawable.key_presed16 };
	int topRes[] = { R.drawable.top_bg30, R.drawable.top_bg31,
			R.drawable.top_bg32, R.drawable.top_bg33, R.drawable.top_bg34,
			R.drawable.top_bg35, R.drawable.top_bg36, R.drawable.top_bg20,
			R.drawable.top_bg21, R.drawable.top_bg22, R.drawable.top_bg23,
			R.drawable.top_bg24, R.drawable.top_bg25, R.drawable.top_bg26,
			R.drawable.top_bg10, R.drawable.top_bg11, R.drawable.top_bg12,
			R.drawable.top_bg13, R.drawable.top_bg14, R.drawable.top_bg15,
			R.drawable.top_bg16 };
	int previewRes[] = { R.drawable.preview_bg30, R.drawable.preview_bg31,
			R.drawable.preview_bg32, R.drawable.preview_bg33,
			R.drawable.preview_bg34, R.drawable.preview_bg35,
			R.drawable.preview_bg36, R.drawable.preview_bg20,
			R.drawable.preview_bg21, R.drawable.preview_bg22,
			R.drawable.preview_bg23, R.drawable.preview_bg24,
			R.drawable.preview_bg25, R.drawable.preview_bg26,
			R.drawable.preview_bg10, R.drawable.preview_bg11,
			R.drawable.preview_bg12, R.drawable.preview_bg13,
			R.drawable.preview_bg14, R.drawable.preview_bg15,
			R.drawable.preview_bg16 };

	SharedPreferences prefs;
	View inputView;
	LinearLayout topBar, hintLayout, menuLayout, fancyLayout, emojiLayout,
			emojiTabs;
	HorizontalScrollView hintScroll, fancyScroll;
	GridView emojiGrid;
	ImageButton menuButton, closeButton, emojiButton, searchButton;
	MyKeyboardView kv;
	ListView langList;
	GridView layoutGrid;
	MyKeyBoard keyboard, symbolsKeyboard, symbolsShiftKeyboard;
	// the layout picked in the menu: 0 full width, 1 left hand, 2 right
	// hand, 3 centre, 4 spaced keys
	int layoutSet;
	boolean capsLock;
	long lastShiftTime;
	FancyFont fancyFont;
	ArrayList<String> hintWords = new ArrayList<String>();
	String currentWord = "";
	// the art emoji categories in EmojiHeartAdapter's order (category 0..6):
	// drawables <category>1..3 and the files of storePath/artFiles whose
	// names start with the category
	String[] artCategories = { "heart", "easter", "food", "fun", "love",
			"mood", "nature" };
	ArrayList<String> emojiTabNames = new ArrayList<String>();
	// the first tab of the sticker packs, after the gif_data categories
	int stickerTab;
	ArrayList<GifModel> gifItems = new ArrayList<GifModel>();

	@Override
	public void onCreate() {
		super.onCreate();
		ims = this;
		Utils.setStaticVariables(this);
		prefs = getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		layoutSet = prefs.getInt("keyboardLayout", 0);
		fancyFont = new FancyFont();
		// the constructor empties the letters of the style chosen before
		if (Utils.isApplyFancy)
			fancyFont.SelectFancyFonts(Utils.SelectedFancyFont);

		if (Utils.langueges.size() <= 0) {
			Utils.langueges.add("English.0");
			Utils.langueges.add("English(AZERTY).1");
			Utils.langueges.add("English(QWERTZ).2");
			Utils.langueges.add("Hausa.0");
			Utils.setLangAdapter(this);
		}
		// The list is static, so a service created again in the same process keeps the loaded
		// words.
		if (Utils.SuggestionWords.size() <= 0) {
			loadDictionary();
		}
	}

	// the words of the selected language, as LangActivity loads them
	void loadDictionary() {
		File dict = new File(Utils.rootPath + "/dictionaries/"
				+ Utils.selectLangName + ".txt");
		if (dict.exists()) {
			new DictionaryLoad(this).execute(dict);
		} else {
			new DictionaryLoadTask(this, Utils.CurrentLang).execute();
		}
		File backup = new File(Utils.backupPath + Utils.selectLangName + ".txt");
		if (backup.exists()) {
			new AppendDictionary(this).execute(backup);
		}
	}

	@Override
	public void onInitializeInterface() {
		loadKeyboards();
	}

	boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// the heights set in the keyboard settings, else their defaults there
	int getKeyboardHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (isLandscape()) {
			if (Utils.DynamicKeyboardHeightLandScape > 0)
				return Utils.DynamicKeyboardHeightLandScape;
			// On a 1080 x 1920 screen the defaults are 540 high in landscape and 640 in portrait.
			return Math.min(dm.widthPixels, dm.heightPixels) / 2;
		}
		if (Utils.DynamicKeyboardHeight > 0)
			return Utils.DynamicKeyboardHeight;
		return Math.max(dm.widthPixels, dm.heightPixels) / 3;
	}

	int getLangXml() {
		switch (Utils.CurrentLang) {
		case 1:
			return R.xml.azerty;
		case 2:
			return R.xml.qwertz;
		default:
			return R.xml.qwerty;
		}
	}

	void loadKeyboards() {
		int height = getKeyboardHeight();
		keyboard = new MyKeyBoard(this, getLangXml(), height, layoutSet);
		symbolsKeyboard = new MyKeyBoard(this, R.xml.symbols, height, layoutSet);
		symbolsShiftKeyboard = new MyKeyBoard(this, R.xml.symbols_shift,
				height, layoutSet);
		setLayout(keyboard);
		setLayout(symbolsKeyboard);
		setLayout(symbolsShiftKeyboard);
		// The new keyboards carry the plain shift code of their XML, so the lock is dropped with
		// them.
		capsLock = false;
	}

	// narrows and moves the keys for the picked layout
	void setLayout(MyKeyBoard kb) {
		// Each key keeps 4/5 of its width. On a 1000 wide keyboard, a key at x 100 and 50 wide
		// becomes x 80 and width 40 in layout 1 (right fifth empty), x 280 in 2 (left fifth
		// empty), x 180 in 3 (a tenth each side), and x 105 in 4, centred in its old slot. The
		// shrink compounds, so this runs once per fresh MyKeyBoard, as loadKeyboards builds them.
		int width = kb.getMinWidth();
		for (Keyboard.Key key : kb.getKeys()) {
			switch (layoutSet) {
			case 1:
				key.x = key.x * 4 / 5;
				key.width = key.width * 4 / 5;
				break;
			case 2:
				key.x = width / 5 + key.x * 4 / 5;
				key.width = key.width * 4 / 5;
				break;
			case 3:
				key.x = width / 10 + key.x * 4 / 5;
				key.width = key.width * 4 / 5;
				break;
			case 4:
				key.x = key.x + key.width / 10;
				key.width = key.width * 4 / 5;
				break;
			}
		}
	}

	@Override
	public View onCreateInputView() {
		inputView = getLayoutInflater().inflate(R.layout.keyboard_main, null);
		topBar = (LinearLayout) inputView.findViewById(R.id.topBar);
		hintLayout = (LinearLayout) inputView.findViewById(R.id.hintLayout);
		menuLayout = (LinearLayout) inputView.findViewById(R.id.menuLayout);
		menuButton = (ImageButton) inputView.findViewById(R.id.MenuButton);
		closeButton = (ImageButton) inputView.findViewById(R.id.closeButton);
		emojiButton = (ImageButton) inputView.findViewById(R.id.emojiButton);
		searchButton = (ImageButton) inputView.findViewById(R.id.searchButton);
		langList = (ListView) inputView.findViewById(R.id.langList);
		layoutGrid = (GridView) inputView.findViewById(R.id.layoutGrid);
		hintScroll = (HorizontalScrollView) inputView.findViewById(R.id.hintScroll);
		fancyScroll = (HorizontalScrollView) inputView.findViewById(R.id.fancyScroll);
		fancyLayout = (LinearLayout) inputView.findViewById(R.id.fancyLayout);
		emojiLayout = (LinearLayout) inputView.findViewById(R.id.emojiLayout);
		emojiTabs = (LinearLayout) inputView.findViewById(R.id.emojiTabs);
		emojiGrid = (GridView) inputView.findViewById(R.id.emojiGrid);
		kv = (MyKeyboardView) inputView.findViewById(R.id.keyboard);

		kv.setPreviewEnabled(false);
		kv.setOnKeyboardActionListener(this);
		kv.setKeyboard(keyboard);

		menuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (menuLayout.getVisibility() == View.VISIBLE) {
					hideMenu();
				} else {
					hideMenu();
					// INVISIBLE, not GONE, keeps the keyboard's space in the layout while the menu
					// shows.
					kv.setVisibility(View.INVISIBLE);
					menuLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestHideSelf(0);
			}
		});
		emojiButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (emojiLayout.getVisibility() == View.VISIBLE) {
					hideMenu();
				} else {
					showEmojiPanel();
				}
			}
		});
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SimpleIME.this, SearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		layoutGrid.setAdapter(new HorizontalAdapter(this, new ArrayList<String>(
				Arrays.asList("lay1", "lay2", "lay3", "lay4", "lay5"))));
		setLangList();
		applyTheme();
		return inputView;
	}

	void hideMenu() {
		menuLayout.setVisibility(View.GONE);
		emojiLayout.setVisibility(View.GONE);
		kv.setVisibility(View.VISIBLE);
	}

	// the selected theme, photo, colours, transparency and font
	@SuppressWarnings("deprecation")
	void applyTheme() {
		Resources res = getResources();
		// tmpPos indexes keyRes, topRes, previewRes and char_colorCodes, which hold 21 entries
		// each, so it must lie in 0..20.
		int tmpPos = prefs.getInt("tmpPos", 0);
		NinePatchDrawable npd = null;
		Drawable topBg = null;
		// An online theme is read by name from the other installed package. Any failure there, a
		// missing name included, nulls npd, so key and top bar both fall back to the built-in
		// theme.
		if (Utils.onlineThemeSelected) {
			try {
				String selectedPackName = Utils.onlineSelectedThemePackageName;
				Resources resource = getPackageManager()
						.getResourcesForApplication(selectedPackName);
				npd = (NinePatchDrawable) resource.getDrawable(resource
						.getIdentifier("key_unpresed" + Utils.selectedOnlineThemeNo,
								"drawable", selectedPackName));
				topBg = resource.getDrawable(resource.getIdentifier("top_bg"
						+ Utils.selectedOnlineThemeNo, "drawable", selectedPackName));
			} catch (Exception e) {
				npd = null;
			}
		}
		if (npd == null) {
			npd = (NinePatchDrawable) res.getDrawable(keyRes[tmpPos]);
			topBg = res.getDrawable(topRes[tmpPos]);
		}
		NinePatchDrawable npdPresed = (NinePatchDrawable) res
				.getDrawable(R.drawable.key_unpresed20);
		npd.setAlpha(Utils.transparentKey);
		npdPresed.setAlpha(Utils.transparentKey);
		topBg.setAlpha(Utils.transparentTopbg);

		// MyKeyboardView draws its first drawable on pressed keys
		kv.setOnlineKeyboard(npdPresed, npd, Utils.textColorCode,
				(NinePatchDrawable) res.getDrawable(R.drawable.btn_space20),
				(NinePatchDrawable) res.getDrawable(R.drawable.btn_shift_off20),
				(NinePatchDrawable) res.getDrawable(R.drawable.btn_shift_on20),
				(NinePatchDrawable) res.getDrawable(R.drawable.btn_back20),
				(NinePatchDrawable) res.getDrawable(R.drawable.btn_enter20),
				res.getDrawable(previewRes[tmpPos]),
				(NinePatchDrawable) res.getDrawable(R.drawable.arrow_2),
				(NinePatchDrawable) res.getDrawable(R.drawable.arrow_1),
				(NinePatchDrawable) res.getDrawable(R.drawable.arrow_4),
				(NinePatchDrawable) res.getDrawable(R.drawable.arrow_3));
		kv.init();

		topBar.setBackgroundDrawable(topBg);
		menuButton.setBackgroundDrawable(tint(R.drawable.menu_unpresed10));
		closeButton.setBackgroundDrawable(tint(R.drawable.close_unpresed10));
		emojiButton.setBackgroundDrawable(tint(R.drawable.emoji_unpresed10));
		searchButton.setBackgroundDrawable(tint(R.drawable.search_unpresed10));

		boolean land = isLandscape();
		// A background colour chosen for this orientation wins over the photo; a missing photo
		// file leaves the background unchanged.
		if (land ? Utils.islandscapebgcolorchange : Utils.ispotraitbgcolorchange) {
			inputView.setBackgroundColor(Utils.defaultBgColor);
		} else {
			Bitmap bmp = BitmapFactory.decodeFile(getFilesDir()
					+ (land ? "/keyboard_image_land.png" : "/keyboard_image.png"));
			if (bmp != null)
				inputView.setBackgroundDrawable(new BitmapDrawable(res, bmp));
		}
	}

	@SuppressWarnings("deprecation")
	Drawable tint(int id) {
		Drawable d = getResources().getDrawable(id);
		// SRC_IN keeps the icon's shape and fills it with the key text colour.
		d.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode,
				PorterDuff.Mode.SRC_IN));
		return d;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// A new input builds the keyboards and views again; a restart of the same input keeps
		// them.
		if (!restarting) {
			// the screens may have changed the language, height, theme or
			// colours
			loadKeyboards();
			setInputView(onCreateInputView());
		}
		int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
		int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
		isEmailAddress = inputClass == InputType.TYPE_CLASS_TEXT
				&& (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		boolean password = (inputClass == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
				|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
				|| (inputClass == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Suggestions and corrections are off in password and email fields; learning (see
		// finishWord) is off in password fields only.
		tmpShowSuggestion = !password && !isEmailAddress;
		isFancyFontDisplay = Utils.isEnglish();
		// the keyboard types the query of the search screen
		searchButton.setVisibility(Utils.isSearchOpen ? View.GONE : View.VISIBLE);

		kv.setKeyboard(keyboard);
		// Each input starts with the shift key in its plain state.
		setShiftCode(Keyboard.KEYCODE_SHIFT);
		updateShiftState();
		showHints(getCurrentInputConnection());
		showFancyStrip();
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		super.onFinishInputView(finishingInput);
		if (kv != null) {
			// The key popups are closed so none stays on screen after the keyboard goes.
			kv.dismissPreviewPopUp();
			kv.dismisspopupnew();
		}
	}

	@Override
	public void onPress(int primaryCode) {
		playClick(primaryCode);
		if (Utils.isVibrateOn) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
		}
		// MyKeyboardView's long press consumes the key it handles
		Utils.deleteFlg = true;
		// a swipe that ended off the keys is not this key's
		Utils.isSwipe = false;
		if (Utils.isPreviewEnabled) {
			kv.pressEvent(primaryCode, getCurrentInputConnection());
		}
	}

	void playClick(int keyCode) {
		if (!Utils.isSoundOn)
			return;
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		switch (keyCode) {
		case 32:
			am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR, Utils.mFxVolume);
			break;
		case Keyboard.KEYCODE_DONE:
			am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN, Utils.mFxVolume);
			break;
		case Keyboard.KEYCODE_DELETE:
			am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE, Utils.mFxVolume);
			break;
		default:
			am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, Utils.mFxVolume);
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;

		if (commitSwipe(ic))
			return;

		switch (primaryCode) {
		case Keyboard.KEYCODE_DELETE:
			CharSequence selected = ic.getSelectedText(0);
			// With a selection, committing empty text replaces it; otherwise one character before
			// the cursor goes.
			if (TextUtils.isEmpty(selected)) {
				ic.deleteSurroundingText(1, 0);
			} else {
				ic.commitText("", 1);
			}
			break;
		case Keyboard.KEYCODE_SHIFT:
			long now = System.currentTimeMillis();
			// Shift off turns it on; a second tap within 500 ms locks it; a slower second tap
			// turns it off. The return skips updateShiftState, which would reset caps.
			if (!caps) {
				caps = true;
			} else if (now - lastShiftTime < 500) {
				// a double tap locks the capitals
				capsLock = true;
				// The locked key reports -978903, so its next tap reaches the case below and
				// unlocks.
				setShiftCode(-978903);
			} else {
				caps = false;
			}
			lastShiftTime = now;
			refreshCase();
			return;
		case -978903:
			capsLock = false;
			setShiftCode(Keyboard.KEYCODE_SHIFT);
			caps = false;
			refreshCase();
			return;
		case Keyboard.KEYCODE_DONE:
			// the editor's action, or a new line
			if (!sendDefaultEditorAction(true)) {
				ic.commitText("\n", 1);
			}
			break;
		case -2830:
		case -6003:
			kv.setKeyboard(symbolsKeyboard);
			return;
		case -6002:
			kv.setKeyboard(symbolsShiftKeyboard);
			return;
		case -2831:
			kv.setKeyboard(keyboard);
			return;
		default:
			// The word is finished before the space is committed.
			if (primaryCode == 32)
				finishWord(ic);
			String text = String.valueOf((char) primaryCode);
			if (caps && Utils.isEnglishCharacter()) {
				text = text.toUpperCase();
			}
			// fancy mode: the character of the selected style
			if (Utils.isApplyFancy && isFancyFontDisplay
					&& FancyFont.myValues.containsKey((int) text.charAt(0))) {
				text = FancyFont.myValues.get((int) text.charAt(0));
			}
			ic.commitText(text, 1);
			break;
		}
		// Unless capitals are locked this resets caps, so a single shift covers one character.
		updateShiftState();
		showHints(ic);
	}

	// MyKeyboardView has set the letters of a swipe before this key (or
	// before the fling that ended it)
	boolean commitSwipe(InputConnection ic) {
		if (!Utils.isSwipe || ic == null)
			return false;
		// Flag and letters are cleared before any check, so a swipe that is not committed never
		// comes back with a later key.
		Utils.isSwipe = false;
		String swiped = Utils.SwipeWords;
		Utils.SwipeWords = "";
		// One letter, or an email field: false lets onKey handle the key as a tap.
		if (isEmailAddress || swiped.length() <= 1)
			return false;
		ic.commitText(getSwipeWord(swiped) + " ", 1);
		updateShiftState();
		showHints(ic);
		return true;
	}

	// space ends the word before the cursor: an unknown word becomes the
	// nearest dictionary word (auto correction), else it is learnt; nothing
	// of a password field is kept, and fancy letters make no word
	void finishWord(InputConnection ic) {
		String word = wordBeforeCursor(ic);
		// Password fields stop here. In an email field the word goes on to be learnt but, as
		// tmpShowSuggestion is false there, is never corrected.
		if (word.length() == 0 || (!tmpShowSuggestion && !isEmailAddress)
				|| (Utils.isApplyFancy && isFancyFontDisplay))
			return;
		String typed = word.toLowerCase();
		String nearest = null;
		// Only words within two changes are candidates; a tie keeps the word found first.
		int fewest = 3;
		for (String known : Utils.SuggestionWords.toArray(new String[0])) {
			int changes = letterChanges(typed, known.toLowerCase());
			// The word is already known, so nothing is corrected or learnt.
			if (changes == 0)
				return;
			if (changes < fewest) {
				fewest = changes;
				nearest = known;
			}
		}
		if (Utils.isAutoSpellEnable && tmpShowSuggestion && nearest != null) {
			if (Character.isUpperCase(word.charAt(0)))
				nearest = nearest.substring(0, 1).toUpperCase() + nearest.substring(1);
			// finishWord runs before onKey commits the space, so the word still ends at the cursor
			// and the correction takes its place.
			ic.deleteSurroundingText(word.length(), 0);
			ic.commitText(nearest, 1);
			return;
		}
		// The word goes to the list and to the backup file that loadDictionary appends on the next
		// start; a failed write leaves it in the list only.
		Utils.SuggestionWords.add(word);
		Utils.backupWord.add(word);
		try {
			new File(Utils.backupPath).mkdirs();
			FileWriter out = new FileWriter(Utils.backupPath
					+ Utils.selectLangName + ".txt", true);
			try {
				out.write(word + "\n");
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}

	// the letters to insert, delete or change to make one word the other
	int letterChanges(String a, String b) {
		// Edit distance is never below the length difference, so a gap over 2 returns 3 at once, a
		// value finishWord never takes (it keeps only fewer than 3).
		if (Math.abs(a.length() - b.length()) > 2)
			return 3;
		// One-row edit distance: row[j] holds the changes between the first i letters of a and the
		// first j of b, and diagonal keeps the old row[j-1]. For "teh" and "the" the result is 2,
		// two changed letters.
		int[] row = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++)
			row[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			int diagonal = row[0];
			row[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int above = row[j];
				row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal
						+ (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
				diagonal = above;
			}
		}
		return row[b.length()];
	}

	// the letters just before the cursor
	String wordBeforeCursor(InputConnection ic) {
		CharSequence before = ic.getTextBeforeCursor(50, 0);
		if (before == null)
			return "";
		int start = before.length();
		// Any non-letter ends the word. Only the last 50 characters are read, so a longer run of
		// letters is cut to those.
		while (start > 0 && Character.isLetter(before.charAt(start - 1)))
			start--;
		return before.subSequence(start, before.length()).toString();
	}

	// the shift key shows the caps lock with MyKeyboardView's code -978903
	void setShiftCode(int code) {
		for (Keyboard.Key key : keyboard.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == -978903)
				key.codes[0] = code;
		}
	}

	// capitals at the start of a sentence, when the editor asks for them
	void updateShiftState() {
		if (capsLock)
			return;
		caps = false;
		InputConnection ic = getCurrentInputConnection();
		EditorInfo info = getCurrentInputEditorInfo();
		if (Utils.isCapsOn && ic != null && info != null
				&& ic.getCursorCapsMode(info.inputType) != 0) {
			caps = true;
		}
		refreshCase();
	}

	void refreshCase() {
		Utils.labelsInCaps = caps;
		kv.invalidateAllKeys();
	}

	// the dictionary word whose letters (doubles once) come in order among
	// the swiped ones, starting and ending with the same letters; the
	// longest wins
	String getSwipeWord(String swiped) {
		String letters = swiped.toLowerCase();
		String best = null;
		for (String word : Utils.SuggestionWords.toArray(new String[0])) {
			String w = word.toLowerCase();
			if (w.length() < 2 || w.charAt(0) != letters.charAt(0)
					|| w.charAt(w.length() - 1) != letters.charAt(letters.length() - 1))
				continue;
			int j = 0;
			// Walk the word's letters in order, each searched after the previous match. A repeated
			// letter is searched once, and j turns -1 at the first missing letter, which ends the
			// loop. With swiped "hytrewsdfghjklo", "hello" matches h at 0, e at 4, l at 13 and o
			// at 14.
			for (int i = 0; i < w.length() && j >= 0; i++) {
				if (i > 0 && w.charAt(i) == w.charAt(i - 1))
					continue;
				j = letters.indexOf(w.charAt(i), j);
				if (j >= 0)
					j++;
			}
			// Ties in length keep the word found first.
			if (j >= 0 && (best == null || w.length() > best.length()))
				best = word;
		}
		// No dictionary word fits, so the raw swiped letters are typed.
		if (best == null)
			best = swiped;
		if (caps && Utils.isEnglishCharacter())
			best = best.substring(0, 1).toUpperCase() + best.substring(1);
		return best;
	}

	// the suggestion strip: dictionary words starting with the word typed
	void showHints(InputConnection ic) {
		hintLayout.removeAllViews();
		// Cleared before the early returns, so hintClick's positions always index the words now
		// shown.
		hintWords = new ArrayList<String>();
		currentWord = "";
		if (!Utils.SuggestionView || !tmpShowSuggestion || ic == null)
			return;
		currentWord = wordBeforeCursor(ic);
		if (currentWord.length() == 0)
			return;

		String typed = currentWord.toLowerCase();
		for (String word : Utils.SuggestionWords.toArray(new String[0])) {
			if (word.toLowerCase().startsWith(typed)) {
				hintWords.add(word);
				// The strip holds at most 20 words, in the list's order.
				if (hintWords.size() >= 20)
					break;
			}
		}
		HintAdapter adapter = new HintAdapter(this, hintWords,
				prefs.getInt("tmpPos", 0), Utils.w);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View hint = adapter.getView(i, null, hintLayout);
			hint.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hintClick(position);
				}
			});
			hintLayout.addView(hint);
		}
	}

	// a tapped suggestion replaces the word being typed
	void hintClick(int position) {
		InputConnection ic = getCurrentInputConnection();
		String word = hintWords.get(position);
		// currentWord is not empty here, as hints exist only for a typed word.
		if (Character.isUpperCase(currentWord.charAt(0)))
			word = word.substring(0, 1).toUpperCase() + word.substring(1);
		ic.deleteSurroundingText(currentWord.length(), 0);
		ic.commitText(word + " ", 1);
		updateShiftState();
		showHints(ic);
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null)
			ic.commitText(text, 1);
	}

	@Override
	public void swipeLeft() {
		commitSwipe(getCurrentInputConnection());
	}

	@Override
	public void swipeRight() {
		commitSwipe(getCurrentInputConnection());
	}

	@Override
	public void swipeDown() {
		commitSwipe(getCurrentInputConnection());
	}

	@Override
	public void swipeUp() {
		commitSwipe(getCurrentInputConnection());
	}

	// MyKeyboardView has toggled the fancy letters (long press on comma)
	public void FancyFontButtonHide() {
		if (Utils.isApplyFancy) {
			// Turning fancy on with no style chosen yet picks the first.
			if (Utils.SelectedFancyFont < 0)
				Utils.SelectedFancyFont = 0;
			fancyFont.SelectFancyFonts(Utils.SelectedFancyFont);
		}
		showFancyStrip();
		kv.invalidateAllKeys();
	}

	// in fancy mode the fancy-font strip takes the suggestions' place
	void showFancyStrip() {
		boolean fancy = Utils.isApplyFancy && isFancyFontDisplay;
		fancyScroll.setVisibility(fancy ? View.VISIBLE : View.GONE);
		hintScroll.setVisibility(fancy ? View.GONE : View.VISIBLE);
		fancyLayout.removeAllViews();
		if (!fancy)
			return;
		FancyFontAdapter adapter = new FancyFontAdapter(this,
				FancyFont.FancyFontList, Utils.w);
		for (int i = 0; i < adapter.getCount(); i++) {
			fancyLayout.addView(adapter.getView(i, null, fancyLayout));
		}
	}

	// an alternate from MyKeyboardView's popup was committed
	public void showhintnewkeyboard(int code, InputConnection ic) {
		showHints(ic);
	}

	// the emoji button's panel: a tab for each art category, the GIFs, each
	// category folder of gif_data, each sticker pack and the sticker store
	void showEmojiPanel() {
		hideMenu();
		kv.setVisibility(View.INVISIBLE);
		emojiLayout.setVisibility(View.VISIBLE);
		emojiTabs.removeAllViews();
		emojiTabNames = new ArrayList<String>(Arrays.asList(artCategories));
		emojiTabNames.add("GIF");
		String[] categories = new File(Utils.storePath + "/gif_data").list();
		if (categories != null) {
			Arrays.sort(categories);
			emojiTabNames.addAll(Arrays.asList(categories));
		}
		// Tabs run 0..6 art, 7 GIF, then the sorted gif_data folders, then from stickerTab the
		// sorted sticker packs, and "More" last. With two folders and one pack, 8 and 9 are
		// folders, stickerTab is 10 and "More" is 11.
		stickerTab = emojiTabNames.size();
		File[] packs = new File(Utils.storePath + "/sticker").listFiles();
		if (packs != null) {
			Arrays.sort(packs);
			for (File pack : packs)
				if (pack.isDirectory())
					emojiTabNames.add(pack.getName());
		}
		emojiTabNames.add("More");
		for (int i = 0; i < emojiTabNames.size(); i++) {
			final int tab = i;
			Button button = new Button(this);
			button.setText(emojiTabNames.get(i));
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showEmojiTab(tab);
				}
			});
			emojiTabs.addView(button);
		}
		showEmojiTab(0);
	}

	void showEmojiTab(int tab) {
		if (tab < artCategories.length) {
			emojiGrid.setNumColumns(6);
			emojiGrid.setAdapter(new EmojiHeartAdapter(this, getArtItems(tab),
					tab));
		} else if (tab == artCategories.length) {
			gifItems = getGifItems();
			emojiGrid.setNumColumns(3);
			emojiGrid.setAdapter(new GIFAdapter(this, gifItems, 0));
		} else if (tab == emojiTabNames.size() - 1) {
			Intent intent = new Intent(this, StickerDownloadActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			String category = Utils.storePath
					+ (tab < stickerTab ? "/gif_data/" : "/sticker/")
					+ emojiTabNames.get(tab);
			ArrayList<String> names = new ArrayList<String>();
			String[] files = new File(category).list();
			if (files != null) {
				Arrays.sort(files);
				for (String file : files)
					if (!file.contains("icon"))
						names.add(file);
			}
			emojiGrid.setNumColumns(3);
			emojiGrid.setAdapter(new GifImageAdapter(this, names, names.size(),
					category, 3));
		}
	}

	ArrayList<String> getArtItems(int category) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 1; i <= 3; i++)
			list.add(artCategories[category] + i + ":offline");
		String[] files = new File(Utils.storePath + "/artFiles").list();
		if (files != null) {
			Arrays.sort(files);
			for (String file : files)
				if (file.startsWith(artCategories[category]))
					list.add(file + ":online");
		}
		return list;
	}

	// the GIFs of assets gifimage/, the downloaded ones and the "more" item
	ArrayList<GifModel> getGifItems() {
		ArrayList<GifModel> list = new ArrayList<GifModel>();
		try {
			for (String file : getAssets().list("gifimage"))
				if (file.endsWith(".gif"))
					list.add(new GifModel(file.replace(".gif", ""), true, 0));
		} catch (IOException e) {
		}
		String[] files = new File(Utils.appDataPath + "/default").list();
		if (files != null) {
			Arrays.sort(files);
			for (String file : files)
				if (file.endsWith(".gif"))
					list.add(new GifModel(file.replace(".gif", ""), true, 1));
		}
		list.add(new GifModel("more", false, 2));
		return list;
	}

	// an art emoji is a picture: it goes to the app the user types in as
	// the GIFs do (an ImageSpan would not reach another app's editor)
	void sendArt(int category, int position) {
		String item = getArtItems(category).get(position);
		// Cut at the last colon, so the name itself may hold one.
		String name = item.substring(0, item.lastIndexOf(":"));
		if (item.endsWith(":online")) {
			sendImage(new File(Utils.storePath + "/artFiles/" + name), "image/*");
			return;
		}
		File file = null;
		try {
			file = copyToSend(getResources().openRawResource(
					getResources().getIdentifier(name, "drawable",
							getPackageName())), name + ".png");
		} catch (IOException e) {
		}
		sendImage(file, "image/png");
	}

	public void clickeventHeartEmoji(int position) {
		sendArt(0, position);
	}

	public void clickeventEasterEmoji(int position) {
		sendArt(1, position);
	}

	public void clickeventFoodEmoji(int position) {
		sendArt(2, position);
	}

	public void clickeventFunEmoji(int position) {
		sendArt(3, position);
	}

	public void clickeventLoveEmoji(int position) {
		sendArt(4, position);
	}

	public void clickeventMoodEmoji(int position) {
		sendArt(5, position);
	}

	public void clickeventNatureEmoji(int position) {
		sendArt(6, position);
	}

	// a style of the fancy-font strip; the last row only names the
	// download of more
	public void FancyFontItemClick(int position) {
		// The last entry of FancyFontList is not a style.
		if (position >= FancyFont.FancyFontList.size() - 1)
			return;
		Utils.SelectedFancyFont = position;
		fancyFont.SelectFancyFonts(position);
		showFancyStrip();
		kv.invalidateAllKeys();
	}

	// GIFAdapter: an asset GIF, a downloaded one, or "more" (the GIF screens)
	public void onclickGif(int position) {
		GifModel item = gifItems.get(position);
		// Type 0 is an asset, 1 a file of appDataPath/default, 2 the "more" item.
		if (item.type == 0) {
			File file = null;
			try {
				// An asset is copied to a file first, as another app has no access to this app's
				// assets.
				file = copyToSend(getAssets().open("gifimage/" + item.path
						+ ".gif"), item.path + ".gif");
			} catch (IOException e) {
			}
			sendImage(file, "image/gif");
		} else if (item.type == 1) {
			sendImage(new File(Utils.appDataPath + "/default/" + item.path + ".gif"),
					"image/gif");
		} else {
			Intent intent = new Intent(this, GifFragmentActivity.class);
			intent.putExtra("fromKbd", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	// GifImageAdapter: a GIF of a gif_data category or a sticker, with
	// its own type
	public void onclickGif(String path) {
		sendImage(new File(path), URLConnection.guessContentTypeFromName(path));
	}

	// a copy of an asset or drawable in storePath/send, where the app the
	// user types in can read it
	File copyToSend(InputStream in, String name) throws IOException {
		File dir = new File(Utils.storePath + "/send");
		dir.mkdirs();
		File file = new File(dir, name);
		// A file of the same name is overwritten.
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
		return file;
	}

	// shares the file with the app the user types in, as
	// GifPreViewActivity shares a GIF (no file, no such app: the toast)
	void sendImage(File file, String type) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(type);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			// Only the app of the current editor receives the picture.
			intent.setPackage(getCurrentInputEditorInfo().packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Sorry! this app not perform this action",
					Toast.LENGTH_LONG).show();
		}
	}

	// the layout picker in the menu
	public void gridLayoutClick(int position) {
		layoutSet = position;
		// Saved so onCreate restores it. The keyboards are rebuilt because setLayout moves the
		// keys of new ones only.
		prefs.edit().putInt("keyboardLayout", layoutSet).commit();
		loadKeyboards();
		// The view still holds the old keyboard object.
		kv.setKeyboard(keyboard);
		hideMenu();
		updateShiftState();
	}

	// a language of the menu's list was chosen (Utils.CurrentLang)
	public void SetSelectKeyBoard() {
		loadKeyboards();
		isFancyFontDisplay = Utils.isEnglish();
		kv.setKeyboard(keyboard);
		kv.init();
		hideMenu();
		updateShiftState();
	}

	// Utils.setLangAdapter: the chosen languages changed
	void setLangList() {
		if (langList != null)
			langList.setAdapter(new KeypadAdapter(this, Utils.langueges));
	}
}
