/*
 * Holds one Volley request queue shared by two ImageLoaders, each backed by its own BitmapCache.
 * The default loader is handed to callers and batches responses for 100 ms; the thumbnail loader,
 * used by loadImage, gets half the default cache size and delivers without batching. loadImage
 * cancels a view's previous request, shows a placeholder, and swaps in the bitmap once it arrives.
 */
package com.brataren.mmiahotspot.manager;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyImageManager {

    private RequestQueue requestQueue;
    private ImageLoader defaultLoader;
    private final BitmapCache defaultCache;
    private ImageLoader thumbLoader;
    private final BitmapCache thumbCache;

    private static VolleyImageManager instance;

    private VolleyImageManager(Context context) {
        super();

        defaultCache = new BitmapCache();
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        defaultLoader = new ImageLoader(requestQueue, defaultCache);
        defaultLoader.setBatchedResponseDelay(100);
        // Half the default size: with a 256 MB heap the default cache gets 16 MB and this one 8
        // MB.
        thumbCache = new BitmapCache(BitmapCache.defaultCacheSize() / 2);
        thumbLoader = new ImageLoader(requestQueue, thumbCache);
        thumbLoader.setBatchedResponseDelay(0);
    }

    public static VolleyImageManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyImageManager(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return defaultLoader;
    }

    /**
     * Callers keep the returned container and pass it back on the next call for the same view, so
     * a recycled view does not receive an earlier image.
     */
    public ImageLoader.ImageContainer loadImage(final ImageLoader.ImageContainer imgContainer, final String imgUrl,
                                                final ImageView imageView, final int maxWidth, final int maxHeight, int defaultImageResId) {
        if (imgContainer != null) {
            imgContainer.cancelRequest();
        }
        // The placeholder is set before the request, so it shows while loading and stays on error,
        // since onErrorResponse does nothing.
        imageView.setImageResource(defaultImageResId);
        return thumbLoader.get(imgUrl,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (imageView == null) {
                            return;
                        }
                        // Volley can call back immediately with a null bitmap when the image is
                        // not cached; that call is skipped, keeping the placeholder.
                        if (response.getBitmap() != null) {
                            imageView.setImageBitmap(response.getBitmap());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                },
                maxWidth,
                maxHeight, ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Only the thumbnail cache is evicted; the default loader's cache keeps its bitmaps.
     */
    public void clearCache() {
        thumbCache.evictAll();
        System.gc();
    }

}
