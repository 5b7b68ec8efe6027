/*
 * Draws an inline drawable centred vertically on its line of text. While the line is measured,
 * getSize stretches the font metrics to the drawable's height. draw then offsets the drawable into
 * the middle of the line box it is given.
 */
package com.brataren.mmiahotspot.client.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan{

    public CenteredImageSpan(Drawable drawable){
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start,
                       int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Ascent and descent split the drawable's height around the baseline, shifted up by a
            // quarter of the font height. For a 40 px drawable and a 20 px font, ascent is -25 and
            // descent is 15, which add up to 40.
            int centerY = drHeight / 2 -  fontHeight / 4;
            int top = drHeight / 2 + fontHeight / 4;
            fm.ascent = -top;
            fm.top = -top;
            fm.bottom = centerY;
            fm.descent = centerY;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int drHeight = drawable.getBounds().bottom;
        // Half of the free space in the line box is added to top. For example, top 0, bottom 60
        // and a height of 40 give a translation of 10.
        int centerY = bottom - top - drHeight ;
        int transY = centerY/2 + top ;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
