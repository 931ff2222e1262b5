/*
 * Shows suggestion words as text cells. Each cell is inflated from hint_item and takes the shared
 * text color and size from Utils when it is first created. On every bind it gets its word, a
 * wrap-content width with 18 px side margins, and a transparent background. The word list is held
 * by reference, so the caller's later changes appear in getCount and getView.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.util.ArrayList;

public class HintAdapter extends BaseAdapter{
	Context mContext=null;
	 ArrayList<String> words;
	 int themeno,textwid;
	 
	private LayoutInflater infalter;
	
	  public  HintAdapter(Context mContext,ArrayList<String> words,int CurrentTheme,int wid )
	    {
		this.mContext=mContext; 
		this.words=words;
		this.themeno=CurrentTheme;
		// Stores a third of the given width; for example, 1080 becomes 360, and integer division
		// drops any remainder.
		this.textwid=wid/3;
		infalter=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
	    }
	@Override
	public int getCount() 
	{
		return words.size();
		
	}

	@Override
	public String getItem(int pos) {
		
		return words.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		
		return pos;
	}

	@Override
    @SuppressLint("ResourceAsColor")
	public View getView(final int position, 
			View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		
		if (null == convertView) 
		{
			convertView =	infalter.inflate(R.layout.hint_item, null);

			holder=new ViewHolder();
			holder.Mediumtext = (EmojiTextView) convertView.findViewById(R.id.hint_item);

			// Color and size are set only at inflation, so recycled cells keep the values they had
			// when they were first created.
			holder.Mediumtext.setTextColor(Utils.textColorCode);
			holder.Mediumtext.setTextSize(Utils.suggestiontextsize);
			convertView.setTag(holder);
			
		}
		else 
		{
			holder=(ViewHolder)convertView.getTag();
		}


		// New params are built on each bind with the parent treated as a LinearLayout; the
		// ListView constants only supply the WRAP_CONTENT and MATCH_PARENT values.
		android.widget.LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT,ListView.LayoutParams.MATCH_PARENT);
		param.setMargins(18, 0, 18, 0);
		holder.Mediumtext.setLayoutParams(param);
		holder.Mediumtext.setText((words.get(position)));
		convertView.setBackgroundColor(Color.TRANSPARENT);

		return convertView;
	}
	
	static  class ViewHolder
    {
		protected EmojiTextView Mediumtext;
	}

}
