/*
 * Downloads a sticker zip over HTTP into the sticker folder under Utils.storePath, reports
 * percentage progress to StickerDownloadActivity, and then hands the file to UnZipTask for
 * extraction. The result reaches the caller through DownloadStickerListener on the UI thread. It
 * is true only if the response was 200, the copy finished without being cancelled, and no stream
 * operation failed.
 */
package com.bellador;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.StickerDownloadActivity;
import com.evvoro.myphotokeyboard.hausakeyboard.UnZipTask;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings("all")
public class DownloadingStickerTask extends AsyncTask<Void, Integer, Boolean> {

    String targetParent = Utils.storePath;
    Context mContext;
    DownloadStickerListener mListener;
    String fileName;

    public DownloadingStickerTask(Context c, String fileName, DownloadStickerListener mListener) {

        mContext = c;
        this.fileName = fileName;
        this.mListener = mListener;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {

            // The URL is the downloadPath string resource, followed by this app's package name,
            // then /<fileName>.zip.
            URL url = new URL(mContext.getResources().getString(R.string.downloadPath)
                    + mContext.getPackageName() + "/" + fileName + ".zip");

            connection = (HttpURLConnection) url.openConnection();
            // Asks for an uncompressed body so that getContentLength matches the bytes actually
            // read.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            int fileLength = connection.getContentLength();

            input = connection.getInputStream();
            output = new FileOutputStream(new File(targetParent + "/sticker/" + fileName + ".zip"));
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {

                if (isCancelled()) {
                    input.close();
                    return false;
                }
                total += count;
                if (fileLength > 0)
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);

            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // A return inside finally replaces any earlier result, so a close failure yields false
            // and skips disconnect.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
                return false;
            }

            if (connection != null)
                connection.disconnect();
        }

        try {

            // UnZipTask runs asynchronously, so true here means extraction was started, not
            // finished; the listener may fire before the files are unpacked.
            unzip(fileName, Utils.storePath + "/sticker/");
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Relies on the static StickerDownloadActivity.act being set; the percentage is passed as
        // a string.
        StickerDownloadActivity.act.showDownloadProgress("" + values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (result) {
            mListener.onDownloadCompleted();
        } else {
            mListener.onErrorDownloading();
        }
        super.onPostExecute(result);
    }

    @SuppressLint("NewApi")
    public void unzip(String source, String Destination) throws IOException {

        // Names shorter than two characters skip extraction without an error.
        if (source.length() > 1) {

            // On newer platforms the thread pool lets the unzip start while this task still
            // occupies the default serial executor.
            if (Utils.isUpHoneycomb)
                new UnZipTask(Destination + source + ".zip", Destination)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new UnZipTask(Destination + source + ".zip", Destination)
                        .execute();
        }
    }

    /**
     * Callbacks invoked from onPostExecute on the UI thread; exactly one fires per run, so
     * mListener must not be null.
     */
    public interface DownloadStickerListener {

        public void onDownloadCompleted();

        public void onErrorDownloading();

    }
}
