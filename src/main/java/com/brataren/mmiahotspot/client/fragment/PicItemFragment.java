/*
 * Shows one image from a URL, with a loading image until the bitmap arrives, and reports taps and
 * long presses on EventBus. initViews sets up the views and gesture listeners, initData reads the
 * URL from the arguments and starts the Glide load, and lazyLoad resets zoom to 1.0.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.event.TextHolder;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicItemFragment extends BaseFragment {
    private static final String KEY_IMAGE = "image";
    private PhotoView photoView;
    private String imageUrl;
    private ImageView loadingView;
    private boolean viewCreated;

    /**
     * The URL travels in the arguments bundle and is read in initData.
     */
    public static PicItemFragment newInstance(String imageUrl) {
        PicItemFragment picItemFragment = new PicItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE, imageUrl);
        picItemFragment.setArguments(bundle);
        return picItemFragment;
    }

    public void setScale(float scale) {
        photoView.setScale(scale);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_picdetail_item, container, false);
    }

    @Override
    protected void initViews(View view) {
        photoView = view.findViewById(R.id.image);
        loadingView = view.findViewById(R.id.iv_loading);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A plain string is posted, so subscribers receive it as a String event and must
                // compare its text.
                EventBus.getDefault().post("onPhotoTap");
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Posts the URL in a TextHolder; returning false leaves the long click unconsumed.
                EventBus.getDefault().post(new TextHolder(imageUrl));
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            imageUrl = getArguments().getString(KEY_IMAGE);
            // The loading image goes up first and stays until setResource hides it; with no
            // arguments, neither image is loaded.
            GlideImageLoader.getInstance().loadResourceImageNoPlaceholder(activity, R.drawable.icon_load_default1, loadingView);
            if (activity != null) {
                // Loads a bitmap into a target bound to photoView; setResource is overridden to
                // set the bitmap and hide the loading view in one step.
                Glide.with(activity).asBitmap().load(imageUrl).into(new BitmapImageViewTarget(photoView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        photoView.setImageBitmap(bitmap);
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Resets zoom to 1.0 whenever lazyLoad runs; photoView is null before initViews.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (photoView != null) {
            photoView.setScale(1.0f);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }
}
