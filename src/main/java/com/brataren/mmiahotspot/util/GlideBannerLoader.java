/*
 * Banner image loader that has Glide load each path into its ImageView with no transformation.
 */
package com.brataren.mmiahotspot.util;

import com.bumptech.glide.Glide;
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
        // A null context skips loading, although the request itself uses the application context.
        if (context == null) {
            return;
        }

        // Binding Glide to the application context keeps the request independent of any activity
        // lifecycle.
        Glide.with(HotSpotApp.appContext).load(path).into(imageView);

    }
}
