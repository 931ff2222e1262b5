/*
 * Top-aligned web search screen opened over other apps' input. Typing a query and pressing search
 * builds a Google URL, and when AppStatus reports the device online it loads the URL in the
 * WebView and swaps the search bar for a navigation bar. A progress dialog stays up until the page
 * finishes or fails. Utils.isSearchOpen and the static SearchAct share state with other code:
 * onCreate sets both, and closing, back, pause and destroy clear the flag. Back and stop first
 * step back through WebView history and finish only when none is left.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class SearchActivity extends Activity {
	EditText text;
	Button searchData;
	/**
	 * Static handles set in onCreate; onBackPressed nulls SearchAct when the activity finishes.
	 */
	public static WebView wv1;
	public static Activity SearchAct = null;
	ImageButton previous, next, refresh, close;
	RelativeLayout searchLay;
	LinearLayout navigationLay;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		getWindow().setSoftInputMode(5);
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		// Pins the window to the top edge at full width.
		lp.gravity = Gravity.TOP;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		Utils.isSearchOpen = true;
		SearchAct = this;
		FindViewByIDs();
		text = (EditText) findViewById(R.id.editText1);
		Button Done = (Button) findViewById(R.id.DoneBtn);
		Done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.isSearchOpen = false;
				finish();
				InputMethodManager imeManager = (InputMethodManager) SearchActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// After finishing, the soft keyboard is forced back on, as the close button below
				// also does.
				imeManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);

			}
		});
		wv1 = (WebView) findViewById(R.id.webView);
		wv1.setWebViewClient(new MyBrowser(getApplicationContext()));
		searchData = (Button) findViewById(R.id.button1);
		searchData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uri.encode percent-escapes the query, e.g. "hello world" becomes
				// "hello%20world".
				String sUrl = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
						+ Uri.encode(text.getText().toString());
				searchMethod(sUrl);

			}
		});

		// This client ends the progress dialog whether the load succeeds or fails.
		wv1.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				hideDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				hideDialog();
			}

		});
		pd = new ProgressDialog(this, 5);
		pd.setMessage("Please Wait...");
		pd.setCancelable(true);
	}

	private void FindViewByIDs() {
		previous = (ImageButton) findViewById(R.id.btnprevious);
		next = (ImageButton) findViewById(R.id.btnnext);
		refresh = (ImageButton) findViewById(R.id.btnrefresh);
		close = (ImageButton) findViewById(R.id.btnclose);

		searchLay = (RelativeLayout) findViewById(R.id.searchLay);
		navigationLay = (LinearLayout) findViewById(R.id.navigationLay);

		// The search bar and navigation bar are always toggled together: one visible, one gone.
		searchLay.setVisibility(View.VISIBLE);
		navigationLay.setVisibility(View.GONE);

		previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Steps back while history exists; at the first page it returns to the search bar,
				// wipes cache and history and hides the WebView.
				if (wv1.canGoBack()) {
					wv1.goBack();
				} else {
					searchLay.setVisibility(View.VISIBLE);
					navigationLay.setVisibility(View.GONE);
					wv1.clearCache(true);
					wv1.clearHistory();
					wv1.setVisibility(View.GONE);

				}
			}
		});

		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wv1.canGoForward()) {
					wv1.goForward();
				}
			}
		});

		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Reloads the current page through searchMethod, so the online check and
					// dialog apply; any exception is ignored and the tap does nothing.
					String sUrlNew = wv1.getUrl().toString();
					searchMethod(sUrlNew);
				} catch (Exception ex) {

				}
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.isSearchOpen = false;
				finish();
				InputMethodManager imeManager = (InputMethodManager) SearchActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imeManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
			}
		});

	}

	public void showDialogs() {
		// Exceptions from the dialog window are ignored.
		try {
			pd.show();
		} catch (Exception e) {
		}
	}

	public void hideDialog() {
		try {
			if (pd.isShowing())
				pd.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void searchMethod(String url) {
		// When offline only a toast appears, and the layout and WebView stay as they were.
		if (AppStatus.getInstance(getApplicationContext()).isOnline(
				getApplicationContext())) {
			wv1.setVisibility(View.VISIBLE);
			showDialogs();
			wv1.getSettings().setLoadsImagesAutomatically(true);
			// JavaScript and image loading are turned on at each search.
			wv1.getSettings().setJavaScriptEnabled(true);
			wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			wv1.loadUrl(url);
			searchLay.setVisibility(View.GONE);
			navigationLay.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(getApplicationContext(),
					"Please Connect to Internet!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		Utils.isSearchOpen = false;
		hideDialog();

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Leaving the screen runs the back logic, so stopping steps back one page or, with no
		// history, finishes.
		onBackPressed();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// History comes first; only when the WebView cannot go back are the flags cleared, the
		// keyboard hidden and the activity finished.
		if (wv1.canGoBack()) {
			wv1.goBack();
		} else {
			Utils.isSearchOpen = false;
			SearchAct = null;
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = " + hasFocus);

	}

	@Override
	@SuppressLint("NewApi")
	protected void onPause() {
		// The flag is cleared on every pause, though onCreate alone sets it again.
		Utils.isSearchOpen = false;
		super.onPause();
	}
}
