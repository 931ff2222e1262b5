/*
 * Lists language names as rows, each with a radio button, and lets the user choose which languages
 * are active in the shared Utils.langueges list, where each entry is the name plus ".0". Clicking
 * the radio button or the whole row adds or removes that entry, but the list keeps at least one
 * entry. The last entry then becomes the current language. Its index and shortened name go into
 * the theme preferences, which are committed before the list redraws.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class LangAdapter extends BaseAdapter{


 Context mContext = null;
 int selectedPosition = 0;
 JsonArray jArray;
 ArrayList<String>LangName;

 private LayoutInflater infalter;
 
 SharedPreferences prefs;
 /**
  * One editor is shared by every click; puts from setSelectLangName pile up here until a handler
  * calls commit.
  */
 SharedPreferences.Editor edit;

 public LangAdapter(Context context, ArrayList<String> Lang) {
 this.mContext = context;
 this.LangName = Lang;
 prefs = mContext.getSharedPreferences(Utils.THEME_PREFS, 0);
 edit = prefs.edit();
 
 infalter = (LayoutInflater) context
 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
 }

 @Override
 public int getCount() {
  return LangName.size();
 }

 @Override
 public String getItem(int position) {
 
  return LangName.get(position);
 }

 @Override
 public long getItemId(int position) {
  return position;
 }
 
 static class ViewHolder {
protected TextView Mediumtext;
RelativeLayout rl;
protected RadioButton checkbox;
}

@Override
 public View getView(final int position, View convertView, ViewGroup parent) {
	 View view = convertView;
	 // Rows are inflated only when no recycled view is given; the holder kept in the tag lets
	 // reused rows skip the findViewById lookups.
	 if (convertView == null) {
	  view = infalter.inflate(R.layout.lang_item, null);
	  ViewHolder viewHolder = new ViewHolder();
	  viewHolder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
	  viewHolder.rl = (RelativeLayout) view.findViewById(R.id.rl_lang);
	  viewHolder.checkbox = (RadioButton) view.findViewById(R.id.langselection);
	  
	  view.setTag(viewHolder);
	   }

	   // reuse views
	 final ViewHolder holder = (ViewHolder) view.getTag();
	  
	   holder.Mediumtext.setText(LangName.get(position));
	   // The checked state comes from whether name+".0" is in the shared list, so a recycled row
	   // never keeps the state of the row it showed before.
	   holder.checkbox.setChecked(Utils.langueges.contains(LangName.get(position)+".0"));
	   
	   // Both branches are needed: a recycled view may still carry the other background. Even rows
	   // get the stripe drawable and odd rows are transparent.
	   if(position % 2 == 0) {
		    holder.rl.setBackgroundResource(R.drawable.rl_list_patti);
		} else {
			holder.rl.setBackgroundColor(Color.TRANSPARENT);
		}
	  
	   holder.checkbox.setOnClickListener(new View.OnClickListener() {
		   
		   @SuppressLint("NewApi")
			@Override
			  public void onClick(View v) {
				      // The state is set from list membership, not from the click. If "Hausa.0" is
				      // already in the list, the box ends up unchecked and the removal path runs.
				      holder.checkbox.setChecked(!Utils.langueges.contains(LangName.get(position)+".0"));
				      Utils.backupWord.clear();
						
					   Utils.flg_lang_change = 0;
				   if(holder.checkbox.isChecked())
				   {
					   
				  Utils.langueges.add(LangName.get(position)+".0");
				   }  else
				   if(!holder.checkbox.isChecked()){
					   
					   // Removing the only remaining language is refused and the box is checked
					   // again.
					   if(Utils.langueges.size() > 1){
					   Utils.langueges.remove(LangName.get(position)+".0");
					   }else{
						   // at least one language must stay selected
						   holder.checkbox.setChecked(true);
					   }
				   }
				  
				   
				
				   Utils.setLangAdapter(mContext);
				   
				   int n = 0;
				   if ((LangName.get(position).equals("Hausa"))) {
						n = 0;
					} else {
						n = 1;
					}

				if (Utils.langueges.size() == 1) {
					Utils.flg_lang_change = 0;
					edit.putInt("flg_lang_change", 0);
				}
				// Parses the text after the last dot of the last entry. For an entry added here,
				// such as "Hausa.0", that is "0", so CurrentLang becomes 0.
				Utils.CurrentLang = Integer.parseInt(Utils.langueges.get(Utils.langueges.size()-1).substring(Utils.langueges.get(Utils.langueges.size()-1).lastIndexOf(".")+1, Utils.langueges.get(Utils.langueges.size()-1).length()));
			
				// The last entry is the selected one; with two entries, selectedLang is 1.
				Utils.selectedLang = Utils.langueges.size()-1;
				setSelectLangName(Utils.langueges.get(Utils.selectedLang));
				
				 Utils.flg_lang_change = 0;
					new JSONArray(Utils.langueges);
				    
				    // Commit comes after setSelectLangName so the values it put are saved too.
				    edit.commit();
					notifyDataSetChanged();
		  }

	   });
	   
	   view.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				Utils.backupWord.clear();
				
				Utils.flg_lang_change = 0;
				// Unlike the radio button handler, a row click toggles from the box's current
				// displayed state, then brings the list in line with it.
				if (!holder.checkbox.isChecked()) {
					Utils.langueges.add(LangName.get(position)+".0");
					 holder.checkbox.setChecked(true);
					
				} else if(holder.checkbox.isChecked()){
					 holder.checkbox.setChecked(false);
					 if(Utils.langueges.size() > 1){
							
						  Utils.langueges.remove(LangName.get(position)+".0");
						  
						   }else{
							   holder.checkbox.setChecked(true);
						   }
				}
				Utils.setLangAdapter(mContext);
				
				int n = 0;
				if ((LangName.get(position).equals("Hausa"))) {
					n = 0;
				} else {
					n = 1;
				}

				if (Utils.langueges.size() == 1) {
					Utils.flg_lang_change = 0;
					edit.putInt("flg_lang_change", 0);
				}
				Utils.CurrentLang = Integer.parseInt(Utils.langueges.get(Utils.langueges.size()-1).substring(Utils.langueges.get(Utils.langueges.size()-1).lastIndexOf(".")+1, Utils.langueges.get(Utils.langueges.size()-1).length()));
			
				Utils.selectedLang = Utils.langueges.size()-1;
				setSelectLangName(Utils.langueges.get(Utils.selectedLang));
				
				 Utils.flg_lang_change = 0;
					new JSONArray(Utils.langueges);
				    
				    edit.commit();
				selectedPosition = position;
				notifyDataSetChanged();
			}
		});

	   return view;
 }

 /**
  * Keeps the text before the first "(" if there is one, otherwise before the first ".". So
  * "Hausa.0" gives "Hausa". It puts CurrLang, SelectLang and SelectLangName in the editor without
  * committing, and the calling handler commits them.
  */
 private void setSelectLangName(String langname) {
 	String cutname;
 	
 	if(langname.contains("(")){
 		cutname = langname.substring(0, langname.indexOf("(", 0));
 	} else {
 		cutname = langname.substring(0, langname.indexOf(".", 0));
 	}
 	
 	Utils.selectLangName = cutname;
 	edit.putInt("CurrLang", Utils.CurrentLang).putInt("SelectLang", Utils.selectedLang).putString("SelectLangName", cutname);
 	
 }

}
