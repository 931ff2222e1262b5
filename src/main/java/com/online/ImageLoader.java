/*
 * Holds a memory bitmap cache and a disk file cache; construction creates the disk cache folder.
 */
package com.online;

import android.content.Context;

public class ImageLoader {

	MemoryCache memoryCache = new MemoryCache();
	FileCache fileCache;

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}
}
