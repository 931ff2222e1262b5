/*
 * Downloads a gif and its matching mp4 for one name from the server into the app data folder on a
 * background thread, then reports the outcome to a DownloadGifListener on the UI thread. The gif
 * is fetched first, and the video only if the gif succeeded; on any failure both local files are
 * removed.
 */
package com.bellador;

import android.content.Context;
import android.os.AsyncTask;

import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.io.File;

@SuppressWarnings("all")
public class DownloadingTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The gif and video URLs append "gif/" or "video/", fileName and the extension, so fileName
     * "abc" gives .../gif/abc.gif and .../video/abc.mp4.
     */
    String serverPath = "http://gif-server.example/keyboarddictionary/";
    Context mContext;
    DownloadGifListener mListener;
    String fileName;

    public DownloadingTask(Context c, String fileName, DownloadGifListener mListener) {

        mContext = c;
        this.fileName = fileName;
        this.mListener = mListener;

    }

    // the gif shown in the list and the video shared from the keyboard
    @Override
    protected Boolean doInBackground(Void... params) {
        File gifFile = new File(Utils.appDataPath + "/default/" + fileName + ".gif");
        File videoFile = new File(Utils.appDataPath + "/video/" + fileName + ".mp4");

        // && short-circuits, so a failed gif download skips the video request entirely.
        if (Utils.download(serverPath + "gif/" + fileName + ".gif", gifFile)
                && Utils.download(serverPath + "video/" + fileName + ".mp4", videoFile)) {
            return true;
        }
        // a partial video would count as downloaded
        gifFile.delete();
        videoFile.delete();
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // mListener must be non-null, since one of its callbacks is always called.
        if (result) {
            mListener.onDownloadCompleted();
        } else {
            mListener.onErrorDownloading();
        }
        super.onPostExecute(result);
    }

    public interface DownloadGifListener {

        public void onErrorDownloading();

        public void onDownloadCompleted();

    }
}
