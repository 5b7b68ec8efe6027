/*
 * Stand-in for SuperLike (Qiu800820, com.sum.slike.BitmapProviderFactory, the library sample's factory
 * the app carried in this package), which no registry serves. The HD provider hands out coloured
 * hearts drawn in code, 28dp wide.
 */
package com.sum.slike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

public class BitmapProviderFactory {

    private static final int[] COLORS = {0xFFFF4D4D, 0xFFFFB400, 0xFF4D83F3, 0xFF35C46A, 0xFFFF6FB5};

    public static BitmapProvider.Provider getHDProvider(Context context) {
        int size = (int) (28 * context.getResources().getDisplayMetrics().density + 0.5f);
        final Bitmap[] hearts = new Bitmap[COLORS.length];
        for (int i = 0; i < COLORS.length; i++) {
            hearts[i] = heart(size, COLORS[i]);
        }
        final Random random = new Random();
        return new BitmapProvider.Provider() {
            @Override
            public Bitmap getRandomBitmap() {
                return hearts[random.nextInt(hearts.length)];
            }
        };
    }

    private static Bitmap heart(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Path path = new Path();
        path.moveTo(size / 2f, size * 0.9f);
        path.cubicTo(-size * 0.2f, size * 0.35f, size * 0.3f, -size * 0.1f, size / 2f, size * 0.25f);
        path.cubicTo(size * 0.7f, -size * 0.1f, size * 1.2f, size * 0.35f, size / 2f, size * 0.9f);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }
}
