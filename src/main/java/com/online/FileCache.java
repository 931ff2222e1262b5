/*
 * Keeps files in a "LazyList" folder under the app's cache directory, created on construction, and
 * names each file by the hash code of its key; clear deletes the files directly inside that
 * folder.
 */
package com.online;

import android.content.Context;

import java.io.File;

public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "LazyList");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	// images are saved under the hashcode of their key
	public File getFile(String url) {
		// Keys with equal hash codes map to the same file, and a negative hash gives a name such
		// as "-123".
		String filename = String.valueOf(url.hashCode());
		return new File(cacheDir, filename);
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the folder is missing or unreadable.
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
