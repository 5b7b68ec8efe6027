/*
 * Loads images into ImageView widgets through Glide from URLs, resource ids, byte arrays, URIs and
 * files. Each public method builds its own RequestOptions and starts one request. Every
 * Context-based method first drops the call when the context is null or its BaseActivity is
 * finishing or destroyed, checked through isActivityDestroyed, so a load is not started against a
 * dead activity. The Activity and Fragment overloads make their own lifecycle checks instead. The
 * class keeps no state and is reached through getInstance, which returns one shared instance
 * created by the nested holder class.
 */
package com.brataren.mmiahotspot.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.brataren.mmiahotspot.client.activity.BaseActivity;

import java.io.File;

public class GlideImageLoader {

    /**
     * Returns the instance held by SingletonHolder; the JVM initialises that nested class on first
     * access, so the instance is created once, on the first call, without explicit locking.
     */
    public static GlideImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 以 Bitmap 形式加载图片，加载完成后设置到 imageView
     */
    public void loadImage(final Context context, String resourceUrl, final ImageView imageView, int resId) {
        // A null context ends the call quietly; the ImageView keeps whatever it showed before, and
        // no placeholder is set.
        if (context == null) {
            return;
        }

        // The context must be a BaseActivity: any other Context, such as the application context,
        // makes this cast throw ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        // Glide rejects a load started for a destroyed activity, so a finishing or destroyed host
        // ends the call before Glide.with is reached.
        if (isActivityDestroyed(activity)) {
            return;
        }

        // The same resId serves as the placeholder while loading and as the error image on
        // failure, so a failed load looks the same as one still in progress.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(resId)
                .error(resId);

        Glide.with(context)
                .asBitmap()
                .load(resourceUrl)
                .apply(options)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Same bitmap path as loadImage, but no crop option is applied, so the ImageView's own scale
     * type decides how the bitmap is fitted.
     */
    public void loadImageFit(final Context context, String resourceUrl, final ImageView imageView, int resId) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(resId)
                .error(resId);

        Glide.with(context)
                .asBitmap()
                .load(resourceUrl)
                .apply(options)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Decodes a drawable resource id as a centre-cropped bitmap; resourceId is the image loaded,
     * while resId is the placeholder and error image.
     */
    public void loadResourceImage(Context context, int resourceId, final ImageView imageView, int resId) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(resId)
                .error(resId);

        Glide.with(context)
                .asBitmap()
                .load(resourceId)
                .apply(options)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Decodes an in-memory byte array, such as the JPEG bytes from ImageFileUtils.bitmapToBytes,
     * and shows it centre-cropped.
     */
    public void loadBytesImage(Context context, byte[] data, final ImageView imageView, int resId) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(resId)
                .error(resId);

        Glide.with(context)
                .asBitmap()
                .load(data)
                .apply(options)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    public void loadResourceImageNoPlaceholder(Context context, int resourceId, ImageView imageView) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        // DiskCacheStrategy.RESOURCE keeps only the decoded, transformed result in the disk cache,
        // not the source data.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // asGif decodes the resource as an animated GIF drawable; with no placeholder or error
        // image set, the view keeps its current content until the GIF is ready.
        Glide.with(context)
                .asGif()
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    public void loadUrlImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        // No options are applied, so Glide's defaults decide caching and pick a transformation
        // from the ImageView's scale type.
        Glide.with(context).load(url).into(imageView);
    }

    public void loadUriImage(Context context, Uri uri, ImageView imageView, int resId) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(resId)
                .error(resId);
        // Loads a content or file Uri with resId as both placeholder and error image.
        Glide.with(context).load(uri).apply(options).into(imageView);
    }

    public void loadFileImage(Context context, File file, ImageView imageView, int resId) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        // dontAnimate turns off the crossfade, so the file image replaces the placeholder in one
        // step.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(resId)
                .error(resId);
        Glide.with(context).load(file).apply(options).into(imageView);
    }

    public void loadImageCenterCrop(Context context, String url, ImageView imageView, int resId) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(resId)
                .dontAnimate()
                .error(resId);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void loadImageNoCache(Context context, String url, ImageView imageView, int resId) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        // skipMemoryCache together with DiskCacheStrategy.NONE bypasses both caches, so every call
        // fetches the url again and an image that changes under the same url is shown in its
        // current form.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(resId)
                .dontAnimate()
                .error(resId);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void loadResourceImageCenterCrop(Context context, int resourceId, ImageView imageView, int resId) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(resId)
                .dontAnimate()
                .error(resId);
        Glide.with(context)
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    public void loadImageCircle(Context context, String url, ImageView imageView, int resId) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        // Loads the url with resId as placeholder and error image and no crossfade; no crop
        // transformation is set in these options.
        RequestOptions options = new RequestOptions()
                .placeholder(resId)
                .dontAnimate()
                .error(resId);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void loadImageResized(Context context, String url, ImageView imageView, int resId, int width, int height) {
        if (context == null) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (isActivityDestroyed(activity)) {
            return;
        }

        // override decodes to width by height pixels before centerCrop fills that box, so the
        // bitmap in memory matches the requested size; for example 200 and 200 yield a 200x200
        // bitmap from a 1000x800 source.
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop()
                .placeholder(resId)
                .error(resId);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    @TargetApi(17)
    public void loadActivityImage(Activity mActivity, String url, ImageView imageView, int resId) {
        // Activity.isDestroyed exists only from API 17, hence @TargetApi(17); callers must run on
        // API 17 or later. Unlike the other methods, isFinishing is not checked, and resId is set
        // only as the error image.
        if (mActivity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(resId);
        Glide.with(mActivity)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void loadFragmentImage(Fragment fragment, String url, ImageView imageView, int resId) {
        // The fragment must be attached to an activity before Glide.with can bind the load to its
        // lifecycle, so a null, detached or not-yet-added fragment ends the call.
        if (fragment == null || fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }

        Glide.with(fragment).load(url).into(imageView);
    }

    /**
     * android.app.Fragment 版本
     */
    public void loadFragmentImage(android.app.Fragment fragment, String url, ImageView imageView, int resId) {
        if (fragment == null || fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }

        Glide.with(fragment).load(url).into(imageView);
    }

    private static boolean isActivityDestroyed(BaseActivity activity) {
        // Short-circuit order matters: isDestroyed is called only when SDK_INT is JELLY_BEAN_MR1
        // (API 17) or higher, because the method does not exist on older releases, where only
        // isFinishing is checked.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Holder for the lazily created singleton; it is loaded only when getInstance first reads
     * INSTANCE.
     */
    private static class SingletonHolder {
        private static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }


}
