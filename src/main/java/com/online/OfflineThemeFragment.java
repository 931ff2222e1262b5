/*
 * Shows the offline keyboard themes in a grid and applies the one the user taps. On each start the
 * saved selection is reread from the THEME_PREFS preferences, and the GetTHemes task lists the
 * bundled "albums" assets followed by one image per folder under Utils.SDPATH; its result feeds a
 * LazyThemeAdapter marked with the selected key. A tap stores the theme number and text colours,
 * may write a scaled background image to app storage, opens SubThemeActivity for album entries and
 * finishes the host activity with the position as its result. The prefs and edit fields are set in
 * onCreateView, so it must run before onStart and before any tap.
 */
package com.online;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.SubThemeActivity;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(11)
public class OfflineThemeFragment extends Fragment {
    
	/**
	 * Replaced with a fresh list at every onStart, so reloading the grid does not append a second
	 * copy of the themes.
	 */
	ArrayList<OfflineKeypadThemeModel> listData = new ArrayList<OfflineKeypadThemeModel>();
	
	public static String[] ThemeList ={
        "Theme1",
        "Theme2",
        "Theme3",
        "Theme4",
		"Theme5",
		"Theme6",
		"Theme7",
		"Theme8"
	
	};
	LazyThemeAdapter adapter;
	
	private String THEME_PREFS = "THEME_PREFS";
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	GridView gv;
	View v;
	int width;
	int height;
	ProgressDialog pd;
    boolean isOnlineSelected;
    String  selectedPackName;
    String[] names;

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		v = inflater.inflate(
				R.layout.offlline_freg_green,
				container, false);

		// defining SharedPref
        prefs = ListOnlineThemeActivity.act.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		
        // The selection key depends on the source: a bundled theme is keyed by its asset image URL
        // built from "folderName", an online theme by its "packName", which defaults to this app's
        // package.
        selectedPackName = prefs.getString("selectedTheme", "0diwali");
        isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

        if (isOnlineSelected == false)
            selectedPackName = "file:///android_asset/albums" +
                    prefs.getString("folderName", "0diwali") + ".png";
        else
            selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
        
		gv =(GridView)v.findViewById(R.id.gridView1);
		
		// Only very large screens (wider than 1000 px and taller than 1900 px) get tighter
		// horizontal and wider vertical spacing; for example, 1080×1920 qualifies but 1080×1800
		// keeps the layout defaults.
		if (width > 1000 && height >1900) {

			gv.setHorizontalSpacing(Utils.DpToPx(getActivity().getApplicationContext(),
					-8));
			gv.setVerticalSpacing(Utils.DpToPx(getActivity().getApplicationContext(), 18));

		}

		return v;
	}


	private void showProgress() {
		pd = new ProgressDialog(getActivity());
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}

	private void hideProgress() {
		// Any exception thrown while dismissing the dialog is ignored.
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void showToast(String msg) {

		Toast.makeText(ListOnlineThemeActivity.act, "" + msg,
				Toast.LENGTH_LONG).show();
	}

	

	@Override
	public void onStart() {

		if (listData != null)
			listData = new ArrayList<OfflineKeypadThemeModel>();

		// The selection is reread on every start, so a theme changed elsewhere while this fragment
		// was stopped is highlighted when the grid is rebuilt.
		if (prefs != null) {

			selectedPackName = prefs.getString("selectedTheme", "0diwali");
			isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

			if (isOnlineSelected == false)
				selectedPackName = "file:///android_asset/albums/" +
						prefs.getString("folderName", "0diwali") + ".png";
			else
				selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
			// Read before the task starts because onPostExecute checks it to swap the selection
			// key for "Static Selected".
			Utils.isStatic = prefs.getBoolean("staticTheme", false);
		}
		
		// From Honeycomb on, the thread-pool executor lets the theme scan run in parallel instead
		// of waiting behind other tasks on the default serial executor.
		if (Utils.isUpHoneycomb)
			new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new GetTHemes().execute();
		
		super.onStart();

	}
	
	 int tmpPos;
	 int i = 0;
	 boolean is_photo_set=false;
	 /**
	  * Resets transparency and colour flags to their defaults, then asks whether to replace the
	  * photo in both orientations.
	  */
	 public void photo_popup(int pos) {
		 
		 	Utils.isColorCodeChange = false;
		 edit.putBoolean("isColorCodeChange", false);
	     edit.putBoolean("isSelectedAll", false);
	     edit.putBoolean("onlineThemeSelected", false);
	     edit.putInt("KeyTrans", 255);
	     edit.putInt("transparentTopbg", 255);
	     Utils.transparentKey = 255;
		 Utils.transparentTopbg =255;
	     Utils.onlineThemeSelected = false;
			tmpPos = pos;

			// tmpPos is set to pos before the switch, so it equals pos in every case.
			switch (pos) {
			case 0:
				tmpPos = 0;
				break;
			case 1:
				tmpPos = 1;
				break;
			case 2:
				tmpPos = 2;
				break;
			case 3:
				tmpPos = 3;
				break;
			
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			// Yes installs the default photo for theme tmpPos and clears both custom-photo flags.
			builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			          	@Override
						public void onClick(DialogInterface dialog, int which) {

                              //default photo put
								Utils.setPhoto(getActivity(), tmpPos);
									Utils.isPhotoSet = false;
									Utils.isLandScapePhotoSet = false;
									edit.putBoolean("isPhotoSet",
											false);
									edit.putBoolean(
											"isLandScapePhotoSet", false);
									Utils.ispotraitbgcolorchange = false;
									edit.putBoolean("ispotraitbgcolorchange", false);
									Utils.islandscapebgcolorchange = false;
									edit.putBoolean("islandscapebgcolorchange", false);
									if (Utils.isUpHoneycomb)
										edit.apply();
									else
										edit.commit();
									adapter.notifyDataSetChanged();
			                }
			            })
			            .setNegativeButton("No", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {

									
								// No keeps a custom photo where one exists: with neither set, the
								// default goes everywhere; with only a portrait photo, only
								// landscape is replaced; otherwise only portrait is replaced.
								if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet) {

									//default photo put
									Utils.setPhoto(getActivity(), tmpPos);
									Utils.isPhotoSet = false;
									Utils.isLandScapePhotoSet = false;
									edit.putBoolean("isPhotoSet",false);
									edit.putBoolean("isLandScapePhotoSet", false);

								} else {

									if (!Utils.isLandScapePhotoSet) {

										Utils.isLandScapePhotoSet = false;
										edit.putBoolean("isLandScapePhotoSet", false);
										Utils.setPhotoLandscapeOnly(getActivity(), tmpPos);

									} else {
										Utils.isPhotoSet = false;
										edit.putBoolean("isPhotoSet", false);
										Utils.setPhotoPortraitOnly(getActivity(), tmpPos);

									}

								}
								if (Utils.isUpHoneycomb)
									edit.apply();
								else
									edit.commit();
								adapter.notifyDataSetChanged();
			                }
			                
			            }).show();

						// show() does not block, so tmpPos is saved here before the user answers
						// either button.
						edit.putInt("tmpPos", tmpPos);
						Utils.selectedThemeNo = tmpPos;
						if (Utils.isUpHoneycomb)
							edit.apply();
						else
							edit.commit();
	}
	
	 /**
	  * Writes the position-th image of the "background" assets, resized to Utils.w by the
	  * keyboard_height dimension, as a PNG overwriting keyboard_image.png in the app's files
	  * directory; position must index that asset list.
	  */
	 private void setDefaultPhoto(int position) {
		File file = new File(getActivity().getFilesDir() + "/keyboard_image.png");
		try {

			InputStream image = getActivity().getAssets().open("background/" + getActivity().getAssets().list("background")[position]);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only pass reads the image size without allocating pixels; it uses its own
			// stream because decoding consumes the stream it reads.
			opts.inJustDecodeBounds = true;
			InputStream bounds = getActivity().getAssets().open("background/" + getActivity().getAssets().list("background")[position]);
			BitmapFactory
					.decodeStream(bounds, new Rect(0, 0, 0, 0), opts);
			bounds.close();
			// The sample size shrinks the decode toward the target width and height before the
			// exact scale below, keeping memory use lower than decoding at full size.
			opts.inSampleSize = Utils
					.calculateInSampleSize(opts, Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height));
			opts.inJustDecodeBounds = false;
			Bitmap photo = Bitmap
					.createScaledBitmap(BitmapFactory.decodeStream(image, new Rect(0, 0, 0, 0), opts), Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height), false);
			image.close();

			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(getActivity(), "Exception", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the theme list off the main thread and, once done, installs the adapter and handles
	 * taps on the grid.
	 */
	private class GetTHemes extends AsyncTask<String,Void,ArrayList<OfflineKeypadThemeModel>>
			implements AdapterView.OnItemClickListener{
		// this start's own list: the grid keeps the last one until this one is read
		ArrayList<OfflineKeypadThemeModel> listData = OfflineThemeFragment.this.listData;
		@Override
		protected void onPreExecute() {
			// The grid stays disabled until onPostExecute installs the adapter and listener, so no
			// tap can reach a half-built list.
			ListOnlineThemeActivity.act.showProgressBar();
			gv.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<OfflineKeypadThemeModel> doInBackground(String... params) {
			ListOnlineThemeActivity.act.getPackageManager();
			ListOnlineThemeActivity.act.getPackageName();
			try {
				// Album assets come first in the list, so grid positions below names.length are
				// albums; openFolder relies on this order.
				names = getImage("albums");
			} catch (IOException e) {
				e.printStackTrace();
			}
			for(int i=0; i<names.length; i++){
                listData.add(new OfflineKeypadThemeModel("file:///android_asset/albums/" + names[i], true));
            }
            // Each subdirectory of Utils.SDPATH contributes SDPATH/dir/dir.png, for example a
            // folder "rose" gives ".../rose/rose.png"; with none, the scan is skipped.
            int totalTheme = countFolder();
            if(totalTheme > 0){
                ArrayList<String> ThemeData = getThemePath();
                for(int i=0; i<ThemeData.size(); i++) {
                    listData.add(new OfflineKeypadThemeModel(ThemeData.get(i), false));
                }
            }

			return listData;
		}
        public int countFolder() {
            File Folder = new File(Utils.SDPATH);
            int count = 0 ;
            if (Folder.exists() && Folder.isDirectory() && Folder.listFiles() != null) {
                for (File dir : Folder.listFiles()) {
                    if (dir.isDirectory()) {
                        count++;
                    }
                }

            }
            return count;
        }

        private ArrayList<String> getThemePath() {
            ArrayList<String> paths = new ArrayList<String>();
            File Folder = new File(Utils.SDPATH);
            if (Folder.exists() && Folder.isDirectory()) {
                for (File dir : Folder.listFiles()) {
                    if (dir.isDirectory()) {
                        paths.add(Folder.getAbsolutePath() + "/" + dir.getName()+ "/" + dir.getName() + ".png");
                    }
                }
            }
            return paths;
        }
		@Override
		protected void onPostExecute(ArrayList<OfflineKeypadThemeModel> result) {
			 
		        // With a static theme active, the adapter receives "Static Selected" as the key
		        // instead of a path.
		        if(Utils.isStatic) {
		           selectedPackName = "Static Selected";
				}
				adapter = new LazyThemeAdapter(ListOnlineThemeActivity.act, listData, selectedPackName);
				gv.setAdapter(adapter);
		        gv.setEnabled(true);
			    gv.setOnItemClickListener(this);
		        ListOnlineThemeActivity.act.hideProgressBar();
			super.onPostExecute(result);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

							// The theme number is only staged here; it is written by the commit in
							// whichever branch below runs.
							edit.putInt("theme_no", position);
							Utils.selectedThemeNo = position;
							Utils.tmpthemeTextColor = null;
							Utils.tmpthemeTextColor = Utils.themeTextColor;
							ListOnlineThemeActivity.act.showProgressBar();
							Utils.tmppreviewTextColor =null;
							Utils.tmppreviewTextColor = Utils.previewTextColor;
							try{
								// Each colour array is saved as a comma-joined string with a
								// trailing comma, for example {1, 2} becomes "1,2,"; if an array
								// is null the exception is swallowed and that string is not
								// stored.
								StringBuilder sb = new StringBuilder();
								int i;
								for( i = 0; i < Utils.tmpthemeTextColor.length; i++){
									sb.append(Utils.tmpthemeTextColor[i]).append(",");
								}
								edit.putString("textcolor", sb.toString());
								StringBuilder sb1 = new StringBuilder();
								for( i = 0; i < Utils.tmppreviewTextColor.length; i++){
									sb1.append(Utils.tmppreviewTextColor[i]).append(",");
								}
								edit.putString("previewtextcolor", sb1.toString());
							}catch (Exception e){

							}
							// Without a saved custom photo the default background is written right
							// away; with one, the dialog decides.
							if (!Utils.savephoto) {

								setDefaultPhoto(position);
							}

							if (Utils.savephoto) {
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setCancelable(false);
								// Yes replaces the saved photo and clears savephoto; No keeps the
								// photo and savephoto stays true. Both return the position, open
								// the folder and finish.
								builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										setDefaultPhoto(position);
										Utils.savephoto = false;
										edit.putBoolean("savephoto", Utils.savephoto);
										edit.commit();
										Intent it = new Intent();
										it.putExtra("selected", position);
										getActivity().setResult(getActivity().RESULT_OK, it);
										openFolder(position);
										getActivity().finish();
									}
								})
										.setNegativeButton("No", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												edit.putBoolean("savephoto", true);
												edit.commit();
												Intent it = new Intent();
												it.putExtra("selected", position);
												getActivity().setResult(getActivity().RESULT_OK, it);
												openFolder(position);
												getActivity().finish();
											}
										}).show();
							}
							else {

								edit.putBoolean("savephoto", false);
								edit.commit();
								Intent it = new Intent();
								it.putExtra("selected", position);
								getActivity().setResult(getActivity().RESULT_OK, it);
								openFolder(position);
								getActivity().finish();

							}
		}

		// an album opens its theme folder
		private void openFolder(int position) {
			if (position < names.length) {
				// The index picks the folder type: 0 for "staticTheme.png", 1 and 2 for the next
				// two names and -1 for any other album; only index 0 sets staticTheme to true.
				// Positions at or past names.length are folder themes and open nothing.
				int folder = Arrays.asList("staticTheme.png", "1galaxy.png", "1glass.png").indexOf(names[position]);
				startActivity(new Intent(getActivity(), SubThemeActivity.class).putExtra("folderName", names[position])
						.putExtra("staticTheme", folder == 0).putExtra("folderPosition", folder));
			}
		}
	}
    private String[] getImage(String folderName)  throws IOException{
        AssetManager assetManager = ListOnlineThemeActivity.act.getAssets();
        return assetManager.list(folderName);
    }

}
