package com.tornetro.rose.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {

    Activity mActivity;

    MemoryCache memoryCache = new MemoryCache();

    public ImageLoader(Activity activity) {

        this.mActivity = activity;

    }

    /**
     * Cached bitmaps show at once; on a miss, a background download is started per call, so
     * repeated calls for one url may start several downloads.
     */
    public void DisplayImage(String url, ImageView imageView, int compressionMode) {

        // to show image from cache
        // first get image
        Bitmap bitmap = memoryCache.get(url);

        // then, if there is no image in cache, download it
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // compressionMode is passed through to the downloader and is not used here.
            new ImageDownloader(mActivity, imageView, memoryCache, compressionMode).execute(url);
        }

    }

}
