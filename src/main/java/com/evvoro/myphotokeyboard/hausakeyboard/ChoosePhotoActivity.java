/*
 * Lets the user preview a keyboard theme and restyle it: a background photo from the camera or
 * gallery, a solid background colour, reverting to the theme's own image, the key label font and
 * colour, and key transparency. Settings live in static Utils fields and are mirrored into the
 * THEME_PREFS SharedPreferences through the one shared editor, edit. Most changes follow the same
 * pattern: showProgress blocks the buttons, a Handler redraws the preview after 2000 ms through
 * applyFontStyleAndColor, setKeyBackgroundNull and setKeyBackground, and hideProgress runs at 3000
 * ms. Each picked photo is downscaled, rotated by its EXIF tag and written to mFileTemp, then
 * handed to CropActivity with request code 7; that result lands in the default branch of
 * onActivityResult, which reloads the saved png. The isLandscape flag decides which orientation's
 * flags, png file and crop extra every step uses.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class ChoosePhotoActivity extends Activity {
	/**
	 * Request codes that onActivityResult dispatches on; the crop screen is started with 7, which
	 * matches none of them and so reaches the default branch.
	 */
	final public static int RESULT_FROM_GALLERY = 98;
	final public static int RESULT_FROM_CAMERA = 99;
	final public static int FONT_RESULT_CODE = 100;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	Typeface textStyle;
	/**
	 * Static and set in onCreate, to external storage when it is mounted and to the app files dir
	 * otherwise. The camera writes here, and both photo paths rewrite it before CropActivity
	 * opens.
	 */
	public static File mFileTemp;
	SharedPreferences prefs;
	ImageButton potrait, landscape;
	/**
	 * File names in rootPath/fontFiles, rebuilt from the directory in onCreate and in
	 * applyFontStyleAndColor; font indexes at or above fontFromAsset.size() point into this list
	 * after subtracting that size.
	 */
	public static ArrayList<String> fontArray = new ArrayList<String>();
	/**
	 * The one editor behind every preference write here; each change is followed by apply when
	 * Utils.isUpHoneycomb is true and by commit otherwise.
	 */
	SharedPreferences.Editor edit;
	/**
	 * Interstitial requested once in onCreate; every place that shows it checks isLoaded first, so
	 * a click before the ad arrives just skips it.
	 */
	private InterstitialAd iad;
	ArrayList<String> gridArray = new ArrayList<String>();
	ImageButton ColorBtn, FontBtn;
	/**
	 * Orientation the preview currently shows; it selects the portrait or landscape flags, the png
	 * file name and the "flg" extra passed to CropActivity.
	 */
	boolean isLandscape = false;
	/**
	 * Built-in theme index handed to Utils.setPhotoPortraitOnly and setPhotoLandscapeOnly when
	 * clearTask restores the theme image.
	 */
	int tmpThemeNo = 0;
	ImageButton keyQ, keyW, keyE, keyR, keyT, keyY, keyU, keyI, keyO, keyP,
			keyP1, keyA, keyS, keyD, keyF, keyG, keyH, keyJ, keyK, keyL, keyL1,
			keyZ, keyX, keyC, keyV, keyB, keyN, keyM, shift, del, dot, comma,
			num, enter, clsoe, menu, emoji, search, space;
	LinearLayout.LayoutParams param;
	ImageButton btnChooseBg;
	ImageButton btnClearBg, btnChangeBg, bgColorbtn;
	Drawable closeDrawable;
	Drawable MenuDrawable;
	Drawable emojiDrawable, SearchDrawable, SpaceDrawable, ShiftDrawable,
			DeleteDrawable, EnterDrawable;
	NinePatchDrawable npdunpress;
	Drawable topBg;
	TextView labelQ, labelW, labelE, labelR, labelT, labelY, labelU, labelI,
			labelO, labelP, labelP1, labelA, labelS, labelD, labelF, labelG,
			labelH, labelJ, labelK, labelL, labelL1, labelZ, labelX, labelC,
			labelV, labelB, labelN, labelM, labelDot, labelComma, labelNum;
	/**
	 * Colour the text picker opens with; FindButtonByID seeds it from Utils.textColorCode and the
	 * picker's onOk overwrites it.
	 */
	int color = Color.YELLOW;
	/**
	 * Only read, as the starting colour of the background picker; the picked colour goes to
	 * Utils.defaultBgColor instead.
	 */
	int bgcolor = Color.BLACK;
	RelativeLayout keyboardPreview;
	LinearLayout buttonLayout;
	TextView percent;
	SeekBar transSeekBar;
	String[] names;
	ImageView ivImage, IconShift, IconDel, IconEnter, IconSpace, ivTheme;
	/**
	 * Nine-patch that every key gets as its background, the same instance on all of them, so the
	 * one setAlpha call in applyFontStyleAndColor changes the transparency of the whole keyboard
	 * at once.
	 */
	NinePatchDrawable selectedKeyboard_trans,
			selectedKeyboard_transTMP;
	boolean isOnlineThemeSelected;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each showProgress call builds a new dialog and overwrites this reference; hideProgress
	 * dismisses whichever dialog the reference points to at that moment.
	 */
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_choose_photo);
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.entry));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		try {
			// When the intent has no extras, getExtras() returns null and the call throws; the
			// empty catch leaves NotificationFlg at its default of false.
			NotificationFlg = getIntent().getExtras()
					.getBoolean("NotificationFlg");
		} catch (Exception e) {
		}
		String state = Environment.getExternalStorageState();
		prefs = getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		// The camera app must be able to write to the output file, which is why shared external
		// storage is used whenever it is mounted.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		File fontdir = new File(Utils.rootPath + "/fontFiles");
		// The directory is created first so that list() has something to read; list() can still
		// return null, which the next check turns into an empty array.
		if (!fontdir.exists()) {
			fontdir.mkdirs();
		}
		String offlineFonts[] = fontdir.list();
		if (offlineFonts == null)
			offlineFonts = new String[0];
		fontArray = new ArrayList<String>(Arrays.asList(offlineFonts));
		btnChooseBg = (ImageButton) findViewById(R.id.btnChooseBg);
		btnChangeBg = (ImageButton) findViewById(R.id.btnChangeBg);
		btnClearBg = (ImageButton) findViewById(R.id.btnClearBg);
		keyboardPreview = (RelativeLayout) findViewById(R.id.keyboardPreview);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		percent = (TextView) findViewById(R.id.percentage);
		changeRelativeWeight = (LinearLayout) findViewById(R.id.relativeChangeWight);
		FontBtn = (ImageButton) findViewById(R.id.buttonFont);
		ColorBtn = (ImageButton) findViewById(R.id.buttonColor);
		bgColorbtn = (ImageButton) findViewById(R.id.buttonchangeBgColor);
		bgColorbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyBackgroundColor();
				btnClearBg.setVisibility(View.VISIBLE);
			}
		});
		FontBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent fontIntent = new Intent(getApplicationContext(),
						FontSetActivity.class);
				fontIntent.putExtra("fontflg", false);
				startActivityForResult(fontIntent, FONT_RESULT_CODE);
				
			   if (iad.isLoaded()) {
				iad.show();
			   }
			}
		});
		ColorBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openDialog(false, true);

			}
		});
		FindButtonByID();
		btnChooseBg.setOnClickListener(onclickbtnChooseBg);
		btnClearBg.setOnClickListener(onclickbtnClear);
		btnChangeBg.setOnClickListener(onclickbtnChooseBg);
		// Rule used here and repeated in both orientation handlers, the default result branch and
		// clearTask: with no photo, Choose is shown and Change hidden, and Clear appears only if a
		// colour is set; with a photo, Clear is shown, and Choose replaces Change only while a
		// colour is set.
		if (!Utils.isPhotoSet) {
			if (Utils.ispotraitbgcolorchange) {
				btnClearBg.setVisibility(View.VISIBLE);
			} else {
				btnClearBg.setVisibility(View.GONE);
			}
			btnChooseBg.setVisibility(View.VISIBLE);
			btnChangeBg.setVisibility(View.GONE);
		} else {
			btnClearBg.setVisibility(View.VISIBLE);
			if (Utils.ispotraitbgcolorchange) {
				btnChooseBg.setVisibility(View.VISIBLE);
				btnChangeBg.setVisibility(View.GONE);
			} else {
				btnChooseBg.setVisibility(View.GONE);
				btnChangeBg.setVisibility(View.VISIBLE);
			}
		}
		ivImage = (ImageView) findViewById(R.id.iv_image);
		// Needs isLandscape still false, so the portrait image or colour loads first.
		setKeyboardBackgrounds();
		try {
			int themeNo = prefs.getInt("theme_no", 0);
			int folderNo = prefs.getInt("folderPosition", 0) + 1;
			String tmp = "" + folderNo + themeNo;
			themeNo = Integer.parseInt(tmp);
			if (themeNo < 17) {
				tmpThemeNo = themeNo - 10;
			} else if (themeNo < 30) {
				tmpThemeNo = themeNo - 13;
			} else if (themeNo < 40) {
				tmpThemeNo = themeNo - 16;
			}
		} catch (Exception e) {
			tmpThemeNo = 0;
		}
		// The stored tmpPos is also the index into the res and top_bg tables below, so it must lie
		// between 0 and 20 for the built-in lookup to succeed.
		tmpThemeNo = prefs.getInt("tmpPos", 0);
		// Built-in themes read both drawables from the local tables. Online themes look them up by
		// name in another installed package, "top_bg" and "key_unpresed" followed by the theme
		// number.
		if (!Utils.onlineThemeSelected) {
			selectedKeyboard_trans = (NinePatchDrawable) getResources()
					.getDrawable(res[prefs.getInt("tmpPos", 0)]);
			topBg = getResources().getDrawable(
					top_bg[prefs.getInt("tmpPos", 0)]);
		} else {
			try {
				String selectedPackName = Utils.onlineSelectedThemePackageName;
				int selectedOnlineThemeNo = Utils.selectedOnlineThemeNo;
				Resources resource = getPackageManager()
						.getResourcesForApplication("" + selectedPackName);
				int top_bgId, key_unpressedId;
				// getIdentifier returns 0 for a missing name, and getDrawable(0) then throws
				// Resources.NotFoundException; that exception, a missing package or a failed cast
				// all drop into the catch, which falls back to the built-in tables.
				top_bgId = resource.getIdentifier("top_bg"
						+ selectedOnlineThemeNo, "drawable", selectedPackName);
				topBg = resource.getDrawable(top_bgId);
				key_unpressedId = resource.getIdentifier("key_unpresed"
						+ selectedOnlineThemeNo, "drawable",""+ selectedPackName);
				npdunpress = (NinePatchDrawable) resource
						.getDrawable(key_unpressedId);
				selectedKeyboard_trans = npdunpress;
			} catch (Exception e) {
				selectedKeyboard_trans = (NinePatchDrawable) getResources()
						.getDrawable(res[prefs.getInt("tmpPos", 0)]);
				topBg = getResources().getDrawable(
						top_bg[prefs.getInt("tmpPos", 0)]);
			}
		}
		// Holds the same Drawable reference, not a copy, so alpha changes made through either
		// field show on both.
		selectedKeyboard_transTMP = selectedKeyboard_trans;
		potrait = (ImageButton) findViewById(R.id.potraitButton);
		landscape = (ImageButton) findViewById(R.id.landscapeButton);
		// Switches the preview to portrait. showProgress disables every button, this one included,
		// and hideProgress at 3000 ms re-enables all of them, the just-pressed portrait button
		// too.
		potrait.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isLandscape = false;
				setOrientationPreview(isLandscape);
				potrait.setBackgroundResource(R.drawable.port_presed);
				landscape.setBackgroundResource(R.drawable.landscape_unpresed);
				potrait.setClickable(false);
				landscape.setClickable(true);
				if (!Utils.isPhotoSet) {
					if (Utils.ispotraitbgcolorchange) {
						btnClearBg.setVisibility(View.VISIBLE);
					} else {
						btnClearBg.setVisibility(View.GONE);
					}
					btnChooseBg.setVisibility(View.VISIBLE);
					btnChangeBg.setVisibility(View.GONE);
				} else {
					btnClearBg.setVisibility(View.VISIBLE);
					if (Utils.ispotraitbgcolorchange) {
						btnChooseBg.setVisibility(View.VISIBLE);
						btnChangeBg.setVisibility(View.GONE);
					} else {
						btnChooseBg.setVisibility(View.GONE);
						btnChangeBg.setVisibility(View.VISIBLE);
					}
				}
				showProgress();
				// Redraws the keys on the main thread 2000 ms after the click while the dialog
				// still covers the screen; the second post hides the dialog 1000 ms later.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						isLandscape = false;
					}
				}, 2000);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						hideProgress();
						isLandscape = false;
					}
				}, 3000);

				isLandscape = false;
			}
		});
		// Mirror of the portrait handler, but it uses the landscape photo and colour flags and a
		// 4:5 preview weight.
		landscape.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isLandscape = true;
				setOrientationPreview(isLandscape);
				potrait.setBackgroundResource(R.drawable.port_unpresed);
				landscape.setBackgroundResource(R.drawable.landscape_presed);
				potrait.setClickable(true);
				landscape.setClickable(false);
				if (!Utils.isLandScapePhotoSet) {
					if (Utils.islandscapebgcolorchange) {
						btnClearBg.setVisibility(View.VISIBLE);
					} else {
						btnClearBg.setVisibility(View.GONE);
					}
					btnChooseBg.setVisibility(View.VISIBLE);
					btnChangeBg.setVisibility(View.GONE);
				} else {
					btnClearBg.setVisibility(View.VISIBLE);
					if (Utils.islandscapebgcolorchange) {
						btnChooseBg.setVisibility(View.VISIBLE);
						btnChangeBg.setVisibility(View.GONE);
					} else {
						btnChooseBg.setVisibility(View.GONE);
						btnChangeBg.setVisibility(View.VISIBLE);
					}
				}
				showProgress();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						isLandscape = true;
					}
				}, 2000);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						hideProgress();
						isLandscape = true;
					}
				}, 3000);

				isLandscape = true;
			}
		});
		// Going through onBackPressed means the back arrow also sets RESULT_OK and reschedules the
		// notification alarm.
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoosePhotoActivity.this.onBackPressed();

			}
		});
		// First render of the preview, delayed like the later ones; until it runs, the keys show
		// their layout defaults.
		showProgress();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				applyFontStyleAndColor();
				setKeyBackgroundNull();
				setKeyBackground();
			}
		}, 2000);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				hideProgress();
			}
		}, 3000);
	}

	/**
	 * changeRelativeWeight is the top bar container; applyFontStyleAndColor gives it topBg as its
	 * background.
	 */
	LinearLayout changeRelativeWeight, changeWight, tmpLay;
	// Key and top bar backgrounds of the built-in themes, indexed by the stored "tmpPos"
	int res[] = { R.drawable.key_unpresed30, R.drawable.key_unpresed31,
			R.drawable.key_unpresed32, R.drawable.key_unpresed33,
			R.drawable.key_unpresed34, R.drawable.key_unpresed35,
			R.drawable.key_unpresed36, R.drawable.key_presed20,
			R.drawable.key_presed21, R.drawable.key_presed22,
			R.drawable.key_presed23, R.drawable.key_presed24,
			R.drawable.key_presed25, R.drawable.key_presed26,
			R.drawable.key_presed10, R.drawable.key_presed11,
			R.drawable.key_presed12, R.drawable.key_presed13,
			R.drawable.key_presed14, R.drawable.key_presed15,
			R.drawable.key_presed16

	};
	/**
	 * Top bar backgrounds in the same 21-entry order as res; both are indexed by the same tmpPos,
	 * so an entry added to one table needs its partner at the same position in the other.
	 */
	int top_bg[] = { R.drawable.top_bg30, R.drawable.top_bg31,
			R.drawable.top_bg32, R.drawable.top_bg33, R.drawable.top_bg34,
			R.drawable.top_bg35, R.drawable.top_bg36, R.drawable.top_bg20,
			R.drawable.top_bg21, R.drawable.top_bg22, R.drawable.top_bg23,
			R.drawable.top_bg24, R.drawable.top_bg25, R.drawable.top_bg26,
			R.drawable.top_bg10, R.drawable.top_bg11, R.drawable.top_bg12,
			R.drawable.top_bg13, R.drawable.top_bg14, R.drawable.top_bg15,
			R.drawable.top_bg16

	};

	/**
	 * Non-cancelable dialog, and all seven background, colour, font and orientation buttons are
	 * made unclickable until hideProgress runs.
	 */
	private void showProgress() {
		pd = new ProgressDialog(ChoosePhotoActivity.this);
		pd.setMessage("Please Wait...");
		pd.setCancelable(false);
		pd.setTitle(getResources().getString(R.string.app_name));
		pd.show();
		disableButton();
	}

	/**
	 * Buttons are re-enabled only when a dialog is actually showing; any exception from dismissing
	 * is swallowed.
	 */
	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				enableButton();
				pd.dismiss();

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Colour picker for the label text, starting from the current colour; OK stores the picked
	 * value in color and persists it through displayColor, and both outcomes re-enable the
	 * buttons.
	 */
	private void openDialog(boolean supportsAlpha, final boolean isTextColor) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color,
				supportsAlpha, new OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						ChoosePhotoActivity.this.color = color;
						displayColor(isTextColor);
						enableButton();
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						enableButton();
					}
				});
		dialog.show();
	}

	/**
	 * One picked colour serves both orientations: both colour flags are set true and the colour is
	 * saved as defaultBgColor, and the delayed render calls setOrientationPreview to reload the
	 * preview's background.
	 */
	private void applyBackgroundColor() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, bgcolor, false,
				new OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						Utils.defaultBgColor = color;
						Utils.ispotraitbgcolorchange = true;
						edit.putBoolean("ispotraitbgcolorchange", true);
						Utils.islandscapebgcolorchange = true;
						edit.putBoolean("islandscapebgcolorchange", true);
						edit.putInt("defaultBgColor", Utils.defaultBgColor);
						// apply writes to disk in the background while commit blocks until
						// written; the flag picks apply on newer platforms.
						if (Utils.isUpHoneycomb) {
							edit.apply();
						} else {
							edit.commit();
						}
						showProgress();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								setOrientationPreview(isLandscape);
								applyFontStyleAndColor();
								setKeyBackgroundNull();
								setKeyBackground();
							}
						}, 2000);

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								hideProgress();

								Toast.makeText(getApplicationContext(),
										"Color Successfully Set",
										Toast.LENGTH_SHORT).show();
							}
						}, 3000);
						// Runs straight away, before the delayed dialog callbacks fire.
						enableButton();

					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						enableButton();
					}
				});
		dialog.show();
	}

	/**
	 * Clears the bitmap first. In colour mode only the view's background colour is set; otherwise
	 * the png is decoded from the files dir and drawn above any colour set earlier. decodeFile
	 * returns null for a missing file, which leaves the image empty.
	 */
	void setKeyboardBackgrounds() {
		ivImage.setImageBitmap(null);
		if (!isLandscape) {
			if (Utils.ispotraitbgcolorchange) {
				ivImage.setBackgroundColor(Utils.defaultBgColor);
			} else {
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
						+ "/keyboard_image.png"));
			}
		} else {
			if (Utils.islandscapebgcolorchange) {
				ivImage.setBackgroundColor(Utils.defaultBgColor);
			} else {
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
						+ "/keyboard_image_land.png"));
			}

		}
	}

	/**
	 * Saves the picked text colour and its flag, then redraws through the usual 2000/3000 ms
	 * sequence and confirms with a toast once the dialog closes; isTextColor does not change what
	 * happens.
	 */
	void displayColor(final boolean isTextColor) {
		Utils.textColorCode = color;
		Utils.isColorCodeChange = true;
		edit.putBoolean("isColorCodeChange", true);
		edit.putInt("textColorCode", Utils.textColorCode);
		if (Utils.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}
		showProgress();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				applyFontStyleAndColor();
				setKeyBackgroundNull();
				setKeyBackground();
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				hideProgress();
				Toast.makeText(getApplicationContext(),
						"Color Successfully Set", Toast.LENGTH_SHORT).show();
			}
		}, 3000);
	}

	/**
	 * Puts the one shared nine-patch behind every letter and function key. Only keyQ and keyW also
	 * get centred match-parent FrameLayout params and FIT_XY scaling, which requires their parents
	 * to be FrameLayouts.
	 */
	private void setKeyBackground() {

		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		fl.gravity = Gravity.CENTER;
		// View.setBackground arrived in API 16, so older platforms take the deprecated
		// setBackgroundDrawable path, which has the same effect.
		if ((Build.VERSION.SDK_INT >= 16)) {
			keyQ.setBackground(selectedKeyboard_trans);
			keyQ.setScaleType(ScaleType.FIT_XY);
			keyQ.setLayoutParams(fl);
			keyW.setBackground(selectedKeyboard_trans);
			keyW.setLayoutParams(fl);
			keyW.setScaleType(ScaleType.FIT_XY);
			keyE.setBackground(selectedKeyboard_trans);
			keyR.setBackground(selectedKeyboard_trans);
			keyT.setBackground(selectedKeyboard_trans);
			keyY.setBackground(selectedKeyboard_trans);
			keyU.setBackground(selectedKeyboard_trans);
			keyI.setBackground(selectedKeyboard_trans);
			keyO.setBackground(selectedKeyboard_trans);
			keyP.setBackground(selectedKeyboard_trans);
			keyP1.setBackground(selectedKeyboard_trans);
			keyA.setBackground(selectedKeyboard_trans);
			keyS.setBackground(selectedKeyboard_trans);
			keyD.setBackground(selectedKeyboard_trans);
			keyF.setBackground(selectedKeyboard_trans);
			keyG.setBackground(selectedKeyboard_trans);
			keyH.setBackground(selectedKeyboard_trans);
			keyJ.setBackground(selectedKeyboard_trans);
			keyK.setBackground(selectedKeyboard_trans);
			keyL.setBackground(selectedKeyboard_trans);
			keyL1.setBackground(selectedKeyboard_trans);
			keyZ.setBackground(selectedKeyboard_trans);
			keyX.setBackground(selectedKeyboard_trans);
			keyC.setBackground(selectedKeyboard_trans);
			keyV.setBackground(selectedKeyboard_trans);
			keyB.setBackground(selectedKeyboard_trans);
			keyN.setBackground(selectedKeyboard_trans);
			keyM.setBackground(selectedKeyboard_trans);
			dot.setBackground(selectedKeyboard_trans);
			comma.setBackground(selectedKeyboard_trans);
			shift.setBackground(selectedKeyboard_trans);
			del.setBackground(selectedKeyboard_trans);
			space.setBackground(selectedKeyboard_trans);
			enter.setBackground(selectedKeyboard_trans);
			num.setBackground(selectedKeyboard_trans);

		} else {
			keyQ.setBackgroundDrawable(selectedKeyboard_trans);
			keyW.setBackgroundDrawable(selectedKeyboard_trans);
			keyE.setBackgroundDrawable(selectedKeyboard_trans);
			keyR.setBackgroundDrawable(selectedKeyboard_trans);
			keyT.setBackgroundDrawable(selectedKeyboard_trans);
			keyY.setBackgroundDrawable(selectedKeyboard_trans);
			keyU.setBackgroundDrawable(selectedKeyboard_trans);
			keyI.setBackgroundDrawable(selectedKeyboard_trans);
			keyO.setBackgroundDrawable(selectedKeyboard_trans);
			keyP.setBackgroundDrawable(selectedKeyboard_trans);
			keyP1.setBackgroundDrawable(selectedKeyboard_trans);
			keyA.setBackgroundDrawable(selectedKeyboard_trans);
			keyS.setBackgroundDrawable(selectedKeyboard_trans);
			keyD.setBackgroundDrawable(selectedKeyboard_trans);
			keyF.setBackgroundDrawable(selectedKeyboard_trans);
			keyG.setBackgroundDrawable(selectedKeyboard_trans);
			keyH.setBackgroundDrawable(selectedKeyboard_trans);
			keyJ.setBackgroundDrawable(selectedKeyboard_trans);
			keyK.setBackgroundDrawable(selectedKeyboard_trans);
			keyL.setBackgroundDrawable(selectedKeyboard_trans);
			keyL1.setBackgroundDrawable(selectedKeyboard_trans);
			keyZ.setBackgroundDrawable(selectedKeyboard_trans);
			keyX.setBackgroundDrawable(selectedKeyboard_trans);
			keyC.setBackgroundDrawable(selectedKeyboard_trans);
			keyV.setBackgroundDrawable(selectedKeyboard_trans);
			keyB.setBackgroundDrawable(selectedKeyboard_trans);
			keyN.setBackgroundDrawable(selectedKeyboard_trans);
			keyM.setBackgroundDrawable(selectedKeyboard_trans);
			dot.setBackgroundDrawable(selectedKeyboard_trans);
			comma.setBackgroundDrawable(selectedKeyboard_trans);
			shift.setBackgroundDrawable(selectedKeyboard_trans);
			del.setBackgroundDrawable(selectedKeyboard_trans);
			space.setBackgroundDrawable(selectedKeyboard_trans);
			enter.setBackgroundDrawable(selectedKeyboard_trans);
			num.setBackgroundDrawable(selectedKeyboard_trans);

		}
	}

	/**
	 * View skips setting a background Drawable it already holds, so detaching first lets the next
	 * setKeyBackground call reattach the shared drawable and redraw it with its new alpha.
	 */
	private void setKeyBackgroundNull() {
		if ((Build.VERSION.SDK_INT >= 16)) {
			keyQ.setBackground(null);
			keyW.setBackground(null);
			keyE.setBackground(null);
			keyR.setBackground(null);
			keyT.setBackground(null);
			keyY.setBackground(null);
			keyU.setBackground(null);
			keyI.setBackground(null);
			keyO.setBackground(null);
			keyP.setBackground(null);
			keyP1.setBackground(null);
			keyA.setBackground(null);
			keyS.setBackground(null);
			keyD.setBackground(null);
			keyF.setBackground(null);
			keyG.setBackground(null);
			keyH.setBackground(null);
			keyJ.setBackground(null);
			keyK.setBackground(null);
			keyL.setBackground(null);
			keyL1.setBackground(null);
			keyZ.setBackground(null);
			keyX.setBackground(null);
			keyC.setBackground(null);
			keyV.setBackground(null);
			keyB.setBackground(null);
			keyN.setBackground(null);
			keyM.setBackground(null);
			dot.setBackground(null);
			comma.setBackground(null);
			shift.setBackground(null);
			del.setBackground(null);
			space.setBackground(null);
			enter.setBackground(null);
			num.setBackground(null);
		} else {
			keyQ.setBackgroundDrawable(null);
			keyW.setBackgroundDrawable(null);
			keyE.setBackgroundDrawable(null);
			keyR.setBackgroundDrawable(null);
			keyT.setBackgroundDrawable(null);
			keyY.setBackgroundDrawable(null);
			keyU.setBackgroundDrawable(null);
			keyI.setBackgroundDrawable(null);
			keyO.setBackgroundDrawable(null);
			keyP.setBackgroundDrawable(null);
			keyP1.setBackgroundDrawable(null);
			keyA.setBackgroundDrawable(null);
			keyS.setBackgroundDrawable(null);
			keyD.setBackgroundDrawable(null);
			keyF.setBackgroundDrawable(null);
			keyG.setBackgroundDrawable(null);
			keyH.setBackgroundDrawable(null);
			keyJ.setBackgroundDrawable(null);
			keyK.setBackgroundDrawable(null);
			keyL.setBackgroundDrawable(null);
			keyL1.setBackgroundDrawable(null);
			keyZ.setBackgroundDrawable(null);
			keyX.setBackgroundDrawable(null);
			keyC.setBackgroundDrawable(null);
			keyV.setBackgroundDrawable(null);
			keyB.setBackgroundDrawable(null);
			keyN.setBackgroundDrawable(null);
			keyM.setBackgroundDrawable(null);
			dot.setBackgroundDrawable(null);
			comma.setBackgroundDrawable(null);
			shift.setBackgroundDrawable(null);
			del.setBackgroundDrawable(null);
			space.setBackgroundDrawable(null);
			enter.setBackgroundDrawable(null);
			num.setBackgroundDrawable(null);
		}

	}

	/**
	 * Beyond binding views, this seeds color from the saved text colour and sets up the
	 * transparency slider from Utils.transparentKey, an alpha from 0 to 255 shown as a percent;
	 * for example 128 gives 12800 / 255 = 50 by integer division, shown as "50%".
	 */
	private void FindButtonByID() {
		color = Utils.textColorCode;
		keyQ = (ImageButton) findViewById(R.id.buttonq);
		keyW = (ImageButton) findViewById(R.id.buttonw);
		keyE = (ImageButton) findViewById(R.id.buttone);
		keyR = (ImageButton) findViewById(R.id.buttonr);
		keyT = (ImageButton) findViewById(R.id.buttont);
		keyY = (ImageButton) findViewById(R.id.buttony);
		keyU = (ImageButton) findViewById(R.id.buttonu);
		keyI = (ImageButton) findViewById(R.id.buttoni);
		keyO = (ImageButton) findViewById(R.id.buttono);
		keyP = (ImageButton) findViewById(R.id.buttonp);
		keyP1 = (ImageButton) findViewById(R.id.buttonp1);
		keyA = (ImageButton) findViewById(R.id.buttona);
		keyS = (ImageButton) findViewById(R.id.buttons);
		keyD = (ImageButton) findViewById(R.id.buttond);
		keyF = (ImageButton) findViewById(R.id.buttonf);
		keyG = (ImageButton) findViewById(R.id.buttong);
		keyH = (ImageButton) findViewById(R.id.buttonh);
		keyJ = (ImageButton) findViewById(R.id.buttonj);
		keyK = (ImageButton) findViewById(R.id.buttonk);
		keyL = (ImageButton) findViewById(R.id.buttonl);
		keyL1 = (ImageButton) findViewById(R.id.buttonl1);
		keyZ = (ImageButton) findViewById(R.id.buttonz);
		keyX = (ImageButton) findViewById(R.id.buttonx);
		keyC = (ImageButton) findViewById(R.id.buttonc);
		keyV = (ImageButton) findViewById(R.id.buttonv);
		keyB = (ImageButton) findViewById(R.id.buttonb);
		keyN = (ImageButton) findViewById(R.id.buttonn);
		keyM = (ImageButton) findViewById(R.id.buttonm);
		dot = (ImageButton) findViewById(R.id.buttondot);
		comma = (ImageButton) findViewById(R.id.buttoncomma);
		shift = (ImageButton) findViewById(R.id.buttonshift);
		del = (ImageButton) findViewById(R.id.buttonDel);
		enter = (ImageButton) findViewById(R.id.buttonENter);
		num = (ImageButton) findViewById(R.id.buttonnum);
		menu = (ImageButton) findViewById(R.id.MenuButton);
		clsoe = (ImageButton) findViewById(R.id.closeButton);
		emoji = (ImageButton) findViewById(R.id.emojiButton);
		search = (ImageButton) findViewById(R.id.searchButton);
		space = (ImageButton) findViewById(R.id.buttonSpace1);
		labelQ = (TextView) findViewById(R.id.textViewq);
		labelW = (TextView) findViewById(R.id.textVieww);
		labelE = (TextView) findViewById(R.id.textViewe);
		labelR = (TextView) findViewById(R.id.textViewr);
		labelT = (TextView) findViewById(R.id.textViewt);
		labelY = (TextView) findViewById(R.id.textViewy);
		labelU = (TextView) findViewById(R.id.textViewu);
		labelI = (TextView) findViewById(R.id.textViewi);
		labelO = (TextView) findViewById(R.id.textViewo);
		labelP = (TextView) findViewById(R.id.textViewp);
		labelP1 = (TextView) findViewById(R.id.textViewp1);
		labelA = (TextView) findViewById(R.id.textViewa);
		labelS = (TextView) findViewById(R.id.textViews);
		labelD = (TextView) findViewById(R.id.textViewd);
		labelF = (TextView) findViewById(R.id.textViewf);
		labelG = (TextView) findViewById(R.id.textViewg);
		labelH = (TextView) findViewById(R.id.textViewh);
		labelJ = (TextView) findViewById(R.id.textViewj);
		labelK = (TextView) findViewById(R.id.textViewk);
		labelL = (TextView) findViewById(R.id.textViewl);
		labelL1 = (TextView) findViewById(R.id.textViewl1);
		labelZ = (TextView) findViewById(R.id.textViewz);
		labelX = (TextView) findViewById(R.id.textViewx);
		labelC = (TextView) findViewById(R.id.textViewc);
		labelV = (TextView) findViewById(R.id.textViewv);
		labelB = (TextView) findViewById(R.id.textViewb);
		labelN = (TextView) findViewById(R.id.textViewn);
		labelM = (TextView) findViewById(R.id.textViewm);
		labelDot = (TextView) findViewById(R.id.textViewdot);
		labelComma = (TextView) findViewById(R.id.textViewcomma);
		labelNum = (TextView) findViewById(R.id.textViewnum);
		IconDel = (ImageView) findViewById(R.id.delIcon);
		IconShift = (ImageView) findViewById(R.id.shiftIcon);
		IconSpace = (ImageView) findViewById(R.id.spaceIcon);
		IconEnter = (ImageView) findViewById(R.id.enterIcon);
		transSeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
		int percentage = (Utils.transparentKey * 100) / 255;
		percent.setText(percentage + "%");
		transSeekBar.setProgress(Utils.transparentKey);
		transSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				applyFontStyleAndColor();
				setKeyBackgroundNull();
				setKeyBackground();
				showProgress();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
					}
				}, 2000);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						hideProgress();
					}
				}, 3000);
				edit.putInt("transparentTopbg", Utils.transparentTopbg);
				edit.putInt("KeyTrans", Utils.transparentKey);
				if (Utils.isUpHoneycomb) {
					edit.apply();
				} else {
					edit.commit();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				Utils.transparentKey = progress;
				int percentage = (Utils.transparentKey * 100) / 255;
				percent.setText(percentage + "%");
				// Top bar alpha follows the key alpha at double rate, capped at fully opaque
				if (Utils.transparentKey <= 127) {
					// At or below 40 the top bar alpha keeps whatever it held before. For example
					// 100 gives 200, 127 gives 254, and any value from 128 up gives 255.
					if (Utils.transparentKey > 40)
						Utils.transparentTopbg = Utils.transparentKey * 2;
				} else {
					Utils.transparentTopbg = 255;
				}

			}
		});

	}

	/**
	 * Font index scheme: 0 is the default typeface; 1 to size-1 come from fontFromAsset, loaded
	 * from a file when the path starts with "/system" and from assets otherwise; any larger index
	 * picks a downloaded file. For example, with 12 asset fonts, index 14 reads fontArray entry 2.
	 * After the typeface, the icons are tinted and the alphas set.
	 */
	private void applyFontStyleAndColor() {

		if (Utils.CurrentFontStyle == 0) {
			try {
				textStyle = Typeface.create(Typeface.DEFAULT,
						Typeface.NORMAL);
			} catch (Exception e) {
				textStyle = Typeface.create(Typeface.DEFAULT,
						Typeface.ITALIC);

			}
		} else if (Utils.CurrentFontStyle > Utils.fontFromAsset.size() - 1) {
			File fontdir = new File(Utils.rootPath + "/fontFiles");
			if (!fontdir.exists()) {
				fontdir.mkdirs();
			}
			String offlineFonts[] = fontdir.list();
			if (offlineFonts == null)
				offlineFonts = new String[0];
			// Rebuilt from the directory on each call so newly downloaded files count; the index
			// therefore follows the order File.list returns.
			fontArray.clear();
			fontArray = new ArrayList<String>(Arrays.asList(offlineFonts));
			// Index past the end of the list, or a file that no longer exists, falls back to
			// Typeface.DEFAULT instead of throwing.
			if (Utils.CurrentFontStyle - Utils.fontFromAsset.size() < fontArray.size()
					&& new File(Utils.rootPath + "/fontFiles/" + fontArray.get(Utils.CurrentFontStyle
							- Utils.fontFromAsset.size())).exists()) {
				try {
					textStyle = Typeface.createFromFile(Utils.rootPath
							+ "/fontFiles/"
							+ fontArray.get(Utils.CurrentFontStyle
									- Utils.fontFromAsset.size()));
				} catch (Exception e) {
					// When the file cannot be loaded, the same offset index is tried in
					// fontFromAsset, from /system or from assets.
					if (Utils.fontFromAsset.get(
							Utils.CurrentFontStyle - Utils.fontFromAsset.size())
							.startsWith("/system")) {
						textStyle = Typeface.createFromFile(Utils.fontFromAsset
								.get(Utils.CurrentFontStyle
										- Utils.fontFromAsset.size()));

					} else {
						textStyle = Typeface.createFromAsset(getAssets(),
								Utils.fontFromAsset.get(Utils.CurrentFontStyle
										- Utils.fontFromAsset.size()));
					}
				}
			} else {
				textStyle = Typeface.DEFAULT;
			}

		} else if (Utils.fontFromAsset.get(Utils.CurrentFontStyle).startsWith(
				"/system")) {
			textStyle = Typeface.createFromFile(Utils.fontFromAsset
					.get(Utils.CurrentFontStyle));
		} else
			textStyle = Typeface.createFromAsset(getAssets(),
					Utils.fontFromAsset.get(Utils.CurrentFontStyle));

		// Fresh icon drawables are fetched on every call before tinting below.
		closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
		MenuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
		emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
		SearchDrawable = getResources().getDrawable(
				R.drawable.search_unpresed10);
		ShiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
		DeleteDrawable = getResources().getDrawable(R.drawable.btn_back10);
		SpaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
		EnterDrawable = getResources().getDrawable(R.drawable.btn_enter10);

		labelQ.setTypeface(textStyle);
		labelW.setTypeface(textStyle);
		labelE.setTypeface(textStyle);
		labelR.setTypeface(textStyle);
		labelT.setTypeface(textStyle);
		labelY.setTypeface(textStyle);
		labelU.setTypeface(textStyle);
		labelI.setTypeface(textStyle);
		labelO.setTypeface(textStyle);
		labelP.setTypeface(textStyle);
		labelP1.setTypeface(textStyle);
		labelA.setTypeface(textStyle);
		labelS.setTypeface(textStyle);
		labelD.setTypeface(textStyle);
		labelF.setTypeface(textStyle);
		labelG.setTypeface(textStyle);
		labelH.setTypeface(textStyle);
		labelJ.setTypeface(textStyle);
		labelK.setTypeface(textStyle);
		labelL.setTypeface(textStyle);
		labelL1.setTypeface(textStyle);
		labelZ.setTypeface(textStyle);
		labelX.setTypeface(textStyle);
		labelC.setTypeface(textStyle);
		labelV.setTypeface(textStyle);
		labelB.setTypeface(textStyle);
		labelN.setTypeface(textStyle);
		labelM.setTypeface(textStyle);
		labelDot.setTypeface(textStyle);
		labelComma.setTypeface(textStyle);
		labelNum.setTypeface(textStyle);

		labelQ.setTextColor(Utils.textColorCode);
		labelW.setTextColor(Utils.textColorCode);
		labelE.setTextColor(Utils.textColorCode);
		labelR.setTextColor(Utils.textColorCode);
		labelT.setTextColor(Utils.textColorCode);
		labelY.setTextColor(Utils.textColorCode);
		labelU.setTextColor(Utils.textColorCode);
		labelI.setTextColor(Utils.textColorCode);
		labelO.setTextColor(Utils.textColorCode);
		labelP.setTextColor(Utils.textColorCode);
		labelP1.setTextColor(Utils.textColorCode);
		labelA.setTextColor(Utils.textColorCode);
		labelS.setTextColor(Utils.textColorCode);
		labelD.setTextColor(Utils.textColorCode);
		labelF.setTextColor(Utils.textColorCode);
		labelG.setTextColor(Utils.textColorCode);
		labelH.setTextColor(Utils.textColorCode);
		labelJ.setTextColor(Utils.textColorCode);
		labelK.setTextColor(Utils.textColorCode);
		labelL.setTextColor(Utils.textColorCode);
		labelL1.setTextColor(Utils.textColorCode);
		labelZ.setTextColor(Utils.textColorCode);
		labelX.setTextColor(Utils.textColorCode);
		labelC.setTextColor(Utils.textColorCode);
		labelV.setTextColor(Utils.textColorCode);
		labelB.setTextColor(Utils.textColorCode);
		labelN.setTextColor(Utils.textColorCode);
		labelM.setTextColor(Utils.textColorCode);
		labelDot.setTextColor(Utils.textColorCode);
		labelComma.setTextColor(Utils.textColorCode);
		labelNum.setTextColor(Utils.textColorCode);
		// SRC_IN keeps each icon's alpha shape and fills it with the text colour, so icons match
		// the labels.
		closeDrawable.setColorFilter(new PorterDuffColorFilter(
				Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		MenuDrawable.setColorFilter(new PorterDuffColorFilter(
				Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		emojiDrawable.setColorFilter(new PorterDuffColorFilter(
				Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		SearchDrawable.setColorFilter(new PorterDuffColorFilter(
				Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		ShiftDrawable.setColorFilter(new PorterDuffColorFilter(
				Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		DeleteDrawable.setColorFilter(new PorterDuffColorFilter(
				Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		SpaceDrawable.setColorFilter(new PorterDuffColorFilter(
				Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		EnterDrawable.setColorFilter(new PorterDuffColorFilter(
				Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		if ((Build.VERSION.SDK_INT >= 16)) {
			IconDel.setBackground(DeleteDrawable);
			IconEnter.setBackground(EnterDrawable);
			IconShift.setBackground(ShiftDrawable);
			IconSpace.setBackground(SpaceDrawable);
			menu.setBackground(MenuDrawable);
			emoji.setBackground(emojiDrawable);
			search.setBackground(SearchDrawable);
			clsoe.setBackground(closeDrawable);
			changeRelativeWeight.setBackground(topBg);
		} else {
			IconDel.setBackgroundDrawable(DeleteDrawable);
			IconEnter.setBackgroundDrawable(EnterDrawable);
			IconShift.setBackgroundDrawable(ShiftDrawable);
			IconSpace.setBackgroundDrawable(SpaceDrawable);
			menu.setBackgroundDrawable(MenuDrawable);
			emoji.setBackgroundDrawable(emojiDrawable);
			search.setBackgroundDrawable(SearchDrawable);
			clsoe.setBackgroundDrawable(closeDrawable);
			changeRelativeWeight.setBackgroundDrawable(topBg);
		}
		// The key alpha reaches every key through the shared drawable; any exception from the top
		// bar's setAlpha is ignored.
		selectedKeyboard_trans.setAlpha(Utils.transparentKey);
		try {
			topBg.setAlpha(Utils.transparentTopbg);
		} catch (Exception ex) {

		}
	}

	/**
	 * Both Choose and Change use this listener: it opens the photo source chooser and, if loaded,
	 * the ad.
	 */
	OnClickListener onclickbtnChooseBg = new OnClickListener() {

		@Override
		public void onClick(View v) {
			selectImage();

			if (iad.isLoaded()) {
				iad.show();
			}
		}
	};
	/**
	 * Turns off the colour background for the visible orientation only, persists that, then
	 * clearTask brings back the theme's own image and clears that orientation's photo flag.
	 */
	OnClickListener onclickbtnClear = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isLandscape) {
				Utils.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);
			} else {
				Utils.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);
			}
			if (Utils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			if (Utils.isUpHoneycomb)
				new clearTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new clearTask().execute();
			// One colour flag was set false just above, so this condition holds on each click and
			// the notification alarm is cancelled every time.
			if ((!Utils.isPhotoSet || !Utils.isLandScapePhotoSet)
					|| (!Utils.ispotraitbgcolorchange || !Utils.islandscapebgcolorchange)) {
				unsetAlarm();
			}
		}
	};

	/**
	 * Portrait gives the preview a weight of 4.5 against the buttons' 5, landscape 4 against 5;
	 * heights are 0 so the weights split the space. Side margins of 10 dp are converted to pixels
	 * by Utils.pxFromDp, and the preview background is then reloaded for the new orientation.
	 */
	private void setOrientationPreview(boolean flg) {
		if (!flg) {
			param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			param.leftMargin = Utils.pxFromDp(getApplicationContext(), 10);
			param.rightMargin = Utils.pxFromDp(getApplicationContext(), 10);
			param.weight = 4.5f;
			keyboardPreview.setLayoutParams(param);
			param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			param.weight = 5;
			buttonLayout.setLayoutParams(param);
			isLandscape = false;
			setKeyboardBackgrounds();
		} else {
			param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			param.leftMargin = Utils.pxFromDp(getApplicationContext(), 10);
			param.rightMargin = Utils.pxFromDp(getApplicationContext(), 10);
			param.weight = 4f;
			keyboardPreview.setLayoutParams(param);
			param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			param.weight = 5;
			buttonLayout.setLayoutParams(param);
			isLandscape = true;
			setKeyboardBackgrounds();
		}
	}

	/**
	 * Builds a PendingIntent for ShowNotification with request code 0; AlarmManager.cancel removes
	 * alarms whose PendingIntent matches it.
	 */
	public void unsetAlarm() {
		Intent myIntent = new Intent(getApplicationContext(),
				ShowNotification.class);
		PendingIntent notifyIntent = PendingIntent.getService(
				getApplicationContext(), 0, myIntent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(notifyIntent);
		Log.v("StopAlaram", "cancelling notification");
	}

	/**
	 * Only RESULT_OK is handled. Gallery and camera results go through photosave, font results
	 * just redraw, and every other code, CropActivity's 7 included, reloads the saved png and the
	 * button states.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_GALLERY: {
				// Copies the gallery image to mFileTemp off the main thread, then opens
				// CropActivity.
				class photosave extends AsyncTask<Void, Void, Void> {
					ProgressDialog pd;

					@Override
					protected void onPreExecute() {
						pd = new ProgressDialog(ChoosePhotoActivity.this, 5);
						pd.setMessage("Please Wait");
						pd.show();
						super.onPreExecute();
					}

					@Override
					protected Void doInBackground(Void... arg0) {
						// The content Uri is resolved to a file path by Utils.getRealPathFromURI,
						// falling back to getPathFromUriLolipop; if both throw, a toast runs on
						// the UI thread and realPath stays null.
						Uri selectedImageUri = data.getData();
						String realPath = null;
						try {
							realPath = Utils
									.getRealPathFromURI(
											getApplicationContext(),
											selectedImageUri);
						} catch (Exception e1) {

							try {
								realPath = Utils
										.getPathFromUriLolipop(
												getApplicationContext(),
												selectedImageUri);
							} catch (Exception e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(),
												"Load Image failed. Try again",
												Toast.LENGTH_LONG).show();
									}
								});
							}

						}
						// Two-pass decode: the first pass reads only the bounds,
						// Utils.calculateInSampleSize picks a reduction from them against Utils.w
						// by Utils.h - 100, and the second pass decodes the reduced bitmap.
						try {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(realPath, opts);
							opts.inSampleSize = Utils.calculateInSampleSize(
									opts, Utils.w, Utils.h - 100);
							opts.inJustDecodeBounds = false;
							Bitmap selectedImage = BitmapFactory.decodeFile(
									realPath, opts);
							// The EXIF tag is read from the source file, since the temp copy
							// written next carries no EXIF data from the original.
							selectedImage = adjustImageOrientation(new File(
									realPath), selectedImage);
							// Written as JPEG at quality 100; the finally block closes the stream
							// even when compress or flush throws.
							FileOutputStream fos = new FileOutputStream(
									mFileTemp);
							try {
								selectedImage.compress(CompressFormat.JPEG, 100,
										fos);
								fos.flush();
							} finally {
								fos.close();
							}
						} catch (Exception e1) {
							// A null path, failed decode or failed write deletes the temp file;
							// onPostExecute still starts CropActivity either way.
							mFileTemp.delete();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						pd.dismiss();
						Intent newIntent1 = new Intent(
								ChoosePhotoActivity.this, CropActivity.class);
						newIntent1.putExtra("flg", isLandscape);
						// Request code 7 matches no case above, so the crop result is handled by
						// the default branch.
						startActivityForResult(newIntent1, 7);
						super.onPostExecute(result);
					}

				}
				if (Utils.isUpHoneycomb) {
					new photosave().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new photosave().execute();
				}

				break;
			}

			case RESULT_FROM_CAMERA:

				// The camera already wrote the full-size photo to mFileTemp through EXTRA_OUTPUT;
				// this reads it, downsizes and rotates it, and overwrites the same file. On
				// failure the stack trace is printed and the file is left as the camera wrote it.
				class photosave extends AsyncTask<Void, Void, Void> {
					ProgressDialog pd;

					@Override
					protected void onPreExecute() {
						pd = new ProgressDialog(ChoosePhotoActivity.this, 5);
						pd.setMessage("Please Wait");
						pd.show();
						super.onPreExecute();
					}

					@Override
					protected Void doInBackground(Void... arg0) {
						try {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(
									mFileTemp.getAbsolutePath(), opts);
							opts.inSampleSize = Utils.calculateInSampleSize(
									opts, Utils.w, Utils.h - 100);
							opts.inJustDecodeBounds = false;
							Bitmap selectedImage = BitmapFactory.decodeFile(
									mFileTemp.getAbsolutePath(), opts);
							selectedImage = adjustImageOrientation(mFileTemp,
									selectedImage);
							FileOutputStream fos = new FileOutputStream(
									mFileTemp);
							try {
								selectedImage.compress(CompressFormat.JPEG, 100,
										fos);
								fos.flush();
							} finally {
								fos.close();
							}
						} catch (Exception e1) {
							e1.printStackTrace();

						}

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						pd.dismiss();
						Intent newIntent = new Intent(ChoosePhotoActivity.this,
								CropActivity.class);
						newIntent.putExtra("flg", isLandscape);
						startActivityForResult(newIntent, 7);
					}
				}
				if (Utils.isUpHoneycomb) {
					new photosave().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new photosave().execute();
				}
				break;
			// The font screen leaves its choice in the Utils font settings, so only a redraw is
			// needed here.
			case FONT_RESULT_CODE:
				try {
					showProgress();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							setKeyBackgroundNull();
							setKeyBackground();
							applyFontStyleAndColor();
						}
					}, 2000);

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							hideProgress();
						}
					}, 3000);
				} catch (Exception ex) {

				}

				break;
			// Runs for the crop result: reloads the orientation's png, reapplies the button rule,
			// then redraws the keys; any exception is swallowed.
			default:
				try {
					if (!isLandscape) {
						ivImage.setImageBitmap(BitmapFactory
								.decodeFile(getFilesDir()
										+ "/keyboard_image.png"));
					} else {
						ivImage.setImageBitmap(BitmapFactory
								.decodeFile(getFilesDir()
										+ "/keyboard_image_land.png"));
					}
					if (!isLandscape) {
						if (!Utils.isPhotoSet) {
							if (Utils.ispotraitbgcolorchange) {
								btnClearBg.setVisibility(View.VISIBLE);
							} else {
								btnClearBg.setVisibility(View.GONE);
							}
							btnChooseBg.setVisibility(View.VISIBLE);
							btnChangeBg.setVisibility(View.GONE);
						} else {
							btnClearBg.setVisibility(View.VISIBLE);
							if (Utils.ispotraitbgcolorchange) {
								btnChooseBg.setVisibility(View.VISIBLE);
								btnChangeBg.setVisibility(View.GONE);
							} else {
								btnChooseBg.setVisibility(View.GONE);
								btnChangeBg.setVisibility(View.VISIBLE);
							}
						}
					} else {
						if (!Utils.isLandScapePhotoSet) {
							if (Utils.islandscapebgcolorchange) {
								btnClearBg.setVisibility(View.VISIBLE);
							} else {
								btnClearBg.setVisibility(View.GONE);
							}
							btnChooseBg.setVisibility(View.VISIBLE);
							btnChangeBg.setVisibility(View.GONE);
						} else {
							btnClearBg.setVisibility(View.VISIBLE);
							if (Utils.islandscapebgcolorchange) {
								btnChooseBg.setVisibility(View.VISIBLE);
								btnChangeBg.setVisibility(View.GONE);
							} else {
								btnChooseBg.setVisibility(View.GONE);
								btnChangeBg.setVisibility(View.VISIBLE);
							}
						}
					}
					showProgress();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							setKeyBackgroundNull();
							setKeyBackground();
							applyFontStyleAndColor();
						}
					}, 2000);

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							hideProgress();
						}
					}, 3000);
				} catch (Exception e) {

				}
				break;
			}

		}
	}

	/**
	 * Shows a dropdown under btn, offset by the popup_x and popup_y dimensions, listing arr.
	 * Settings starts KeypadSettingActivity, share sends a text chooser, rate opens the store page
	 * with a web fallback when no store app handles it, and the last entry opens Utils.fb_link.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {

		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup, null);
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.menu_list_items,
				R.id.textdata, arr);
		ls.setAdapter(adapter);
		final PopupWindow mDropdown;
		mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btn,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y)); 

		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Positions must stay aligned with the order of arr; any other position leaves the
				// popup open.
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
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;

				case 2:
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
				default:
					break;
				}
			}
		});

	}

	/**
	 * Menu labels; their order is what the position switch in openPopupMenu relies on.
	 */
	String[] arr = { "Setting", "Tell Your Friend", "Rate Us",
			"Follow On Facebook" };
	/**
	 * Set from the "NotificationFlg" intent extra; when true, leaving the screen reschedules the
	 * notification alarm.
	 */
	boolean NotificationFlg = false;

	/**
	 * Restores the theme's own background for the visible orientation. The background work
	 * rewrites the image via Utils, clears the photo flag and persists it; onPostExecute then
	 * reloads the preview and redraws the keys.
	 */
	class clearTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ChoosePhotoActivity.this);
			pd.setTitle("Please Wait..");
			pd.setMessage("Setting Theme Background");
			pd.setCancelable(false);
			disableButton();
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Built-in themes are rebuilt from tmpThemeNo; online themes use the Utils
			// online-theme variants, which take no index.
			if (!Utils.onlineThemeSelected) {
				if (!isLandscape) {
					Utils.setPhotoPortraitOnly(getApplicationContext(),
							tmpThemeNo);
				} else {
					Utils.setPhotoLandscapeOnly(getApplicationContext(),
							tmpThemeNo);
				}
			} else {
				if (!isLandscape) {
					Utils.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
				} else {
					Utils.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
				}
			}
			if (!isLandscape) {
				Utils.isPhotoSet = false;
				edit.putBoolean("isPhotoSet", false);
			} else {
				Utils.isLandScapePhotoSet = false;
				edit.putBoolean("isLandScapePhotoSet", false);
			}
			if (Utils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!isLandscape) {
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
						+ "/keyboard_image.png"));
			} else {
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
						+ "/keyboard_image_land.png"));
			}
			// Hidden first, then the shared button rule decides again from the updated flags.
			btnClearBg.setVisibility(View.GONE);
			if (!isLandscape) {
				if (!Utils.isPhotoSet) {
					if (Utils.ispotraitbgcolorchange) {
						btnClearBg.setVisibility(View.VISIBLE);
					} else {
						btnClearBg.setVisibility(View.GONE);
					}
					btnChooseBg.setVisibility(View.VISIBLE);
					btnChangeBg.setVisibility(View.GONE);
				} else {
					btnClearBg.setVisibility(View.VISIBLE);
					if (Utils.ispotraitbgcolorchange) {
						btnChooseBg.setVisibility(View.VISIBLE);
						btnChangeBg.setVisibility(View.GONE);
					} else {
						btnChooseBg.setVisibility(View.GONE);
						btnChangeBg.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (!Utils.isLandScapePhotoSet) {
					if (Utils.islandscapebgcolorchange) {
						btnClearBg.setVisibility(View.VISIBLE);
					} else {
						btnClearBg.setVisibility(View.GONE);
					}
					btnChooseBg.setVisibility(View.VISIBLE);
					btnChangeBg.setVisibility(View.GONE);
				} else {
					btnClearBg.setVisibility(View.VISIBLE);
					if (Utils.islandscapebgcolorchange) {
						btnChooseBg.setVisibility(View.VISIBLE);
						btnChangeBg.setVisibility(View.GONE);
					} else {
						btnChooseBg.setVisibility(View.GONE);
						btnChangeBg.setVisibility(View.VISIBLE);
					}
				}
			}
			applyFontStyleAndColor();
			setKeyBackgroundNull();
			setKeyBackground();
			enableButton();
			pd.dismiss();
			super.onPostExecute(result);
		}
	}

	/**
	 * Rotates image by the EXIF orientation of f: 90, 180 and 270 are applied through a Matrix,
	 * and every other tag value, flips included, leaves the pixels unrotated. For example a
	 * 3000x4000 bitmap tagged ROTATE_90 becomes 4000x3000. The result is a mutable ARGB_8888 copy,
	 * null if reading the EXIF throws IOException, and a null image throws NullPointerException up
	 * to the caller.
	 */
	public static Bitmap adjustImageOrientation(File f, Bitmap image) {
		Bitmap bitmap = null;
		try {
			ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int rotate = 0;
			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}
			if (rotate != 0) {
				int w = image.getWidth();
				int h = image.getHeight();
				Matrix mtx = new Matrix();
				mtx.preRotate(rotate);
				image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);
			}
			bitmap = image.copy(Bitmap.Config.ARGB_8888, true);

		} catch (IOException error) {
		}
		return bitmap;
	}

	/**
	 * Choices are matched by their label text; the camera gets mFileTemp as its output Uri, and
	 * the buttons are re-enabled after any choice is tapped.
	 */
	private void selectImage() {
		disableButton();
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ChoosePhotoActivity.this);
		builder.setTitle("Select Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(mFileTemp));
					startActivityForResult(intent, RESULT_FROM_CAMERA);
				} else if (items[item].equals("Choose from Library")) {
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent,
							RESULT_FROM_GALLERY);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
				enableButton();
			}
		});
		builder.show();
	}

	/**
	 * The seven buttons that open dialogs or start work; showProgress and clearTask turn them off
	 * so no second action starts while one is running.
	 */
	private void disableButton() {
		btnChooseBg.setClickable(false);
		btnClearBg.setClickable(false);
		btnChangeBg.setClickable(false);
		ColorBtn.setClickable(false);
		FontBtn.setClickable(false);
		potrait.setClickable(false);
		landscape.setClickable(false);
	}

	private void enableButton() {
		btnChooseBg.setClickable(true);
		btnClearBg.setClickable(true);
		btnChangeBg.setClickable(true);
		ColorBtn.setClickable(true);
		FontBtn.setClickable(true);
		potrait.setClickable(true);
		landscape.setClickable(true);
	}

	/**
	 * Always returns RESULT_OK. With NotificationFlg set it cancels any pending ShowNotification
	 * alarm, then schedules a repeating one. The date is first moved Utils.sevendayMillisecond
	 * ahead, then only the hour, minute and second are set, so the first alarm fires on that later
	 * day at the configured time and repeats every 24 * 3600000 = 86,400,000 ms, one day.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		if (NotificationFlg) {
			edit.putBoolean("fiveMinNoti", false);
			Intent notificationIntent = new Intent(getApplicationContext(),
					ShowNotification.class);
			PendingIntent contentIntent = PendingIntent.getService(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(contentIntent);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis()
					+ Utils.sevendayMillisecond);
			// The scheduling time is stored as CurrentMiliSeconds and committed along with
			// fiveMinNoti = false.
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			edit.commit();
			calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
			calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
			calendar.set(Calendar.SECOND, Utils.SecondNotification);
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), 24 * 3600000, contentIntent);
			// StartActivity is opened and the ad shown only in the notification case; finish runs
			// on both paths.
			Intent it = new Intent(getApplicationContext(), StartActivity.class);
			startActivity(it);
			if (iad.isLoaded()) {
				iad.show();
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (NotificationFlg) {
			edit.putBoolean("fiveMinNoti", false);
			Intent notificationIntent = new Intent(getApplicationContext(),
					ShowNotification.class);
			PendingIntent contentIntent = PendingIntent.getService(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(contentIntent);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis()
					+ Utils.sevendayMillisecond);
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			edit.commit();
			calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
			calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
			calendar.set(Calendar.SECOND, Utils.SecondNotification);
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), 24 * 3600000, contentIntent);
		}
		System.gc();
		super.onDestroy();
	}
}
