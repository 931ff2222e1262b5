/*
 * Shows a grid of emoji art images, each entry a string of the form "name:offline" or
 * "name:online". An offline entry is looked up by name as a drawable resource in the app package
 * and shown as the cell's background. An online entry is loaded from the file
 * Utils.storePath/artFiles/name. Releasing a touch on a cell passes its position to one of seven
 * click handlers on SimpleIME.ims, chosen by the category given at construction. Rows are recycled
 * through a ViewHolder.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.io.File;
import java.util.ArrayList;

public class EmojiHeartAdapter extends BaseAdapter {

       RelativeLayout bg;
       ArrayList<String> iconarr = null;
       Context mContext = null;
       /**
        * Values 0 to 6 each select a handler in getView; any other value consumes the touch
        * without calling anything.
        */
       int category = 0;
       private LayoutInflater infalter;

       public EmojiHeartAdapter(Context context, ArrayList<String> Icon,
                     int category) {

              this.mContext = context;
              // The adapter keeps its own list, so later adds or removes on the caller's list do
              // not change what it shows.
              this.iconarr = new ArrayList<String>();
              this.iconarr.addAll(Icon);
              this.category = category;

              infalter = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

       }

       @Override
       public int getCount() {

              return iconarr.size();
       }

       @Override
       public String getItem(int position) {

              return iconarr.get(position);
       }

       @Override
       public long getItemId(int position) {
              return position;

       }
    /**
     * Caches the ImageView so a recycled row skips the findViewById lookup.
     */
    class ViewHolder {
        ImageView icon;

    }
       @Override
       public View getView(final int position, View convertView, ViewGroup parent) {

              View v = convertView;
              ViewHolder holder;

              if (v == null) {
                      holder = new ViewHolder();
                      v = infalter.inflate(R.layout.emoji_art_item, null);
                      holder.icon = (ImageView) v.
                            findViewById(R.id.imageView1);
                      v.setTag(holder);

              } else {
                      holder = (ViewHolder) v.getTag();
              }
                     // The name is the text before the last colon, e.g. "heart1:offline" gives
                     // "heart1". An entry with neither marker leaves whatever image and background
                     // a recycled row already had.
                     if (iconarr.get(position).contains(":offline")) {
   	              // Clears any image left from an online row that used this view, so the drawable
   	              // background is not hidden.
   	              holder.icon.setImageURI(null);

   	              // If no drawable has that name, getResId returns 0, and setBackgroundResource(0)
   	              // just removes the background.
   	              int resid = getResId(iconarr.get(position).substring(0, iconarr.get(position).lastIndexOf(":")),Drawable.class);
   	              holder.icon.setBackgroundResource(resid);


                     } else if (iconarr.get(position).contains(":online")) {
   	              Uri uri = Uri
   	                            .parse(new File(Utils.storePath
   	                                          + "/artFiles/"
   	                                          + iconarr.get(position).substring(
   	                                                        0,
   	                                                        iconarr.get(position)
   	                                                                      .lastIndexOf(":"))).toString());
   	              // Clears a background left from an offline row that used this view, so only the
   	              // file image shows.
   	              holder.icon.setBackgroundColor(Color.TRANSPARENT);

   	              holder.icon.setImageURI(uri);

                     }

              // A new listener is set on every bind and replaces the old one, so the captured
              // position always matches the row now shown.
              v.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_UP)
					{
						if(category==0){
							((SimpleIME)SimpleIME.ims).clickeventHeartEmoji(position);
						}else if(category==1){
							((SimpleIME)SimpleIME.ims).clickeventEasterEmoji(position);
						}else if(category==2){
							((SimpleIME)SimpleIME.ims).clickeventFoodEmoji(position);
						}else if(category==3){
							((SimpleIME)SimpleIME.ims).clickeventFunEmoji(position);
						}else if(category==4){
							((SimpleIME)SimpleIME.ims).clickeventLoveEmoji(position);
						}else if(category==5){
							((SimpleIME)SimpleIME.ims).clickeventMoodEmoji(position);
						}else if(category==6){
							((SimpleIME)SimpleIME.ims).clickeventNatureEmoji(position);
						}
					}
					else if(event.getAction()==MotionEvent.ACTION_DOWN)
					{
					}

					// Returning true for every event, including ACTION_DOWN, is what lets the view
					// go on to receive the ACTION_UP that triggers the click.
					return true;
				}});

             return v;

       }
       /**
        * Finds a drawable with this name in the app's own package and returns its id, or 0 when
        * there is none.
        */
       public int getResId(String resName, Class<?> c) {
    	       return mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
    	   }
}
