/*
 * Shows fonts in three swipeable tabs and downloads online fonts into the fontFiles folder under
 * Utils.rootPath. Tab clicks move the pager and page swipes move the tab highlight, so the two
 * stay in step. Startup fills the shared static list fontitemsonline with file names already on
 * disk. Two seconds later it builds the static adapter over that list and, when online, fetches
 * the remote font list. Each missing remote file is appended as a "name:online" entry and recorded
 * in filepaths. onitemClickEvent maps a clicked entry to filepaths through len, downloads the file
 * behind a progress dialog, and swaps the entry to its plain file name.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.adapter.FontsAdapter;
import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabHost;
import com.example.material_lib.MaterialTabListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.online.PrefetchData;
import com.online.onDataLoad;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.system.fonts.FreeFontFragment;
import com.system.fonts.OnlineFontFragment;
import com.system.fonts.SystemFontFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class FontSetActivity extends FragmentActivity implements
		OnPageChangeListener, MaterialTabListener, onDataLoad {

	ViewPager pager;
	MaterialTabHost tabHost;
	MyPagerAdapter adapter;
	/**
	 * Tab titles, indexed by pager position; their count must match getCount.
	 */
	String[] tabNames = { "Free", "System", "Online"};
	ImageButton back, setting;
	SharedPreferences prefs;
	public Editor edit;
	/**
	 * Set from the "fontflg" extra; when true, Back restarts StartActivity in a cleared task.
	 */
	boolean flg = false;
	/**
	 * Latest created instance, cleared in onDestroy only while it still points to that instance.
	 */
	public static FontSetActivity act;
	private InterstitialAd iad;
	public int totalfree = 0, totalsystem = 0;
	public static FontsAdapter adp;
	/**
	 * Entries shown by the static adapter: downloaded file names first, then a "name:online" entry
	 * for each font still on the server.
	 */
	public static ArrayList<String> fontitemsonline = null;
	/**
	 * One more than the number of entries that precede the online ones; onitemClickEvent subtracts
	 * it to find a filepaths index, and each finished download raises it by one.
	 */
	public static int len = 0;
	/**
	 * Remote file names not yet downloaded, in the same order as their "name:online" entries.
	 */
	public static ArrayList<String> filepaths;
	/**
	 * Popup menu labels; their positions are the cases handled in openPopupMenu's click listener.
	 */
	String arr[] = { "Setting", "Tell Your Friend", "Rate Us",
			"Follow On Facebook" };

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Checking identity keeps a newer instance's reference when an older one is destroyed
		// after it.
		if (act == this)
			act = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_font_set);
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.entry));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);
		prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
		edit = prefs.edit();
		act = this;
		try {
			// A missing extras bundle throws here and is swallowed, leaving flg false.
			flg = getIntent().getExtras().getBoolean("fontflg");
		} catch (Exception e) {
		}
		fontitemsonline = new ArrayList<>();
		fontitemsonline.clear();
		tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
		pager = (ViewPager) findViewById(R.id.viewPager);
		// init view pager
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// insert all tabs from pagerAdapter data
		for (int i = 0; i < adapter.getCount(); i++) {
			tabHost.addTab(tabHost.newTab().setText(adapter.getPageTitle(i))
					.setTabListener(this));
		}

		// Runs before the delayed task, so downloaded names sit ahead of any online entries added
		// later.
		addDownloadedList();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The adapter is created before PrefetchData starts because onlistLoaded calls
				// notifyDataSetChanged on it.
				adp = new FontsAdapter(getApplicationContext(),
						fontitemsonline, "online");
				if (AppStatus.getInstance(getApplicationContext()).isOnline(getApplicationContext()))
					new PrefetchData(FontSetActivity.this, "com.evvoro.myphotokeyboard", "fonts")
							.execute();
			}
		}, 2000);
		back = (ImageButton) findViewById(R.id.BackButton);
		setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), setting);
			}
		});
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {

		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		@SuppressWarnings("static-access")
		View popupView = layoutInflater.inflate(R.layout.popup, null);
		ListView ls = (ListView) popupView.findViewById(R.id.listView1);
		final ArrayAdapter ad = new ArrayAdapter(getApplicationContext(),
				R.layout.menu_list_items, R.id.textdata, arr);
		ls.setAdapter(ad);
		final PopupWindow mDropdown = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		float x = getResources().getDimension(R.dimen.popup_x);
		float y = getResources().getDimension(R.dimen.popup_y);
		mDropdown.showAsDropDown(btn, (int) x, (int) y);

		ls.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				switch (pos) {

				case 0:
					Intent settingIntent = new Intent(getApplicationContext(),
							KeypadSettingActivity.class);
					settingIntent.putExtra("backflg", false);
					startActivity(settingIntent);
					mDropdown.dismiss();
					break;

				case 1:
					try {
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						String sAux = getResources().getString(
								R.string.tell_frnd_link);
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
						// Reports the share click under the package name plus ".tellfriend"; any
						// failure in this case is swallowed and the popup still closes.
						new Request_clickcounter(getApplicationContext()
								.getPackageName() + ".tellfriend",
								getApplicationContext().getPackageName(),
								"banner").execute();
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;

				case 2:
					// Tries the store app's market URI first and falls back to the web page when
					// no activity handles it.
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;

				case 3:

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(Utils.fb_link));
					startActivity(intent);

					mDropdown.dismiss();
					break;

				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		if (flg) {
			Intent flgIntent = new Intent(getApplicationContext(),
					StartActivity.class);
			// NEW_TASK with CLEAR_TASK removes this task's activities so StartActivity becomes the
			// only screen.
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(flgIntent);
		}
		// -1 is RESULT_OK; the interstitial is shown after finishing only if it has already
		// loaded, otherwise Back just closes.
		setResult(-1);
		super.onBackPressed();
		if (iad.isLoaded())
			iad.show();
	}

	@Override
	public void onTabReselected(MaterialTab tab) {
	}

	@Override
	public void onTabSelected(MaterialTab tab) {
		// when the tab is clicked the pager swipe content to the tab position
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(MaterialTab tab) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// when the page changes
		tabHost.setSelectedNavigationItem(arg0);
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;
			// Each call makes a new fragment; positions outside 0 to 2 fall back to the free-font
			// tab.
			switch (pos) {
			case 0:

				fragment = new FreeFontFragment();

				break;

			case 1:

				fragment = new SystemFontFragment();

				break;

			case 2:

				fragment = new OnlineFontFragment();

				break;

			default:
				fragment = new FreeFontFragment();
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Upper-cases the title, e.g. "Online" becomes "ONLINE".
			return tabNames[position].toString().toUpperCase();
		}
	}

	@Override
	public void onlistLoaded(String[] list) {
		// filepaths is replaced on each call, while fontitemsonline keeps growing.
		filepaths = new ArrayList<String>();
		for (String path : list) {
			 
			  File f = new File(Utils.rootPath + "/fontFiles/" + path);
			   // Skips names already on disk and names with a directory part, whose File name
			   // differs from the path.
			   if (!f.exists() && f.getName().equals(path)){
			    
			   // The base name before the last dot gets ":online" appended, e.g. "Roboto.ttf"
			   // becomes "Roboto:online", and filepaths gets the full name at the matching
			   // position.
			   fontitemsonline.add(new StringBuilder().append(path.substring(0, path.lastIndexOf("."))).append(":online").toString());
			    filepaths.add(path);
			   }
			  
		} 
		
		adp.notifyDataSetChanged();
	}

	@Override
	public void isInternetAvailable(boolean isAvailble) {
		// Shows the same message whatever isAvailble holds.
		Toast.makeText(getApplicationContext(),
				"Please Connect to internet for more fonts",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Creates the folder if needed and treats a null listing as empty.
	 */
	private void addDownloadedList() {
		File fontdir = new File(Utils.rootPath + "/fontFiles");
		if (!fontdir.exists()) {
			fontdir.mkdirs();
		}
		String[] offlineFonts = fontdir.list();
		if (offlineFonts == null)
			offlineFonts = new String[0];

		
		// When the saved style index lies past the last asset font and no downloaded font exists,
		// it is reset to 0 and saved, e.g. 4 asset fonts, index 6 and an empty folder gives 0.
		if (Utils.CurrentFontStyle > Utils.fontFromAsset.size() - 1 &&  offlineFonts.length<=0) {
			Utils.CurrentFontStyle = 0;
			edit.putInt("CurrFontStyle", 0);
			edit.commit();
		}

		
		for (String string : offlineFonts) {
			fontitemsonline.add(string);
		}
		
		// E.g. 3 downloaded files gives len 4.
		len = fontitemsonline.size() + 1;
	}

	public void onitemClickEvent(final int pos) {

		try {
			final int i2 = pos + 1;

			AsyncTask<Integer, Integer, Boolean> mTask = new AsyncTask<Integer, Integer, Boolean>() {

				Dialog d;
				View v;
				 private int position =0;
				 DonutProgress cp ;
				@Override
				protected void onPreExecute() {
					// A non-cancelable full-screen dialog with a donut progress view blocks input
					// until onPostExecute dismisses it.
					d = new Dialog(FontSetActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					d.setCancelable(false);
					LayoutInflater layoutInflater = getLayoutInflater();
					v = layoutInflater.inflate(R.layout.font_loading_dialog, null);
					cp=(DonutProgress)v.findViewById(R.id.donut_prog);
					d.setContentView(v);
					d.show();
					
					
					super.onPreExecute();
				}

				@SuppressWarnings("resource")
				@Override
				protected Boolean doInBackground(Integer... params) {
					 position=params[0];
					InputStream input = null;
					OutputStream output = null;
					HttpURLConnection connection = null;
					try {
						URL mUrl = new URL(
								"http://keyboard-cdn.example/keyboarddictionary/fonts/"
										+ filepaths.get(position));

						connection = (HttpURLConnection) mUrl.openConnection();
						// Requests an uncompressed body so the reported content length can serve
						// for the percentage.
						connection.setRequestProperty("Accept-Encoding",
								"identity");
						connection.connect();

						// expect HTTP 200 OK, so we don't mistakenly save
						// error
						// report
						// instead of the file
						if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
							return false;
						}

						// this will be useful to display download percentage
						// might be -1: server did not report the length
						int fileLength = connection.getContentLength();

						// download the file
						input = connection.getInputStream();
						// Overwrites any existing file of the same name rather than appending.
						output = new FileOutputStream(new File(Utils.rootPath
								+ "/fontFiles/" + filepaths.get(position)),false);

						byte data[] = new byte[4096];
						long total = 0;
						int count;
						// Copies in 4096-byte chunks; cancelling mid-copy deletes the partial
						// file.
						while ((count = input.read(data)) != -1) {
							if (isCancelled()) {
								Log.i("DownloadTask", "Cancelled");
								input.close();
								new File(Utils.rootPath + "/fontFiles/" + filepaths.get(position)).delete();
								return false;
							}
							// Progress is total*100/fileLength, e.g. 2048 of 8192 bytes gives 25;
							// with an unknown length (-1) nothing is published.
							total += count;
							// publishing the progress....
							if (fileLength > 0) // only if total length is known
								publishProgress((int) (total * 100 / fileLength));
								// This write is not governed by the if above, so every chunk is
								// written.
								output.write(data, 0, count);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						return false;
					} catch (IOException e) {
						e.printStackTrace();
						// A network or disk error removes the partly written file.
						new File(Utils.rootPath + "/fontFiles/" + filepaths.get(position)).delete();
						return false;
					} finally {
						try {
							if (output != null)
								output.close();
							if (input != null)
								input.close();
						} catch (IOException ignored) {
							// A failure while closing turns the result false, even after a
							// complete copy.
							return false;
						}

						if (connection != null)
							connection.disconnect();
					}
					return true;
				}

			
				@Override
				protected void onProgressUpdate(Integer... values) {
					// Runs on the main thread with the percent passed to publishProgress.
					cp.setProgress(values[0]);
					super.onProgressUpdate(values);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					try {
						if (d != null && d.isShowing())
							d.dismiss();
					} catch (Exception e) {
					}
					
					if (result) {
							// On success the file name is inserted at its position in a fresh
							// listing of the folder, the order addDownloadedList used, and the
							// "name:online" entry is then removed by value.
							fontitemsonline.add(Arrays.asList(new File(Utils.rootPath + "/fontFiles").list()).indexOf(filepaths.get(position)), filepaths.get(position));
							fontitemsonline.remove((new StringBuilder().append(filepaths.get(position).substring(0, filepaths.get(position).lastIndexOf("."))).append(":online").toString()));
							// Dropping the filepaths slot and raising len keeps the mapping for
							// the remaining online entries, since each one's list position minus
							// the new downloaded count still equals its filepaths index.
							filepaths.remove(position);
							len++;
							adp.notifyDataSetChanged();
					} 
					super.onPostExecute(result);
				}

			};

			// i2 - len equals pos minus the downloaded count: with 3 downloaded files len is 4, so
			// pos 5 gives 6 - 4 = 2, the third online file. Offline, only a toast is shown, and
			// any exception while starting is swallowed.
			if (AppStatus.getInstance(getApplicationContext()).isOnline(
					getApplicationContext())) {
				// From Honeycomb on, the thread-pool executor lets this run alongside other tasks
				// instead of queuing on the serial default.
				if (Utils.isUpHoneycomb)
					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							i2 - len);
				else
					mTask.execute(i2 - len);
			} else {
				Toast.makeText(getApplicationContext(),
						"Please Connect to internet!", Toast.LENGTH_LONG)
						.show();
			}

		} catch (Exception e) {
		}
	}

}
