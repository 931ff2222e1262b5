/*
 * Lets the user pick a keyboard language and, on confirm, load that language's word files into the
 * dictionary before closing. onCreate keeps the screen on, loads a banner and an interstitial ad,
 * and clears and refills the static langs list for LangAdapter. It also seeds Utils.langueges with
 * defaults when that list is empty. The confirm button derives a base name from the selected entry
 * and queues DictionaryLoad and AppendDictionary on whichever files exist. Back, whether from the
 * key, the back button or the end of confirm, finishes the activity and shows the interstitial if
 * it has loaded.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.adapter.LangAdapter;
import com.bellador.AppendDictionary;
import com.bellador.DictionaryLoad;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class LangActivity extends Activity {

	/**
	 * Static, so it outlives the activity and is shared with other code; onCreate clears it before
	 * addLanguages refills it.
	 */
	public static ArrayList<String> langs = new ArrayList<String>();
	ImageButton openPopup;
	private InterstitialAd iad;
	/**
	 * Array order is the popup contract: positions 0 to 3 map to the cases in openPopupMenu's
	 * switch.
	 */
	String text[] = { "Setting", "Tell Your Friend", "Rate Us",
			"Follow On Facebook" };
	ListView langlist;
	SharedPreferences prefs;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Undoes the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// iad is assigned in onCreate, so this relies on onCreate having run.
		finish();
		if (iad.isLoaded()) {
			iad.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_lang);
		// Without this clear, each new instance would append the same languages again because the
		// list is static.
		langs.clear();
		iad = new InterstitialAd(this);
		iad.setAdUnitId(this.getString(R.string.entry));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest1 = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest1);

		prefs = getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);

		openPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);

		openPopup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPopupMenu(LangActivity.this.getApplicationContext(),
						openPopup);
			}
		});
		findViewById(R.id.BackButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();

					}
				});

		findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {

					@SuppressLint("NewApi")
					public void onClick(View v) {
						// Only when doRate is already set, the stored rateCount is forced to 2.
						if (prefs.getBoolean("doRate", false)) {

							final SharedPreferences.Editor edit = prefs.edit();
							edit.putInt("rateCount", 2);
							edit.commit();
						}
						try {
							// Entries look like "English(AZERTY).1" or "Hausa.0": cut at "(" when
							// present, else at ".", giving "English" and "Hausa".
							String name = Utils.langueges
									.get(Utils.selectedLang);
							if (name.contains("(")) {
								name = name.substring(0,
										name.indexOf("(", 0));
							} else {
								name = name.substring(0,
										name.indexOf(".", 0));
							}
							// Main dictionary lives under rootPath/dictionaries/<name>.txt;
							// backupPath below is joined to the name with no separator added.
							File f = new File(Utils.rootPath + "/dictionaries/"
									+ name + ".txt");
							if (f.exists()) {
								// On the serial executor the load task runs before the append task
								// queued after it, so backup words land on top of the freshly
								// loaded dictionary.
								if (Utils.isUpHoneycomb)
									new DictionaryLoad(getApplicationContext())
											.executeOnExecutor(
													AsyncTask.SERIAL_EXECUTOR,
													f);
								else
									new DictionaryLoad(getApplicationContext())
											.execute(f);
							}
							File f1 = new File(Utils.backupPath + name + ".txt");

							if (f1.exists()) {
								if (Utils.isUpHoneycomb)
									new AppendDictionary(getApplicationContext())
											.executeOnExecutor(
													AsyncTask.SERIAL_EXECUTOR,
													f1);
								else
									new AppendDictionary(getApplicationContext())
											.execute(f1);
							}
							// The in-memory backup words are cleared once the tasks are queued,
							// not when they finish.
							Utils.backupWord.clear();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// Confirm ends like the back key: finish, then the interstitial if ready.
						onBackPressed();
					}
				});

		// Defaults are seeded only once; the suffix after the last dot is the number that follows
		// each name.
		if (Utils.langueges.size() <= 0) {

			Utils.langueges.add("English.0");
			Utils.langueges.add("English(AZERTY).1");
			Utils.langueges.add("English(QWERTZ).2");
			Utils.langueges.add("Hausa.0");

			// Runs only when the defaults were just seeded.
			Utils.setLangAdapter(this);
		}

		langlist = (ListView) findViewById(R.id.listlang);

		addLanguages();
		LangAdapter adapter = new LangAdapter(this, langs);
		langlist.setAdapter(adapter);

	}

	@SuppressLint("NewApi")
	public void openPopupMenu(Context mContext, final ImageButton btn) {
		LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = mInflater.inflate(R.layout.popup, null);

		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items, R.id.textdata, text));
		final PopupWindow mDropdown = new PopupWindow(layout,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);

		// A background drawable is set so the focusable popup can be dismissed by touches outside
		// it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btn,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				switch (pos) {
				case 0:
					Intent settingIntent = new Intent(
							getApplicationContext(),
							KeypadSettingActivity.class);
					// Opens settings with backflg false.
					settingIntent.putExtra("backflg", false);
					startActivity(settingIntent);
					mDropdown.dismiss();
					break;
				case 1:
					try {
						String sAux;
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(android.content.Intent.EXTRA_SUBJECT,
								getResources().getString(R.string.app_name));
						sAux = getResources().getString(R.string.tell_frnd_link);
						i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
						// Reports the share to the click counter as "<package>.tellfriend" with
						// type "banner"; any failure here is swallowed and the popup still closes.
						new Request_clickcounter(getApplicationContext()
								.getPackageName() + ".tellfriend",
								getApplicationContext().getPackageName(),
								"banner").execute();
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 2:

					// Tries the store app URI first; if no activity handles it, falls back to the
					// web store page.
					Uri uri = Uri.parse("market://details?id="
							+ mContext.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ mContext.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				case 3:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(Utils.fb_link));
					startActivity(intent);
					mDropdown.dismiss();
					break;

				}
			}
		});

	}
	/**
	 * Order here is the order LangAdapter shows: Hausa first, then English.
	 */
	public void addLanguages() {

		langs.add("Hausa");
		langs.add("English"); 
	}
}
