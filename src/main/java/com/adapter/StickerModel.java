/*
 * Holds one sticker category: its path, type, count and size text, plus selection and availability
 * flags.
 */
package com.adapter;

public class StickerModel {

	public String path;
	public boolean isSelected;
	public boolean isAvailable = false;
	public int type;
	public String total;
	public String totalSize;

	public StickerModel(String path, boolean offline, int type, String total,
			String totalSize) {
		this.path = path;
		// The offline argument is what sets isAvailable.
		isAvailable = offline;
		this.type = type;
		this.total = total;
		this.totalSize = totalSize;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
