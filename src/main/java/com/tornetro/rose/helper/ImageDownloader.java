package com.tornetro.rose.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture in the background, then caches it and shows it in the ImageView.
 */
public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

    private static final String TAG = "ImageDownloader";

    private ImageView imageView;
    private MemoryCache memoryCache;
    private int compressionMode;
    private String url;

    public ImageDownloader(Activity activity, ImageView imageView, MemoryCache memoryCache,
                           int compressionMode) {
        this.imageView = imageView;
        this.memoryCache = memoryCache;
        this.compressionMode = compressionMode;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        url = urls[0];
        // compressionMode is the sample size: 4 decodes a quarter of the width and height,
        // 0 or 1 the whole picture.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = compressionMode;
        try (InputStream is = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        memoryCache.put(url, bitmap);
        imageView.setImageBitmap(bitmap);
    }
}
