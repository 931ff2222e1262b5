/*
 * Loads an app icon bitmap for a package name off the UI thread and shows it in an ImageView.
 * doInBackground tries this task's memory cache, then a cached file decoded at reduced size, then
 * the package's own "album_icon" drawable. onPostExecute sets any non-null result on the view if
 * the view still exists. Each task instance builds its own MemoryCache, and only the
 * package-resource path stores into it.
 */
package com.bellador;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.online.FileCache;
import com.online.MemoryCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

@SuppressWarnings("all")
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
    PackageManager pmanager;
    Resources res;
    Context c;
    MemoryCache memoryCache = new MemoryCache();
    FileCache fileCache;

    private String data = "";
    /**
     * Held weakly so a pending task does not keep the view alive; the view may already be gone by
     * the time onPostExecute runs.
     */
    private final WeakReference<ImageView> imageViewReference;

    public BitmapWorkerTask(Context c, ImageView imageView) {
        this.c = c;
        fileCache = new FileCache(c);
        pmanager = c.getPackageManager();
        imageViewReference = new WeakReference<>(imageView);
    }

    // load the icon for the given package name from memory, file cache or the package's resources
    @Override
    protected Bitmap doInBackground(String... params) {

        // Only the first argument is used; it is both the package name and the key for both
        // caches.
        data = params[0];
        Bitmap bitmap = memoryCache.get(data);
        if (bitmap != null) {
            Log.d("main", data + "   Load from cache");
        } else {
            File f = fileCache.getFile(data);
            Bitmap b = decodeFile(f);
            if (b != null) {
                Log.d("main", data + "   Load from filecache");
                bitmap = b;
            } else {
                // Reached when the cached file is missing or cannot be decoded, since decodeFile
                // returns null in either case.
                bitmap = decodeBitmapOtherApp(c.getResources(), data, 100, 100);
            }
        }
        return bitmap;
    }

    private Bitmap decodeBitmapOtherApp(Resources resources, String packageName, int width, int height) {

        Bitmap bitmap;
        try {
            res = pmanager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // getIdentifier returns 0 when the package has no such drawable; getDrawable then throws,
        // and the catch below turns that into a null result.
        int mDrawableResID = res.getIdentifier("album_icon", "drawable", packageName);
        try {
            Drawable myDrawable;
            if (Build.VERSION.SDK_INT >= 21) {
                myDrawable = res.getDrawable(mDrawableResID, c.getTheme());
            } else {
                myDrawable = res.getDrawable(mDrawableResID);
            }
            // The cast throws for any drawable that is not a BitmapDrawable, which also ends in a
            // null result.
            bitmap = ((BitmapDrawable) myDrawable).getBitmap();
            memoryCache.put(packageName, bitmap);
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.d("main", "ex: " + ex);
            // On OutOfMemoryError the memory cache is emptied to free bitmaps for later loads.
            if (ex instanceof OutOfMemoryError) {
                memoryCache.clear();
            }
            bitmap = null;
        }
        return bitmap;
    }


    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap leaves whatever the view already shows.
        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }

    private Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth/outHeight without allocating
            // pixels; the stream is then reopened because this pass consumed it.
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 70;
            // Both sides are halved while each half stays at least 70. For example, 400x300 goes
            // to 200x150 (scale 2), then 100x75 (scale 4); the next half, 50, is under 70, so
            // scale stays 4 and the result is about a 100x75 bitmap.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
