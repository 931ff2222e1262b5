/*
 * A horizontal bar of MaterialTabs with one selected index. addTab numbers tabs in the order they
 * are added and gives each an equal share of the width. A click comes back through onTabClick,
 * which either reports a reselect or moves the selection and tells the old tab's listener before
 * the new one's.
 */
package com.example.material_lib;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MaterialTabHost extends LinearLayout {

	private ArrayList<MaterialTab> tabs = new ArrayList<MaterialTab>();
	private int selected = 0;

	public MaterialTabHost(Context context) {
		this(context, null);
	}

	public MaterialTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Teal is used only when the layout attributes set no background.
		if (getBackground() == null)
			setBackgroundColor(Color.rgb(0, 150, 136));
	}

	public MaterialTab newTab() {
		return new MaterialTab(getContext(), this);
	}

	public void addTab(MaterialTab tab) {
		// Positions are 0-based and equal each tab's index in tabs, which onTabClick relies on in
		// tabs.get(selected).
		tab.setPosition(tabs.size());
		tabs.add(tab);
		tab.setSelected(tab.getPosition() == selected);
		// Width 0 with weight 1 splits the bar equally, so three tabs each get a third.
		addView(tab.getView(), new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Calls no listeners; only the look of each tab changes.
	 */
	public void setSelectedNavigationItem(int position) {
		selected = position;
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setSelected(i == position);
		}
	}

	void onTabClick(MaterialTab tab) {
		MaterialTabListener listener = tab.getTabListener();
		if (tab.getPosition() == selected) {
			if (listener != null)
				listener.onTabReselected(tab);
			return;
		}
		MaterialTab old = tabs.get(selected);
		// The selection moves before the callbacks, so both listeners already see the new state.
		setSelectedNavigationItem(tab.getPosition());
		if (old.getTabListener() != null)
			old.getTabListener().onTabUnselected(old);
		if (listener != null)
			listener.onTabSelected(tab);
	}
}
