/*
 * Displays a privacy page bundled in the app's assets inside a WebView.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends Activity {
	WebView webviewPrivacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		// The layout must contain a WebView with this id, or loadUrl fails.
		webviewPrivacy = (WebView) findViewById(R.id.webviewPrivacy);
		webviewPrivacy.loadUrl("file:///android_asset/privacy.html");

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
