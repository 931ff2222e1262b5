/*
 * Shows a grid of colour swatches, one for each int in the array given to the constructor. Every
 * cell is a new RelativeLayout holding a centred ImageView. The ImageView's background is a copy
 * of the circular_shape drawable filled with that colour. Its size comes from the color_size
 * dimension, read once when the adapter is built.
 */
package com.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvoro.myphotokeyboard.hausakeyboard.R;

public class ColorGridAdapter extends BaseAdapter {
	Context mContext = null;
	int[] dialogColors;
	int colorSize = 0;
	public ColorGridAdapter(Context context, int[] dialogColors){
		mContext = context;
		this.dialogColors = dialogColors;
		// getDimension returns pixels as a float, and the cast drops the fraction, so 48.7px
		// becomes 48.
		colorSize = (int) context.getResources().getDimension(R.dimen.color_size);
	}

	@Override
	public int getCount() {	
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so each call builds a new cell rather than reusing a
		// scrolled-off one.
		RelativeLayout fl = new RelativeLayout(mContext);
		fl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		fl.setPadding(10, 10, 10, 10);
		
		ImageView icon = new ImageView(mContext);
		// mutate gives this drawable its own state, so setColor does not recolour other swatches
		// loaded from the same resource.
		GradientDrawable d = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.circular_shape).mutate();
		d.setColor((Integer)getItem(position));
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			icon.setBackground(d);
		}else{
			icon.setBackgroundDrawable(d);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(colorSize,colorSize);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		icon.setLayoutParams(lp);
		
		fl.addView(icon);
		return fl;
	}

}
