/*
 * In-memory bitmap cache for Volley's ImageLoader. It is keyed by the string the loader passes and
 * bounded by an LRU limit measured in kilobytes.
 */
package com.drametro.framework.utils.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * ImageLoader的图片内存缓存
 */
public class VolleyBitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache;

    public VolleyBitmapCache() {
        // 缓存大小为可用内存的1/8，单位KB
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Must use the same unit as maxSize. A 100x100 ARGB_8888 bitmap has 400 bytes per
                // row, so 40000 bytes, which is 39 KB after integer division; bitmaps under 1 KB
                // count as 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
