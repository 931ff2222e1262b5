/*
 * Shows the GIFs of one category folder in a grid. The folder path arrives as the "gifcategory"
 * extra. The screen title is the folder name with only its first letter upper-case. Every file
 * whose name lacks "icon" becomes a grid entry. onclickGif opens GifPreViewActivity for a given
 * path.
 */
package com.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.adapter.GifIAllmageAdapter;
import com.evvoro.myphotokeyboard.hausakeyboard.R;

import java.io.File;
import java.util.ArrayList;

public class GifViewActivity extends Activity {

	GridView gridview;
	ArrayList<OnlineGifModel> model = new ArrayList<OnlineGifModel>();
	GifIAllmageAdapter adapter;

	View.OnClickListener onclickBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gif_view);
		gridview=(GridView)findViewById(R.id.gridView1);
		
		// The extra is required; a null path makes new File(path) throw NullPointerException.
		String path=getIntent().getStringExtra("gifcategory");
		String[] files = null;
		File giffile = new File(path);
		// Title example: folder "LOVE" or "love" shows as "Love".
		String filename=giffile.getName();
		
		((TextView) findViewById(R.id.textView1)).setText(filename.substring(0,
                1).toUpperCase() + filename.substring(1, filename.length()).toLowerCase());
	
		files = giffile.list();
		model.clear();
		if (files != null) {
			for (String file : files) {
				// Skips the category's row icon, e.g. "love_row_icon.png", so only GIFs appear.
				if (!file.contains("icon")) {
					model.add(new OnlineGifModel(file, "", "file://" +path));
				}
			}
		}
		adapter=new GifIAllmageAdapter(this, model);
		gridview.setAdapter(adapter);
		findViewById(R.id.btnBack).setOnClickListener(onclickBack);
	}
	
	
 	/**
 	 * The path is passed unchanged as "gifurl", which the preview loads and shares as a file URI.
 	 */
 	public void onclickGif(String gifpath) {
    	 Intent intent=new Intent(GifViewActivity.this,GifPreViewActivity.class);
    	 intent.putExtra("gifurl", gifpath);
    	 startActivity(intent);
	}
}
