/*
 * Lists each downloaded GIF category folder found under Utils.storePath/gif_data and opens
 * GifViewActivity for the tapped one. onCreateView rebuilds the shared model list from the folder
 * names on every call, and the adapter and the click handler both read that same list.
 * setUserVisibleHint forces that rebuild when the tab is shown again.
 */
package com.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.io.File;
import java.util.ArrayList;

public class AllGifFragment  extends Fragment implements AdapterView.OnItemClickListener {

	ArrayList<OnlineGifModel> model = new ArrayList<OnlineGifModel>();
	ListView lv;
	OnlineGIFAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragmet_online_gif, container, false);
		String[] files = null;
		File giffile = new File(Utils.storePath+ "/gif_data");
		files = giffile.list();
		// model is a field that outlives the view, so without this clear each rebuild would append
		// duplicate entries.
		model.clear();
		// list() gives null when the folder is missing or unreadable, leaving the list empty.
		if (files != null) {
			for (String file : files) {
	               	model.add(new OnlineGifModel(file,"file://"+Utils.storePath+ "/gif_data/"+file+"/"
	                			+file+"_row_icon.png" ,Utils.storePath + "/gif_data/"+file));
				}
			}
		lv=(ListView)v.findViewById(R.id.ListDownload);
		adapter=new OnlineGIFAdapter(getActivity(), model);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		return v;
	}

	// the OnLine tab may have downloaded a category since the list was read
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the first onCreateView there is no view to rebuild; detach then attach makes
		// onCreateView run again and re-read the folder.
		if (isVisibleToUser && getView() != null)
			getFragmentManager().beginTransaction().detach(this).attach(this).commit();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long arg3) {
		Intent intent=new Intent(getActivity(), GifViewActivity.class);
		// pos matches model because the adapter was given this same list.
		intent.putExtra("gifcategory", model.get(pos).url);
		startActivity(intent);
		
		
	}
}
