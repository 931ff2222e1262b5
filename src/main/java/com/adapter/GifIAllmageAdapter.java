/*
 * Fills a grid of square tiles with GIFs from a list of online models. Each GIF is loaded with Ion
 * from the model's url joined to its name by a slash. The constructor fixes one tile size from the
 * screen width. getView inflates a row only when no recycled view is given and keeps its views in
 * a ViewHolder tag. A tile click passes the same url back to the hosting GifViewActivity.
 */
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
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;
import com.online.GifViewActivity;
import com.online.OnlineGifModel;

import java.util.ArrayList;

public class GifIAllmageAdapter extends BaseAdapter {

	private ArrayList<OnlineGifModel> data;
	private LayoutInflater infalter;
	Context mContext = null;
	int items = 0;
	String category;
	int width = 0;

	RelativeLayout bg;

	public GifIAllmageAdapter(Context mContext, ArrayList<OnlineGifModel> data) {
		this.mContext = mContext;
		this.data = data;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Tile side in pixels is a third of the screen width less 24 dp; on a 1080 px screen where
		// dpToPx(24) gives 72, each tile is 360 - 72 = 288 px square.
		width = Utils.getScreenWidth()
				/ 3
				- Utils.dpToPx(4 * 6);
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int pos) {

		return data.get(pos);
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
					width, width);
			holder.bg.setLayoutParams(paramsPortrait);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is reset on every call, not only on inflation, because a recycled view now
		// stands for a different position; the context must be a GifViewActivity or the cast fails
		// on click.
		holder.bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		((GifViewActivity) mContext)
		.onclickGif(data.get(position).url+"/"+
		 data.get(position).name);

			}
		});

		Ion.with(mContext).load(data.get(position).url+"/"+ data.get(position).name)
		 .intoImageView(holder.icon);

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
