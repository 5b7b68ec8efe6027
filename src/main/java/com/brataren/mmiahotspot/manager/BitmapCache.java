package com.brataren.mmiahotspot.manager;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmap LRU cache used by Volley's ImageLoader.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /**
     * Returns the size of a bitmap in kilobytes.
     *
     * @param url the bitmap's url
     * @param bitmap the bitmap whose size is calculated
     * @return the size of the bitmap in kilobytes.
     */
    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        // The cache's maxSize is in kilobytes, so entries must be measured in the same unit or the
        // limit would count entries instead.
        return getBitmapSize(url, bitmap);
    }

    /**
     * Constructs a new BitmapCache
     */
    public BitmapCache() {
        this(defaultCacheSize());
    }

    /**
     * Constructor with max size
     *
     * @param maxSize maxSize in kilobytes
     */
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Returns the default cache size in kilobytes
     */
    public static int defaultCacheSize() {
        // Dividing before the cast keeps large heaps within int range; for a 256 MB heap this
        // gives 262144 KB and a 16384 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/16th of the available memory for this memory cache.
        final int cacheMemory = maxMemory / 16;
        return cacheMemory;
    }

    /**
     * Returns the size of a bitmap in memory, in kilobytes.
     *
     * @param url the bitmap's url
     * @param bitmap the bitmap whose size is calculated
     * @return the size of the bitmap in kilobytes.
     */
    protected int getBitmapSize(String url, Bitmap bitmap) {
        // Integer division rounds down, so a bitmap under 1 KB counts as zero and does not use up
        // the budget.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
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
