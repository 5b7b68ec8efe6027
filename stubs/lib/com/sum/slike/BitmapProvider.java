/*
 * Stand-in for SuperLike (Qiu800820, com.sum.slike.BitmapProvider), which no registry serves: what a
 * SuperLikeLayout asks for the pictures it throws.
 */
package com.sum.slike;

import android.graphics.Bitmap;

public class BitmapProvider {

    public interface Provider {
        Bitmap getRandomBitmap();
    }
}
