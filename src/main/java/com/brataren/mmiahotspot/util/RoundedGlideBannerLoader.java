/*
 * Banner image loader that center-crops each image and then rounds its corners before Glide draws
 * it into the slide's ImageView.
 */
package com.brataren.mmiahotspot.util;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brataren.mmiahotspot.application.HotSpotApp;
import com.youth.banner.loader.ImageLoader;

/**
 * Description: glide图片加载
 */

public class RoundedGlideBannerLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        // MultiTransformation applies these in order, so the corner rounding works on the already
        // cropped bitmap; unlike GlideBannerLoader, context is not null-checked and is passed into
        // the rounding transformation.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(context, 3)));
        Glide.with(HotSpotApp.appContext).load(path).apply(options).into(imageView);
    }
}
