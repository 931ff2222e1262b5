package com.evvoro.myphotokeyboard.hausakeyboard;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputConnection;

public class SimpleIME extends InputMethodService {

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

	@Override
	public void onCreate() {
		super.onCreate();
		ims = this;
		Utils.setStaticVariables(this);
	}

	public void FancyFontButtonHide() {
	}

	public void showhintnewkeyboard(int code, InputConnection ic) {
	}

	public void clickeventHeartEmoji(int position) {
	}

	public void clickeventEasterEmoji(int position) {
	}

	public void clickeventFoodEmoji(int position) {
	}

	public void clickeventFunEmoji(int position) {
	}

	public void clickeventLoveEmoji(int position) {
	}

	public void clickeventMoodEmoji(int position) {
	}

	public void clickeventNatureEmoji(int position) {
	}

	public void FancyFontItemClick(int position) {
	}

	public void onclickGif(int position) {
	}

	public void onclickGif(String path) {
	}

	public void gridLayoutClick(int position) {
	}

	public void SetSelectKeyBoard() {
	}

	void setLangList() {
	}
}
