/*
 * Feeds a list of downloadable sticker categories, one row per StickerModel. The constructor reads
 * the screen metrics once to build square portrait and landscape layout params. getView reuses
 * rows through a ViewHolder kept in the view tag. It loads each thumbnail from a URL built from
 * the downloadPath string, the package name and the model path. The row's download button passes
 * the row position to StickerDownloadActivity.act.onItemClick.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.StickerDownloadActivity;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.util.ArrayList;

public class StickerOnlineAdapter extends BaseAdapter {

	ArrayList<StickerModel> iconarr = null;

	Context mContext = null;
	int items = 0;

	String parent = Utils.appDataPath;

	private LayoutInflater infalter;

	LinearLayout.LayoutParams paramsPortrait;
	LinearLayout.LayoutParams paramsLand;

	Display display;
	ImageView icon;
	RelativeLayout bg;

	public StickerOnlineAdapter(Context context, ArrayList<StickerModel> icons,
			int item) {
		this.mContext = context;
		this.iconarr = icons;
		this.items = item;

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// Chooses a square side of a third of the width minus a margin. For example, 1440 gives
		// 455, 1080 gives 340, 720 gives 225 and 320 gives 101.
		if (metrics.widthPixels > 720) {
			if (metrics.widthPixels > 1080)
				paramsPortrait = new LinearLayout.LayoutParams(
						metrics.widthPixels / 3 - 25,
						metrics.widthPixels / 3 - 25);
			else
				paramsPortrait = new LinearLayout.LayoutParams(
						metrics.widthPixels / 3 - 20,
						metrics.widthPixels / 3 - 20);
		} else if (metrics.widthPixels > 320) {
			paramsPortrait = new LinearLayout.LayoutParams(
					metrics.widthPixels / 3 - 15,
					metrics.widthPixels / 3 - 15);
		} else {
			paramsPortrait = new LinearLayout.LayoutParams(
					metrics.widthPixels / 3 - 5, metrics.widthPixels / 3 - 5);
		}

		// The landscape width is half the keyboard_height dimension, and the height is a quarter
		// of the display width.
		paramsLand = new LinearLayout.LayoutParams(
				(int) (mContext.getResources().getDimension(
						R.dimen.keyboard_height) / 2), display.getWidth() / 4);
	}

	@Override
	public int getCount() {
		return iconarr.size();

	}

	@Override
	public String getItem(int position) {
		// Returns the model's path string, not the model itself.
		return iconarr.get(position).path;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	class ViewHolder {
		ImageButton downloadbtn;
		ImageView icon;
		TextView categoryName;
		TextView noOfSticker;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		final ViewHolder holder;

		// A view is inflated only when there is none to recycle, and its holder is stored as the
		// tag so later calls skip the findViewById lookups.
		if (v == null) {
			holder = new ViewHolder();
			v = infalter.inflate(R.layout.sticker_item_online, null);
			holder.categoryName = (TextView) v.findViewById(R.id.categoryName);
			holder.noOfSticker = (TextView) v.findViewById(R.id.totalSticker);
			holder.downloadbtn = (ImageButton) v.findViewById(R.id.download);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		 // The image view is looked up on every call and overwrites the shared icon field.
		 icon = (ImageView) v.findViewById(R.id.imageView1);

		StickerModel model = iconarr.get(position);

		// thumbnail is loaded from <downloadPath><package>/<category>/<category>.png
		Ion.with(mContext)
				.load(mContext.getResources().getString(R.string.downloadPath)+mContext.getPackageName()+"/"+model.path+"/" + model.path + ".png")
				.intoImageView(icon);

		// Upper-cases the first character, so "animals" becomes "Animals". The path must not be
		// empty, because substring(0, 1) throws on an empty string.
		String name = model.path.substring(0, 1).toUpperCase() + model.path.substring(1, model.path.length());

		// For example, position 0 with "Animals" shows "1. Animals".
		holder.categoryName.setText("" + (position + 1) + ". " + name);
		holder.noOfSticker.setText("" + model.total + " Sticker  " + model.totalSize);

		// The listener is set again on every bind so a recycled row reports its current position,
		// not an old one.
		holder.downloadbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StickerDownloadActivity.act.onItemClick(position);
			}
		});

		// Both branches set a background, so a recycled row never keeps the striping of its
		// earlier position.
		if (position % 2 == 0) {
			v.setBackgroundResource(R.drawable.sticker_thumb_line);
		} else {
			v.setBackgroundColor(Color.TRANSPARENT);
		}

		return v;
	}

	/**
	 * The class argument is ignored. The name is looked up as a drawable in this app's package,
	 * and 0 comes back when none matches.
	 */
	public int getResId(String resName, Class<?> c) {
		return mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
	}

	/**
	 * Flags the model, then redraws the list. A position outside the list throws.
	 */
	public void setSelected(int pos, boolean sel) {
		iconarr.get(pos).isSelected = sel;

		notifyDataSetChanged();
	}

}
