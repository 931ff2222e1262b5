/*
 * Keyboard that stretches its rows to fill a given total height instead of the heights from the
 * XML layout. The height constructor and setkeyBoardHeight split the height into four rows, or
 * five for layout set 0 with CurrentLang 21, 37 or 44. setKeyHeight then gives every key that row
 * height and restacks key y positions row by row, and getHeight reports the requested height.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class MyKeyBoard extends Keyboard {
	Context c;
	int lastHeight;
	int mKeyHeight, mVerticleGap;
	int keyboardHeight;
	/**
	 * Layout set index; only set 0 can use five rows.
	 */
	int set = 0;

	public MyKeyBoard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		this.lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);
		c = context;
	}

	public MyKeyBoard(Context context, int xmlLayoutResId, int height,
			int layoutSet) {
		super(context, xmlLayoutResId);
		set = layoutSet;
		keyboardHeight = height;

		// Layouts with an extra row get five rows instead of four
		if (set == 0) {
			if (Utils.CurrentLang == 21 | Utils.CurrentLang == 37 | Utils.CurrentLang == 44) {
				// Example: height 500 gives 100 per row for the five-row languages and 125 for the
				// others; integer division drops any remainder.
				mKeyHeight = height / 5;
			} else {
				mKeyHeight = height / 4;
			}

		} else {
			mKeyHeight = height / 4;
		}
		this.mVerticleGap = 0;
		this.lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);
		getNearestKeys(0, 0);
	}

	/**
	 * Repeats the constructor's sizing for a new height; the row count is chosen again from the
	 * current CurrentLang.
	 */
	void setkeyBoardHeight(int height) {
		keyboardHeight = height;

		if (set == 0) {
			if (Utils.CurrentLang == 21 | Utils.CurrentLang == 37 | Utils.CurrentLang == 44) {
				mKeyHeight = height / 5;
			} else {
				mKeyHeight = height / 4;
			}
		} else {
			mKeyHeight = height / 4;
		}
		this.mVerticleGap = 0;
		this.lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);
		getNearestKeys(0, 0);
	}

	@Override
	public int getHeight() {
		// Reports the requested height, not the sum of row heights.
		return keyboardHeight;
	}

	int margin;

	@Override
	protected void setKeyHeight(int keyHeight) {
		// Keys are walked in list order; each time a key's original y exceeds the last row start
		// seen, margin advances one row height. Example: rows at y 0, 60 and 120 with mKeyHeight
		// 125 move to 0, 125 and 250, and keys at y 0 stay put.
		int lastindex = 0;
		margin = 0;
		for (Key key : getKeys()) {
			key.height = keyHeight;
			if (key.y != 0) {
				if (key.y - lastindex > 0) {
					margin = margin + (mKeyHeight + mVerticleGap);
					lastindex = key.y;
				}

				key.y = margin;
			}
		}
		super.setKeyHeight(keyHeight);
	}

	@Override
	protected Keyboard.Key createKeyFromXml(Resources res, Keyboard.Row parent,
			int x, int y, XmlResourceParser parser) {

		return super
				.createKeyFromXml(res, parent, x, y, parser);

	}

	@Override
	public int[] getNearestKeys(int x, int y) {

		// Returns only the index, in getKeys order, of the first key containing the point, or an
		// empty array when none does.
		List<Key> keys = getKeys();
		Key[] mKeys = keys.toArray(new Key[keys.size()]);
		int index = 0;
		for (Key key : mKeys) {
			if (key.isInside(x, y)) {
				return new int[] { index };
			}
			index++;
		}
		return new int[] {};
	}

}
