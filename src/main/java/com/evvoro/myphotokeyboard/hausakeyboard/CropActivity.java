/*
 * Lets the user crop a photo for the keyboard background and saves the result as a PNG in the
 * app's files directory. onCreate finds the temp photo, decodes it and shows it in a crop view
 * with a fixed 10:6 (portrait) or 10:4 (landscape) ratio, chosen by the "flg" extra. Pressing save
 * crops the photo and runs saveImage in the background, which scales the crop to the keyboard size
 * held in Utils and writes one of two files. On success it updates the Utils flags and the
 * preferences, deletes the temp file, schedules a repeating alarm and finishes with RESULT_OK.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CropActivity extends Activity implements OnClickListener
{
	/**
	 * Full-size source photo. It is decoded once in onCreate and recycled in onDestroy; the
	 * cropped copy is a separate bitmap.
	 */
	Bitmap imageBitmap;
	CropImageView cropImageView;
	RectF rect;
	RectF rect1;
	RectF rect2;
	/**
	 * Set in onCreate from the "flg" extra. saveImage reads it again to pick the file, the target
	 * size and the preference keys, so it must not change while a save is running.
	 */
	boolean ispotraitImage = true;
	SharedPreferences prefs;
	/**
	 * Editor on the THEME_PREFS file, created in onCreate; both onPostExecute and startImageAlarm
	 * write through it.
	 */
	Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keeps the display awake while the user is cropping and while the progress dialog is
		// showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_crop);

		SharedPreferences prefs = getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		edit					= prefs.edit();

		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		// Fallback sizes: a third of the screen height for portrait and half the width for
		// landscape. For a 1080x1920 screen that gives 640 and 540.
		int defaultKeyboardHeight = (int) (metrics.heightPixels / 3.0);
		int defaultKeyboardHeightland 		=  (metrics.widthPixels/2);

		// In Utils, -1 means the height has not been set yet, so a height that is already set is
		// left as it is.
		if(Utils.DynamicKeyboardHeight == -1)
			Utils.DynamicKeyboardHeight = defaultKeyboardHeight;

		if(Utils.DynamicKeyboardHeightLandScape == -1)
			Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;

		// Picks the source file: StartActivity's file first, then ChoosePhotoActivity's, then
		// temp_photo.jpeg on external storage if it is mounted, otherwise in internal storage.
		if (StartActivity.mFileTemp == null) {

			if(ChoosePhotoActivity.mFileTemp != null)
				StartActivity.mFileTemp = ChoosePhotoActivity.mFileTemp;

			else
			{
				String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";

				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) 
				{
					StartActivity.mFileTemp = new File(Environment.getExternalStorageDirectory(),TEMP_PHOTO_FILE_NAME);
				}
				else 
				{
					StartActivity.mFileTemp = new File(getFilesDir(),TEMP_PHOTO_FILE_NAME);
				}
			}
		}

		// decodeFile returns null if the file is missing or can't be decoded; that case is handled
		// further down.
		imageBitmap = BitmapFactory.decodeFile(StartActivity.mFileTemp.getAbsolutePath());

		findViewById(R.id.BackButton).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		// The launching intent must carry extras. If "flg" is true, the landscape target is
		// chosen.
		if(getIntent().getExtras().getBoolean("flg") == true)
			ispotraitImage = false;
		else
			ispotraitImage = true;

		cropImageView 	= (CropImageView) findViewById(R.id.imageView1);
		// A fixed ratio keeps the crop the same shape as the keyboard area it will be stretched
		// onto.
		cropImageView.setFixedAspectRatio(true);
		if(ispotraitImage)
			cropImageView.setAspectRatio(10, 6);
		else
			cropImageView.setAspectRatio(10,4);

		// If the photo could not be decoded, the activity shows an error and closes instead of
		// showing an empty crop view.
		if(imageBitmap != null)
			cropImageView.setImageBitmap(imageBitmap);
		else
		{
			Toast.makeText(getApplicationContext(), "Error crop image",Toast.LENGTH_LONG ).show();
			finish();
		}

		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.save_btn:
			Bitmap cBitmap = null;
			
			try
			{
				// Any exception from cropping is swallowed and leaves cBitmap null, which leads to
				// the error path below.
				cBitmap = cropImageView.getCroppedImage();
			}
			catch(Exception e)
			{ 
				
			}
			
			if(cBitmap != null)
				new saveImage(cBitmap).execute();
			else
			{
				Toast.makeText(getApplicationContext(), "error cropping image",Toast.LENGTH_LONG ).show();
				finish();
			}
			break;
		}
	}
	
	 /**
	  * Schedules a daily repeating ShowNotification service alarm. It starts on the day reached by
	  * adding Utils.sevendayMillisecond to now, at the hour, minute and second set in Utils.
	  */
	 @SuppressLint("NewApi")
	  private void startImageAlarm()
	  {
		  Intent notificationIntent = new Intent(getApplicationContext(), ShowNotification.class);
		  // Request code 0 with FLAG_CANCEL_CURRENT, followed by cancel, replaces any earlier
		  // alarm, so saving several times leaves only one alarm.
		  PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0,notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		      
		  AlarmManager am =(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		
		  am.cancel(contentIntent);
		  
		  Calendar calendar = Calendar.getInstance();
		  calendar.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);
		  
		  // Saves the time the alarm was scheduled so other code can work out the elapsed
		  // interval.
		  edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
		  edit.commit();
		  
		  // Setting the time of day after adding the offset can move the first trigger earlier or
		  // later on that same day. An offset landing at 22:00 with a configured hour of 9 fires
		  // at 09:00 that day.
		  calendar.set(Calendar.HOUR_OF_DAY,Utils.HourNotification);
		  calendar.set(Calendar.MINUTE,Utils.MinuteNotification);
		  calendar.set(Calendar.SECOND,Utils.SecondNotification);

		  am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, contentIntent);
	  }
	 
	/**
	 * Scales and writes the cropped bitmap off the UI thread. A dialog that can't be cancelled
	 * blocks input until onPostExecute dismisses it.
	 */
	class saveImage extends AsyncTask<Void, Void, Boolean>
	{
		Bitmap bmp;
		ProgressDialog pd;

		public saveImage(Bitmap bmp)
		{
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() 
		{
			pd = new ProgressDialog(CropActivity.this);
			pd.setMessage("Saving...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Both paths are built on every run, but only one file is written, chosen by
			// ispotraitImage.
			File file 		 = new File(CropActivity.this.getFilesDir().getAbsolutePath() + "/keyboard_image.png");
			File landscapeImage    = new File(CropActivity.this.getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
			
			try
			{
				if(ispotraitImage)
				{
					// Stretches the crop to exactly Utils.w by the portrait keyboard height. The
					// filter flag is off, so scaling is nearest-neighbour.
					bmp = Bitmap.createScaledBitmap(bmp, Utils.w,Utils.DynamicKeyboardHeight, false);
					FileOutputStream out = new FileOutputStream(file);
					// PNG is lossless, so the quality argument of 100 has no effect.
					bmp.compress(CompressFormat.PNG, 100, out);
					out.close();

				}
				else
				{
					bmp = Bitmap.createScaledBitmap(bmp, Utils.h,Utils.DynamicKeyboardHeightLandScape, false);
					FileOutputStream out = new FileOutputStream(landscapeImage);
					bmp.compress(CompressFormat.PNG, 100, out);
					out.close();
				}

			}
			catch (FileNotFoundException e) 
			{
				// A missing or unwritable file fails silently: the activity closes with
				// RESULT_CANCELED and no toast is shown.
				return false;
			} 
			
			catch(Exception ae)
			{
				// Toast and finish must run on the UI thread, and doInBackground runs on a worker
				// thread.
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						Toast.makeText(getApplicationContext(), "Image Set failed. try again",Toast.LENGTH_LONG ).show();
						finish();
					}
				});

				return false;
			}

			
			// Drops Picasso's cached copy of the portrait file so the next load reads the new
			// image from disk.
			Picasso.with(getApplicationContext()).invalidate(file);

			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) 
		{
			if(result == true)
			{
				// The temp source photo is deleted only after a successful save, so a failed save
				// leaves it available for another try.
				if(StartActivity.mFileTemp.exists()) 
					StartActivity.mFileTemp.delete();
				
				if(ispotraitImage)
				{
					Utils.isPhotoSet 		 = true;
					edit.putBoolean("isPhotoSet", true);
					Utils.ispotraitbgcolorchange = false;
					edit.putBoolean("ispotraitbgcolorchange", false);
				}

				else
				{
					Utils.isLandScapePhotoSet = true;
					edit.putBoolean("isLandScapePhotoSet", true);
					Utils.islandscapebgcolorchange 	= false;
					edit.putBoolean("islandscapebgcolorchange", false);

				}
				// apply writes in the background; before Honeycomb the code falls back to commit.
				if(Utils.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				
				if(pd != null && pd.isShowing())
					pd.dismiss();
				
				startImageAlarm();
				
				setResult(RESULT_OK);
			}
			else
				setResult(RESULT_CANCELED);
			
			// Dismissed again for both results, because the failure branch skips the dismiss
			// above.
			pd.dismiss();
			finish();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() 
	{
		// Frees the source bitmap's pixel memory right away, then asks for a GC.
		if(imageBitmap != null)
		{
			imageBitmap.recycle();
			imageBitmap = null;
			System.gc();
		}
	    super.onDestroy();
	}


}
