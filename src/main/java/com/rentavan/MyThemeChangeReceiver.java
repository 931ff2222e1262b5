/*
 * Handles a broadcast that moves the keyboard to its next or chosen theme, saving the theme number
 * and its colour codes to the theme preferences and to the statically imported shared fields. With
 * no "isOnline" extra, it steps through themes in a local asset folder and picks colours from
 * built-in tables. Otherwise it either takes the theme and colours from the intent's extras, or,
 * when "fromAlarm" is set, advances the online theme index and reads colours from the theme
 * package's own resources. Every preference change goes into one editor that is written once, at
 * the end of onReceive.
 */
package com.rentavan;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.IOException;

import static com.evvoro.myphotokeyboard.hausakeyboard.SimpleIME.char_colorCodes;
import static com.evvoro.myphotokeyboard.hausakeyboard.Utils.*;

/**
 * The fields are reassigned on each onReceive call and only carry values between the steps of that
 * call.
 */
public class MyThemeChangeReceiver extends BroadcastReceiver
{
    Context mContext;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    boolean isOnlineSelected;
    boolean isStatic;
    boolean fromAlarm;
    int positionTheme;

    @TargetApi(9)
    @Override
    public void onReceive(Context context, Intent intent)
    {

        // The same preference file is both read for the current theme state and written through
        // the editor below.
        prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        mContext = context;
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();

        // Refreshed from the current display metrics on every broadcast, so the shared w and h
        // follow the present screen size.
        w = dm2.widthPixels;
        h = dm2.heightPixels;

        edit = prefs.edit();
        // This reset joins the same batch as the theme changes and is written with them at the
        // end.
        edit.putBoolean("isColorCodeChange", false);
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Missing extras read as false, so a bare intent takes the local-folder path.
        isOnlineSelected = intent.getBooleanExtra("isOnline", false);
        fromAlarm = intent.getBooleanExtra("fromAlarm", false);

        if (!isOnlineSelected) {
            int position =prefs.getInt("theme_no", 0);
            // Worked example: with theme_no 6 and 7 files in the folder, position becomes 7, which
            // is not below 7, so it wraps to 0.
            position++;

            //get current folder info
            int folderPosition = prefs.getInt("folderPosition", 0);
            String folderName = prefs.getString("folderName", "1glass");
            isStatic = prefs.getBoolean("staticTheme", false);
            int count=0;
            try {
                // If listing fails, count stays 0 and the check below always resets position to 0.
                count = context.getAssets().list(folderName).length;
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This also covers an empty folder, where count is 0.
            if (!(position < count)) {
                position=0;
            }

            edit.putInt("theme_no", position);
            int tmpPos=position;

            // tmpPos indexes the combined colour tables, with blocks of 7 per folder: folder 1 at
            // position 2 gives 9. Any other folderPosition adds nothing.
            switch (folderPosition) {
                case 0:
                    break;
                case 1:
                    tmpPos = tmpPos + 7;
                    break;
                case 2:
                    tmpPos = tmpPos + 14;
                    break;
            }

            swipeColorCode = swipe_colorCodes[tmpPos];
            edit.putInt("swipeColorCode", swipeColorCode);
            edit.putInt("tmpPos", tmpPos);
            positionTheme = tmpPos;
            boolean isRepeatAll = prefs.getBoolean("isAllRepeat", false);
            // Photos are only changed when repeat-all or a static theme is on; otherwise only the
            // colours change. The combined setter runs only when neither orientation has a photo,
            // then each orientation is filled separately if still unset.
            if (isRepeatAll) {
                if (!isPhotoSet && !isLandScapePhotoSet) {// if neither photo is set do this
                    setPhoto(mContext, positionTheme);
                }
                if (!isLandScapePhotoSet) {
                    setPhotoLandscapeOnly(mContext, positionTheme);
                }
                if (!isPhotoSet) {
                    setPhotoPortraitOnly(mContext, positionTheme);
                }
            }else {
                if (isStatic) {
                    if (!isPhotoSet && !isLandScapePhotoSet) {// if neither photo is set do this
                        setPhoto(mContext, positionTheme);
                    }
                    if (!isLandScapePhotoSet) {
                        setPhotoLandscapeOnly(mContext, positionTheme);
                    }
                    if (!isPhotoSet) {
                        setPhotoPortraitOnly(mContext, positionTheme);
                    }
                }
            }

            // selectedThemeNo keeps the position within the folder, while the colour codes use the
            // offset tmpPos.
            selectedThemeNo = position;
            textColorCode = char_colorCodes[tmpPos];
            hintColorCode = char_colorCodes[tmpPos];
            edit.putBoolean("onlineThemeSelected", false);
            edit.putInt("textColorCode", textColorCode);
            edit.putInt("hintColorCode", hintColorCode);
            onlineThemeSelected = false;

        }
        else {
            onlineThemeSelected = true;
            // Not from an alarm: the sender supplies the values; missing colour extras become -1
            // and a missing theme number becomes 0.
            if (!fromAlarm) {
                edit.putBoolean("onlineThemeSelected", true);

                edit.putBoolean("isSelectAll", intent.getBooleanExtra("isSelectAll", false));
                onlineSelectedThemePackageName = intent.getStringExtra("onlineSelectedPackageName");
                textColorCode = intent.getIntExtra("textColorCode",-1);
                swipeColorCode = intent.getIntExtra("swipeColorCode",-1);
                hintColorCode = intent.getIntExtra("textColorCode",-1);
                selectedOnlineThemeNo = intent.getIntExtra("onlineSelectedThemeNo",0);

                edit.putInt("swipeColorCode", swipeColorCode);
                edit.putInt("textColorCode", textColorCode);
                edit.putInt("hintColorCode", hintColorCode);
                edit.putInt("onlineSelectedThemeNo",selectedOnlineThemeNo);
                edit.putInt("theme_no", selectedOnlineThemeNo);
                edit.putString("onlineSelectedThemePackageName", onlineSelectedThemePackageName);

                // The "photochange" flag plays the role here that "isAllRepeat" plays in the
                // local-folder path.
                boolean isphotochange= prefs.getBoolean("photochange", false);
                isStatic = prefs.getBoolean("staticTheme", false);
                if (isphotochange) {
                    if (!isPhotoSet && !isLandScapePhotoSet) {// if neither photo is set do this
                        setPhotoFromOnlineTheme(mContext);
                    }
                    if (!isLandScapePhotoSet) {
                        setPhotoFromOnlineThemeLandscapeOnly(mContext);
                    }
                    if (!isPhotoSet) {
                        setPhotoFromOnlineThemePortraitOnly(mContext);
                    }
                }else {
                    if (isStatic) {
                        if (!isPhotoSet && !isLandScapePhotoSet) {// if neither photo is set do this
                            setPhotoFromOnlineTheme(mContext);
                        }
                        if (!isLandScapePhotoSet) {
                            setPhotoFromOnlineThemeLandscapeOnly(mContext);
                        }
                        if (!isPhotoSet) {
                            setPhotoFromOnlineThemePortraitOnly(mContext);
                        }
                    }
                }

            }else {
                // Alarm path: advances the in-memory online index, e.g. 4 with 5 themes becomes 5
                // and wraps to 0.
                selectedOnlineThemeNo++;

                if (!(selectedOnlineThemeNo < totalOnlineThemes)) {
                    selectedOnlineThemeNo = 0;
                }
                // Both branches below make the same photo calls, so repeat-all has no effect on
                // this path.
                boolean isRepeatAll = prefs.getBoolean("isAllRepeat", false);
                if (isRepeatAll) {
                    if (!isPhotoSet && !isLandScapePhotoSet) {// if neither photo is set do this
                        setPhotoFromOnlineTheme(mContext);
                    }
                    if (!isLandScapePhotoSet) {
                        setPhotoFromOnlineThemeLandscapeOnly(mContext);
                    }
                    if (!isPhotoSet) {
                        setPhotoFromOnlineThemePortraitOnly(mContext);
                    }
                }else {
                    if (!isPhotoSet && !isLandScapePhotoSet) {// if neither photo is set do this
                        setPhotoFromOnlineTheme(mContext);
                    }
                    if (!isLandScapePhotoSet) {
                        setPhotoFromOnlineThemeLandscapeOnly(mContext);
                    }

                    if (!isPhotoSet) {
                        setPhotoFromOnlineThemePortraitOnly(mContext);
                    }

                }
                // The new index is saved under both keys, so the local-folder path also sees it in
                // "theme_no".
                edit.putInt("theme_no", selectedOnlineThemeNo);
                edit.putInt("onlineSelectedThemeNo",selectedOnlineThemeNo);
                Resources onlineThemeResources = null;
                try {
                    // Loads the resources of the package named in the shared field; if that
                    // package is not installed, the result stays null.
                    onlineThemeResources  = context.getPackageManager().getResourcesForApplication(onlineSelectedThemePackageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (onlineThemeResources != null) {
                    // The colour is looked up by name, e.g. "colorCode3" of type color for index
                    // 3. The same value is used for both text and hint.
                    hintColorCode = textColorCode = onlineThemeResources.getInteger(onlineThemeResources.getIdentifier("colorCode" + selectedOnlineThemeNo, "color", onlineSelectedThemePackageName));
                }
                try {
                    // Any failure here, including null resources or a missing name, leaves
                    // swipeColorCode at -1.
                    swipeColorCode = onlineThemeResources.getInteger(onlineThemeResources.getIdentifier("swipeColorCode" + selectedOnlineThemeNo, "color", onlineSelectedThemePackageName));
                }catch (Exception e) {
                    swipeColorCode = -1;
                }
                edit.putInt("swipeColorCode", swipeColorCode);
                edit.putInt("textColorCode", textColorCode);
                edit.putInt("hintColorCode", hintColorCode);
            }

        }

        // apply returns at once and writes in the background, while commit writes before
        // returning; the choice depends on isUpHoneycomb.
        if (isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }


    }
}
