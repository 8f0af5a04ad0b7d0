/*
 * Keeps decoded bitmaps by URL for Volley's ImageLoader. The limit and each entry's size are both
 * counted in kilobytes.
 */
package com.quavodor.school.application.utilities;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of the Volley image loader, sized to an eighth of the memory the app may use.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public static int getDefaultLruCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // With 256 MB available, maxMemory is 262144 KB and the cache 32768 KB.
        return maxMemory / 8;
    }

    public LruBitmapCache() {
        this(getDefaultLruCacheSize());
    }

    public LruBitmapCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Must use the same unit as the limit. A 1000 by 1000 ARGB_8888 bitmap has 4000-byte rows,
        // so it counts as 3906 KB.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
