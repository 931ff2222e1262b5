/*
 * Builds the list of free font names for a fragment's list view and records every asset font name
 * in a shared list saved to preferences. onCreateView inflates the layout, makes a fresh static
 * fontitems list, fills it through addFreeList, then attaches a FontsAdapter tagged "free".
 * addFreeList needs FontSetActivity.act and its editor to be set, and needs Utils.fontFromAsset1
 * to hold at least 27 entries.
 */
package com.system.fonts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.adapter.FontsAdapter;
import com.evvoro.myphotokeyboard.hausakeyboard.FontSetActivity;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class FreeFontFragment extends Fragment{
View view;
ListView listView;
/**
 * Static, so other classes see the names from the most recent onCreateView.
 */
public static ArrayList<String> fontitems = null;
FontsAdapter adapter;
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	view =inflater.inflate(R.layout.font_fragment_layout, container, false);
	listView= (ListView) view.findViewById(R.id.fontlist);
	// A new list on each view creation keeps repeated creation from doubling the names.
	fontitems=new ArrayList<>();
	fontitems.clear();
	addFreeList();
	adapter =new FontsAdapter(getActivity().getApplicationContext(),fontitems,"free");
	listView.setAdapter(adapter);
	
	
	return view;
}

private void addFreeList() {
	
	
	 
    fontitems.add("Default");
  
    // The contains checks keep Utils.fontFromAsset free of duplicates across repeated calls.
    if ((! Utils.fontFromAsset.contains("Default")))
    { Utils.fontFromAsset.add("Default");}

    
	 fontitems.add("Closeup Font");
	 
	 fontitems.add("Panefresco Font");
	
	 fontitems.add("Aardvark Cafe Font");

	 
	 fontitems.add("Ultra Font");
	
	 fontitems.add("Typewritter Font");
	 
	 
	 fontitems.add("AYearWithoutRain Font");
	 
	 fontitems.add("AA-TypeWritter Font");
	
	 fontitems.add("Abricos Font");
	
	 fontitems.add("Texgy-Recursor Font");
	 fontitems.add("King-Richard Font");
	 fontitems.add("Alienoid-Flux Font");
	 fontitems.add("Leander Font");	
	 fontitems.add("Maiden-Orange Font");
	 fontitems.add("Marketing-Script Font");
	 fontitems.add("Becker Font");
	 
	 fontitems.add("Podkova Font");
	 fontitems.add("Renault Font");
	 fontitems.add("X-Files Font");
	 fontitems.add("Monitorica-Rg Font");
	 fontitems.add("Johanna-Italic Font");
	 fontitems.add("London Font");
	 fontitems.add("Sofia Font");
	 fontitems.add("Slot Font");
	
	 fontitems.add("ShortStack Font");
	 fontitems.add("Rousseau Font");
	 fontitems.add("Twilight Font");
	 
	 // Uses indexes 1 through 26 and skips index 0.
	 for(int i=1;i<=26;i++)
	 {if ((! Utils.fontFromAsset.contains(Utils.fontFromAsset1[i])))
	 {Utils.fontFromAsset.add(Utils.fontFromAsset1[i]);}}


			
			// With Default plus the 26 names above, totalfree becomes 27.
			FontSetActivity. act.totalfree = fontitems.size();
			JSONArray jArray = new JSONArray(Utils.fontFromAsset);
			FontSetActivity. act.edit. putString("allfonts", jArray.toString());
			
			
			// apply writes in the background, while commit writes at once.
			if(Utils.isUpHoneycomb)
			{FontSetActivity. act.edit.apply();}
			else
				FontSetActivity. act.edit. commit();
 }
}
