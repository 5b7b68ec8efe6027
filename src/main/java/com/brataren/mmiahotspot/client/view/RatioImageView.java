/*
 * An AppCompatImageView whose measured height follows its width through a width-to-height ratio,
 * and which tints its drawable gray while pressed.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brataren.mmiahotspot.client.R;

public class RatioImageView extends AppCompatImageView {
    /**
     * Width divided by height; 0 leaves measuring to the image view. Only the two-argument
     * constructor reads it from ratioImageRatio, and setRatio takes effect on the next measure.
     */
    private float ratio = 0.0f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = a.getFloat(R.styleable.RatioImageView_ratioImageRatio, 0.0f);
        a.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio != 0.0f) {
            // The height is forced exact, e.g. width 300 and ratio 1.5 give 200; only the size of
            // the width spec is used, not its mode.
            int height = (int) (width / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //手指按下时设置灰色滤镜
                Drawable pressedDrawable = getDrawable();
                if (pressedDrawable != null) {
                    // mutate keeps the filter off other views that share this drawable's state,
                    // and the release branch clears it the same way. The event still goes to
                    // super, so clicks behave as usual.
                    pressedDrawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手指抬起或取消时清除按下时设置的过滤效果
                Drawable releasedDrawable = getDrawable();
                if (releasedDrawable != null) {
                    releasedDrawable.mutate().clearColorFilter();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
