/*
 * Paints a view background as a rounded rectangle or a circle with a drop shadow and a solid or
 * gradient fill. When the target is a TextView, it also draws that view's text centred on top.
 * Builder gathers the shape, colours, corner radius and shadow settings. The static apply helpers
 * build a drawable, switch the view to a software layer and set the drawable as its background.
 * setBounds shrinks the drawing area by the shadow so that draw can fit both the shape and its
 * shadow inside the view.
 */
package com.brataren.mmiahotspot.client.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

public class ShapeShadowDrawable extends Drawable {
    private Paint shadowPaint;
    private Paint fillPaint;
    private Paint textPaint;

    private int shape;
    /**
     * One entry means a solid fill and two or more mean a linear gradient. The array is stored as
     * passed, without a copy.
     */
    private int[] colors;

    public final static int SHAPE_RECT = 1;
    public final static int SHAPE_OVAL = 2;

    private int radius;
    private int shadowColor;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private View target;

    /**
     * Shape area after the inset for the shadow. setBounds sets it and draw reads it, so draw
     * depends on setBounds having run first.
     */
    private RectF bounds;

    private ShapeShadowDrawable(View target, int shape, int[] colors, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.target = target;

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Insets each side by shadowRadius and shifts the whole shape against the shadow offset so
        // the blur fits. For bounds 0,0,200,100 with shadowRadius 18, dx 0 and dy 4, the shape
        // becomes 18,14,182,78. Its shadow, drawn 4 lower and blurred by 18, then reaches down to
        // 100.
        bounds = new RectF(left + shadowRadius - shadowDx,
                top + shadowRadius - shadowDy,
                right - shadowRadius - shadowDx,
                bottom - shadowRadius - shadowDy);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // SHAPE_RECT takes the rounded-rectangle branch, and any other shape value, including
        // SHAPE_OVAL, draws a circle.
        if (shape == SHAPE_RECT) {
            // A new shader is created on every draw, and for the rectangle the gradient runs left
            // to right across the inset area.
            if (colors != null) {
                if (colors.length == 1) {
                    // 单色
                    fillPaint.setColor(colors[0]);
                } else {
                    // 渐变色
                    fillPaint.setShader(new LinearGradient(
                            bounds.left,
                            bounds.height() / 2,
                            bounds.right,
                            bounds.height() / 2,
                            colors,
                            null,
                            Shader.TileMode.CLAMP));
                }
            }
            // The corners use the configured radius field.
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            // The fill is drawn after the shadow-layer pass so that it sits on top of it.
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            if (target instanceof TextView) {
                TextView textView = (TextView) target;
                textPaint.setTextSize(textView.getTextSize());
                // Text takes the TextView's size and is centred horizontally, with its baseline 10
                // pixels below the shape's centre. The paint is always white, and the view's own
                // text colour is not used.
                canvas.drawText(
                        textView.getText().toString(),
                        bounds.centerX(),
                        bounds.centerY() + 10,
                        textPaint);
            }
        } else {
            // For the circle the gradient runs from top to bottom.
            if (colors != null) {
                if (colors.length == 1) {
                    // 单色
                    fillPaint.setColor(colors[0]);
                } else {
                    // 渐变色
                    fillPaint.setShader(new LinearGradient(
                            bounds.width() / 2,
                            bounds.top,
                            bounds.width() / 2,
                            bounds.bottom,
                            colors,
                            null,
                            Shader.TileMode.CLAMP));
                }
            }
            // The circle's radius is half the shorter side of the inset area, so an area 164 by 64
            // gives a radius of 32.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
            if (target instanceof TextView) {
                TextView textView = (TextView) target;
                textPaint.setTextSize(textView.getTextSize());
                canvas.drawText(
                        textView.getText().toString(),
                        bounds.centerX(),
                        bounds.centerY() + 10,
                        textPaint);
            }
        }
    }

    /**
     * Alpha and colour filter apply to the shadow paint only, and the fill and the text are
     * unaffected.
     */
    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static void applyBackground(View target, Drawable background) {
        // Uses a software layer so the paint's shadow layer is rendered for this view, as each
        // apply helper below also does.
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, background);
    }

    public static void applyShadow(View target, int radius, int color, int shadowRadius, int shadowDx, int shadowDy) {
        // No target is set, so no text is drawn. The shape stays at the Builder default of oval,
        // where the corner radius has no effect.
        ShapeShadowDrawable drawable = new Builder()
                .setRadius(radius)
                .setShadowColor(color)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, drawable);
    }

    public static void applyGradientShadow(View target, int color, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        // A single start colour makes draw take the solid-fill branch, and the shape is again the
        // default oval.
        ShapeShadowDrawable drawable = new Builder()
                .setStartColor(color)
                .setRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, drawable);
    }

    public static void applyShapeGradientShadow(View target, int shape, int startColor, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        ShapeShadowDrawable drawable = new Builder()
                .setShape(shape)
                .setStartColor(startColor)
                .setRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, drawable);
    }

    public static void applyColorsShadow(View target, int shape, int[] colors, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        // An array of two or more colours gives a gradient, and a one-element array behaves like a
        // solid fill.
        ShapeShadowDrawable drawable = new Builder()
                .setShape(shape)
                .setColors(colors)
                .setRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, drawable);
    }

    public static class Builder {
        private View target;

        /**
         * Defaults are an oval, a corner radius of 12, a shadow blur of 18 with no offset, and one
         * transparent fill colour.
         */
        private int shape = SHAPE_OVAL;
        private int radius = 12;
        private int shadowColor = Color.parseColor("#4d000000");
        private int shadowRadius = 18;
        private int shadowDx = 0;
        private int shadowDy = 0;
        private int[] colors = new int[1];

        public Builder() {
            colors[0] = Color.TRANSPARENT;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public Builder setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        /**
         * Writes into the first slot of whatever array is current, so after setColors it changes
         * the caller's array. A later setColors call replaces this value.
         */
        public Builder setStartColor(int colors) {
            this.colors[0] = colors;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public ShapeShadowDrawable build() {
            return new ShapeShadowDrawable(target, shape, colors, radius, shadowColor, shadowRadius, shadowDx, shadowDy);
        }
    }

}
