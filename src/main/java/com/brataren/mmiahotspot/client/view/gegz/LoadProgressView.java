/*
 * Draws a circular progress ring with a percentage label, sized to the smaller side of the view.
 * setProgress clamps its value to 0–100 and asks for a redraw. onDraw paints a full background
 * ring, then the progress arc clockwise from the top, then the centred text.
 */
package com.brataren.mmiahotspot.client.view.gegz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 上传进度环：灰色底环上按 0~100 画出进度弧，中间写百分比
 */
public class LoadProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public LoadProgressView(Context context) {
        this(context, null);
    }

    public LoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Values outside the range are clamped: 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half the stroke width so the whole stroke stays inside the view.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        ringPaint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFFFFFFFF);
        // The start angle -90° is the top of the ring; at 25 the sweep is 360 * 25 / 100 = 90°, a
        // quarter turn.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        // ascent is negative, so this baseline places the middle of the text at the view's
        // vertical centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
