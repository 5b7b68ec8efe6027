package com.brataren.mmiahotspot.util;

import com.bumptech.glide.request.RequestOptions;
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
        // Applies RoundedCornersTransformation with 3 to each banner image.
        RequestOptions options = new RequestOptions().transform(new RoundedCornersTransformation(context, 3)).centerCrop();
        // Glide is tied to the application context, not the passed context, so loads are not bound
        // to an activity lifecycle.
        Glide.with(HotSpotApp.appContext).load(path).apply(options).into(imageView);
    }
}
