/*
 * Lists fonts in one of three modes chosen by frm: "free", "system" or "online". Each row shows
 * the font's name drawn in that font. It shows a checkbox marking the current font, or a download
 * icon for an online font that is not yet on the device. The current font is a single index across
 * free, then system, then online fonts. It is stored under the "CurrFontStyle" preference and in
 * Utils.CurrentFontStyle. A row's local position becomes that index by adding
 * FontSetActivity.act.totalfree and totalsystem.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.hausakeyboard.FontSetActivity;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.util.ArrayList;

public class FontsAdapter extends BaseAdapter {
	Context mContext = null;
	Typeface typeface;
	ArrayList<String> fontsName;
	/**
	 * Any value other than the three modes leaves the row's typeface, text and icons as the
	 * recycled view had them.
	 */
	String frm;
	SharedPreferences prefs;
	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
		RelativeLayout rl;
		ImageView ivDwnload;
	}
	SharedPreferences.Editor edit;
	private LayoutInflater infalter;

	public FontsAdapter(Context context, ArrayList<String> fontNames, String frm) {
		mContext = context;
		fontsName = fontNames;
		this.frm = frm;
		// One preferences handle and one editor are kept for all rows and reused by the click
		// handlers.
		prefs = mContext.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count is zero while Utils.fontFromAsset is empty, because the free and system modes
		// read typefaces from it.
		return (Utils.fontFromAsset.size() > 0) ? fontsName.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return fontsName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = infalter.inflate(R.layout.font_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
			viewHolder.rl = (RelativeLayout) view.findViewById(R.id.rlLang);
			viewHolder.checkbox = (CheckBox) view
					.findViewById(R.id.langselection);
			viewHolder.ivDwnload = (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		if (frm.equals("free")) {
			// In free mode, position 0 uses the default typeface. Every other position loads the
			// asset path at the same index in Utils.fontFromAsset.
			if (position == 0) {
				holder.Mediumtext.setTypeface(Typeface.DEFAULT);
			} else {
				typeface = Typeface.createFromAsset(mContext.getAssets(),
						Utils.fontFromAsset.get(position));
				holder.Mediumtext.setTypeface(typeface);
			}
		} else if (frm.equals("system")) {
			// system fonts follow the free ones in Utils.fontFromAsset
			typeface = Typeface
					.createFromFile(Utils.fontFromAsset.get(position
							+ FontSetActivity.act.totalfree));
			holder.Mediumtext.setTypeface(typeface);
		} else if (frm.equals("online")) {
			// Entries marked ":online" are not downloaded yet and use the default typeface. Other
			// entries are file names under Utils.rootPath/fontFiles.
			if (fontsName.get(position).contains(":online")) {
				holder.Mediumtext.setTypeface(Typeface.DEFAULT);
			}else{
				typeface = Typeface.createFromFile(Utils.rootPath+"/fontFiles/"+fontsName.get(position));
				holder.Mediumtext.setTypeface(typeface);
			}
			
		}

		if (frm.equals("free")) {
			holder.ivDwnload.setVisibility(View.GONE);
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.Mediumtext.setText(fontsName.get(position));
			// In free mode, the local position is already the combined index.
			if (Utils.CurrentFontStyle == position) {
				holder.checkbox.setChecked(true);
			} else {
				holder.checkbox.setChecked(false);
			}
		} else if (frm.equals("system")) {
			holder.ivDwnload.setVisibility(View.GONE);
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.Mediumtext.setText(fontsName.get(position));
			// E.g. with totalfree 5, system row 2 is checked when CurrentFontStyle is 7.
			if (Utils.CurrentFontStyle == position + FontSetActivity.act.totalfree) {
				holder.checkbox.setChecked(true);
			} else {
				holder.checkbox.setChecked(false);
			}
		} else if (frm.equals("online")) {
			if (fontsName.get(position).contains(":online")) {
				holder.ivDwnload.setVisibility(View.VISIBLE);
				holder.checkbox.setVisibility(View.GONE);
				// Shows the name without its marker, e.g. "Abc:online" becomes "Abc".
				holder.Mediumtext.setText(fontsName.get(position).substring(
						0, fontsName.get(position).lastIndexOf(":")));
			} else {
				holder.ivDwnload.setVisibility(View.GONE);
				holder.checkbox.setVisibility(View.VISIBLE);
				// Shows the file name without its extension, e.g. "Abc.ttf" becomes "Abc".
				holder.Mediumtext.setText(fontsName.get(position).substring(
						0, fontsName.get(position).lastIndexOf(".")));
				// E.g. with totalfree 5 and totalsystem 3, online row 1 is checked when
				// CurrentFontStyle is 9.
				if (Utils.CurrentFontStyle == position + FontSetActivity.act.totalfree + FontSetActivity.act.totalsystem) {
					holder.checkbox.setChecked(true);
				} else {
					holder.checkbox.setChecked(false);
				}
			}
		}
		// Even rows get the stripe drawable and odd rows are cleared, giving alternating stripes
		// even on recycled views.
		if (position % 2 == 0) {
			holder.rl.setBackgroundResource(R.drawable.rl_list_patti);
		} else {
			holder.rl.setBackgroundColor(Color.TRANSPARENT);
		}

		// The listener is set again on every bind so the captured position matches the row now
		// shown.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (frm.equals("free")) {
					Utils.flg_lang_change = 0;
					// commit writes the choice to disk before returning. notifyDataSetChanged then
					// redraws the rows so only the new choice stays checked.
					edit.putInt("CurrFontStyle", position);
					edit.commit();
					Utils.CurrentFontStyle = position;
					notifyDataSetChanged();
				} else if (frm.equals("system")) {
					Utils.flg_lang_change = 0;
					edit.putInt("CurrFontStyle", (position + FontSetActivity.act.totalfree));
					edit.commit();
					Utils.CurrentFontStyle = (position + FontSetActivity.act.totalfree);

					notifyDataSetChanged();
				} else if (frm.equals("online")) {
					if (!fontsName.get(position).contains(":online")) {
						Utils.flg_lang_change = 0;
						edit.putInt("CurrFontStyle",
								(position + FontSetActivity.act.totalfree + FontSetActivity.act.totalsystem));
						edit.commit();
						Utils.CurrentFontStyle = (position + FontSetActivity.act.totalfree + FontSetActivity.act.totalsystem);

						notifyDataSetChanged();
					} else {
						// A font not yet downloaded is not selected; its position goes to
						// FontSetActivity.act.onitemClickEvent instead.
						FontSetActivity.act.onitemClickEvent(position);
					}
				}
			}
		});

		// Tapping the row makes the same choice as tapping its checkbox, and also updates the
		// rating counter.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (prefs.getBoolean("doRate", false)) {
					// This local editor hides the field of the same name only inside this block;
					// the font choice below uses the field.
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt("rateCount", 2);
					edit.commit();

				}

				if (frm.equals("free")) {
					Utils.flg_lang_change = 0;
					edit.putInt("CurrFontStyle", position);
					edit.commit();
					Utils.CurrentFontStyle = position;
					notifyDataSetChanged();
				} else if (frm.equals("system")) {
					Utils.flg_lang_change = 0;
					edit.putInt("CurrFontStyle", (position + FontSetActivity.act.totalfree));
					edit.commit();
					Utils.CurrentFontStyle = (position + FontSetActivity.act.totalfree);

					notifyDataSetChanged();
				} else if (frm.equals("online")) {
					if (!fontsName.get(position).contains(":online")) {
						Utils.flg_lang_change = 0;
						edit.putInt("CurrFontStyle",
								(position + FontSetActivity.act.totalfree + FontSetActivity.act.totalsystem));
						edit.commit();
						Utils.CurrentFontStyle = (position + FontSetActivity.act.totalfree + FontSetActivity.act.totalsystem);

						notifyDataSetChanged();
					} else {
						FontSetActivity.act.onitemClickEvent(position);
					}
				}
			}

		});

		return view;
	}
}
