/*
 * Builds the keyboard settings screen: it loads the saved theme preferences and static fields in
 * Utils into checkboxes, seek bars and color swatches, then attaches listeners that write each
 * setting change both to a Utils field and, through one shared SharedPreferences editor, to
 * storage. onCreate must first load prefs and the display metrics and find the three swatch views,
 * because FindViewByIDs and findViewByID read them while setting up the controls. Checkbox states
 * are restored before their listeners are attached, so start-up writes nothing back. Colors come
 * from either a fixed palette grid or an AmbilWarna picker, whose result passes through the shared
 * color field into displayColor. A settings button opens a share/rate popup, and back may restart
 * StartActivity as a fresh task.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.adapter.ColorGridAdapter;
import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class KeypadSettingActivity extends Activity {

	ImageButton back, setting;
	CheckBox capsOnOffchk, previewOnOffchk, vibrateOnOffchk, soundOnOffchk,autocorrection;
	SeekBar soundVolume,heightSeeker,landheightSeeker, SuggetionTextSize;
	CheckBox suggestionOnOffchk;
	/**
	 * One editor is shared by every listener; each listener calls commit right after its puts, so
	 * each change is written synchronously on its own.
	 */
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	/**
	 * Set from the "backflg" extra in onCreate; when true, onBackPressed relaunches StartActivity
	 * before finishing.
	 */
	boolean flg =false;
	int screenHieght = 0;
	/**
	 * Portrait base height in pixels, a third of the display height; the height seek bar steps are
	 * offsets from it.
	 */
	int defaultKeyboardHeight = 0;
	/**
	 * Landscape base height in pixels, half the display width as measured when the activity is
	 * created.
	 */
	int defaultKeyboardHeightland = 0;
	int landscapeKeyboardHeight=0;
	/**
	 * Popup menu labels; positions 0 and 1 are the cases handled in the item listener of
	 * openPopupMenu.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us" };
	View textColorview, previewTextColorview,swipeColorView;
	/**
	 * Color handed to and returned from the AmbilWarna picker: the click handlers seed it with the
	 * current Utils color, onOk overwrites it, and displayColor reads it.
	 */
	int color = 0xFFFFFF00;

	@Override
	protected void onDestroy() {

		// Removes the keep-screen-on flag that onCreate adds.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_keypad_setting);
		// Must come before FindViewByIDs and findViewByID, which read prefs and attach listeners
		// that use edit.
		prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
		edit = prefs.edit();

		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		ImageButton fb=(ImageButton)findViewById(R.id.FaceBookFollowerButton);
		fb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.fb_link));
				
				startActivity(intent);
				
			}
		});

		// The swatch views are found here because FindViewByIDs sets their backgrounds and would
		// meet null fields if it ran earlier.
		textColorview = findViewById(R.id.textColorview);
		previewTextColorview = findViewById(R.id.previewColorview);
		swipeColorView = findViewById(R.id.swipeColorview);

		// Worked example: a display 1920 pixels tall and 1080 wide gives a portrait base of 640
		// and a landscape base of 540.
		defaultKeyboardHeight = metrics.heightPixels / 3;
		defaultKeyboardHeightland = metrics.widthPixels / 2;

		landscapeKeyboardHeight = metrics.widthPixels;

		screenHieght = metrics.heightPixels;
		FindViewByIDs();

		heightSeeker.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The step is read only when the drag ends, so each gesture causes one preference
				// write. Step 0 shrinks the base by 20dp, step 1 keeps it, and steps 2 to 4 add
				// 60, 110 and 160dp; for example, base 640 at step 1 stores 640.
				int progressdefault = heightSeeker.getProgress();

				switch (progressdefault) {
				case 0:
					Utils.DynamicKeyboardHeight = defaultKeyboardHeight - Utils.pxFromDp(getApplicationContext(), 20f);
					break;
				case 1:
					Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
					break;
				case 2:
					Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.pxFromDp(getApplicationContext(), 60f);
					break;
				case 3:
					Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.pxFromDp(getApplicationContext(), 110f);
					break;
				case 4:
					Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.pxFromDp(getApplicationContext(), 160f);
					break;
				default:
					Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
					break;
				}

				// Both the pixel height and the step are stored, so FindViewByIDs can restore the
				// bar position without reversing the dp conversion.
				Utils.progressDefault = progressdefault;
				edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
				edit.putInt("progressDefault", progressdefault);

				edit.commit();

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});

		findViewById(R.id.BackButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		landheightSeeker.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// In landscape, steps 0 and 1 subtract 20 and 10dp, step 2 keeps the base, and
				// steps 3 and 4 add 20 and 40dp; with a 540 base, step 2 stores 540.
				int progressdefault = landheightSeeker.getProgress();

				switch (progressdefault) {
				case 0:
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Utils.pxFromDp(getApplicationContext(), 20f);
					break;
				case 1:
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Utils.pxFromDp(getApplicationContext(), 10);
					break;
				case 2:
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
					break;
				case 3:
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + Utils.pxFromDp(getApplicationContext(), 20f);
					break;
				case 4:
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + Utils.pxFromDp(getApplicationContext(), 40);
					break;
				default:
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
					break;
				}

				Utils.progressDefaultLand = progressdefault;
				edit.putInt("keyboardHeightLand", Utils.DynamicKeyboardHeightLandScape);
				edit.putInt("progressDefaultLand", progressdefault);

				edit.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});

		SuggetionTextSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int textsize = SuggetionTextSize.getProgress();
				// Progress 0 to 9 maps to sizes 10 to 19. For example, progress 4 stores 14, which
				// FindViewByIDs turns back into progress 4 with % 10.
				Utils.suggestiontextsize = 10 + textsize;
				edit.putInt("suggetiontextsize", Utils.suggestiontextsize);
				edit.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		
		// Decides whether onBackPressed relaunches StartActivity.
		flg= getIntent().getExtras().getBoolean("backflg");

		// Sets the checkboxes from Utils before the listeners below are attached, so restoring
		// their state writes nothing to prefs.
		findViewByID();

		suggestionOnOffchk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edit.putBoolean("suggestionEnable", isChecked);
				edit.commit();
				Utils.SuggestionView = isChecked;

			}
		});
		
		autocorrection.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edit.putBoolean("isAutoSpellEnable", isChecked);
				edit.commit();
				Utils.isAutoSpellEnable= isChecked;

			}
		});
		// Unlike the other option boxes, the swipe state is read from prefs rather than Utils, and
		// defaults to true when it was never saved.
		CheckBox chkSwipe = (CheckBox) findViewById(R.id.chkSwipe);
		boolean enabled = prefs.getBoolean("swipeEnable", true);
		chkSwipe.setChecked(enabled);
		chkSwipe.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edit.putBoolean("swipeEnable", isChecked);
				edit.commit();
				Utils.swipeEnable = isChecked;

			}
		});

		soundOnOffchk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edit.putBoolean("soundEnable", isChecked);
				edit.commit();
				Utils.isSoundOn = isChecked;
			}
		});


		vibrateOnOffchk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edit.putBoolean("vibEnable", isChecked);
				edit.commit();
				Utils.isVibrateOn = isChecked;
			}
		});


		previewOnOffchk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edit.putBoolean("prevEnable", isChecked);
				edit.commit();
				Utils.isPreviewEnabled = isChecked;
			}
		});

		capsOnOffchk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edit.putBoolean("capsEnable", isChecked);
				edit.commit();
				Utils.isCapsOn = isChecked;
			}
		});

		soundVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Utils.progress = soundVolume.getProgress();
				// Progress 0 to 100 becomes a volume from 0.0 to 1.0; for example, 75 stores
				// progress 75 and level 0.75.
				Utils.mFxVolume = Utils.progress / 100f;
				edit.putInt("progress", Utils.progress);
				edit.putFloat("soundLevel", Utils.mFxVolume);
				edit.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		setting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The application context is used in the popup only for its package name in the
				// rate branch.
				openPopupMenu(getApplicationContext(), setting);
			}
		});
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {

		LayoutInflater layoutInflater
				= (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup, null);

		ListView ls = (ListView) popupView.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr));

		final PopupWindow mDropdown
				= new PopupWindow(
				popupView,
				 LayoutParams.WRAP_CONTENT,
				 LayoutParams.WRAP_CONTENT, true);

		// The popup is given a background drawable, which older Android versions need before an
		// outside touch or back press dismisses it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		// The popup is offset from the button by two dimension resources, truncated to whole
		// pixels by the int cast.
		mDropdown.showAsDropDown(btn, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
		ls.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				switch (pos) {
				case 0:

					try {
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						String sAux = getResources().getString(R.string.tell_frnd_link);
						i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
						// The chooser lists the apps that accept plain-text shares; after it, a
						// Request_clickcounter task is started with the package name plus
						// ".tellfriend".
						startActivity(Intent.createChooser(i, "Choose one"));
						new Request_clickcounter((getApplicationContext().getPackageName() + ".tellfriend"), getApplicationContext().getPackageName(), "banner").execute();
					} catch (Exception e) {

					}
					mDropdown.dismiss();
					break;
				case 1:
					// Tries the market scheme first; if no activity handles it, the
					// ActivityNotFoundException branch opens the same package id on the store's
					// web page instead.
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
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
	 * Finds the option checkboxes and the volume bar and sets each from its Utils field. The popup
	 * animation box is the exception: it is read from prefs (default false) and gets its listener
	 * here.
	 */
	private void findViewByID() {
		back = (ImageButton) findViewById(R.id.BackButton);
		setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		capsOnOffchk = (CheckBox) findViewById(R.id.checkBox1);
		previewOnOffchk = (CheckBox) findViewById(R.id.checkBox2);
		vibrateOnOffchk = (CheckBox) findViewById(R.id.checkBox3);
		soundOnOffchk = (CheckBox) findViewById(R.id.checkBox4);
		suggestionOnOffchk = (CheckBox) findViewById(R.id.checkBox5);
		autocorrection = (CheckBox) findViewById(R.id.checkBox6);
		autocorrection.setChecked(Utils.isAutoSpellEnable);
		CheckBox popupAnim = (CheckBox) findViewById(R.id.btn_popAnim);
		boolean isChecked = prefs.getBoolean("popupAnim", false);
		popupAnim.setChecked(isChecked);
		popupAnim.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edit.putBoolean("popupAnim", isChecked);
				edit.commit();
				Utils.popupAnim = isChecked;
			}
		});

		soundVolume = (SeekBar) findViewById(R.id.seekBar1);

		if (Utils.SuggestionView) {
			suggestionOnOffchk.setChecked(true);
		} else {
			suggestionOnOffchk.setChecked(false);
		}
		if (Utils.isSoundOn) {
			soundOnOffchk.setChecked(true);
		} else {
			soundOnOffchk.setChecked(false);
		}
		if (Utils.isVibrateOn) {
			vibrateOnOffchk.setChecked(true);
		} else {
			vibrateOnOffchk.setChecked(false);
		}
		if (Utils.isPreviewEnabled) {
			previewOnOffchk.setChecked(true);
		} else {
			previewOnOffchk.setChecked(false);
		}
		if (Utils.isCapsOn) {
			capsOnOffchk.setChecked(true);
		} else {
			capsOnOffchk.setChecked(false);
		}

		// The 0 to 100 range matches the /100f scaling in the volume listener.
		soundVolume.setMax(100);
		soundVolume.setProgress(Utils.progress);

	}

	@Override
	public void onBackPressed() {
		// When the screen was opened with backflg, StartActivity is started as the root of a new,
		// cleared task, and then super finishes this activity.
		if(flg){
			Intent flgIntent= new Intent(getApplicationContext(),StartActivity.class);
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(flgIntent);
		}
		super.onBackPressed();
	}

	/**
	 * Restores the two height bars, the text size bar and the three color swatches, and wires the
	 * color buttons. defaultKeyboardHeight, defaultKeyboardHeightland and the swatch views must be
	 * set before this runs.
	 */
	private void FindViewByIDs() {
		heightSeeker = (SeekBar) findViewById(R.id.seekBarHeight);
		heightSeeker.setMax(4);
		// -1 marks a height that was never chosen. The base height is adopted and the bar is put
		// on step 1, which is the step the listener maps to the unchanged base.
		if (Utils.DynamicKeyboardHeight == -1) {
			Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
			heightSeeker.setProgress(1);

		} else {

			heightSeeker.setProgress(Utils.progressDefault);

		}

		landheightSeeker = (SeekBar) findViewById(R.id.seekBarLandHeight);
		landheightSeeker.setMax(4);
		// The landscape height uses the same sentinel; here step 2 is the step that keeps the base
		// height.
		if (Utils.DynamicKeyboardHeightLandScape == -1) {
			Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
			landheightSeeker.setProgress(2);

		} else {

			landheightSeeker.setProgress(Utils.progressDefaultLand);

		}

		SuggetionTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);
		SuggetionTextSize.setMax(9);
		SuggetionTextSize.setProgress(Utils.suggestiontextsize%10);
		// The roundrect resource must inflate to a GradientDrawable, since the cast below and
		// displayColor both call setColor on it.
		textColorview.setBackgroundResource(R.drawable.roundrect);
		
		GradientDrawable bgShape = (GradientDrawable) textColorview.getBackground();
		bgShape.setColor(Utils.textColorCode);

		previewTextColorview.setBackgroundResource(R.drawable.roundrect);

		final GradientDrawable d=(GradientDrawable) getResources().getDrawable(R.drawable.circular_shape);
		// A swipe color of -1 means none has been saved yet, so the first palette entry from
		// openColorGridDialog is shown.
		d.setColor(Utils.swipeColorCode==-1?0xFF226CE0:Utils.swipeColorCode);
		// setBackground exists only from API 16; older versions use setBackgroundDrawable.
		if(Build.VERSION.SDK_INT>=16)
			swipeColorView.setBackground(d);
		else
			swipeColorView.setBackgroundDrawable(d);
		GradientDrawable bgShape1 = (GradientDrawable) previewTextColorview.getBackground();
		bgShape1.setColor(Utils.hintColorCode);

		ImageButton openTextColorPicker = (ImageButton) findViewById(R.id.textColorBtn);

		ImageButton openSwipeColorPicker = (ImageButton) findViewById(R.id.swipeColorBtn);
		openSwipeColorPicker.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openColorGridDialog();
			}
		});
		openTextColorPicker.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Seeds the picker with the current text color; isTextColor true sends the result
				// to the text color in displayColor.
				color = Utils.textColorCode;
				openDialog(false, true);
			}
		});

		ImageButton openPreviewTextColorPicker = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);
		openPreviewTextColorPicker.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Passing false sends the picker result to the hint/preview color.
				color = Utils.hintColorCode;
				openDialog(false, false);
			}
		});
	}
	/**
	 * Shows a dialog with a four-column grid of fixed colors; tapping one saves it as the swipe
	 * color, repaints the swatch and closes the dialog.
	 */
	private void openColorGridDialog()
	{
		final int[] dialogColors={0xFF226CE0,0xFFEF5350,0xFFEC407A,0xFFAB47BC,0xFF3F51B5,0xFF2196F3,0xFF673AB7,
				0xFF263238,0xFF795548,0xFF0288D1,0xFF00897B,0xFF004D40,0xFF37474F,0xFF607D8B,0xFF00BCD4,
				0xFF424242,0xFF6200EA,0xFF4A148C,0xFF9E9E9E,0xFF795548,0xFFD32F2F,0xFF3D5AFE,0xFF455A64,0xFF1B5E20,
				0xFFFF6F00,0xFF673AB7,0xFF7B1FA2,0xFF00C853,0xFF039BE5,0xFFF50057,0xFFF44336,0xFF00897B,
				0xFFD50000,0xFF006064,0xFF212121,0xFF00BFA5};

		GridView gv=new GridView(getApplicationContext());
		// Padding and spacing are applied only on API 20 and later.
		if(Build.VERSION.SDK_INT>=20)
		{
			gv.setPadding(20,20,20,20);
			gv.setVerticalSpacing(20);
			gv.setHorizontalSpacing(20);
		}
		final Dialog dialog=new Dialog(KeypadSettingActivity.this);
		gv.setNumColumns(4);
		gv.setGravity(Gravity.CENTER);
		gv.setColumnWidth(2);
		gv.setAdapter(new ColorGridAdapter(getApplicationContext(),dialogColors));
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes dialogColors directly because ColorGridAdapter was given the
				// same array.
				Utils.swipeColorCode=dialogColors[position];
				edit.putInt("swipeColorCode",Utils.swipeColorCode);
				edit.commit();
				// A freshly loaded drawable is painted and set, as in FindViewByIDs.
				GradientDrawable d = (GradientDrawable)getResources().getDrawable(R.drawable.circular_shape);
				d.setColor(Utils.swipeColorCode == -1 ? 0xFF226CE0 : Utils.swipeColorCode);
				if (Build.VERSION.SDK_INT >= 16) {
					swipeColorView.setBackground(d);
				} else {
					swipeColorView.setBackgroundDrawable(d);
				}
				dialog.dismiss();
			}
		});
		dialog.setTitle("Choose swipe color");
		dialog.setContentView(gv);
		dialog.show();
	}

	/**
	 * supportsAlpha goes straight to the picker; both callers pass false.
	 */
	void openDialog(boolean supportsAlpha, final boolean isTextColor) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(KeypadSettingActivity.this, color, supportsAlpha, new OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				Toast.makeText(getApplicationContext(),"Color Successfully Set",Toast.LENGTH_SHORT).show();
				// The parameter shadows the field, so the qualified assignment stores the picked
				// value in the field before displayColor reads it.
				KeypadSettingActivity.this.color = color;
					displayColor(isTextColor);
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		dialog.show();
	}

	/**
	 * Applies the picked color to either the text or the preview swatch, updating the matching
	 * Utils field and pref. Only the text branch also sets isColorCodeChange; the single commit at
	 * the end covers both branches.
	 */
	void displayColor(boolean isTextColor) {
		if (isTextColor) {
			Utils.textColorCode = color;
			edit.putBoolean("isColorCodeChange", true);
			edit.putInt("textColorCode", Utils.textColorCode);
			GradientDrawable bgShape = (GradientDrawable) textColorview.getBackground();
			bgShape.setColor(Utils.textColorCode);
		} else {
			Utils.hintColorCode = color;
			GradientDrawable bgShape1 = (GradientDrawable) previewTextColorview.getBackground();
			bgShape1.setColor(Utils.hintColorCode);

			edit.putInt("hintColorCode", Utils.hintColorCode);
		}
		edit.commit();
	}
}
