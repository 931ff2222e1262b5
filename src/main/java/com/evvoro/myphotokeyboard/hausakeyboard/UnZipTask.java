/*
 * Extracts each entry of zipPath under destDir on a background thread, creating folders as needed.
 * It returns true only when the whole archive is read; any IOException returns false and leaves
 * the files already written.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// extracts a zip into a folder, keeping its subfolders
public class UnZipTask extends AsyncTask<String, Void, Boolean> {

	String zipPath;
	String destDir;

	public UnZipTask(String zipPath, String destDir) {
		this.zipPath = zipPath;
		this.destDir = destDir;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry;
			byte[] buffer = new byte[4096];
			while ((entry = zis.getNextEntry()) != null) {
				File f = new File(destDir, entry.getName());
				// The canonical path of each entry must lie inside destDir, otherwise extraction
				// stops by IOException. Adding a separator to both sides stops "/d/out2" from
				// matching "/d/out", and an entry "../x" resolves to "/d/x/", which is rejected.
				if (!(f.getCanonicalPath() + File.separator).startsWith(new File(destDir).getCanonicalPath() + File.separator))
					throw new IOException("zip entry outside " + destDir + ": " + entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Parent folders are made here because a file entry may come before its folder's
				// entry, or have none.
				f.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(f)) {
					int read;
					// read returns -1 at the end of the current entry, so this loop copies exactly
					// one entry.
					while ((read = zis.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
