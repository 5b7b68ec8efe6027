/*
 * Passes the tapped image, the view showing it and a list of images; MultiImageSelectorFragment
 * uses only the image.
 */
package com.brataren.mmiahotspot.client.listener;

import android.widget.ImageView;

import com.brataren.mmiahotspot.bean.Image;

import java.util.List;

/**
 * 图片选择网格中点击图片的回调。
 */
public interface ImageClickListener {

    void onImageClick(Image image, ImageView imageView, List<Image> subImages);
}
