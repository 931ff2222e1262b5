/*
 * Applies a keyboard theme chosen elsewhere and sent as a broadcast. The broadcast's extras say
 * whether the theme is offline or online, whether one theme or all are selected, and which
 * position and folder it comes from. onReceive copies those choices into the theme
 * SharedPreferences and mirrors them in Utils static fields. It takes text, hint and swipe colours
 * either from indexed colour tables or from the intent, refreshes the keyboard background through
 * the Utils photo setters where no custom photo is set, and starts or stops the Utils alarm.
 * Utils.setStaticVariables runs first so the static state exists before any of it is read or
 * written.
 */
package com.rentavan;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.evvoro.myphotokeyboard.hausakeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

public class OutThemeChangeReceiver extends BroadcastReceiver{

	/**
	 * c and mContext both hold the context of the latest broadcast; only mContext is passed on to
	 * Utils.
	 */
	Context c;
	boolean isOnline, isStatic;
	Context mContext;
	/**
	 * positionTheme and tmpPos hold the flat colour-table index, which is position plus the folder
	 * offset; the same number is the theme number handed to the offline photo setters.
	 */
	int positionTheme;
	int tmpPos;
	/**
	 * prefs is the private Utils.THEME_PREFS store; edit collects every change made during one
	 * broadcast and is written with apply or commit.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	
	@TargetApi(9)
	@Override
	public void onReceive(Context context, Intent intent) {

		c = context;
		Utils.setStaticVariables(context); // another app may have started this process
		prefs = context.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);

		edit = prefs.edit();
		// Cleared on every broadcast before any branch runs, so each theme change resets this
		// stored flag.
		edit.putBoolean("isColorCodeChange", false);

		mContext = context;
		PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// Missing extras fall back to false, 0 or null, so a bare intent is handled as a single
		// offline theme at position 0 in folder 0.
		isOnline = intent.getBooleanExtra("isOnline", false);
		isStatic = intent.getBooleanExtra("staticTheme", false);
		boolean isSelectAll = intent.getBooleanExtra("isSelectAll", false);
		int position = intent.getIntExtra("position", 0);
		String selectedTheme = intent.getStringExtra("selectedTheme");
		String folderName = intent.getStringExtra("folderName");
		int folderPosition = intent.getIntExtra("folderPosition", 0);

		// Both the stored and the in-memory static-theme flag follow the intent on every path.
		edit.putBoolean("staticTheme", isStatic);
		Utils.isStatic = isStatic;

		if (!isOnline) {
			// A single offline theme stops the alarm, while selecting all offline themes stores
			// theme_no 0 and starts it.
			if (!isSelectAll) {
				edit.putInt("theme_no", position);
				edit.putBoolean("isSelectedAll", false);
				edit.putBoolean("isOnline", false);
				edit.putString("selectedTheme", selectedTheme);
				edit.putString("folderName", folderName);
				edit.putInt("folderPosition", folderPosition);
				edit.putBoolean("onlineThemeSelected", false);
				// packName is the app's own package name only on this path; the online paths store
				// the folder name extra instead.
				edit.putString("packName", context.getPackageName());
				Utils.stopAlarm(mContext);
			} 
			else {
				edit.putInt("theme_no", 0);
				edit.putBoolean("isSelectedAll", true);
				edit.putBoolean("isOnline", false);

				edit.putString("selectedTheme", selectedTheme);
				edit.putString("folderName", folderName);
				edit.putInt("folderPosition", folderPosition);
				edit.putBoolean("onlineThemeSelected", false);
				Utils.startAlarm(mContext);
			}

			Utils.onlineThemeSelected = false;
			
			tmpPos = position;

			// Each folder holds seven positions in the flat colour tables: folder 1 adds 7 and
			// folder 2 adds 14, so position 3 in folder 2 gives index 17. Any other folder value
			// leaves the index equal to position.
			switch (folderPosition) {
			case 0:
				break;
			case 1:
				tmpPos += 7;
				break;
			case 2:
				tmpPos += 14;

			}
			// The colour is copied only when the table is loaded and the index lies inside it;
			// otherwise the earlier text and hint colours stay in Utils and in the preferences.
			if (SimpleIME.char_colorCodes != null && tmpPos >= 0
					&& SimpleIME.char_colorCodes.length > tmpPos) {
				Utils.textColorCode = Utils.hintColorCode = SimpleIME.char_colorCodes[tmpPos];
				edit.putInt("textColorCode", SimpleIME.char_colorCodes[tmpPos]);
				edit.putInt("hintColorCode", SimpleIME.char_colorCodes[tmpPos]);
			}
			if (Utils.swipe_colorCodes != null && tmpPos >= 0
					&& Utils.swipe_colorCodes.length > tmpPos) {
				Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
			}
			// Written even when the table lookup was skipped, in which case the stored swipe
			// colour is whatever Utils already held.
			edit.putInt("swipeColorCode", Utils.swipeColorCode);
			edit.putInt("tmpPos", tmpPos);
			positionTheme = tmpPos;

			// Both photo-change flags are stored, but the two branches below run the same photo
			// selection.
			boolean isphotochange = intent.getBooleanExtra("photochange", false);
			edit.putBoolean("photochange", isphotochange);

			boolean isphotochange1 = intent.getBooleanExtra("photochange1", false);
			edit.putBoolean("photochange1", isphotochange1);

			if (isphotochange == false && isphotochange1 == false) {

				// A custom photo for an orientation keeps the theme's picture out of it. With
				// neither set, both orientations get the theme photo at positionTheme; with only
				// portrait set, only landscape is replaced; with only landscape set, only portrait
				// is; with both set, nothing changes. Each refreshed orientation also has its
				// background-colour-change flag cleared.
				if (Utils.isPhotoSet == false
						&& Utils.isLandScapePhotoSet == false) {
					Utils.setPhoto(mContext, positionTheme);
					edit.putBoolean("isPhotoSet", false);
					edit.putBoolean("isLandScapePhotoSet", false);

					Utils.ispotraitbgcolorchange = false;
					edit.putBoolean("ispotraitbgcolorchange", false);
					Utils.islandscapebgcolorchange = false;
					edit.putBoolean("islandscapebgcolorchange", false);

				} else if (Utils.isLandScapePhotoSet == false) {
					Utils.setPhotoLandscapeOnly(mContext, positionTheme);
					edit.putBoolean("isLandScapePhotoSet", false);

					Utils.islandscapebgcolorchange = false;
					edit.putBoolean("islandscapebgcolorchange", false);
				} else if (Utils.isPhotoSet == false) {
					Utils.setPhotoPortraitOnly(mContext, positionTheme);
					edit.putBoolean("isPhotoSet", false);

					Utils.ispotraitbgcolorchange = false;
					edit.putBoolean("ispotraitbgcolorchange", false);
				}

				// With Utils.isUpHoneycomb set, apply writes in the background; otherwise commit
				// writes synchronously.
				if (Utils.isUpHoneycomb) {
					edit.apply();
				} else {
					edit.commit();
				}

			} else {

				if (Utils.isPhotoSet == false
						&& Utils.isLandScapePhotoSet == false) {
					Utils.setPhoto(mContext, positionTheme);
					edit.putBoolean("isPhotoSet", false);
					edit.putBoolean("isLandScapePhotoSet", false);

					Utils.ispotraitbgcolorchange = false;
					edit.putBoolean("ispotraitbgcolorchange", false);
					Utils.islandscapebgcolorchange = false;
					edit.putBoolean("islandscapebgcolorchange", false);

				} else if (Utils.isLandScapePhotoSet == false) {
					Utils.setPhotoLandscapeOnly(mContext, positionTheme);
					edit.putBoolean("isLandScapePhotoSet", false);

					Utils.islandscapebgcolorchange = false;
					edit.putBoolean("islandscapebgcolorchange", false);
				} else if (Utils.isPhotoSet == false) {
					Utils.setPhotoPortraitOnly(mContext, positionTheme);
					edit.putBoolean("isPhotoSet", false);

					Utils.ispotraitbgcolorchange = false;
					edit.putBoolean("ispotraitbgcolorchange", false);
				}

				if (Utils.isUpHoneycomb) {
					edit.apply();
				} else {
					edit.commit();
				}
			}

			// selectedThemeNo takes the raw position, not the folder-adjusted index.
			Utils.selectedThemeNo = position;

		} else {
			// An online theme carries its own colours in the intent, so no table lookup is done
			// here. folderName names its package and becomes packName, folderName and
			// onlineSelectedThemePackageName.
			if (!isSelectAll) {

				edit.putBoolean("onlineThemeSelected", true);
				edit.putBoolean("isSelectAll", isSelectAll);
				edit.putBoolean("isSelectedAll", isSelectAll);
				edit.putString("packName", folderName);
				edit.putString("folderName", folderName);

				Utils.onlineSelectedThemePackageName = folderName;
				edit.putString("selectedTheme", selectedTheme);
				Utils.swipeColorCode = intent.getIntExtra("swipeColorCode",
						Color.WHITE);
				// Without a textColorCode extra, text and hint fall back to 0x00FFFFFF, which is
				// white with zero alpha, whereas the select-all path below falls back to opaque
				// Color.WHITE.
				Utils.hintColorCode = Utils.textColorCode = intent
						.getIntExtra("textColorCode", 0x00FFFFFF);

				Utils.onlineThemeSelected = true;
				Utils.selectedOnlineThemeNo = position;

				edit.putInt("swipeColorCode", Utils.swipeColorCode);
				edit.putInt("textColorCode", Utils.textColorCode);
				edit.putInt("hintColorCode", Utils.hintColorCode);// add this
																	// line for
																	// hint
				edit.putInt("onlineSelectedThemeNo", Utils.selectedOnlineThemeNo);
				// theme_no holds the online position here, the same number as
				// onlineSelectedThemeNo.
				edit.putInt("theme_no", Utils.selectedOnlineThemeNo);
				edit.putString("onlineSelectedThemePackageName",
						Utils.onlineSelectedThemePackageName);

				boolean isphotochange = intent.getBooleanExtra("photochange",
						false);
				edit.putBoolean("photochange", isphotochange);

				// As in the offline path, both arms make the same choice among the three online
				// photo setters, which take no position; the flag is only recorded.
				if (isphotochange) {

					if (Utils.isPhotoSet == false
							&& Utils.isLandScapePhotoSet == false) {
						Utils.setPhotoFromOnlineTheme(mContext);
						edit.putBoolean("isPhotoSet", false);
						edit.putBoolean("isLandScapePhotoSet", false);

						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);

						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);

					} else if (Utils.isLandScapePhotoSet == false) {
						Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
						edit.putBoolean("isLandScapePhotoSet", false);

						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					} else if (Utils.isPhotoSet == false) {
						Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
						edit.putBoolean("isPhotoSet", false);

						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
					}

					if (Utils.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}
				} else {
					if (Utils.isPhotoSet == false
							&& Utils.isLandScapePhotoSet == false) {
						Utils.setPhotoFromOnlineTheme(mContext);
						edit.putBoolean("isPhotoSet", false);
						edit.putBoolean("isLandScapePhotoSet", false);

						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);

					} else if (Utils.isLandScapePhotoSet == false) {
						Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
						edit.putBoolean("isLandScapePhotoSet", false);

						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					} else if (Utils.isPhotoSet == false) {
						Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
						edit.putBoolean("isPhotoSet", false);

						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
					}

					if (Utils.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}
				}

				// Choosing one online theme stops the alarm.
				Utils.stopAlarm(mContext);

			} else {

				// Selecting all online themes: the package name comes from selectedTheme rather
				// than folderName, selectedThemeNo resets to 0, and totalOnlineThemes defaults to
				// 5 when absent.
				Utils.swipeColorCode = intent.getIntExtra("swipeColorCode",
						Color.WHITE);
				Utils.hintColorCode = Utils.textColorCode = intent
						.getIntExtra("textColorCode", Color.WHITE);
				edit.putInt("swipeColorCode", Utils.swipeColorCode);
				edit.putInt("textColorCode", Utils.textColorCode);
				edit.putInt("hintColorCode", Utils.hintColorCode);

				edit.putBoolean("isSelectedAll", true);
				edit.putBoolean("onlineThemeSelected", true);
				edit.putString("packName", folderName);
				edit.putString("selectedTheme", selectedTheme);
				edit.putString("folderName", folderName);
				edit.putString("onlineSelectedThemePackageName", selectedTheme);

				int totalOnlineThemes = intent.getIntExtra(
						"totalOnlineThemes", 5);
				edit.putInt("totalOnlineThemes", totalOnlineThemes);

				Utils.onlineSelectedThemePackageName = selectedTheme;
				Utils.selectedThemeNo = 0;
				Utils.totalOnlineThemes = totalOnlineThemes;
				Utils.onlineThemeSelected = true;

				// Table colours are used only when the intent lacks the matching extra; tmpPos is
				// not recomputed on this path, so it keeps the field's current value.
				if (!intent.hasExtra("textColorCode") && SimpleIME.char_colorCodes != null && tmpPos >= 0
						&& SimpleIME.char_colorCodes.length > tmpPos) {
					Utils.textColorCode = Utils.hintColorCode = SimpleIME.char_colorCodes[tmpPos];
					edit.putInt("textColorCode", SimpleIME.char_colorCodes[tmpPos]);
					edit.putInt("hintColorCode", SimpleIME.char_colorCodes[tmpPos]);
				}
				if (!intent.hasExtra("swipeColorCode") && Utils.swipe_colorCodes != null && tmpPos >= 0
						&& Utils.swipe_colorCodes.length > tmpPos) {
					Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
				}
				// Rewrites the swipe colour stored above, so a table fallback replaces the
				// intent's default.
				edit.putInt("swipeColorCode", Utils.swipeColorCode);
				edit.putInt("tmpPos", tmpPos);
				positionTheme = tmpPos;

				boolean isAllReapeat = intent.getBooleanExtra("isAllRepeat",
						false);
				edit.putBoolean("isAllRepeat", isAllReapeat);

				// isAllRepeat is stored, and both arms again run the same photo selection.
				if (isAllReapeat) {

					if (Utils.isPhotoSet == false
							&& Utils.isLandScapePhotoSet == false) {
						Utils.setPhotoFromOnlineTheme(mContext);
						edit.putBoolean("isPhotoSet", false);
						edit.putBoolean("isLandScapePhotoSet", false);

						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);

					} else if (Utils.isLandScapePhotoSet == false) {
						Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
						edit.putBoolean("isLandScapePhotoSet", false);

						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					} else if (Utils.isPhotoSet == false) {
						Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
						edit.putBoolean("isPhotoSet", false);

						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
					}

					if (Utils.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}
				} else {
					if (Utils.isPhotoSet == false
							&& Utils.isLandScapePhotoSet == false) {
						Utils.setPhotoFromOnlineTheme(mContext);
						edit.putBoolean("isPhotoSet", false);
						edit.putBoolean("isLandScapePhotoSet", false);

						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);

					} else if (Utils.isLandScapePhotoSet == false) {
						Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
						edit.putBoolean("isLandScapePhotoSet", false);

						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					} else if (Utils.isPhotoSet == false) {
						Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
						edit.putBoolean("isPhotoSet", false);

						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
					}

					if (Utils.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}
				}

				// Starts the alarm, as the offline select-all path does.
				Utils.startAlarm(mContext);
			}
		}

		// Writes the editor once more after every branch, so changes made after the inner writes
		// are saved here too.
		if (Utils.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}
	}
}
