/*
 * Supplies one button per entry in a name list, and the names only set the count and what getItem
 * returns. Each button's background is chosen by position from the five lay drawables. A click
 * passes the position to the input method held in SimpleIME.ims, which must be a SimpleIME for the
 * cast to succeed.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.SimpleIME;

import java.util.ArrayList;

public class HorizontalAdapter extends BaseAdapter{
	Context mContext=null;

	private LayoutInflater infalter;
	ArrayList<String> buttonNameArrayList;



	public  HorizontalAdapter(Context mContext,ArrayList<String> buttonNames)
	{
		this.mContext=mContext; 
		this.buttonNameArrayList=buttonNames;
		infalter=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

	}
	@Override
	public int getCount() 
	{
		return buttonNameArrayList.size();

	}

	@Override
	public String getItem(int pos) {

		return buttonNameArrayList.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@Override
	public View getView(final int position, 
			View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (null == convertView) 
		{
			convertView =	infalter.inflate(R.layout.cutom_grid_item, null);

			holder=new ViewHolder();
			holder.btn = (Button) convertView.findViewById(R.id.GridItemButton);
			convertView.setTag(holder);

		}
		else 
		{
			holder=(ViewHolder)convertView.getTag();
		}

		// Only positions 0 to 4 have a drawable; higher positions leave the button's background as
		// it already was.
		switch (position) {
		case 0:
			holder.btn.setBackgroundResource(R.drawable.lay1);
			break;
		case 1:
			holder.btn.setBackgroundResource(R.drawable.lay2);
			break;
		case 2:
			holder.btn.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			holder.btn.setBackgroundResource(R.drawable.lay4);
			break;
		case 4:
			holder.btn.setBackgroundResource(R.drawable.lay5);
			break;

		default:
			break;
		}
		

		// A new listener is set on every bind because it captures position; otherwise a recycled
		// button would report the position it was first bound to.
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SimpleIME) SimpleIME.ims)
				.gridLayoutClick(position);
			}
		});
		return convertView;
	}

	static  class ViewHolder
	{
		protected Button btn;
	}




}
