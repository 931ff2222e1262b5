package com.online;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

public class PrefetchData extends AsyncTask<Void, Void, Boolean> {
    Context context;
    boolean available;
    String[] fileNames;
    String folderName;
    String subFolderName;

    // constructor; the context must implement onDataLoad
    public PrefetchData(Context context, String folderName, String subFolderName) {
        this.context = context;
        available = isNetworkAvailable();
        this.folderName = folderName;
        this.subFolderName = subFolderName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        boolean ret = false;
        if (available && folderName != null && subFolderName != null) {
            // You have internet, go get the file list
            URLsearch url = new URLsearch();
            fileNames = url.get_file_list(folderName, subFolderName);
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

    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }
}
