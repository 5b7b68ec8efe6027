package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brataren.mmiahotspot.application.HotSpotApp;
import com.youth.banner.loader.ImageLoader;

/**
 * Description: glide图片加载
 */

public class GlideBannerLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        // A null context skips loading, even though Glide below uses the application context.
        if (context == null) {
            return;
        }

        com.bumptech.glide.d_2.c(HotSpotApp.appContext).b(path).a(imageView);

    }
}
