/*
 * Binds the grid to Glide. A single image is loaded as a bitmap and sized from its aspect ratio,
 * grid cells load through the shared GlideImageLoader, and taps show a toast with the URL. A
 * placeholder icon covers loading and failures.
 */
package com.brataren.mmiahotspot.client.view;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.Toast;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class NineGridTestLayout extends NineGridLayout {
    protected static final int COLUMN_COUNT = 3;

    public NineGridTestLayout(Context context) {
        super(context);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean loadImageSized(final RatioImageView imageView, String url, final int size) {
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_head_pic)
                .error(R.mipmap.icon_head_pic);
        //对请求进行处理
        Glide.with(context).asBitmap()
                .load(url)
                .apply(options)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        int imageWidth;
                        int imageHeight;

                        // Size comes from the bitmap shape. With size 600: a bitmap taller than
                        // three times its width gives 300x500, a landscape one gives 400x266, and
                        // otherwise width is 300 with the ratio kept, so a 400x600 bitmap gives
                        // 300x450.
                        if (height > width * 3) {
                            imageWidth = size / 2;
                            imageHeight = imageWidth * 5 / 3;
                        } else if (height < width) {
                            imageWidth = size * 2 / 3;
                            imageHeight = imageWidth * 2 / 3;
                        } else {
                            imageWidth = size / 2;
                            imageHeight = height * imageWidth / width;
                        }
                        // The bitmap is shown first, then setImageSize sets both the image bounds
                        // and this grid's height.
                        super.setResource(resource);
                        setImageSize(imageView, imageWidth, imageHeight);

                    }
                });
        // False makes the base class only add the view, because the sizing happens later in
        // setResource above.
        return false;
    }

    @Override
    protected void loadImage(final RatioImageView imageView, final String url) {
        // Grid cells already have their bounds from the base class and share the same placeholder.
        GlideImageLoader.getInstance().loadImage(context, url, imageView, R.mipmap.icon_head_pic);
    }

    @Override
    protected void onItemClick(int position, String url, List<String> urlList) {
        // Tapping a cell shows a short toast with its URL.
        Toast.makeText(context, "点击了图片" + url, Toast.LENGTH_SHORT).show();
    }
}
