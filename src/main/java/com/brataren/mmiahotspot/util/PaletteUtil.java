/*
 * Turns a bitmap's palette into a diagonal two-colour gradient drawable that is handed to a
 * caller's callback. A shared, lazily created instance starts asynchronous palette generation for
 * a bitmap or a decoded resource. When generation finishes, the per-call listener locks the
 * instance, points the shared callback field at its own callback and runs onGenerated, which picks
 * the colours and calls that callback.
 */
package com.brataren.mmiahotspot.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.graphics.Palette;

/**
 * 说明：图片取色
 */
public class PaletteUtil implements Palette.PaletteAsyncListener {
    private static PaletteUtil instance;
    /**
     * The callback of the result being delivered. Each generate call keeps its own callback and
     * sets it here just before its result is handled.
     */
    private PaletteUtil.PaletteCallback callback;

    /**
     * Created on the first call and reused afterwards.
     */
    public static PaletteUtil getInstance() {
        if(instance == null) {
            instance = new PaletteUtil();
        }

        return instance;
    }

    public synchronized void generateFromBitmap(Bitmap bitmap, PaletteUtil.PaletteCallback callback) {
        // Each generation carries its own callback, so overlapping calls each get their own result.
        Palette.from(bitmap).generate(listenerFor(callback));
        this.callback = callback;
    }

    public synchronized void generateFromResource(Resources resources, int resId,
                                                  PaletteUtil.PaletteCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        Palette.from(bitmap).generate(listenerFor(callback));
        this.callback = callback;
    }

    private Palette.PaletteAsyncListener listenerFor(final PaletteUtil.PaletteCallback callback) {
        return new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                synchronized (PaletteUtil.this) {
                    PaletteUtil.this.callback = callback;
                    PaletteUtil.this.onGenerated(palette);
                }
            }
        };
    }

    @Override
    public synchronized void onGenerated(Palette palette) {
        // Fallback colours, used when the palette has no matching swatch.
        int startColor = Color.parseColor("#42bebd");
        int endColor = Color.parseColor("#4172ad");
        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
        Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
        if(lightVibrantSwatch != null) {
            startColor = lightVibrantSwatch.getRgb();
        }

        if(vibrantSwatch != null) {
            endColor = vibrantSwatch.getRgb();
        }

        // The arguments are passed as (vibrant, light vibrant), so the gradient runs from the
        // vibrant colour at top-left to the light one at bottom-right. With no swatches it runs
        // from the second default colour to the first.
        this.callback.onDrawableReady(this.createGradient(endColor, startColor));
    }

    private Drawable createGradient(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        // 0 is RECTANGLE for the shape and LINEAR_GRADIENT for the gradient type.
        drawable.setShape(0);
        drawable.setGradientType(0);
        return drawable;
    }

    public interface PaletteCallback {
        void onDrawableReady(Drawable drawable);
    }
}
