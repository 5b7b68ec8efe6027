/*
 * Shows one gallery entry from a local path: a video player when the file extension is a video
 * type, otherwise a zoomable photo. The path arrives through the fragment arguments, is read in
 * onCreate and drives onCreateView. The host must be a PhotoGalleryActivity, which receives the
 * pager-lock and bar-toggle calls. The video player is paused, resumed and released along with the
 * fragment's lifecycle.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.PhotoGalleryActivity;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.FileTypeUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoGalleryFragment extends Fragment {
    /**
     * key
     */
    private static final String KEY_IMAGE_PATH = "imagePath";
    /**
     * 图片地址
     */
    public String imagePath;
    private PhotoView photoView;

    /**
     * 创建新的图片浏览Fragment
     */
    public static PhotoGalleryFragment newInstance(String imagePath) {
        PhotoGalleryFragment photoGalleryFragment = new PhotoGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE_PATH, imagePath);
        photoGalleryFragment.setArguments(bundle);
        return photoGalleryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePath = getArguments().getString(KEY_IMAGE_PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        photoView = rootView.findViewById(R.id.image);
        NormalGSYVideoPlayer player = rootView.findViewById(R.id.player);
        // The suffix is the text after the last dot: /x/clip.mp4 gives mp4, and a path with no dot
        // gives the whole path.
        String[] split = imagePath.split("\\.");
        String fileSuffix = split[split.length - 1];
        if (FileTypeUtils.isVideoExtension(fileSuffix)) {
            ImageView thumb = new ImageView(getContext());
            // The thumbnail is loaded from the file itself, with the default picture as
            // placeholder.
            GlideImageLoader.getInstance().loadUriImage(getContext(), Uri.fromFile(new File(imagePath)), thumb, R.mipmap.icon_default_pic);    //设置图片
            File file = new File(imagePath);
            // The player gets a source only when the file exists; otherwise it is still shown,
            // with just the thumbnail.
            if (file.exists()) {
                player.setUp(file.getAbsolutePath(), false, "");    //播放地址
            }
            player.setEnlargeImageRes(R.color.transparent);
            player.setShrinkImageRes(R.color.transparent);
            player.setThumbImageView(thumb);
            player.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            player.getTitleTextView().setVisibility(View.GONE);     //隐藏播放标题
            player.getBackButton().setVisibility(View.GONE);        //隐藏返回按钮
            player.getFullscreenButton().setVisibility(View.GONE);
        } else {
            player.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // 	加载图片
            GlideImageLoader.getInstance().loadImageCenterCrop(getContext(), imagePath, photoView, R.mipmap.icon_default_pic);
            // 为photoView设置点击事件
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                // A tap plays the click sound and asks the gallery activity to show or hide its
                // bars; the cast fails if the host is another activity.
                @Override
                public void onViewTap(View view, float x, float y) {
                    DeviceUtils.playClickSound(getActivity());
                    ((PhotoGalleryActivity) getActivity()).toggleBars();
                }
            });
        }
        // Each view creation locks the gallery pager, since this is the only call and it passes
        // true.
        setFullScreen(true);
        return rootView;
    }

    /**
     * 设置缩放
     */
    public void setScale(float scale) {
        photoView.setScale(scale);
    }

    /**
     * 设置全屏 与Viewpage联动
     *
     * @param fullScreen 是否全屏
     */
    private void setFullScreen(boolean fullScreen) {
        PhotoGalleryActivity galleryActivity = (PhotoGalleryActivity) getActivity();
        galleryActivity.setPagerLocked(fullScreen);
    }

    /**
     * Resets any zoom to 1.0 when the page's visibility changes, so a zoomed photo is back at
     * normal size when paged to again; photoView is null before onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (photoView != null) {
            photoView.setScale(1.0f);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
    }

    /**
     * Pause and resume are forwarded to GSYVideoManager so playback follows the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoPlayer.releaseAllVideos();
    }
}
