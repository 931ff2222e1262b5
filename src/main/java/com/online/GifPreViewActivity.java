/*
 * Shows one GIF, named by the "gifurl" extra, in a square ImageView and lets the user share it.
 * Ion loads the GIF from that URL into the view. The share button turns the same URL into a file
 * URI and sends it with ACTION_SEND as image/gif. Both the loading and the share steps are skipped
 * when the extra is missing.
 */
package com.online;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.io.File;

public class GifPreViewActivity  extends Activity{
 
	String gifUrl=null;
	ImageView ivview;
	
	View.OnClickListener onclickBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	View.OnClickListener onclickShare = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// gifUrl stays null when the intent had no "gifurl" extra, so the tap does nothing.
			if(gifUrl!=null){
				shareGifImageTomsg(gifUrl);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent()!=null){
			gifUrl=getIntent().getStringExtra("gifurl");
		}
		setContentView(R.layout.activity_gif_preview);
		ivview=(ImageView)findViewById(R.id.imageview);
		// Width and height are both the screen width minus 24dp; e.g. 1080px wide at 3x density
		// gives 1080-72 = 1008px square.
		ivview.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth()-Utils.dpToPx(24)
				, Utils.getScreenWidth()-Utils.dpToPx(24) , 1));
		if(gifUrl!=null){
			Ion.with(this).load(gifUrl).intoImageView(ivview);
		}
		findViewById(R.id.btnBack).setOnClickListener(onclickBack);
		findViewById(R.id.btnShare).setOnClickListener(onclickShare);
		
	}
	
	
	 private void shareGifImageTomsg(String   path) {
	
    	 try{
    		 File outFile=new File(Uri.parse(path).getPath());
    		 Intent intent = new Intent();
             intent.setAction(Intent.ACTION_SEND);
             intent.setType("image/gif");
             Uri uri = Uri.fromFile(outFile);
             intent.putExtra(Intent.EXTRA_STREAM, uri);
             startActivity(intent);
    	 }catch(Exception e){
    		 Toast.makeText(getApplicationContext(), "Sorry! this app not perform this action", Toast.LENGTH_LONG).show();
    	 }
     }

}
