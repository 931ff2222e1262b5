package com.teldarel.banners;

import android.content.Context;

import com.evvoro.myphotokeyboard.hausakeyboard.AppStatus;

// the banners ask the app's own network check
public class AppStatusBanner {

	public static AppStatus getInstance(Context ctx) {
		return AppStatus.getInstance(ctx);
	}
}
