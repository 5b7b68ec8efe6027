/*
 * Stand-in for SuperLike (Qiu800820, com.sum.slike.SuperLikeLayout), which no registry serves: a
 * transparent overlay; launch(x, y) throws a burst of the provider's pictures up and out from the
 * point (x, y) in this view's coordinates, fading out as they fall.
 */
package com.sum.slike;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SuperLikeLayout extends View {

    private static final int COUNT = 8;
    private static final long DURATION = 800;

    private final List<Burst> bursts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Random random = new Random();
    private BitmapProvider.Provider provider;

    private static class Burst {
        float x, y, progress;
        final Bitmap[] bitmaps = new Bitmap[COUNT];
        final float[] vx = new float[COUNT];
        final float[] vy = new float[COUNT];
    }

    public SuperLikeLayout(Context context) {
        this(context, null);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProvider(BitmapProvider.Provider provider) {
        this.provider = provider;
    }

    public void launch(int x, int y) {
        if (provider == null) {
            return;
        }
        float speed = getResources().getDisplayMetrics().density * 300;
        final Burst burst = new Burst();
        burst.x = x;
        burst.y = y;
        for (int i = 0; i < COUNT; i++) {
            double angle = Math.PI * (0.15 + 0.7 * random.nextDouble());
            float v = speed * (0.6f + 0.4f * random.nextFloat());
            burst.bitmaps[i] = provider.getRandomBitmap();
            burst.vx[i] = (float) Math.cos(angle) * v;
            burst.vy[i] = (float) -Math.sin(angle) * v;
        }
        bursts.add(burst);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                burst.progress = (Float) animation.getAnimatedValue();
                if (burst.progress >= 1f) {
                    bursts.remove(burst);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gravity = getResources().getDisplayMetrics().density * 600;
        for (Burst burst : bursts) {
            float t = burst.progress * DURATION / 1000f;
            paint.setAlpha((int) (255 * (1 - burst.progress)));
            for (int i = 0; i < COUNT; i++) {
                Bitmap bitmap = burst.bitmaps[i];
                if (bitmap == null) {
                    continue;
                }
                float px = burst.x + burst.vx[i] * t - bitmap.getWidth() / 2f;
                float py = burst.y + burst.vy[i] * t + gravity * t * t / 2 - bitmap.getHeight() / 2f;
                canvas.drawBitmap(bitmap, px, py, paint);
            }
        }
    }
}
