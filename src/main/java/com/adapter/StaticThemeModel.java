/*
 * Holds an item path and a background path with accessors, plus a public isAdd flag that starts
 * false.
 */
package com.adapter;

public class StaticThemeModel {
	
	public String itemPath;
	public String bgPath;
	
	public boolean isAdd = false;

	public String getItemPath() {
		return itemPath;
	}

	public void setItemPath(String itemPath) {
		this.itemPath = itemPath;
	}

	public String getBgPath() {
		return bgPath;
	}

	public void setBgPath(String bgPath) {
		this.bgPath = bgPath;
	}

}
