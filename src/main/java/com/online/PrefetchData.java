/*
 * Asks URLsearch on a background thread for the names of the files in a folder and subfolder, then
 * reports to the context, cast to onDataLoad. It calls onlistLoaded with the names, or
 * isInternetAvailable(false) when the device was offline at construction, a folder argument was
 * null or the list came back null.
 */
package com.online;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.evvoro.myphotokeyboard.hausakeyboard.AppStatus;

public class PrefetchData extends AsyncTask<Void, Void, Boolean> {
    Context context;
    boolean available;
    String[] fileNames;
    String folderName;
    String subFolderName;

    // constructor; the context must implement onDataLoad
    public PrefetchData(Context context, String folderName, String subFolderName) {
        this.context = context;
        // Connectivity is checked once, at construction.
        available = AppStatus.getInstance(context).isOnline(context);
        this.folderName = folderName;
        this.subFolderName = subFolderName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Looper.prepare throws if the thread already has a Looper, and pool threads are reused,
        // so it is called only when none exists.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        boolean ret = false;
        if (available && folderName != null && subFolderName != null) {
            // You have internet, go get the file list
            URLsearch url = new URLsearch();
            fileNames = url.get_file_list(folderName, subFolderName);
            // Only null counts as failure; an empty array still reaches onlistLoaded.
            ret = fileNames != null;
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            ((onDataLoad) context).onlistLoaded(fileNames);
        } else {
            ((onDataLoad) context).isInternetAvailable(false);
        }
    }
}
