/*
 * Holds a keypad theme's package name, theme name and whether it comes from assets.
 */
package com.online;

public class OfflineKeypadThemeModel {
	
	String packName;
	boolean isFromAsset = false;
    String themeName;
	
	public OfflineKeypadThemeModel(String pack , boolean isAsset)
	{
		this.packName = pack;
		isFromAsset = isAsset;
	}
	
}
