/*
 * Shows an image from a URL in a PhotoView and closes the host activity when the image is tapped.
 * initData reads the URL from the arguments, starts the load and sets the touch and click
 * handlers; lazyLoad resets the zoom.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import uk.co.senab.photoview.PhotoView;

public class PicDetailFragment extends BaseFragment {
    private static final String KEY_IMAGE = "image";
    private PhotoView photoView;
    private FrameLayout mainLayout;
    private String imageUrl;

    public static PicDetailFragment newInstance(String imageUrl) {
        PicDetailFragment picDetailFragment = new PicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE, imageUrl);
        picDetailFragment.setArguments(bundle);
        return picDetailFragment;
    }

    /**
     * Requires initViews to have run, since photoView is set there.
     */
    public void setScale(float scale) {
        photoView.setScale(scale);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_picdetail_item, container, false);
    }

    @Override
    protected void initViews(View view) {
        mainLayout = view.findViewById(R.id.main);
        photoView = view.findViewById(R.id.image);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            imageUrl = getArguments().getString(KEY_IMAGE);
        }
        GlideImageLoader.getInstance().loadImage(activity, imageUrl, photoView, R.mipmap.icon_default_pic);
        // Finishes the activity on a release with no horizontal movement. Down at x=100 and up at
        // x=100 gives scrollX 0 and closes; up at x=130 gives 30, and the up event is consumed.
        // Only x decides.
        photoView.setOnTouchListener(new View.OnTouchListener() {
            private int downX;
            private int downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean topFlag = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int upX = (int) event.getX();
                        int upY = (int) event.getY();
                        int scrollX = upX - downX;
                        int scrollY = upY - downY;
                        if (scrollX == 0) {
                            getActivity().finish();
                        } else {
                            topFlag = true;
                        }
                        break;
                    default:
                        break;
                }
                //topFlag值决定事件是否继续
                return topFlag;
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Resets zoom to 1.0 each time lazyLoad runs, so the image is shown at normal size; photoView
     * is null if the views are not yet created.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (photoView != null) {
            photoView.setScale(1.0f);
        }
    }
}
