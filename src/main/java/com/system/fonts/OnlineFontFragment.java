/*
 * Shows FontSetActivity's static adapter in a list, setting it when the view is created and again
 * two seconds later so the list picks up an adapter that was missing or replaced at first.
 */
package com.system.fonts;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvoro.myphotokeyboard.hausakeyboard.FontSetActivity;
import com.evvoro.myphotokeyboard.hausakeyboard.R;

public class OnlineFontFragment extends Fragment{
View view;
ListView listView;
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	view =inflater.inflate(R.layout.font_fragment_layout, container, false);
	listView= (ListView) view.findViewById(R.id.fontlist);
	// The adapter may still be null here; a ListView with a null adapter shows no rows.
	listView.setAdapter(FontSetActivity.adp);

	// FontSetActivity makes its adapter 2 seconds after onCreate
	new Handler().postDelayed(new Runnable() {

		@Override
		public void run() {
			// Runs on the UI thread, since the Handler was created there.
			listView.setAdapter(FontSetActivity.adp);
		}
	}, 2000);

	return view;
}
}
