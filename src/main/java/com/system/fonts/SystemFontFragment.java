/*
 * Lists the device's fonts in a fragment: creating the view refills a static name list from
 * FontManager.enumerateFonts and hands it to FontsAdapter. It also adds the font keys to the
 * shared Utils.fontFromAsset list and saves that list as JSON under "allfonts" through
 * FontSetActivity.act's editor, so FontSetActivity.act must be set before this view is created.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SystemFontFragment extends Fragment{

View view;
ListView listView;
/**
 * Static, and replaced with a new list each time the view is created, so outside readers see only
 * the latest list.
 */
public static ArrayList<String> fontitems=null;
FontsAdapter adapter;
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	view =inflater.inflate(R.layout.font_fragment_layout, container, false);
	listView= (ListView) view.findViewById(R.id.fontlist);
	fontitems=new ArrayList<>();
	fontitems.clear();
	addSystemList();
	adapter =new FontsAdapter(getActivity(),fontitems,"system");
	listView.setAdapter(adapter);
	
	
	return view;
}

private void addSystemList() {
	
	
	
	HashMap<String, String> fontsname = FontManager.enumerateFonts();
	for (Map.Entry<String, String> entry : fontsname.entrySet())  {
		fontitems.add(entry.getValue().toString());
		// Keys are added only when absent, so creating the view again does not duplicate them in
		// the shared list.
		if ((! Utils.fontFromAsset.contains(entry.getKey())))
		{ Utils.fontFromAsset.add(entry.getKey());}

	} 
	 
	 // One display name is added per map entry, so this equals the number of enumerated fonts.
	 FontSetActivity. act.totalsystem = fontitems.size();
		JSONArray jArray = new JSONArray(Utils.fontFromAsset);
		FontSetActivity. act.edit. putString("allfonts", jArray.toString());
		
		// apply saves in the background where available; otherwise commit writes synchronously.
		if(Utils.isUpHoneycomb)
		{FontSetActivity. act.edit.apply();}
		else
			FontSetActivity. act.edit. commit();
 }
}
