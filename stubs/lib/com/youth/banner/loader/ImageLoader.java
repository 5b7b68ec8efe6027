/*
 * Stand-in for Banner 1.4 (com.youth.banner.loader.ImageLoader), which no registry serves: makes the
 * view of one banner page and loads an image path into it. The app's loaders take the page as a View.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // Banner's own version leaves the scale to the banner's setting.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
