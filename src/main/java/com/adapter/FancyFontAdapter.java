/*
 * Lists fancy font names as text rows for the keyboard. The row at Utils.SelectedFancyFont gets
 * the selected background and the others get the unselected one. The row at the last index of
 * FancyFont.FancyFontList gets a download background instead. A click passes the row position to
 * FancyFontItemClick on SimpleIME.ims.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.hausakeyboard.FancyFont;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.util.ArrayList;

public class FancyFontAdapter extends BaseAdapter {

	Context mContext = null;

	int textwid;

	ArrayList<String> fontNames;

	static class ViewHolder {
		
		protected RelativeLayout items_lay;

		protected TextView Mediumtext;
	}

	private LayoutInflater infalter;

	public FancyFontAdapter(Context context, ArrayList<String> names, int wid) {
		mContext = context;
		fontNames = names;
		// Integer division, e.g. a width of 900 gives 300 and 901 also gives 300.
		textwid = wid / 3;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public String getItem(int position) {
		return fontNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {

			view = infalter.inflate(R.layout.fancyfont_item, null);
			ViewHolder vh = new ViewHolder();
			vh.Mediumtext = (TextView) view.findViewById(R.id.hint_item);
			vh.items_lay = (RelativeLayout) view.findViewById(R.id.items_lay);
			// Colour and size are set only when the row is inflated, because a recycled row keeps
			// them.
			vh.Mediumtext.setTextColor(Color.BLACK);
			vh.Mediumtext.setTextSize(Utils.suggestiontextsize);
			view.setTag(vh);
		}

		ViewHolder vh = (ViewHolder) view.getTag();
		if (position == Utils.SelectedFancyFont) {
			vh.items_lay.setBackgroundResource(R.drawable.fancy_selected);
		} else {
			vh.items_lay.setBackgroundResource(R.drawable.fancy_unselected);
		}
		// This runs after the selection check so it overrides it. The last index comes from
		// FancyFont.FancyFontList, not fontNames, e.g. a size of 20 marks position 19.
		if (position == FancyFont.FancyFontList.size() - 1) {
			vh.items_lay.setBackgroundResource(R.drawable.fancydownloadpatti);
		}
		vh.Mediumtext.setText(fontNames.get(position));

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SimpleIME) SimpleIME.ims).FancyFontItemClick(position);

			}
		});

		// Clears the row's own background; the selected, unselected or download look is carried by
		// items_lay.
		view.setBackgroundColor(Color.TRANSPARENT);

		return view;
	}
}
