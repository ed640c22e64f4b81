package com.tornetro.rose.helper;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloaded bitmaps by url; used on the main thread only.
 */
public class MemoryCache {

    private Map<String, Bitmap> cache = new HashMap<>();

    public Bitmap get(String url) {
        return cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
