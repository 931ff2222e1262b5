/*
 * Lists remote video GIFs that are not yet saved locally and downloads one on tap. On create it
 * clears the stored notification count and launcher badge, ensures the default and video folders
 * exist, and takes a snapshot of the video folder's file names. PrefetchGifData then returns
 * remote paths, and each one lacking a matching ".mp4" in that snapshot becomes a type 2 model in
 * the grid. The downloading overlay's visibility acts as a lock: taps and Back are refused while
 * it shows, and both download callbacks hide it.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.GIFOnlineAdapter;
import com.adapter.GifModel;
import com.bellador.DownloadingTask;
import com.bellador.DownloadingTask.DownloadGifListener;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.parse.ParseAnalytics;
import com.galletro.PrefetchGifData;
import com.galletro.PrefetchGifData.GifListListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class GifDownloadActivity extends Activity implements OnItemClickListener {

	/**
	 * Grid models: type 2 marks a remote item still to download, type 1 one that finished in this
	 * session.
	 */
	ArrayList<GifModel> gifs=new ArrayList<>();
	GridView gvGif;
	GIFOnlineAdapter gifAdapter=null;
	View vDownloading;
	Editor edit;
	SharedPreferences prefs;
	TextView tvLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_gif_download);
		ParseAnalytics.trackAppOpenedInBackground(getIntent());
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit=prefs.edit();
		
		try {
			getIntent().getBooleanExtra("frmPushNotification",false);
			// Resets "nCount" to 0 and removes the badge; apply saves in the background from
			// Honeycomb on, and commit writes synchronously before that.
			edit.putInt("nCount", 0);
			ShortcutBadger.with(getApplicationContext()).remove();
			if (Utils.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();

		} catch (Exception e) {}

		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
		gvGif = (GridView) findViewById(R.id.gridView1);
		vDownloading=findViewById(R.id.flDownloading);
		tvLoading=(TextView)findViewById(R.id.tvLoading);

		
		Utils.setStaticVariables(getApplicationContext());
		File dir = new File(Utils.appDataPath + "/default");
		   if (!dir.exists()) {
		    dir.mkdirs();
		   }
		   
		   File dir1 = new File(Utils.appDataPath + "/video");
		   if (!dir1.exists()) {
		    dir1.mkdirs();
		   }
		
		 
		
		   // Listed once here, so files saved later in this session are missing from the snapshot;
		   // the completion callback updates the model instead.
		   final String[] offlineFiles=dir1.list();
		   try {
			   
			
			   
		gifAdapter = new GIFOnlineAdapter(getApplicationContext(), gifs,0);
		gvGif.setAdapter(gifAdapter);
		gvGif.setOnItemClickListener(this);
		
		PrefetchGifData prefetch=new PrefetchGifData(getApplicationContext(), "com.evvoro.myphotokeyboard",
				"video",new GifListListener(){

					@Override
					public void onlistLoaded(String[] srcUrlPaths) {
						
						// A null listing counts as empty; e.g. remote "clip1" is skipped when
						// "clip1.mp4" is already in the folder.
						ArrayList<String> availPaths = new ArrayList<String>(Arrays.asList(offlineFiles != null ? offlineFiles : new String[0]));
						
						for(String srcUrlPath:srcUrlPaths){	
							
							if(!availPaths.contains(srcUrlPath+".mp4"))
								gifs.add(new GifModel(srcUrlPath, false,2));
						}
						
						gifAdapter.notifyDataSetChanged();
						tvLoading.setVisibility(View.GONE);
					}

					@Override
					public void onConnectionError() {
						tvLoading.setVisibility(View.VISIBLE);
						tvLoading.setText("Sorry!Internet Connection failed.");
						gvGif.setVisibility(View.GONE);
					}
					
				});
		
		if(Utils.isUpHoneycomb)
			prefetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			prefetch.execute();
		} catch (Exception e) {
			
		}
		
		
	}
		

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
		if(AppStatus.getInstance(getApplicationContext()).isOnline(getApplicationContext())){
			
			// A visible overlay means a download is running, so only one runs at a time.
			if(vDownloading.getVisibility()==View.GONE){
				
				final GifModel model=gifs.get(position);
				// Only type 2 items download; any other type gets a hint to use it from the
				// keyboard.
				if(model.type==2){
					vDownloading.setVisibility(View.VISIBLE);
					model.isSelected=true;
					gifAdapter.notifyDataSetChanged();
					downloadGifAndVideo(position);
				}else
					Toast.makeText(getApplicationContext(), "use gif from your keyboard", Toast.LENGTH_LONG).show();
				
			}else{
				Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_LONG).show();
			}
			
		}else{
			Toast.makeText(getApplicationContext(), "Please Connect to Interner!", Toast.LENGTH_LONG).show();
		}
	}
	
	public void downloadGifAndVideo(int position) {
		
		
		final GifModel model=gifs.get(position);
		
		// Both callbacks hide the overlay and clear the selection, releasing the lock taken in
		// onItemClick.
		DownloadingTask task=new DownloadingTask(getApplicationContext(),model.path,new DownloadGifListener() {
			
			@Override
			public void onErrorDownloading() {
				vDownloading.setVisibility(View.GONE);
				model.isSelected=false;
				gifAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onDownloadCompleted() {
				
				vDownloading.setVisibility(View.GONE);
				model.isSelected=false;
				model.isAvailable=true;
				// Switching to type 1 makes later taps on this item show the keyboard hint instead
				// of downloading again.
				model.type=1;
				gifAdapter.notifyDataSetChanged();
			}
		});
		
		task.execute();
				
		
	}
	

	
	
	@Override
	public void onBackPressed() {
		// Back is ignored during a download; otherwise it opens StartActivity and finishes this
		// screen.
		if(vDownloading.getVisibility()!=View.VISIBLE){
			startActivity(new Intent(getApplicationContext(), StartActivity.class));
			finish();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

}
