/*
 * Serves as the launcher screen of a photo keyboard app: it prepares storage folders, copies
 * bundled assets, loads suggestion words and stores first-run theme defaults, then guides the user
 * through enabling and selecting the keyboard. onCreate does the setup in order: paths in Utils
 * are set before any task that reads them is started. Background AsyncTasks copy assets and fill
 * Utils.SuggestionWords, while Timer tasks poll for input-method changes and rotate promotional
 * banners. One SharedPreferences editor is shared by several methods, and its pending values are
 * written whenever any of them calls apply or commit.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bellador.AppendDictionary;
import com.bellador.DictionaryLoad;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.teldarel.banners.AppStatusBanner;
import com.teldarel.banners.ConstantsBanner;
import com.teldarel.banners.URLsearchBanner;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.online.GifFragmentActivity;
import com.online.ListOnlineThemeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Main activity that also handles clicks for the feature buttons, dispatching on view id in
 * onClick.
 */
public class StartActivity extends ActionBarActivity implements View.OnClickListener {

	AlertDialog ad;
	Button btnPopup;
	Button btnEnableKeyboard;
	/**
	 * Polling task scheduled on Utils.timer after the user opens input method settings; it is
	 * cancelled once the keyboard shows up as enabled, and again on back or destroy.
	 */
	InputMethodChangedReceiver imchange;
	private Toolbar mToolbar;
	Button btnSwitchKeyboard;
	/**
	 * Banner slideshow timer, created only when a banner list with uninstalled packages arrives.
	 */
	Timer timer;
	boolean isKeyboardEnabled;
	boolean isKeyboardSet;
	/**
	 * Shared editor whose queued values are saved by the next apply or commit from any method, so
	 * a put without its own commit can still be saved later by another method.
	 */
	SharedPreferences.Editor edit;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	ActionBarDrawerToggle mDrawerToggle;
	SharedPreferences prefs;
	String[] fileNames;
	File file;
	/**
	 * Destination for a temporary photo, placed on external storage when mounted, otherwise in
	 * internal files.
	 */
	public static File mFileTemp;
	private InterstitialAd iad;
	/**
	 * Package names from the banner list that are not installed on the device; indexed modulo its
	 * size by the slideshow and banner clicks.
	 */
	ArrayList<String> packArr;

	/**
	 * Number of banner slides shown so far; the slide just shown is at (currentimageindex - 1)
	 * modulo packArr.size().
	 */
	public int currentimageindex = 0;

	@Override
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_start);
		// The interstitial is loaded once here and shown after a feature screen is started, but
		// only if loading has finished.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.entry));

		// Create ad request
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial
		iad.loadAd(adRequest);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);
		imchange = new InputMethodChangedReceiver(getApplicationContext(), true);
		initImageLoader(getApplicationContext());
		// Usage-stats access is an app-op, not a runtime permission, so on API 21+ the mode is
		// read from AppOpsManager and anything other than MODE_ALLOWED opens the settings prompt.
		if (Build.VERSION.SDK_INT >= 21) {
			AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
			        android.os.Process.myUid(), getPackageName());
			boolean granted = mode == AppOpsManager.MODE_ALLOWED;
			
			if(granted==false)
			{
				showPermissionDialog();
			}
		}

		prefs = getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		Utils.setStaticVariables(StartActivity.this);

		// An empty suggestion list means words must be loaded again for the language currently
		// selected.
		if (Utils.SuggestionWords.size() < 1) {
			loadDictrionaryAgain();
		}
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
			// getExternalFilesDir can return null even when the medium is mounted; the catch then
			// puts the gif folder in internal storage.
			try {
				Utils.storePath = getExternalFilesDir(null).getAbsolutePath()
						.toString() + "/gifdata";
			} catch (Exception e) {
				Utils.storePath = getFilesDir().getAbsolutePath().toString()
						+ "/gifdata";
			}
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
			Utils.storePath = getFilesDir().getAbsolutePath().toString()
					+ "/gifdata";
		}
		File backup = new File(Utils.backupPath);
		if (!backup.exists()) {
			backup.mkdirs();
		}

		// Asset copying runs only when the gif_data folder is absent, so bundled gifs and stickers
		// are copied once per install unless the folder is removed.
		if (!new File(Utils.storePath, "gif_data").exists()) {
			GifStoreFunction();
			StickerStoreFunction();
		}

		act = this;

		// Only queued here; it is saved when emojiSupported applies the shared editor later in
		// onCreate.
		edit.putString("storePath", Utils.storePath);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		Utils.w = outMetrics.widthPixels;
		Utils.h = outMetrics.heightPixels;

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		try {
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		} catch (Exception e) {
		}

		// rootPath must be set before the dictionary tasks below start, since AddDictionaryWord
		// builds its file path from it.
		Utils.rootPath = getFilesDir().getAbsolutePath();
		file = new File(Utils.rootPath + "/keyboard_image.png");
		File dir = new File(Utils.rootPath + "/dictionaries");
		File fontdir = new File(Utils.rootPath + "/fontFiles");
		File artdir = new File(Utils.storePath + "/artFiles");

		if (!fontdir.exists()) {
			fontdir.mkdirs();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (!artdir.exists()) {
			artdir.mkdirs();
		}
		final File english = new File(dir.getAbsolutePath() + "/English.txt");
		// The bundled English list is copied on a background thread only when the target file is
		// missing.
		if (!english.exists()) {
			class loaddictask extends AsyncTask<Void, Void, Void> {

				@Override
				protected Void doInBackground(Void... params) {
					copyFile("english.txt", english);
					return null;
				}

			}
			// On Honeycomb and later, execute() runs tasks one at a time, so the thread pool
			// executor lets the copy run in parallel with the other startup tasks.
			if (Utils.isUpHoneycomb) {
				new loaddictask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new loaddictask().execute();
			}

		}

		btnEnableKeyboard = (Button) findViewById(R.id.btnEnableKeyboard);
		btnSwitchKeyboard = (Button) findViewById(R.id.btnSetKeyboard);
		// The flag is checked again right after DictionaryLoad1 is queued; that task's
		// onPostExecute cannot run before onCreate returns, so the second check decides whether
		// DictionaryLoadTask also starts, and the flag is then set to block later starts.
		if (!Utils.dictionaryisLoad) {
			if (Utils.isUpHoneycomb) {
				new DictionaryLoad1().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
			} else {
				new DictionaryLoad1().execute("load");
			}

			if (!Utils.dictionaryisLoad) {
				DictionaryLoadTask load = new DictionaryLoadTask(this, 0);
				if (Utils.isUpHoneycomb) {
					load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					load.execute();
				}
				Utils.dictionaryisLoad = true;
			}
			
		}

		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();
		// Enable is clickable only while the keyboard is not enabled. Cases: not enabled and not
		// default gives switch disabled; enabled gives switch disabled no matter what; not enabled
		// but default gives switch enabled.
		btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
		if (!isKeyboardEnabled) {
			btnSwitchKeyboard.setEnabled(isKeyboardSet);
		} else {
			btnSwitchKeyboard.setEnabled(!isKeyboardEnabled);
		}

		btnEnableKeyboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0; no onActivityResult handler reads it, since the return to this
				// screen is detected through onWindowFocusChanged.
				Intent i = new Intent(
						"android.settings.INPUT_METHOD_SETTINGS");
				startActivityForResult(i, 0);

				// The shared timer is replaced, and any previous receiver is cancelled first, so
				// only one poll runs every 500 ms, starting 500 ms after the click.
				Utils.timer.purge();
				Utils.timer = null;
				Utils.timer = new Timer();
				if (imchange != null) {
					imchange.cancel();
				}
				imchange = null;
				imchange = new InputMethodChangedReceiver(
						getApplicationContext(), true);
				Utils.timer.scheduleAtFixedRate(imchange, 500, 500);

			}
		});

		btnSwitchKeyboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The system picker lets the user make this keyboard the default; selection is
				// then seen on the next focus change.
				InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imeManager != null) {
					imeManager.showInputMethodPicker();
				} else {
					Toast.makeText(StartActivity.this, "Error", Toast.LENGTH_LONG).show();
				}
			}
		});

		final Button chooseIMage = (Button) findViewById(R.id.choose_image);
		chooseIMage.setOnClickListener(this);
		
		final Button BtnLang = (Button)findViewById(R.id.btnLang);
		BtnLang.setOnClickListener(this);
		
		final Button changestyle = (Button) findViewById(R.id.change_style_btn);
		changestyle.setOnClickListener(this);

		btnPopup = (Button) findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(this);

		final Button BtnFont = (Button)findViewById(R.id.btnFont);
		BtnFont.setOnClickListener(this);
		
		final Button Download = (Button)findViewById(R.id.btnDownload);
		Download.setOnClickListener(this);

		// Also persists everything queued on the shared editor so far, including storePath.
		emojiSupported();

		// First-run defaults: the fancy font list is stored twice, as a serialized object and as a
		// JSON array, and theme settings start at the first bundled static theme with white key
		// text.
		if (prefs.getBoolean("isFirst", true)) {
			FancyFont.addFont();
			try {
				edit.putString("FancyList",ObjectSerializer.serialize(FancyFont.stringarr));
			} catch (IOException e) {
			}

			JSONArray jArray = new JSONArray(FancyFont.FancyFontList);
			
			edit.putString("FancyFontList", jArray.toString());

			edit.putInt("theme_no", 0);
			edit.putBoolean("isSelectedAll", false);
			edit.putBoolean("staticTheme", true);
			edit.putString("selectedTheme",
					"staticTheme/static 1.png");
			edit.putString("folderName", "staticTheme");
			edit.putInt("folderPosition", 0);
			edit.putString("packName", getPackageName());
			edit.putBoolean("isFirst", false);
			edit.putInt("textColorCode", Color.WHITE);
			edit.putInt("tmpPos", 0);
			// isUpHoneycomb is set to true here only on first run, on API 11+; later runs rely on
			// its value from Utils.
			if (Build.VERSION.SDK_INT >= 11) {
				Utils.isUpHoneycomb = true;
			}

			if (Utils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
		}
	}

	/**
	 * Prompts for usage access; the positive button opens the usage access settings screen with
	 * request code 7, and cancel only closes the dialog.
	 */
	private void showPermissionDialog() {
		AlertDialog.Builder adb=new AlertDialog.Builder(this);
	    adb.setTitle("Notification");
	    adb.setMessage("Android Lolipop needs special permission to work "+getResources().getString(R.string.app_name)+" App.\n\nWithout permission App Will Not Work properly.");
	    adb.setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent usageAccessIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
				usageAccessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(usageAccessIntent, 7);
				dialog.dismiss();
				
			}
		});
	    adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	    AlertDialog ad=adb.create();
	    ad.show();
	}

	/**
	 * Background loader that creates the default keyboard photo if keyboard_image.png is missing,
	 * then rebuilds the suggestion word list.
	 */
	private class DictionaryLoad1 extends AsyncTask<String, String, String> {

		private String resp = "load";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// file is set in onCreate before this task is queued, so it is never read here before
			// it is assigned.
			if (!file.exists()) {
				Utils.setPhoto(getApplicationContext(), 0);
			}
			AddDictionaryWord();

			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after loading, marking the dictionary as ready for the
			// guards in onCreate.
			Utils.dictionaryisLoad = true;
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}
	}

	/**
	 * Emoji support is decided only by API level: 19 (KitKat) or higher is true, lower is false;
	 * the result is saved to preferences at once.
	 */
	private void emojiSupported() {

		try {

			if (Build.VERSION.SDK_INT >= 19) {// KITKAT
				Utils.emojisupport = true;
			} else {

				Utils.emojisupport = false;

			}

		} catch (Exception e) {
			Utils.emojisupport = false;

		}

		edit.putBoolean("emojisupport", Utils.emojisupport);
		if (Utils.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}

	}

	/**
	 * Checks connectivity, starts the banner list download, and sets shared image options; when
	 * offline a toast is shown and nothing is started.
	 */
	private void getInter() {
		try {
			if (AppStatusBanner.getInstance(this).isOnline(this)) {
				try {
					if (Utils.isUpHoneycomb) {
						new GetImagebenner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new GetImagebenner().execute();
					}
				} catch (Exception e) {

				}
				ConstantsBanner.options = new DisplayImageOptions.Builder()
						.cacheInMemory().cacheOnDisc()
						.bitmapConfig(Bitmap.Config.RGB_565).build();

			} else {
				Toast.makeText(this, "Please Connect to Internet!!!!", Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * On API 21+ a package counts as installed only if it has a launch intent that resolves to an
	 * activity, so installed packages without a launcher entry are reported as missing. Below 21,
	 * any successful package lookup counts, and a lookup exception means not installed.
	 */
	public static boolean isPackageInstalled(Context context,
			String packagename) {
		boolean installed = false;
		if (Build.VERSION.SDK_INT >= 21) {
			PackageManager pm = context.getPackageManager();
		Intent i;
		i = pm.getLaunchIntentForPackage(packagename);
		if (i != null)
		{
		    List<ResolveInfo> list = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
		    if (list.size() > 0)
		    {
		        installed=true;
		    }
		}
			
		} else {
		PackageManager pm = context.getPackageManager();
		try {
		    pm.getPackageInfo(packagename,
		PackageManager.GET_META_DATA);
		    installed = true;
		} catch (Exception e) {
		    installed = false;
		}
		}
		return installed;
		}

	/**
	 * Copies bundled gifs in the background, using the thread pool executor on Honeycomb and
	 * later.
	 */
	private void GifStoreFunction() {

		if (Utils.isUpHoneycomb) {
			new GifStoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new GifStoreTask().execute();
		}

	}

	class GifStoreTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Lists the gifimage asset folder and copies each entry, keeping its file name, into
			// gif_data/default under storePath; the folder is created first because
			// FileOutputStream does not create parent directories.
			try {
				String gifname[] = getImage("gifimage");
				File gifpath = new File(Utils.storePath + "/gif_data/default");
				if (!gifpath.exists()) {
					gifpath.mkdirs();
				}
				copyAssets(gifname, gifpath.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Copies each named file from the gifimage asset folder to storepath; a failure is logged and
	 * the loop continues with the next file.
	 */
	private void copyAssets(String store[], String storepath) {
		AssetManager assetManager = getAssets();

		for (String filename : store) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open("gifimage" + "/" + filename);
				out = new FileOutputStream(storepath + "/" + filename);
				copyFile(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
			}
		}
	}

	/**
	 * Renames files by position: the first entry becomes gif0 and the third gif2, with .gif or
	 * .mp4 chosen by isgif. The index also advances when a copy fails, so each number matches the
	 * asset's position in store.
	 */
	private void copyAssets(String store[], String folderpath, String arr,
			boolean isgif) {
		AssetManager assetManager = getAssets();
		int i = 0;
		for (String filename : store) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(arr + "/" + filename);
				if (isgif)
					out = new FileOutputStream(Utils.storePath + "/"
							+ folderpath + "/" + "gif" + i + ".gif");
				else
					out = new FileOutputStream(Utils.storePath + "/"
							+ folderpath + "/" + "gif" + i + ".mp4");
				copyFile(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
			}
			i++;
		}
	}

	/**
	 * Starts sticker copying with the application context, so the task holds no reference to this
	 * activity.
	 */
	private void StickerStoreFunction() {
		if (Utils.isUpHoneycomb) {
			new StickerStoreTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new StickerStoreTask(getApplicationContext()).execute();
		}

	}

	/**
	 * Copies in 1 KB chunks until read returns -1; the caller opens and closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Returns the entry names directly under the given asset folder, not full paths.
	 */
	private String[] getImage(String path) throws IOException {
		AssetManager assetManager = getAssets();
		return assetManager.list(path);
	}

	/**
	 * Matches the package name as a substring of the enabled list's text form, so any enabled
	 * input method whose description contains this package name counts.
	 */
	private boolean KeyboardIsEnabled() {

		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String list = im.getEnabledInputMethodList().toString();
		return list.contains(getApplicationContext().getPackageName());

	}

	@SuppressWarnings({ "unused" })
	private boolean KeyboardIsSet() {
		boolean isKeyboardSet = false;
		try {
			String id = Settings.Secure.getString(getApplicationContext()
					.getContentResolver(),
					Settings.Secure.DEFAULT_INPUT_METHOD);
			ComponentName defaultInputMethod = ComponentName
					.unflattenFromString(id);
			ComponentName myInputMethod = new ComponentName(
					getApplicationContext(), SimpleIME.class);
			isKeyboardSet = myInputMethod.equals(defaultInputMethod);
		} catch (Exception e) {

		}

		return isKeyboardSet;
	}

	/**
	 * Runs each time the window gains or loses focus, such as after returning from settings or the
	 * picker. Not enabled: Enable shakes. Enabled but not default: Switch shakes and is enabled.
	 * Enabled and default: Switch is disabled and its animation cleared.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Animation shake = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.buttonanimation);
		isKeyboardEnabled = KeyboardIsEnabled();

		// Once the keyboard is enabled the polling receiver is no longer needed, so it is
		// cancelled.
		if (isKeyboardEnabled) {
			try {
				if (imchange != null) {
					imchange.cancel();
				}
			} catch (Exception e) {
			}
		}

		isKeyboardSet = KeyboardIsSet();
		if (!isKeyboardEnabled) {
			btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
			btnEnableKeyboard.startAnimation(shake);
		} else {

			if (!(isKeyboardSet)) {
				btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
				btnEnableKeyboard.clearAnimation();
				btnSwitchKeyboard.startAnimation(shake);
				btnSwitchKeyboard.setEnabled(!isKeyboardSet);
			} else {
				btnSwitchKeyboard.clearAnimation();
				btnSwitchKeyboard.setEnabled(!isKeyboardSet);

				super.onWindowFocusChanged(hasFocus);

			}
		}
	}

	/**
	 * Exceptions from the process check are swallowed so onStop always reaches super.onStop.
	 */
	@Override
	protected void onStop() {

		try {
			Utils.getCurrentProcess(getApplicationContext());
		} catch (Exception e) {

		}

		super.onStop();
	}

	/**
	 * Builds a notification that reopens this activity with fromNotifClick set;
	 * FLAG_ACTIVITY_CLEAR_TASK clears the task before launch. It then vibrates for 400 ms.
	 */
	public void sendNotification() {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		builder.setSmallIcon(R.drawable.ic_launcher);

		Intent intent = new Intent(getApplicationContext(), StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("fromNotifClick", true);
		// Request code 0 with no update flags, so an identical pending intent already registered
		// is reused.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);

		builder.setContentIntent(pendingIntent);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon));
		// Replaces the launcher icon set above; the last setSmallIcon call wins.
		if (Build.VERSION.SDK_INT >= 21)
			builder.setSmallIcon(R.drawable.myphoto_icon);
		else
			builder.setSmallIcon(R.drawable.icon);
		builder.setContentTitle("Set Input Method");
		builder.setContentText("you did not set input method of this keyboard");
		builder.setSubText("Tap to set it now.");

		builder.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// A fixed id makes later calls replace this notification rather than add new ones.
		notificationManager.notify(Utils.NOTIFICATION_ID, builder.build());
		Vibrator v = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(400);

	}

	/**
	 * Dispatches by view id; every branch that opens a feature screen then shows the interstitial
	 * if it has loaded, so the ad appears over the new screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnkeyboardSetting:
			openPopupMenu(getApplicationContext(), btnPopup);
			break;

		case R.id.choose_image:
			Intent it = new Intent(getApplicationContext(),
					ChoosePhotoActivity.class);
			it.putExtra("NotificationFlg", false);
			startActivity(it);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.change_style_btn:
			Intent itTheme = new Intent(getApplicationContext(),
					ListOnlineThemeActivity.class);
			startActivity(itTheme);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.btnLang:

			startActivity(new Intent(StartActivity.this, LangActivity.class));

			if (iad.isLoaded()) {
				iad.show();
			}

			break;
			
		case R.id.btnFont:
			Intent fontIntent = new Intent(getApplicationContext(), FontSetActivity.class);
			fontIntent.putExtra("fontflg", false);
			startActivity(fontIntent);
			if (iad.isLoaded()) {
				iad.show();
			}
			
			break;
		case R.id.btnDownload:
			Intent DownloadIntent = new Intent(getApplicationContext(), GifFragmentActivity.class);
			startActivity(DownloadIntent);

			if (iad.isLoaded()) {
				iad.show();
			}
			
			break;
		
		default:
			break;

		}
	}

	/**
	 * Holds the same ImageLoader singleton configured in initImageLoader, used for banner slides.
	 */
	static ImageLoader imageLoader;

	public static void initImageLoader(Context context) {

		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// init runs twice with the same config on the singleton; both calls target the one
		// instance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
	/**
	 * Static reference to the most recently created instance of this activity, set in onCreate.
	 */
	public static Activity act;

	/**
	 * Popup menu labels; their order must match the positions handled in openPopupMenu.
	 */
	String[] arr = { "Setting", "Tell Your Friend", "Rate Us",
			"Privacy Policy" };

	/**
	 * Shows a drop-down list under btn, offset by the popup_x and popup_y dimensions, and maps
	 * list positions 0 to 3 to settings, share, rate and privacy policy.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, Button btn) {

		final LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popup, null);

		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter(getApplicationContext(),
				R.layout.menu_list_items, R.id.textdata, arr));
		final PopupWindow mDropdown = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		// PopupWindow needs a background drawable on older platforms to close on an outside touch
		// or back press.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());

		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btn, (int) getResources().getDimension(
				R.dimen.popup_x), (int) getResources().getDimension(
				R.dimen.popup_y));

		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				switch (pos) {
				case 0:
					Intent settingIntent = new Intent(StartActivity.this, KeypadSettingActivity.class);
					settingIntent.putExtra("backflg", false);
					startActivity(settingIntent);
					mDropdown.dismiss();
					break;

				// Share opens a chooser with the app name as subject and the tell_frnd_link text,
				// then reports a click under the package name plus ".tellfriend"; any exception is
				// ignored and the popup still closes.
				case 1:
					try {
						Intent i1 = new Intent(Intent.ACTION_SEND);
						i1.setType("text/plain");
						i1.putExtra(android.content.Intent.EXTRA_SUBJECT,
								getApplicationContext().getResources()
										.getString(R.string.app_name));
						String sAux = getResources().getString(
								R.string.tell_frnd_link);
						i1.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i1, "Choose one"));
						new Request_clickcounter(getApplicationContext().getPackageName()+".tellfriend", getApplicationContext().getPackageName(), "banner").execute();
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 2:
					// Tries the store app's market scheme first; when no activity handles it, the
					// same listing opens as a web page.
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

					try {
						Intent ip = new Intent(StartActivity.this,
								PrivacyPolicyActivity.class);
						startActivity(ip);
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;

				default:
					break;
				}

			}
		});

	}



	/**
	 * Downloads the banner package list, keeps only packages not installed here, and, if any
	 * remain, wires the banner click and starts the slideshow.
	 */
	public class GetImagebenner extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			// Set on the main thread before doInBackground, so the banner helpers can read the
			// package name.
			ConstantsBanner.PACKAGE_NAME = getApplicationContext()
					.getPackageName();
		}

		@Override
		public Boolean doInBackground(Void... params) {

			URLsearchBanner ourlsearch = new URLsearchBanner();

			ConstantsBanner.apppackagtenamelistbenner = ourlsearch
					.get_app_packagename_listbanner();

			// packArr is replaced on the background thread; the slideshow and click handler read
			// it only after onPostExecute.
			packArr = new ArrayList<String>();
			if (ConstantsBanner.apppackagtenamelistbenner != null) {

				for (int i = 0; i < ConstantsBanner.apppackagtenamelistbenner.length; i++) {
					if (!isPackageInstalled(getApplicationContext(),
							ConstantsBanner.apppackagtenamelistbenner[i])) {
						packArr.add(ConstantsBanner.apppackagtenamelistbenner[i]);
					}
				}

				// Returns true only when at least one listed package is not installed; a null list
				// or all installed gives false.
				if (packArr.size() > 0) {
					return true;
				} else {
					return false;
				}
			} else {

				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Result is saved under pkgload, written at the end of this method by apply or commit.
			Utils.packageisLoad = result;
			edit.putBoolean("pkgload", Utils.packageisLoad);

			if (result) {

				try {

					ivBannerAnim
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										// currentimageindex was incremented after the last slide,
										// so subtracting 1 targets the banner on screen: with 3
										// packages and 4 slides shown, index 3 % 3 = 0, the first
										// package.
										intent.setData(Uri
												.parse("market://details?id="
														+ packArr
																.get((currentimageindex - 1)
																		% packArr
																				.size())));
										// the catch below handles a device
										// without Google Play Store
										new Request_clickcounter(packArr
												.get((currentimageindex - 1)
														% packArr.size()),
												getApplicationContext()
														.getPackageName(),
												"banner").execute();
										startActivity(intent);

									} catch (Exception e) {
										Toast.makeText(
												getApplicationContext(),
												"Please! Install Google Play Store.",
												Toast.LENGTH_LONG).show();
									}
								}
							});

					Animation_slide();

				} catch (Exception e) {

				}

			}

			if (Utils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}

		}

	}

	/**
	 * The Timer runs on its own thread, so each tick posts to a Handler created here on the
	 * calling thread, which runs AnimateandSlideShow there. The first slide comes after 500 ms and
	 * then every 6000 ms.
	 */
	private void Animation_slide() {

		if (packArr.size() >= 1) {
			final Handler mHandler = new Handler();
			final Runnable mUpdateResults = new Runnable() {
				@Override
				public void run() {

					AnimateandSlideShow();

				}

			};

			int delay = 500; // first slide after 0.5 sec.

			int period = 6000; // repeat every 6 sec.

			// Stored in the field so onBackPressed and onDestroy can cancel it.
			timer = new Timer();

			timer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {

					mHandler.post(mUpdateResults);

				}

			}, delay, period);
		}
	}

	ImageView ivBannerAnim;

	/**
	 * Loads the next banner image and plays jellyanim on it. The URL is the addUrl string plus the
	 * package name plus ".jpg"; with packages a.b and c.d, indexes 0, 1, 2 load a.b.jpg, c.d.jpg,
	 * then a.b.jpg again.
	 */
	private void AnimateandSlideShow() {

		DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		String url = getResources().getString(R.string.addUrl)
				+ (packArr.get(currentimageindex % packArr.size())) + ".jpg";

		imageLoader.displayImage(url, ivBannerAnim, imgoptions);

		currentimageindex++;

		Animation rotateimage = AnimationUtils.loadAnimation(this,
				R.anim.jellyanim);

		ivBannerAnim.startAnimation(rotateimage);

	}

	/**
	 * Adds contact display names and user dictionary words to Utils.SuggestionWords, split on
	 * single spaces and skipping words already present. A contact named "Ann Lee" adds "Ann" and
	 * "Lee". Each source has its own try, so a failure in contacts still lets the user dictionary
	 * run.
	 */
	public void getMobileData() {

			try {

				ContentResolver cr = getContentResolver();
				Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
						null, null, null, null);
				if (cur.getCount() > 0) {
					while (cur.moveToNext()) {

						String name = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						// Contacts without a display name are skipped.
						if (name == null)
							continue;
						if (name.contains(" ")) {
							String[] splitdata = name.split(" ");
							for (int i = 0; i < splitdata.length; i++) {

								if (!Utils.SuggestionWords.contains(splitdata[i])) {
                                    Utils.SuggestionWords.add(splitdata[i]);
								}

							}
						} else {
							if (!Utils.SuggestionWords.contains(name)){
                                Utils.SuggestionWords.add(name);
							}
						}
					}
				} else {
					Log.d("main", "cursor getcount 0");
				}
				cur.close();
			} catch (Exception ex) {
				Log.d("main", "getmobiledata exception " + ex);
			}

			try {
				// words from the user dictionary
				Uri dic = android.provider.UserDictionary.Words.CONTENT_URI;

				final Cursor cursor = getContentResolver().query(dic, null,
						null, null, null);
				while (cursor.moveToNext()) {
					String word = cursor.getString(cursor
							.getColumnIndex(UserDictionary.Words.WORD));
					if (word.contains(" ")) {
						String[] splitdata = word.split(" ");
						for (int i = 0; i < splitdata.length; i++) {
							if (!Utils.SuggestionWords.contains(splitdata[i])) {
                                Utils.SuggestionWords.add(splitdata[i]);
							}

						}
					} else {
						if (!Utils.SuggestionWords.contains(word)) {
                            Utils.SuggestionWords.add(word);
						}
					}
				}
				cursor.close();
			} catch (Exception e) {
			}

	}

	/**
	 * Copies the bundled english.txt to dictionaries/English.txt if absent, then rebuilds the
	 * suggestion list: it is cleared, contact and user dictionary words go in first, then every
	 * line of the asset is appended with no duplicate check.
	 */
	public void AddDictionaryWord() {
		InputStream is;
		try {
			is = getAssets().open("english.txt");
			File engDict = new File(Utils.rootPath
					+ "/dictionaries/English.txt");
			if (!engDict.getParentFile().exists())
				engDict.getParentFile().mkdirs();

			if (!engDict.exists()) {

				FileOutputStream out = new FileOutputStream(engDict);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = is.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.flush();
				out.close();

			}

			// The first stream may already be at its end after the copy, so the asset is opened
			// again for reading lines.
			is.close();
			is = getAssets().open("english.txt");
			Utils.dictionaryisLoad = true;
			Utils.SuggestionWords.clear();
			getMobileData();
			BufferedReader reader = null;

			reader = new BufferedReader(new InputStreamReader(is));

			String line;

			while ((line = reader.readLine()) != null) {

				Utils.SuggestionWords.add(line);
			}
			reader.close();
			is.close();

		  
		} catch (IOException e) {
		}
	}

	
	

	/**
	 * Trims the selected language name to a base name and loads its dictionary file and any backup
	 * additions. Text before the first "(" is kept, or else text before the first "." if a dot
	 * exists: "Hindi(IN)" becomes "Hindi" and "English.txt" becomes "English". Each file is loaded
	 * only if it exists.
	 */
	@TargetApi(11)
	private void loadDictrionaryAgain() {
		try {
			String name = Utils.selectLangName;
			if (name.contains("(")) {
				name = name.substring(0, name.indexOf("(", 0));
			} else {
				if (name.lastIndexOf(".") >= 0) {
					name = name.substring(0, name.indexOf(".", 0));
				}
			}
			File dictFile = new File(Utils.rootPath + "/dictionaries/" + name
					+ ".txt");
			if (dictFile.exists()) {
				if (Utils.isUpHoneycomb) {
					new DictionaryLoad(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictFile);
				} else {
					new DictionaryLoad(getApplicationContext()).execute(dictFile);
				}

			}

			// backupPath is joined to the name with no separator, so it must already end with one.
			File appendFile = new File(Utils.backupPath + name + ".txt");
			if (appendFile.exists()) {
				if (Utils.isUpHoneycomb) {
					new AppendDictionary(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appendFile);
				} else {
					new AppendDictionary(getApplicationContext()).execute(appendFile);
				}

			}
		} catch (NumberFormatException e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Stops the polling receiver and the slideshow timer before finishing; an exception from
	 * either is ignored so finish still runs.
	 */
	@Override
	public void onBackPressed() {

		try {
			if (imchange != null) {
				imchange.cancel();
			}
			timer.cancel();
		} catch (Exception e) {
		}
		finish();

	}

	/**
	 * Called from a background task, so the failure toast is posted to the main thread with
	 * runOnUiThread.
	 */
	private void copyFile(String filename, File destFile) {
		InputStream in = null;
		OutputStream out = null;
		AssetManager assets = getAssets();
		try {

			in = assets.open(filename);
			out = new FileOutputStream(destFile);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),
							"Failed to copy english dictionary", Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		// cancel returns false when the task had no pending runs, such as one never scheduled or
		// already cancelled; a fresh receiver then replaces it, since a cancelled TimerTask cannot
		// be scheduled again.
		if (!imchange.cancel()) {
			imchange = new InputMethodChangedReceiver(getApplicationContext(),
					true);

		}

		if (prefs != null) {
			
				// The rating dialog appears only when the stored rateCount is exactly 2 and the
				// keyboard was both enabled and set as default at the last check.
				if ((prefs.getInt("rateCount", 0) == 2)&&(isKeyboardEnabled == true) &&(isKeyboardSet == true)) {

					openRateDialog();
				}
			
		}

		super.onResume();
	}

	/**
	 * Marks the user as asked and resets rateCount before showing the dialog, with commit writing
	 * synchronously, so leaving it by either button does not bring the dialog back.
	 */
	private void openRateDialog() {
		edit.putBoolean("didRate", true);
		edit.putBoolean("doRate", false);
		edit.putInt("rateCount", 0);
		edit.commit();
		final Dialog d = new Dialog(StartActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		View v = getLayoutInflater().inflate(R.layout.rate_dialog, null);
		d.setContentView(v);

		Button rate = (Button) v.findViewById(R.id.btnRate);
		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				// The rate button always opens the web store URL, with no market-scheme attempt.
				Intent itRate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
								+ getPackageName()));
				startActivity(itRate);

			}
		});

		Button dissmiss = (Button) v.findViewById(R.id.btnDissmiss);
		dissmiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		d.show();
	}

	@Override
	protected void onDestroy() {
		try {
			if (imchange != null) {
				imchange.cancel();
			}
			timer.cancel();
		} catch (Exception e) {
		}

		// Until the rating dialog has been shown, each destroy sets doRate to true, using a fresh
		// editor separate from the shared field.
		if (prefs != null) {
			if (!(prefs.getBoolean("didRate", false))) {

				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("doRate", true);
				edit.commit();
			}
		}
		super.onDestroy();
	}

}
