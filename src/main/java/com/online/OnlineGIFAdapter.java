package com.online;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class OnlineGIFAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<OnlineGifModel> data;
	/**
	 * Static, so it is shared by every instance and replaced each time an adapter is constructed.
	 */
	private static LayoutInflater inflater = null;

	public OnlineGIFAdapter(Activity a, ArrayList<OnlineGifModel> items) {
		activity = a;
		data = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the model; callers must read data by index.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		final OnlineGifModel item = data.get(position);

		if (convertView == null) {
			vi = inflater.inflate(R.layout.onlinegif_raw_item, null);

			holder = new ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.imageView1);
			holder.image2 = (ImageView) vi.findViewById(R.id.imageView2);
			holder.name = (TextView) vi.findViewById(R.id.textView1);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}


		// Names longer than 12 characters are cut to 12 and followed by "...", for example
		// "beautifulgardens" becomes "Beautifulgar..."; the first letter is always capitalised.
		if(item.name.length()>12){
			
			String name = item.name;
			holder.name.setText(name.substring(0, 1).toUpperCase()
					+ name.substring(1,12) + "...");
			}
			else{
			
			String name = item.name;
			holder.name.setText(name.substring(0, 1).toUpperCase()
					+ name.substring(1, item.name.length()));
			}
			

	
		Transformation transformation = new RoundedCornersTransformation(4,4);
		Picasso.with(activity).load(item.screenshot).transform(transformation)
				.fit().into(holder.image);
		// Local file screenshots hide the second image, and any other screenshot shows it; both
		// branches set the visibility because the cell may be recycled.
		if(item.screenshot.contains("file://")) {
			holder.image2.setVisibility(View.GONE);
		}else{
			holder.image2.setVisibility(View.VISIBLE);
		}
		
		return vi;
	}

	public static class ViewHolder {

		ImageView image;
		ImageView image2;
		TextView name;

	}
}
