/*
 * Glide BitmapTransformation that redraws a bitmap with rounded corners at its original size. The
 * constructors convert a radius in dp to pixels and store it in a static field, so constructing
 * any instance changes the radius used by every instance. transform hands the source to
 * roundBitmap, which paints it through a shader into a rounded rectangle.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
	
    private static float cornerRadius = 0.1f; // px

    public RoundedCornersTransformation(Context context ) {
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int cornerRadius) {
        float screenDensity = Resources.getSystem().getDisplayMetrics().density;
        float pixelSize = screenDensity * cornerRadius;
        // Example: radius 4 at density 2.0 gives 8 px; a zero or negative radius falls back to 0.1
        // px.
        RoundedCornersTransformation.cornerRadius = pixelSize > 0 ? pixelSize : 0.1f;
    }

    @Override protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not passed on; the output keeps the source dimensions.
        return roundBitmap(pool, toTransform);
    }
    

    private static Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled ARGB_8888 bitmap of the same size when one is available; ARGB_8888 keeps
        // the alpha channel, so the cut-off corners stay transparent.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader fills the rounded rectangle with the source's own pixels; because the
        // rectangle matches the source size, CLAMP never has to stretch edge pixels.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        return bitmap;
    }

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		
	}
	

}
