/*
 * Asks a SOAP service on a background thread for the sticker list of one package and hands the
 * result to a StickerListListener on the UI thread. Connectivity is checked once, in the
 * constructor, so a task built while offline reports onConnectionError even if the network returns
 * before execute. A null packageName or a null reply also ends in onConnectionError.
 */
package com.bellador;

import android.content.Context;
import android.os.AsyncTask;

import com.evvoro.myphotokeyboard.hausakeyboard.AppStatus;
import com.online.URLsearch;

public class PrefetchStickerData extends AsyncTask<Void, Void, Boolean> {

    Context context;
    StickerListListener loadInterface;
    boolean available;
    String[] stickerList;
    String packageName;

    // constructor
    public PrefetchStickerData(Context context, String packageName, StickerListListener stickerLoadListener) {
        this.context = context;
        // Read at construction time, not when doInBackground runs.
        available = AppStatus.getInstance(context).isOnline(context);
        loadInterface = stickerLoadListener;
        this.packageName = packageName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean ret = false;
        if (available && packageName != null) {
            // You have internet, go get the data
            stickerList = get_sticker_list();
            // Only null counts as failure; an empty array still reaches onlistLoaded.
            ret = stickerList != null;
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            loadInterface.onlistLoaded(stickerList);
        } else {
            loadInterface.onConnectionError();
        }
    }

    // "name,count,size" of each sticker pack on the server, null on error
    private String[] get_sticker_list() {
        return URLsearch.get_list("http://keyboard-cdn.example/stickers/ws_stickers.asmx?WSDL",
                "ns_stickers", "get_sticker_list", new String[] { "packagename" },
                new String[] { packageName });
    }

    public interface StickerListListener {
        void onlistLoaded(String[] list);

        void onConnectionError();
    }
}
