/*
 * Copies the bundled category and sticker assets into matching folders under Utils.storePath, then
 * unzips each copied sticker archive. doInBackground copies off the main thread and leaves the
 * sticker file names in stickername. onPostExecute passes them to unzip on the main thread, which
 * starts one UnZipTask per name, so extraction runs in further background tasks.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StickerStoreTask extends AsyncTask<Void, String, Void> {
	/**
	 * Holds the category names first, then the sticker names that onPostExecute reads.
	 */
	String[] stickername;
	Context c;

	public StickerStoreTask(Context context) {
		c = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// AssetManager.list returns the file names directly inside that asset folder.
			stickername = getImage("category");
			File category = new File(Utils.storePath + "/category");
			if (!category.exists()) {
				category.mkdirs();
			}
			copyAssetsSticker(stickername, "category",
					"category");
			stickername = getImage("sticker");
			File stickerDir = new File(Utils.storePath + "/sticker");
			if (!stickerDir.exists()) {
				stickerDir.mkdirs();
			}
			copyAssetsSticker(stickername, "sticker",
					"sticker");

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			unzip(stickername, Utils.storePath + "/sticker/");
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	private void copyAssetsSticker(String[] filenames, String store, String assetFolder) {
		AssetManager assetManager = c.getAssets();
		int i = 0;
		for (String filename : filenames) {

			// try-with-resources closes both streams even when a copy fails; the failure is logged
			// and the loop moves on to the next file.
			try (InputStream in = assetManager.open(assetFolder + "/" + filename);
				OutputStream out = new FileOutputStream(Utils.storePath + "/"
						+ store + "/" + filename)) {
				copyFile(in, out);
				out.flush();
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
			}
			i++;

		}
	}

	private String[] getImage(String name) throws IOException {
		AssetManager assetManager = c.getAssets();
		String[] filenames = assetManager.list(name);

		return filenames;

	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until read returns -1, writing only the bytes read. A
		// 2500-byte file takes reads of 1024, 1024 and 452.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}

	}

	@SuppressLint("NewApi")
	public void unzip(String[] zippaths, String Destination) throws IOException {
		if (zippaths.length > 0) {
			for (String path : zippaths) {
				if (Utils.isUpHoneycomb) {
					// Every archive unzips into the same Destination folder. The doubled slash in
					// the path, since Destination already ends in '/', still resolves to the same
					// file.
					new UnZipTask(Destination + "/" + path, Destination)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new UnZipTask(Destination + "/" + path, Destination).execute();
				}
			}
		}
	}
}
