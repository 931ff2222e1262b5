/*
 * Plain holder for one GIF entry's path, availability flag and type; the selected flag starts
 * false and is set only through setSelected.
 */
package com.adapter;

public class GifModel {
	public String path;
	public boolean isAvailable;
	public boolean isSelected;
	public int type;
	public GifModel(String path, boolean isAvailable,int type) {
		super();
		this.path = path;
		this.isAvailable = isAvailable;
		this.type = type; 
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
	

}
