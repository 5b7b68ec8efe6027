/*
 * Draws a horizontal two-colour ratio bar. onDraw turns the scales array into two rounded bars
 * that both start at the left edge, paints the longer one in the first colour, paints the shorter
 * one over it in the second colour, then cuts a slanted notch where they meet. viewWidth starts as
 * an estimate from the screen width and is replaced by the real width from the measure, layout and
 * size callbacks. setScales swaps the array and redraws; setColors picks one of two colour pairs.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class ScaleView extends View {

    /**
     * Reused as the notch colour, so the notch shows as a gap in the same colour as the cleared
     * background.
     */
    private static final int backgroundColor = Color.parseColor("#FFFFFF");
    private int viewWidth;
    private int[] colors = {
            Color.parseColor("#4d83f3"),
            Color.parseColor("#e23123")
    };
    /**
     * Fractions of viewWidth; onDraw uses only the sum of all entries and the sum of the entries
     * after the first, so each sum should fall in 0..1 to stay inside the view.
     */
    private double[] scales = {
            0.5, 0.5
    };
    private int barHeight;
    private RectF firstRect;
    private RectF secondRect;
    private RectF spareRectD;
    private RectF spareRectE;
    private Paint paint;

    public ScaleView(Context context) {
        super(context);
        initView(context);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setWillNotDraw(false);
        barHeight = DensityUtil.dp2px(context, 10.0F);
        // Fallback of screen width minus 40dp, used until onMeasure, onLayout or onSizeChanged
        // supplies the measured width.
        viewWidth = context.getResources().getDisplayMetrics().widthPixels
                - DensityUtil.dp2px(context, 40.0F);
        // Both rects start at the top with zero width and a fixed 10dp height; onDraw only updates
        // their right edges.
        firstRect = new RectF(0, 0, 0, barHeight);
        secondRect = new RectF(0, 0, 0, barHeight);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        Logger.d((Object) ("onMeasure" + viewWidth));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        Logger.d((Object) ("onLayout" + viewWidth));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float toItem = 0f;

        for (int i = 0; i < scales.length; i++) {
            toItem += scales[i];
        }

        // Example: scales {0.5, 0.5} and viewWidth 1000 give firstRect.right 1000 and
        // secondRect.right 500, so after drawing, the left half shows colors[1] and the right half
        // colors[0].
        firstRect.right = (int) (toItem * viewWidth);
        toItem = 0f;

        // the second bar covers every scale except the first one
        for (int i = 0; i < scales.length - 1; i++) {
            toItem += scales[i + 1];
        }

        secondRect.right = (int) (toItem * viewWidth);

        canvas.drawColor(backgroundColor);//清屏

        // Order matters: the second bar is painted over the first, so only the part of the first
        // bar beyond secondRect.right stays visible.
        paint.setColor(colors[0]);
        canvas.drawRoundRect(firstRect, 15, 15, paint);

        paint.setColor(colors[1]);
        canvas.drawRoundRect(secondRect,15,15,paint);

        paint.setColor(backgroundColor);

        // slanted separator cut at the end of the second bar
        Path path = new Path();
        // The points form a parallelogram leaning left; with secondRect.right 500 it covers x 492
        // to 508 at the top and 484 to 500 at the bottom.
        path.moveTo(secondRect.right - 8, 0);
        path.lineTo(secondRect.right - 16, barHeight);
        path.lineTo(secondRect.right, barHeight);
        path.lineTo(secondRect.right + 8, 0);
        path.close();
        canvas.drawPath(path, paint);

    }

    /**
     * The array itself is stored, so later changes by the caller show on the next draw; invalidate
     * schedules that draw.
     */
    public void setScales(double[] scales) {
        this.scales = scales;
        invalidate();
    }

    /**
     * 0 selects a pale first colour with a strong second colour, and any other value gives the
     * reverse contrast; the colors array is edited in place and no redraw is requested here.
     */
    public void setColors(int type) {
        if(type == 0){
            this.colors[0] = Color.parseColor("#C3DAFE");
            this.colors[1] = Color.parseColor("#F70203");
        }else{
            this.colors[0] = Color.parseColor("#3883FB");
            this.colors[1] = Color.parseColor("#FDB3B3");
        }

    }
}
