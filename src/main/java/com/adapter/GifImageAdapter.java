package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.koushikdutta.ion.Ion;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.util.ArrayList;

public class GifImageAdapter extends BaseAdapter {

	ArrayList<String> iconarr = new ArrayList<String>();
	private LayoutInflater infalter;
	Context mContext = null;
	int items = 0;
	String category;
	int width;

	RelativeLayout bg;

	public GifImageAdapter(Context mContext, ArrayList<String> icons, int it,
			String category, int noCol) {
		this.mContext = mContext;
		// The names are copied into the adapter's own list, so later changes to the caller's list
		// do not show here.
		iconarr.clear();
		iconarr.addAll(icons);
		items = it;
		this.category = category;
		width = Utils.getScreenWidth()
				/ noCol
				- Utils.dpToPx(24);
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		// The count is the passed item count, not the list size, so it must not exceed the number
		// of names or getItem and getView fail on the missing index.
		return items;
	}

	@Override
	public String getItem(int pos) {

		return iconarr.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infalter.inflate(R.layout.gif_item_row, null);

			holder.bg = (RelativeLayout) convertView.findViewById(R.id.lybg);

			
				LinearLayout.LayoutParams paramsPortrait = new LinearLayout.LayoutParams(
						 width, width + Utils.dpToPx(12));
				holder.bg.setLayoutParams(paramsPortrait);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((SimpleIME) mContext)
						.onclickGif(category + "/"
								+ iconarr.get(position));
			}
		});

		 Ion.with(mContext).load("file://"+category + "/"
		 + iconarr.get(position)).intoImageView(holder.icon);

		return convertView;
	}

	class ViewHolder {

		RelativeLayout bg;
		ImageView icon;
	}

	public int getResId(String variableName, Class<?> c) {

		return mContext.getResources().getIdentifier(variableName, "drawable",
				mContext.getPackageName());

	}

}
