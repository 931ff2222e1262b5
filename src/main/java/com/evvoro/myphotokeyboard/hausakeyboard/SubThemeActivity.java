package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.adapter.StaticThemeModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the themes of one asset folder. Tapping a row applies that theme; the toggle applies the
 * whole folder and starts the theme alarm.
 */
@TargetApi(9)
public class SubThemeActivity extends Activity implements OnItemClickListener,
		OnCheckedChangeListener {
	String[] names, themesBg;
	ArrayList<StaticThemeModel> gridArray = new ArrayList<StaticThemeModel>();
	int folderPosition, tmpPos;
	ListView listView1;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	String folderName;
	/**
	 * The dialogs in onItemClick and in the deselect branch of onCheckedChanged are built on this
	 * reference.
	 */
	static Activity act;
	Bitmap bm;

	String path = null;
	/**
	 * isFromItemClick is true only while onItemClick calls setChecked, so onCheckedChanged can
	 * ignore that change.
	 */
	boolean isSelectedAll, isStatic, isFromItemClick;
	PopupWindow mDropdown = null;
	ToggleButton selectAll;
	SubThemeAdapter cateAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sub_theme);
		bm = null;
		act = this;

		findViewById(R.id.BackButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();

			}
		});

		selectAll = (ToggleButton) findViewById(R.id.btnkeyboardSetting);

		prefs = getSharedPreferences(Utils.THEME_PREFS, Activity.MODE_PRIVATE);
		edit = prefs.edit();

		isSelectedAll = prefs.getBoolean("isSelectedAll", false);
		String selectedTheme = prefs.getString("folderName", "1galaxy");

		folderName = getIntent().getStringExtra("folderName");
		// The "folderName" extra is required; without it this line throws. A trailing ".png" is
		// stripped so the name matches both the asset folder and the stored "folderName"
		// preference.
		folderName = folderName.replace(".png", "");

		isStatic = getIntent().getBooleanExtra("staticTheme", false);

		if (!isSelectedAll) {

		} else {

			// The stored select-all flag belongs to the folder saved with it. For any other folder
			// the toggle starts unchecked.
			if (!folderName.equals(selectedTheme)) {

				isSelectedAll = false;

			}
		}
		selectAll.setChecked(isSelectedAll);
		selectAll.setOnCheckedChangeListener(this);

		folderPosition = getIntent().getIntExtra("folderPosition", 0);

		try {

			// Asset file names, in the order AssetManager.list returns them. Positions in this
			// array are the theme numbers. If listing throws, names stays null and the loop below
			// fails, so the folder must exist.
			names = getImage(folderName);
			themesBg = getImage("background");

		} catch (IOException e) {

			e.printStackTrace();

		}

		// Path of the user's own keyboard photo. Static rows point their background here when
		// Utils.isPhotoSet is true.
		File internpath = new File(getFilesDir().getAbsolutePath()
				+ "/keyboard_image.png");

		// Fills the shared list with 0, 10, 20, ... as theme indexes followed by an ad row. With
		// 25 names the list becomes 0, 10, 20, 30. The last value may pass the end, but
		// contains(i) only ever tests real indexes.
		Utils.addViewPosition.clear();

		// positions in the list after which an extra ad entry is inserted
		int counter = 0;
		for (int i = 0; i < names.length; i++) {

			Utils.addViewPosition.add(counter);
			if (counter > names.length) {

				break;

			} else {

				counter = counter + 10;

			}
		}

		String path = "file:///android_asset/";
		StaticThemeModel model = null;

		for (int i = 0; i < names.length; i++) {

			model = new StaticThemeModel();
			model.itemPath = path + folderName + "/" + names[i];
			if (isStatic) {

				if (!Utils.isPhotoSet) {

					// Static backgrounds are paired with themes by index, so "background" needs at
					// least as many files as this folder when no photo is set.
					model.bgPath = path + "background" + "/" + themesBg[i];

				} else {

					model.bgPath = internpath.getAbsolutePath();

				}
			}
			model.isAdd = false;
			gridArray.add(model);

			// Ad rows exist only when online. Each copies the itemPath of the theme just before it
			// and sets isAdd, so row numbers in gridArray run ahead of theme numbers.
			if (Utils.isInternetConnected(this)) {

				if (Utils.addViewPosition.contains(i)) {

					model = new StaticThemeModel();
					model.itemPath = path + folderName + "/" + names[i];
					if (isStatic) {

						if (!Utils.isPhotoSet) {

							model.bgPath = path + "background" + "/"
									+ themesBg[i];

						} else {

							model.bgPath = internpath.getAbsolutePath();

						}
					}
					model.isAdd = true;
					gridArray.add(model);

				}
			}

		}

		listView1 = (ListView) findViewById(R.id.gridView1);

		// The stored value has no asset prefix. It is added so the adapter can compare it with
		// itemPath.
		String selectedTheme1 = "file:///android_asset/"
				+ prefs.getString("selectedTheme", "staticTheme/static 1.png");

		cateAdapter = new SubThemeAdapter(this, gridArray, selectedTheme1,
				isSelectedAll, isStatic);
		listView1.setAdapter(cateAdapter);
		listView1.setOnItemClickListener(this);

		// Decoded at ARGB_8888, which takes 4 bytes per pixel. A 1080x720 photo uses about 3.1 MB.
		if (internpath.exists()) {

			this.path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			Options bmOptions = new Options();
			bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(this.path, bmOptions);

		}

		// The popup is delayed 100 ms so the anchor view is attached before showAtLocation. A
		// failed show is swallowed, but "popupflg" is still saved.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {

					showPopup();

				} catch (Exception e) {

				}
				edit.putBoolean("popupflg", true);
				edit.commit();
			}
		}, 100L);
		// The popup closes itself after 10 s. The catch covers the case where showPopup never
		// created it.
		Handler handler1 = new Handler();
		handler1.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {

					mDropdown.dismiss();

				} catch (Exception e) {

				}
			}
		}, 10000L);

	}

	@Override
	protected void onDestroy() {

		// Undoes the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		System.gc();
		super.onDestroy();

	}

	/**
	 * The popup does not take focus and closes on an outside touch. It is placed at the window's
	 * top right, using selectAll only for its window, and lowered by checkbox_popup_y.
	 */
	private void showPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popUpView = layoutInflater.inflate(R.layout.popupwindowscreen,
				null);
		mDropdown = new PopupWindow(popUpView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mDropdown.setFocusable(false);
		mDropdown.setOutsideTouchable(true);
		mDropdown.setAnimationStyle(R.style.PausePopupAnimation);
		ImageButton imagebtn = (ImageButton) popUpView
				.findViewById(R.id.imageButton1);
		imagebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mDropdown.dismiss();

			}
		});

		mDropdown.showAtLocation(
				selectAll,
				Gravity.TOP | Gravity.RIGHT,
				0,
				(int) getResources().getDimension(
						R.dimen.checkbox_popup_y));
	}

	private String[] getImage(String folderNamePath) throws IOException {
		AssetManager assetManager = getAssets();
		return assetManager.list(folderNamePath);
	}

	@Override
	public void onBackPressed() {

		try {
			if (mDropdown != null)
				mDropdown.dismiss();
		} catch (Exception e) {

		}
		// Result code 125 tells the caller this screen was left with Back.
		setResult(125);
		finish();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int row,
			long id) {
		// Gets the theme number from the row's file name rather than from the row number, because
		// ad rows shift rows. An ad row resolves to the theme before it, since it shares that
		// theme's path.
		final int position = java.util.Arrays.asList(names).indexOf(gridArray.get(row).itemPath
				.replace("file:///android_asset/" + folderName + "/", "")); // ad rows sit between the themes

		isSelectedAll = false;
		edit.putBoolean("isColorCodeChange", false);

		// Keeps this programmatic uncheck from running the select-all logic in onCheckedChanged.
		isFromItemClick = true;
		selectAll.setChecked(isSelectedAll);
		isFromItemClick = false;
		Utils.isStatic = isStatic;

		cateAdapter.setSelectedItem(gridArray.get(row).itemPath);
		edit.putInt("theme_no", position);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("staticTheme", isStatic);
		edit.putString("selectedTheme", gridArray.get(row).itemPath
				.replace("file:///android_asset/", ""));
		edit.putString("folderName", folderName);
		edit.putInt("folderPosition", folderPosition);
		edit.putBoolean("onlineThemeSelected", false);
		edit.putString("packName", getPackageName());
		Utils.onlineThemeSelected = false;
		tmpPos = position;
		// tmpPos is the theme's index across folders: folder 1 adds 7 and folder 2 adds 14. For
		// example, folder 1 with theme 3 gives 10. Any other folderPosition adds nothing.
		switch (folderPosition) {

		case 1:
			tmpPos += 7;
			break;

		case 2:
			tmpPos += 14;
			break;

		}

		// If the color table is missing or too short, the text, hint and swipe colors keep their
		// previous values.
		if (SimpleIME.char_colorCodes == null
				|| SimpleIME.char_colorCodes.length <= tmpPos) {

		} else {

			Utils.textColorCode = Utils.hintColorCode = SimpleIME.char_colorCodes[tmpPos];
			// swipe_colorCodes uses the same index but is guarded only by the length of
			// char_colorCodes.
			Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];

			edit.putInt("textColorCode", SimpleIME.char_colorCodes[tmpPos]);
			edit.putInt("hintColorCode", SimpleIME.char_colorCodes[tmpPos]);
			edit.putInt("swipeColorCode", Utils.swipeColorCode);
		}

		if (!isStatic) {

			// A custom photo or background color is set for some orientation, so the user chooses.
			// Yes replaces everything. No keeps the customised side and themes only the
			// uncustomised one.
			if (Utils.isPhotoSet || Utils.isLandScapePhotoSet
					|| Utils.ispotraitbgcolorchange
					|| Utils.islandscapebgcolorchange) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						act);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder
						.setMessage(R.string.Alert_string)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										// Runs only after the user answers. By then this method's
										// trailing apply or commit has already run, so the task
										// saves its own edits.
										class setTheme extends
												AsyncTask<Void, Void, Void> {

											@Override
											protected Void doInBackground(
													Void... params) {

												Utils.transparentKey = 255;
												Utils.transparentTopbg = 255;
												edit.putInt("KeyTrans", 255);
												edit.putInt("transparentTopbg",
														255);

												Utils.setPhoto(
														getApplicationContext(),
														tmpPos);

												Utils.isPhotoSet = false;
												Utils.isLandScapePhotoSet = false;
												edit.putBoolean("isPhotoSet",
														false);
												edit.putBoolean(
														"isLandScapePhotoSet",
														false);

												Utils.ispotraitbgcolorchange = false;
												edit.putBoolean(
														"ispotraitbgcolorchange",
														false);
												Utils.islandscapebgcolorchange = false;
												edit.putBoolean(
														"islandscapebgcolorchange",
														false);

												// apply writes to disk asynchronously; commit blocks
												// until the write is done.
												if (Utils.isUpHoneycomb) {

													edit.apply();

												} else {

													edit.commit();

												}

												return null;
											}
										}

										// Since Honeycomb, execute() runs tasks one at a time on a
										// shared thread. The pool executor lets this task run
										// without waiting behind others.
										if (Utils.isUpHoneycomb) {

											new setTheme()
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR);

										} else {

											new setTheme().execute();

										}
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										class setTheme extends
												AsyncTask<Void, Void, Void> {

											@Override
											protected Void doInBackground(
													Void... params) {

												// Three cases. With nothing custom, the whole theme
												// is applied. With only portrait custom, landscape
												// is applied. With only landscape custom, portrait
												// is applied. When both are custom, nothing changes.
												if (!Utils.isPhotoSet
														&& !Utils.isLandScapePhotoSet
														&& !Utils.ispotraitbgcolorchange
														&& !Utils.islandscapebgcolorchange) {

													Utils.setPhoto(
															getApplicationContext(),
															tmpPos);

													Utils.isPhotoSet = false;
													Utils.isLandScapePhotoSet = false;
													edit.putBoolean(
															"isPhotoSet", false);
													edit.putBoolean(
															"isLandScapePhotoSet",
															false);
													Utils.ispotraitbgcolorchange = false;
													edit.putBoolean(
															"ispotraitbgcolorchange",
															false);
													Utils.islandscapebgcolorchange = false;
													edit.putBoolean(
															"islandscapebgcolorchange",
															false);

												} else if (!Utils.isLandScapePhotoSet
														&& !Utils.islandscapebgcolorchange) {

													Utils.isLandScapePhotoSet = false;

													edit.putBoolean(
															"isLandScapePhotoSet",
															false);

													Utils.setPhotoLandscapeOnly(
															getApplicationContext(),
															tmpPos);

													Utils.islandscapebgcolorchange = false;
													edit.putBoolean(
															"islandscapebgcolorchange",
															false);

												} else if (!Utils.isPhotoSet
														&& !Utils.ispotraitbgcolorchange) {

													Utils.isPhotoSet = false;

													edit.putBoolean(
															"isPhotoSet", false);

													Utils.setPhotoPortraitOnly(
															getApplicationContext(),
															tmpPos);

													Utils.ispotraitbgcolorchange = false;
													edit.putBoolean(
															"ispotraitbgcolorchange",
															false);

												}

												if (Utils.isUpHoneycomb) {

													edit.apply();

												} else {

													edit.commit();

												}
												return null;
											}
										}

										if (Utils.isUpHoneycomb) {

											new setTheme()
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR);

										} else {

											new setTheme().execute();

										}
									}
								}).show();

			} else {

				class setTheme extends AsyncTask<Void, Void, Void> {

					@Override
					protected Void doInBackground(Void... params) {

						if (!isStatic) {

							Utils.transparentKey = 255;
							Utils.transparentTopbg = 255;

							edit.putInt("KeyTrans", 255);
							edit.putInt("transparentTopbg", 255);

							if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet
									&& !Utils.ispotraitbgcolorchange
									&& !Utils.islandscapebgcolorchange) {

								Utils.setPhoto(getApplicationContext(), tmpPos);

								Utils.isPhotoSet = false;
								Utils.isLandScapePhotoSet = false;
								edit.putBoolean("isPhotoSet", false);
								edit.putBoolean("isLandScapePhotoSet", false);
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange",
										false);

							} else if (!Utils.isLandScapePhotoSet
									&& !Utils.islandscapebgcolorchange) {

								Utils.isLandScapePhotoSet = false;

								edit.putBoolean("isLandScapePhotoSet", false);

								Utils.setPhotoLandscapeOnly(
										getApplicationContext(), tmpPos);

								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange",
										false);

							} else if (!Utils.isPhotoSet
									&& !Utils.ispotraitbgcolorchange) {

								Utils.isPhotoSet = false;

								edit.putBoolean("isPhotoSet", false);

								Utils.setPhotoPortraitOnly(
										getApplicationContext(), tmpPos);

								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);

							}

							if (Utils.isUpHoneycomb) {

								edit.apply();

							} else {

								edit.commit();

							}

						} else {

							// for static values and images
							Utils.transparentKey = 255;
							Utils.transparentTopbg = 255;

							edit.putInt("KeyTrans", 255);
							edit.putInt("transparentTopbg", 255);

							if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet
									&& !Utils.ispotraitbgcolorchange
									&& !Utils.islandscapebgcolorchange) {

								// Unlike the non-static path, isPhotoSet and isLandScapePhotoSet
								// are not cleared here. This task also never applies the editor,
								// so its edits reach storage only with a later apply or commit.
								Utils.setPhoto(getApplicationContext(), tmpPos);
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange",
										false);

							} else if (!Utils.isLandScapePhotoSet
									&& !Utils.islandscapebgcolorchange) {
								Utils.isLandScapePhotoSet = false;
								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange",
										false);
								Utils.setPhotoLandscapeOnly(
										getApplicationContext(), tmpPos);
							}

							else if (!Utils.isPhotoSet
									&& !Utils.ispotraitbgcolorchange) {
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
								Utils.setPhotoPortraitOnly(
										getApplicationContext(), tmpPos);
							}

						}

						return null;
					}
				}

				if (Utils.isUpHoneycomb) {

					new setTheme().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else {

					new setTheme().execute();

				}
			}

		} else {

			class setTheme extends AsyncTask<Void, Void, Void> {

				@Override
				protected Void doInBackground(Void... params) {

					// for static values and images
					Utils.transparentKey = 255;
					Utils.transparentTopbg = 255;

					edit.putInt("KeyTrans", 255);
					edit.putInt("transparentTopbg", 255);

					if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet
							&& !Utils.ispotraitbgcolorchange
							&& !Utils.islandscapebgcolorchange) {

						Utils.setPhoto(getApplicationContext(), tmpPos);
						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);

					} else if (!Utils.isLandScapePhotoSet
							&& !Utils.islandscapebgcolorchange) {
						Utils.isLandScapePhotoSet = false;
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
						Utils.setPhotoLandscapeOnly(getApplicationContext(),
								tmpPos);
					}

					else if (!Utils.isPhotoSet && !Utils.ispotraitbgcolorchange) {
						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Utils.setPhotoPortraitOnly(getApplicationContext(),
								tmpPos);
					}

					return null;
				}
			}

			if (Utils.isUpHoneycomb) {

				new setTheme().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {

				new setTheme().execute();

			}

		}

		// Saved so the keyboard can find the same cross-folder index later.
		edit.putInt("tmpPos", tmpPos);

		Utils.selectedThemeNo = position;
		// Choosing a single theme stops the alarm that select-all starts.
		Utils.stopAlarm(getApplicationContext());

		if (Utils.isUpHoneycomb) {

			edit.apply();

		} else {

			edit.commit();

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		Utils.onlineThemeSelected = false;

		// Changes made by setChecked inside onItemClick are ignored here; that method has already
		// saved its own state.
		if (!isFromItemClick) {

			edit.putBoolean("isColorCodeChange", false);
			isSelectedAll = isChecked;
			edit.putBoolean("staticTheme", isStatic);

			Utils.isStatic = isStatic;

			if (isChecked) {

				edit.putBoolean("isSelectedAll", true);

				// Row 0 is always a theme, since an ad row can only follow a theme. An empty
				// folder would throw here.
				edit.putString("selectedTheme", gridArray.get(0).itemPath
						.replace("file:///android_asset/", ""));
				edit.putString("folderName", folderName);
				edit.putInt("folderPosition", folderPosition);

				Utils.selectedThemeNo = 0;
				cateAdapter.setAllSelected(true);

				// Unlike onItemClick, a custom background color brings up the dialog here even for
				// static themes.
				if ((!isStatic && (Utils.isPhotoSet || Utils.isLandScapePhotoSet))
						|| Utils.ispotraitbgcolorchange
						|| Utils.islandscapebgcolorchange) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder
							.setMessage(R.string.Alert_string)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											class setAllTheme extends
													AsyncTask<Void, Void, Void> {

												@Override
												protected Void doInBackground(
														Void... params) {
													Utils.transparentKey = 255;
													Utils.transparentTopbg = 255;

													edit.putInt("KeyTrans", 255);
													edit.putInt(
															"transparentTopbg",
															255);

													Utils.setPhoto(
															getApplicationContext(),
															tmpPos);

													Utils.isPhotoSet = false;
													Utils.isLandScapePhotoSet = false;
													edit.putBoolean(
															"isPhotoSet", false);
													edit.putBoolean(
															"isLandScapePhotoSet",
															false);
													// Yes saves "isAllRepeat" as true and No saves it as
													// false. Both answers still start the alarm.
													edit.putBoolean(
															"isAllRepeat", true);
													Utils.ispotraitbgcolorchange = false;
													edit.putBoolean(
															"ispotraitbgcolorchange",
															false);
													Utils.islandscapebgcolorchange = false;
													edit.putBoolean(
															"islandscapebgcolorchange",
															false);

													if (Utils.isUpHoneycomb) {

														edit.apply();

													} else {

														edit.commit();

													}
													Utils.startAlarm(SubThemeActivity.this);
													return null;
												}
											}

											if (Utils.isUpHoneycomb) {

												new setAllTheme()
														.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

											} else {

												new setAllTheme().execute();

											}
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											class setAllTheme extends
													AsyncTask<Void, Void, Void> {

												@Override
												protected Void doInBackground(
														Void... params) {
													edit.putBoolean(
															"isAllRepeat", false);

													if (!Utils.isPhotoSet
															&& !Utils.isLandScapePhotoSet
															&& !Utils.ispotraitbgcolorchange
															&& !Utils.islandscapebgcolorchange) {

														Utils.setPhoto(
																getApplicationContext(),
																tmpPos);

														Utils.isPhotoSet = false;
														Utils.isLandScapePhotoSet = false;
														edit.putBoolean(
																"isPhotoSet",
																false);
														edit.putBoolean(
																"isLandScapePhotoSet",
																false);
														Utils.ispotraitbgcolorchange = false;
														edit.putBoolean(
																"ispotraitbgcolorchange",
																false);
														Utils.islandscapebgcolorchange = false;
														edit.putBoolean(
																"islandscapebgcolorchange",
																false);

													}

													else if (!Utils.isLandScapePhotoSet
															&& !Utils.islandscapebgcolorchange) {

														Utils.isLandScapePhotoSet = false;

														edit.putBoolean(
																"isLandScapePhotoSet",
																false);

														Utils.setPhotoLandscapeOnly(
																getApplicationContext(),
																tmpPos);

														Utils.islandscapebgcolorchange = false;
														edit.putBoolean(
																"islandscapebgcolorchange",
																false);

													}

													else if (!Utils.isPhotoSet
															&& !Utils.ispotraitbgcolorchange) {

														Utils.isPhotoSet = false;

														edit.putBoolean(
																"isPhotoSet",
																false);

														Utils.ispotraitbgcolorchange = false;
														edit.putBoolean(
																"ispotraitbgcolorchange",
																false);

														Utils.setPhotoPortraitOnly(
																getApplicationContext(),
																tmpPos);

													}

													if (Utils.isUpHoneycomb) {

														edit.apply();

													} else {

														edit.commit();

													}
													Utils.startAlarm(SubThemeActivity.this);
													return null;
												}
											}
											if (Utils.isUpHoneycomb) {

												new setAllTheme()
														.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

											} else {

												new setAllTheme().execute();

											}
										}
									}).show();

				} else {

					class setAllTheme extends AsyncTask<Void, Void, Void> {

						@Override
						protected Void doInBackground(Void... params) {

							if (!isStatic) {

								Utils.transparentKey = 255;
								Utils.transparentTopbg = 255;

								edit.putInt("KeyTrans", 255);
								edit.putInt("transparentTopbg", 255);

								if (!Utils.isPhotoSet
										&& !Utils.isLandScapePhotoSet
										&& !Utils.ispotraitbgcolorchange
										&& !Utils.islandscapebgcolorchange) {

									Utils.setPhoto(
											getApplicationContext(), tmpPos);

									Utils.isPhotoSet = false;
									Utils.isLandScapePhotoSet = false;
									edit.putBoolean("isPhotoSet", false);
									edit.putBoolean("isLandScapePhotoSet", false);
									Utils.ispotraitbgcolorchange = false;
									edit.putBoolean("ispotraitbgcolorchange", false);
									Utils.islandscapebgcolorchange = false;
									edit.putBoolean("islandscapebgcolorchange", false);

								}

								else if (!Utils.isLandScapePhotoSet) {

									Utils.isLandScapePhotoSet = false;

									edit.putBoolean("isLandScapePhotoSet", false);

									Utils.setPhotoLandscapeOnly(
											getApplicationContext(), tmpPos);

									Utils.islandscapebgcolorchange = false;
									edit.putBoolean("islandscapebgcolorchange", false);

								}

								else {

									Utils.isPhotoSet = false;

									edit.putBoolean("isPhotoSet", false);

									Utils.setPhotoPortraitOnly(
											getApplicationContext(), tmpPos);

									Utils.ispotraitbgcolorchange = false;
									edit.putBoolean("ispotraitbgcolorchange", false);

								}

								edit.putBoolean("isAllRepeat", true);

								if (Utils.isUpHoneycomb) {

									edit.apply();

								} else {

									edit.commit();

								}
								Utils.startAlarm(SubThemeActivity.this);
							} else {
								edit.putBoolean("isAllRepeat", true);

								if (Utils.isUpHoneycomb) {

									edit.apply();

								} else {

									edit.commit();

								}
								Utils.startAlarm(SubThemeActivity.this);
							}
							return null;
						}
					}

					if (Utils.isUpHoneycomb) {

						new setAllTheme()
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					} else {

						new setAllTheme().execute();
					}
				}

				// The offset is added only if tmpPos is still below it, so a value already offset
				// by an earlier click is not shifted twice. In folder 1, 3 becomes 10 and 10 stays
				// 10.
				switch (folderPosition) {

				case 1:
					if (tmpPos < 7) {

						tmpPos += 7;

					}
					break;

				case 2:
					if (tmpPos < 14) {

						tmpPos += 14;
					}

					break;

				}

				edit.putInt("tmpPos", tmpPos);

				// Falls back to black when the color table is missing or too short for this index.
				if (SimpleIME.char_colorCodes == null
						|| SimpleIME.char_colorCodes.length <= tmpPos) {

					edit.putInt("textColorCode", Color.BLACK);
					edit.putInt("hintColorCode", Color.BLACK);

				} else {

					edit.putInt("textColorCode",
							SimpleIME.char_colorCodes[tmpPos]);
					edit.putInt("hintColorCode",
							SimpleIME.char_colorCodes[tmpPos]);

				}

				// Indexed without the length check applied to char_colorCodes above.
				Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
				edit.putInt("swipeColorCode", Utils.swipeColorCode);

				edit.putBoolean("onlineThemeSelected", false);
				edit.putString("packName", getPackageName());

				if (Utils.isUpHoneycomb) {

					edit.apply();

				} else {

					edit.commit();

				}

				// The broadcast is flagged as coming from the alarm; isOnline is always false here
				// because it was reset at the top of this method.
				Utils.isFromBoot = true;
				Intent myIntent = new Intent("KEYBOARD_THEME_CHANGED");
				myIntent.putExtra("fromAlarm", true);
				myIntent.putExtra("isOnline", Utils.onlineThemeSelected);
				sendBroadcast(myIntent);

			} else {

				// Unchecking select-all falls back to the first theme of this folder.
				int position = 0;
				isSelectedAll = false;

				cateAdapter.setSelectedItem(gridArray.get(position).itemPath);
				edit.putInt("theme_no", position);
				edit.putBoolean("isSelectedAll", false);

				edit.putString("selectedTheme", gridArray.get(position)
						.itemPath.replace("file:///android_asset/", ""));
				edit.putString("folderName", folderName);
				edit.putInt("folderPosition", folderPosition);
				edit.putBoolean("onlineThemeSelected", false);
				edit.putString("packName", getPackageName());
				Utils.onlineThemeSelected = false;

				tmpPos = position;

				switch (folderPosition) {

				case 1:
					tmpPos += 7;
					break;

				case 2:
					tmpPos += 14;
					break;

				}

				if (SimpleIME.char_colorCodes == null
						|| SimpleIME.char_colorCodes.length <= tmpPos) {

				} else {

					Utils.textColorCode = Utils.hintColorCode = SimpleIME.char_colorCodes[tmpPos];

					edit.putInt("textColorCode",
							SimpleIME.char_colorCodes[tmpPos]);
					edit.putInt("hintColorCode",
							SimpleIME.char_colorCodes[tmpPos]);

				}

				Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
				edit.putInt("swipeColorCode", Utils.swipeColorCode);

				// With no custom photo or color on either side there is nothing to keep, so no
				// dialog is shown.
				if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet
						&& !Utils.ispotraitbgcolorchange
						&& !Utils.islandscapebgcolorchange) {

					class setAllTheme extends AsyncTask<Void, Void, Void> {

						@Override
						protected Void doInBackground(Void... params) {
							Utils.transparentKey = 255;
							Utils.transparentTopbg = 255;

							edit.putInt("KeyTrans", 255);
							edit.putInt("transparentTopbg", 255);

							if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet
									&& !Utils.ispotraitbgcolorchange
									&& !Utils.islandscapebgcolorchange) {

								Utils.setPhoto(getApplicationContext(), tmpPos);
								Utils.isPhotoSet = false;
								Utils.isLandScapePhotoSet = false;
								edit.putBoolean("isPhotoSet", false);
								edit.putBoolean("isLandScapePhotoSet", false);
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange",
										false);
							}

							else if (!Utils.isLandScapePhotoSet
									&& !Utils.islandscapebgcolorchange) {

								Utils.isLandScapePhotoSet = false;

								edit.putBoolean("isLandScapePhotoSet", false);

								Utils.setPhotoLandscapeOnly(
										getApplicationContext(), tmpPos);
								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange",
										false);

							}

							else if (!Utils.isPhotoSet
									&& !Utils.ispotraitbgcolorchange) {

								Utils.isPhotoSet = false;

								edit.putBoolean("isPhotoSet", false);

								Utils.setPhotoPortraitOnly(
										getApplicationContext(), tmpPos);

								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);

							}

							if (Utils.isUpHoneycomb) {

								edit.apply();

							} else {

								edit.commit();

							}

							Utils.stopAlarm(getApplicationContext());

							return null;
						}
					}

					if (Utils.isUpHoneycomb) {

						new setAllTheme()
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					} else {

						new setAllTheme().execute();

					}

				} else {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							act);

					alertDialogBuilder.setCancelable(false);

					alertDialogBuilder
							.setMessage(R.string.Alert_string)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											class setAllTheme extends
													AsyncTask<Void, Void, Void> {

												@Override
												protected Void doInBackground(
														Void... params) {

													Utils.transparentKey = 255;
													Utils.transparentTopbg = 255;

													edit.putInt("KeyTrans", 255);
													edit.putInt(
															"transparentTopbg",
															255);

													Utils.setPhoto(
															getApplicationContext(),
															tmpPos);

													Utils.isPhotoSet = false;
													Utils.isLandScapePhotoSet = false;
													edit.putBoolean(
															"isPhotoSet", false);
													edit.putBoolean(
															"isLandScapePhotoSet",
															false);
													Utils.ispotraitbgcolorchange = false;
													edit.putBoolean(
															"ispotraitbgcolorchange",
															false);
													Utils.islandscapebgcolorchange = false;
													edit.putBoolean(
															"islandscapebgcolorchange",
															false);

													if (Utils.isUpHoneycomb) {

														edit.apply();

													} else {

														edit.commit();

													}
													Utils.stopAlarm(getApplicationContext());
													return null;
												}
											}

											if (Utils.isUpHoneycomb) {

												new setAllTheme()
														.executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR);

											} else {

												new setAllTheme().execute();

											}
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											class setAllTheme extends
													AsyncTask<Void, Void, Void> {

												@Override
												protected Void doInBackground(
														Void... params) {

													if (!Utils.isPhotoSet
															&& !Utils.isLandScapePhotoSet
															&& !Utils.ispotraitbgcolorchange
															&& !Utils.islandscapebgcolorchange) {

														Utils.setPhoto(
																getApplicationContext(),
																tmpPos);

														Utils.isPhotoSet = false;
														Utils.isLandScapePhotoSet = false;
														edit.putBoolean(
																"isPhotoSet",
																false);
														edit.putBoolean(
																"isLandScapePhotoSet",
																false);
														Utils.ispotraitbgcolorchange = false;
														edit.putBoolean(
																"ispotraitbgcolorchange",
																false);
														Utils.islandscapebgcolorchange = false;
														edit.putBoolean(
																"islandscapebgcolorchange",
																false);

													}

													else if (!Utils.isLandScapePhotoSet
															&& !Utils.islandscapebgcolorchange) {

														Utils.isLandScapePhotoSet = false;

														edit.putBoolean(
																"isLandScapePhotoSet",
																false);

														Utils.setPhotoLandscapeOnly(
																getApplicationContext(),
																tmpPos);

														Utils.islandscapebgcolorchange = false;
														edit.putBoolean(
																"islandscapebgcolorchange",
																false);

													}

													else if (!Utils.isPhotoSet
															&& !Utils.ispotraitbgcolorchange) {

														Utils.isPhotoSet = false;

														edit.putBoolean(
																"isPhotoSet",
																false);

														Utils.setPhotoPortraitOnly(
																getApplicationContext(),
																tmpPos);

														Utils.ispotraitbgcolorchange = false;
														edit.putBoolean(
																"ispotraitbgcolorchange",
																false);

													}

													if (Utils.isUpHoneycomb) {

														edit.apply();

													} else {

														edit.commit();

													}
													Utils.stopAlarm(getApplicationContext());
													return null;
												}
											}

											if (Utils.isUpHoneycomb) {

												new setAllTheme()
														.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

											} else {

												new setAllTheme().execute();

											}
										}
									}).show();
				}

				Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
				edit.putInt("swipeColorCode", Utils.swipeColorCode);

				edit.putInt("tmpPos", tmpPos);
				Utils.selectedThemeNo = position;

				if (Utils.isUpHoneycomb) {

					edit.apply();

				} else {

					edit.commit();

				}
			}
		}
	}
}
