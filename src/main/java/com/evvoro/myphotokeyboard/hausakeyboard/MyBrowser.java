/*
 * Keeps link navigation inside the WebView by loading each requested URL in that same view.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyBrowser extends WebViewClient {
	Context c;

	public MyBrowser(Context c) {
		this.c = c;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells WebView the load was handled here.
		return true;
	}
}
