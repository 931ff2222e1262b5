package com.evvoro.myphotokeyboard.hausakeyboard;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;

public class UtilSupport {

	// can the device font draw these (fancy) characters?
	public static boolean isSupported(Context context, String s) {
		if (Build.VERSION.SDK_INT >= 23)
			return new Paint().hasGlyph(s);
		return true;
	}
}
