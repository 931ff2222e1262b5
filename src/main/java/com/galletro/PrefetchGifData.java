/*
 * Loads a list of image URLs for a folder and subfolder pair off the UI thread and reports the
 * outcome through a GifListListener. Connectivity is checked once, in the constructor. The
 * background step queries URLsearch only if that check passed and both names are non-null. The
 * UI-thread step then calls either onlistLoaded or onConnectionError.
 */
package com.galletro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.online.URLsearch;

public class PrefetchGifData extends AsyncTask<Void, Void, Boolean> {
    Context context;
    GifListListener loadInterface;
    boolean available;
    String[] imageUrls;
    String folderName;
    String subFolderName;

    // constructor
    public PrefetchGifData(Context context, String folderName, String subFolderName, GifListListener gifLoadListener) {
        this.context = context;
        // The network state is captured here, at construction, so a connection lost before
        // execute() runs is not noticed.
        available = isNetworkAvailable();
        loadInterface = gifLoadListener;
        this.folderName = folderName;
        this.subFolderName = subFolderName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Looper.prepare throws if the thread already has a Looper, so it is only called when none
        // exists.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        boolean ret = false;
        if (available && folderName != null && subFolderName != null) {
            // You have internet, go get the data
            URLsearch url = new URLsearch();
            imageUrls = url.get_url_as_asked(folderName, subFolderName);
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // A false result covers both no network and a null folder or subfolder name, and both are
        // reported as a connection error.
        if (result) {
            loadInterface.onlistLoaded(imageUrls);
        } else {
            loadInterface.onConnectionError();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    public interface GifListListener {
        void onlistLoaded(String[] imageUrls);

        void onConnectionError();
    }
}
