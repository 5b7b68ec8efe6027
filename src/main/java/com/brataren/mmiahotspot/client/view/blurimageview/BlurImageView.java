/*
 * Gives a blurred look by shrinking a loaded image and letting the view enlarge it again with
 * CENTER_CROP. setBlurImageByUrl loads the URL through Glide as a Bitmap, divides each side by
 * BLUR_SCALE with filtering, and shows the small bitmap.
 */
package com.brataren.mmiahotspot.client.view.blurimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 模糊背景图：网络图片缩到 1/BLUR_SCALE 再由 ImageView 拉伸铺满，得到模糊效果
 */
public class BlurImageView extends ImageView {

    private static final int BLUR_SCALE = 12;

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBlurImageByUrl(String url) {
        Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Integer division gives 0 for sides under 12 px, so each side is held at 1 or
                // more. For example, 1080x720 becomes 90x60.
                int width = Math.max(1, resource.getWidth() / BLUR_SCALE);
                int height = Math.max(1, resource.getHeight() / BLUR_SCALE);
                setImageBitmap(Bitmap.createScaledBitmap(resource, width, height, true));
            }
        });
    }
}
