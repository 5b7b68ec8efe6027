/*
 * Scales or mirrors a bitmap through a Matrix post-scale.
 */
package com.brataren.mmiahotspot.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片变换。
 */
public class ImageUtils {

    /** 按比例缩放（负值为翻转，如 (-1, 1) 水平镜像） */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // The last argument turns filtering on, so scaled pixels are smoothed rather than picked
        // nearest-neighbour.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
