/*
 * Binds a list of GifModel entries to square GIF cells. The constructor reads the screen width
 * once and precomputes the cell size. getView reuses rows through ViewHolder, applies that size,
 * and has Ion load each GIF either from local storage or from a server, depending on the model's
 * type. A model's isSelected flag shows or hides a loading overlay, and setSelected changes that
 * flag and triggers a redraw.
 */
package com.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.koushikdutta.ion.Ion;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.util.ArrayList;

public class GIFOnlineAdapter extends BaseAdapter {

	ImageView icon ,ivLoading;
	RelativeLayout bg;
	ArrayList<GifModel> iconarr = null;
	private LayoutInflater infalter;
	Context mContext = null;
	int items = 0;
	String parent = Utils.appDataPath;
	Display display;
	android.widget.LinearLayout.LayoutParams paramsPortrait,paramsLand;

	public GIFOnlineAdapter(Context mContext, ArrayList<GifModel> icons, int it) {
		this.mContext = mContext;
		iconarr = icons;
		items = it;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The cell side is a third of the screen width minus a margin that grows with the screen.
		// For example, 1080 px takes the middle branch and gives 360 - 20 = 340, 1440 px gives 480
		// - 25 = 455, and 720 px gives 240 - 15 = 225.
		if (metrics.widthPixels > 720) {
			if (metrics.widthPixels > 1080) {
				paramsPortrait = new android.widget.LinearLayout.LayoutParams(
						metrics.widthPixels / 3 - 25,
						metrics.widthPixels / 3 - 25);
			} else {
				paramsPortrait = new android.widget.LinearLayout.LayoutParams(
						metrics.widthPixels / 3 - 20,
						metrics.widthPixels / 3 - 20);
			}
		} else if (metrics.widthPixels > 320) {
			paramsPortrait = new android.widget.LinearLayout.LayoutParams(
					metrics.widthPixels / 3 - 15, metrics.widthPixels / 3 - 15);
		} else {
			paramsPortrait = new android.widget.LinearLayout.LayoutParams(
					metrics.widthPixels / 3 - 5, metrics.widthPixels / 3 - 5);
		}
		// The landscape params are half the keyboard_height dimension wide and a quarter of the
		// display width tall.
		paramsLand = new android.widget.LinearLayout.LayoutParams(
				(int) (mContext.getResources().getDimension(R.dimen.keyboard_height)/2),display.getWidth()/4);
	}

	@Override
	public int getCount() {
		return iconarr.size();
	}

	@Override
	public String getItem(int pos) {

		// Returns the model's bare path name, which getView wraps into a file path or URL.
		return iconarr.get(pos).path;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infalter.inflate(R.layout.gif_item_online, null);
			holder.bg = (RelativeLayout) convertView.findViewById(R.id.lybg);
			holder.ivDownload = (ImageView) convertView
					.findViewById(R.id.ivDownload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These views are looked up on every call, so they refer to the row currently being bound.
		icon = (ImageView) convertView.findViewById(R.id.imageView1);
		ivLoading = (ImageView) convertView.findViewById(R.id.ivLoading);

		holder.bg.setLayoutParams(paramsPortrait);

		ivLoading.setVisibility(View.GONE);

		GifModel model = iconarr.get(pos);
		// type 1 is a bundled gif on storage, anything else is fetched online
		if (model.type == 1) {
			holder.ivDownload.setVisibility(View.GONE);
			// Local GIFs are read as <path>.gif from the default folder under Utils.appDataPath,
			// so the download badge is hidden.
			Ion.with(mContext).load(
					Utils.appDataPath + "/default/" + model.path + ".gif").intoImageView(icon);
		} else {
			holder.ivDownload.setVisibility(View.VISIBLE);
			Ion
					.with(mContext)
					.load("http://gif-server.example/keyboarddictionary/gif/"
							+ model.path + ".gif")
					.intoImageView(icon);
		}

		// The overlay is set either way because a recycled row may still show it from an earlier
		// position.
		if (iconarr.get(pos).isSelected) {
			ivLoading.setVisibility(View.VISIBLE);
		} else
			ivLoading.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		RelativeLayout bg;
		ImageView icon,ivDownload;
	}

	/**
	 * Resolves a drawable by name in this app's package; getIdentifier returns 0 when no such
	 * drawable exists.
	 */
	public int getResId(String variableName, Class<?> c) {

		return mContext.getResources().getIdentifier(variableName, "drawable",
				mContext.getPackageName());

	}

	/**
	 * Changes the model in the shared list, then notifyDataSetChanged makes getView run again so
	 * the overlay follows the flag.
	 */
	public void setSelected(int position, boolean isSelected) {
		iconarr.get(position).setSelected(isSelected);
		notifyDataSetChanged();
	}

}
