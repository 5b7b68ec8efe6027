/*
 * Shows a bitmap fitted into the view and keeps two rectangles in view coordinates: imageRect,
 * where the bitmap is drawn, and cropRect, the movable frame. resetCropRect recomputes both
 * whenever the bitmap, the aspect ratio or the view size changes, and this discards any earlier
 * drag. onDraw darkens the image outside the frame and outlines the frame. onTouchEvent moves the
 * frame while keeping it inside imageRect. getCroppedBitmap maps the frame back to bitmap pixels
 * and cuts that region out.
 */
package com.brataren.mmiahotspot.client.view.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪图片：图片按比例居中显示，上面是一个按 setAspectRatio 比例、尽量大的裁剪框（默认 1:1），
 * 框可以拖动；getCroppedBitmap 取框内的原图部分
 */
public class CropImageView extends ImageView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the overlay drawn over the image outside the frame.
     */
    private final Paint maskPaint = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    /**
     * Only setImageBitmap updates this field; the other inherited image setters leave it as it
     * was.
     */
    private Bitmap bitmap;
    /**
     * Frame proportions as width to height; aspectX and aspectY are used as divisors in
     * resetCropRect.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        maskPaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
        resetCropRect();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        resetCropRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    private void resetCropRect() {
        // Before the first layout the width is 0, so the work is left to onSizeChanged.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // 图片显示区域 = 原图经 FIT_CENTER 的矩阵映射
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        // Maps the bitmap's bounds into the padded view area the same way FIT_CENTER does. A copy
        // of imageRect is passed because mapRect then overwrites imageRect with the result.
        matrix.setRectToRect(new RectF(imageRect), new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), Matrix.ScaleToFit.CENTER);
        matrix.mapRect(imageRect);
        float width = imageRect.width();
        // Starts from the full image width and shrinks to the height if needed. For example, an
        // image area of 600x400 at 1:1 gives height 600, which exceeds 400, so the frame becomes
        // 400x400 and is centred.
        float height = width * aspectY / aspectX;
        if (height > imageRect.height()) {
            height = imageRect.height();
            width = height * aspectX / aspectY;
        }
        cropRect.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The outer rectangle is added clockwise and the frame counter-clockwise. Under the
        // default winding fill, the opposite directions leave the frame unpainted, so only the
        // area around it is darkened.
        Path mask = new Path();
        mask.addRect(imageRect, Path.Direction.CW);
        mask.addRect(cropRect, Path.Direction.CCW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each step is clamped so the frame stays inside imageRect. If the frame's left
                // edge is 10 px from the image's left edge and the finger moves -30, dx = max(-10,
                // -30) = -10.
                float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, event.getX() - lastX));
                float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, event.getY() - lastY));
                cropRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null || imageRect.width() == 0) {
            return null;
        }
        // Scale is bitmap pixels per view pixel. A 1200 px wide bitmap shown 600 px wide gives 2,
        // so a frame 100 px from the image's left edge starts at bitmap x 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Rounding can push the region past the bitmap's edge, so width and height are trimmed to
        // what remains; the call below also keeps each at least 1.
        int width = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, width), Math.max(1, height));
    }
}
