package com.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// a suggestion that may hold emoji
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
