package com.bellador;

import android.content.Context;
import android.os.AsyncTask;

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
public class DownloadingTask extends AsyncTask<Void, Void, Boolean> {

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

        if (download(serverPath + "gif/" + fileName + ".gif", gifFile)
                && download(serverPath + "video/" + fileName + ".mp4", videoFile)) {
            return true;
        }
        // a partial video would count as downloaded
        gifFile.delete();
        videoFile.delete();
        return false;
    }

    private boolean download(String fileUrl, File target) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {

            URL url = new URL(fileUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            input = connection.getInputStream();
            output = new FileOutputStream(target, false);
            byte data[] = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {

                if (isCancelled()) {
                    input.close();
                    return false;
                }
                output.write(data, 0, count);

            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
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
        return true;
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

    public interface DownloadGifListener {

        public void onErrorDownloading();

        public void onDownloadCompleted();

    }
}
