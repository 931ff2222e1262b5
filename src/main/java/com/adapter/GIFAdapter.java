/*
 * Supplies GIF thumbnail views from a list of GifModel entries, drawing each from bundled assets,
 * the app data folder or a fixed placeholder according to its type. getView reuses row views
 * through a ViewHolder tag, loads images with Ion, and shows an animated loading overlay on
 * entries marked selected. Tapping a row passes its position to SimpleIME.ims. setSelected changes
 * that flag in the shared list and refreshes the views, so the overlay appears on the next getView
 * pass.
 */
package com.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.koushikdutta.ion.Ion;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.util.ArrayList;

public class GIFAdapter extends BaseAdapter {

       RelativeLayout bg;
       ImageView icon, ivLoading;
       /**
        * Held by reference, not copied; getCount, getItem, getView and setSelected all work on
        * this same list.
        */
       ArrayList<GifModel> iconarr = null;
       Context mContext = null;
       int items = 0;
       String parent=Utils.appDataPath;
       private LayoutInflater infalter;
       Display display;
       RelativeLayout.LayoutParams paramsLand;
       RelativeLayout.LayoutParams paramsPortrait;
       
       public GIFAdapter(Context context, ArrayList<GifModel> icons,
                     int items) {

              this.mContext = context;
              this.iconarr = icons;
              this.items = items;

              infalter = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              display = ((WindowManager) mContext
      				.getSystemService(Context.WINDOW_SERVICE))
      				.getDefaultDisplay();

      		// Half the keyboard height in pixels, truncated; e.g. a 240px keyboard gives portrait
      		// thumbnails 120px tall.
      		int dh = (int) ((mContext.getResources()
      				.getDimension(R.dimen.keyboard_height)) / 2);

      		paramsPortrait = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dh);
      		paramsLand = new RelativeLayout.LayoutParams(dh, display.getWidth()/4);
       }

       @Override
       public int getCount() {

              return iconarr.size();
       }

       @Override
       public String getItem(int position) {

              // Returns the entry's path stem, not the model; getView adds a folder prefix and
              // ".gif" to it.
              return iconarr.get(position).path;
       }

       @Override
       public long getItemId(int position) {
              return position;

       }
    /**
     * Only bg is stored here; the icon and loading views are looked up again on every getView
     * call.
     */
    class ViewHolder {
       RelativeLayout bg;
       ImageView icon;
       
    }
       @Override
       public View getView(final int position, View convertView, ViewGroup parent) {

              View v = convertView;
              ViewHolder holder;

              if (v == null) {
            	  	  holder = new ViewHolder();
                      v = infalter.inflate(R.layout.gif_item, null);                    
                      v.setTag(holder);

              } else {
                      holder = (ViewHolder) v.getTag();
              }
              // icon and ivLoading are adapter fields reassigned on each call, so they point at
              // the views of the most recently bound row.
              icon = (ImageView) v.
                            findViewById(R.id.imageView1);
              
              ivLoading = (ImageView) v.
                      findViewById(R.id.ivLoading);
              holder.bg = (RelativeLayout) v.
                      findViewById(R.id.lybg);
              holder.bg.setBackgroundResource(R.drawable.kbd_gif_bg);
              icon.setLayoutParams(paramsPortrait);
              // Hidden first so a reused view drops an earlier row's overlay before the selection
              // check below sets it again.
              ivLoading.setVisibility(View.GONE);
              GifModel item=iconarr.get(position);
              // Type 0 loads from the app's assets, type 1 from the default folder under
              // Utils.appDataPath, and any other value shows the placeholder drawable; e.g. path
              // "smile" with type 1 loads appDataPath + "/default/smile.gif".
              if(item.type==0){
            	  Ion.with(mContext).load("file:///android_asset/gifimage/"+item.path+".gif").intoImageView(icon);
              }else if(item.type==1){
            	  Ion.with(mContext).load(Utils.appDataPath+"/default/"+item.path+".gif").intoImageView(icon);
              }else{
            	  icon.setImageResource(R.drawable.more_gif_unpresed);
              }
              if(iconarr.get(position).isSelected){
            	  ivLoading.setVisibility(View.VISIBLE);
                  Ion.with(mContext).load("file:///android_asset/gif_loading.gif").intoImageView(ivLoading);
              } else {
            	  ivLoading.setVisibility(View.GONE);
              }

              // A new listener replaces the old one each time, so a reused view reports the
              // position it was last bound to.
              v.setOnClickListener(new View.OnClickListener() {
      					
      					@Override
      					public void onClick(View v) {
      						((SimpleIME)SimpleIME.ims).onclickGif(position);
      						
      					}
      				});

             return v;

       }
       /**
        * Looks up a drawable by name in this package; the class argument is not used, and 0 comes
        * back when no drawable matches.
        */
       public int getResId(String resName, Class<?> c) {
    	       return mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
    	   }

	/**
	 * A position outside the list throws IndexOutOfBoundsException; notifyDataSetChanged makes
	 * getView run again so the overlay follows the new flag.
	 */
	public void setSelected(int position,boolean isSelected){
		iconarr.get(position).isSelected=isSelected;
		notifyDataSetChanged();
	}
}
