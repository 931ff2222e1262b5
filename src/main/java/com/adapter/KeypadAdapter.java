/*
 * Lists keyboard languages and switches the active one when a row is tapped. Each entry is a name
 * followed by a dot and a numeric language id. Rows show the part before the last dot and
 * highlight the row whose position equals Utils.selectedLang. A tap updates the shared selection
 * in Utils, saves it to the theme preferences, starts async loading of the matching dictionary
 * files, tells the running SimpleIME to swap keyboards, and redraws the list.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellador.AppendDictionary;
import com.bellador.DictionaryLoad;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.io.File;
import java.util.ArrayList;

public class KeypadAdapter extends BaseAdapter {

	Context mContext = null;

	ArrayList<String> LangName;
	private LayoutInflater infalter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	public KeypadAdapter(Context mContext, ArrayList<String> Lang) {
		this.mContext = mContext;
		this.LangName = Lang;
		prefs = mContext.getSharedPreferences(Utils.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return LangName.size();
	}

	@Override
	public String getItem(int pos) {

		return LangName.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (null == convertView) {

			convertView = infalter.inflate(R.layout.keypad_lang_item, null);

			holder = new ViewHolder();
			holder.Mediumtext = (TextView) convertView
					.findViewById(R.id.textlang);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An entry with no dot makes lastIndexOf return -1 and substring throw; for "Hausa.7" the
		// row shows "Hausa".
		String name = LangName.get(position).substring(
				0,
				LangName.get(position).lastIndexOf("."));

		holder.Mediumtext.setText(name);

		// Both branches set a background because a recycled view may still carry the other one.
		if (Utils.selectedLang == position)
			convertView.setBackgroundResource(R.drawable.patti_bg_selected);
		else
			convertView.setBackgroundResource(R.drawable.patti_bg_unselected);
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.backupWord.clear();
				Utils.selectedLang = position;
				// entries look like "Name.<langId>"
				Utils.CurrentLang = Integer.parseInt(LangName.get(position)
						.substring(
								LangName.get(position).lastIndexOf(".") + 1,
								LangName.get(position).length()));

				// This must run before the preference writes, since it sets the
				// Utils.selectLangName value saved below.
				setSelectLangName(LangName.get(position).toString());
				edit.putInt("CurrLang", Utils.CurrentLang);
				edit.putInt("SelectLang", Utils.selectedLang);
				edit.putString("SelectLangName", Utils.selectLangName);
				edit.commit();

				((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();
				
				// Redraws the rows so the highlight moves to the newly selected position.
				notifyDataSetChanged();
			}
		});
		

		return convertView;
	}

	static class ViewHolder {
		protected TextView Mediumtext;

	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setSelectLangName(String selectLangName) {

		// The name is cut at the first '(' if there is one, else at the first dot, so "Hausa
		// (Latin).7" gives "Hausa " with its trailing space.
		if (selectLangName.contains("("))
			selectLangName = selectLangName.substring(0,
					selectLangName.indexOf("(", 0));
		else if (selectLangName.indexOf(".", 0) >= 0)
			selectLangName = selectLangName.substring(0,
					selectLangName.indexOf(".", 0));

		Utils.selectLangName = selectLangName;
		File newFile = new File(Utils.rootPath + "/dictionaries/"
				+ Utils.selectLangName + ".txt");

		// The main dictionary and the backup file are loaded by separate tasks; on the thread pool
		// they may run concurrently, so which one finishes first is not fixed.
		if (newFile.exists()) {
			if (Utils.isUpHoneycomb) {

				DictionaryLoad loadDict = new DictionaryLoad(mContext);
				loadDict.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						newFile);
			} else {
				DictionaryLoad loadDict = new DictionaryLoad(mContext);
				loadDict.execute(newFile);
			}
		}

		newFile = new File(Utils.backupPath
				+ Utils.selectLangName + ".txt");
		if (newFile.exists()) {
			if (Utils.isUpHoneycomb) {
				AppendDictionary apendDict = new AppendDictionary(mContext);
				apendDict.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						newFile);
			} else {
				AppendDictionary apendDict = new AppendDictionary(mContext);
				apendDict.execute(newFile);
			}
		}

	}

}
