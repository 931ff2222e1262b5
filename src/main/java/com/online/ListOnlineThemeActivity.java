/*
 * Shows the theme list screen: on first creation it adds an OfflineThemeFragment into
 * themeContainer, and it offers show and hide for its progress bar. The static act points at the
 * latest instance so other classes can reach it.
 */
package com.online;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.evvoro.myphotokeyboard.hausakeyboard.R;

public class ListOnlineThemeActivity extends FragmentActivity {

	public static ListOnlineThemeActivity act;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so fragments restored inside it can already see the activity.
		act = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_online_theme);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// On recreation the fragment manager restores the existing fragment; adding another would
		// stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.themeContainer, new OfflineThemeFragment()).commit();
		}
	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}
}
