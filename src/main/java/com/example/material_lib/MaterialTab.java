/*
 * One tab of a MaterialTabHost: a padded, centred, all-caps TextView whose clicks go back to the
 * host, and the host decides selection and calls the listeners. The host assigns the position when
 * the tab is added and switches its look: white text when selected, translucent white otherwise.
 */
package com.example.material_lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab implements View.OnClickListener {

	private TextView text;
	private MaterialTabHost host;
	private MaterialTabListener listener;
	private int position;

	/**
	 * Package-private, so tabs are made through MaterialTabHost.newTab, which supplies the host.
	 */
	MaterialTab(Context context, MaterialTabHost host) {
		this.host = host;
		text = new TextView(context);
		// 12 dp in pixels: on a density of 2.0 this is 24 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setAllCaps(true);
		text.setClickable(true);
		text.setOnClickListener(this);
		// Every tab starts unselected; addTab sets the real state.
		setSelected(false);
	}

	public MaterialTab setText(CharSequence title) {
		text.setText(title);
		return this;
	}

	public MaterialTab setTabListener(MaterialTabListener listener) {
		this.listener = listener;
		return this;
	}

	MaterialTabListener getTabListener() {
		return listener;
	}

	public int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	TextView getView() {
		return text;
	}

	void setSelected(boolean selected) {
		text.setSelected(selected);
		// Alpha 160 of 255 leaves unselected titles about 63% opaque.
		text.setTextColor(selected ? Color.WHITE : Color.argb(160, 255, 255, 255));
	}

	@Override
	public void onClick(View v) {
		host.onTabClick(this);
	}
}
