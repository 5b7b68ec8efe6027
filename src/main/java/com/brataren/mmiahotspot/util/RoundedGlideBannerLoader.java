package com.brataren.mmiahotspot.util;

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
        com.bumptech.glide.g.g options = new com.bumptech.glide.g.g().b(new RoundedCornersTransformation(context, 3)).m();
        // Glide is tied to the application context, not the passed context, so loads are not bound
        // to an activity lifecycle.
        com.bumptech.glide.d_2.c(HotSpotApp.appContext).b(path).a(options).a(imageView);
    }
}
