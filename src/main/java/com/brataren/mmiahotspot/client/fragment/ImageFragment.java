/*
 * Shows one media item full screen, given a url and flags that newInstance puts into the arguments
 * and onCreate reads back. If isVideo is set, onCreateView shows a video player with a thumbnail
 * loaded from the same url; tapping start plays the url as a local file path. Otherwise it loads
 * the url into a zoomable PhotoView with center crop and hides the player. The lifecycle methods
 * pause and resume the shared GSY player, and onDestroy releases every video it holds, not just
 * this one.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImageFragment extends Fragment {

  /**
   * The argument keys written by newInstance must match the ones onCreate reads.
   */
  private static final String ARG_URL = "imge_url";
  private PhotoView photoView;
  private BottomSheetLayout bottomSheet;
  private String imageUrl;
  private NormalGSYVideoPlayer videoPlayer;
  private boolean showImage;
  private boolean touchToClose;
  private FrameLayout rootLayout;
  private boolean isVideo;

  public static Fragment newInstance(String url,boolean show,boolean isClose,boolean isVideo) {
    Fragment fragment = new ImageFragment();
    Bundle bundle = new Bundle();
    bundle.putString(ARG_URL, url);
    bundle.putBoolean("show",show);
    bundle.putBoolean("istouchclose",isClose);
    bundle.putBoolean("isVideo", isVideo);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects arguments set by newInstance; without them getArguments() is null and this line
    // throws.
    imageUrl = getArguments().getString(ARG_URL);
    showImage=getArguments().getBoolean("show");
    touchToClose=getArguments().getBoolean("istouchclose");
    isVideo = getArguments().getBoolean("isVideo");
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_image, container, false);
    rootLayout = (FrameLayout) view.findViewById(R.id.main);
    photoView = (PhotoView) view.findViewById(R.id.image);
    videoPlayer = (NormalGSYVideoPlayer) view.findViewById(R.id.player);
    bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);

    if (isVideo) {
      // The thumbnail view is created in code and filled from the same url, with the default
      // picture as placeholder.
      ImageView imageView = new ImageView(getActivity());
      GlideImageLoader.getInstance()
          .loadActivityImage(getActivity(), imageUrl, imageView, R.mipmap.icon_default_pic);
      videoPlayer.setEnlargeImageRes(R.color.transparent);
      videoPlayer.setShrinkImageRes(R.color.transparent);
      videoPlayer.setThumbImageView(imageView);
      videoPlayer.setVisibility(View.VISIBLE);
      photoView.setVisibility(View.GONE);
      // The url is treated as a file path; if no file exists there, tapping start does nothing.
      final File file = new File(imageUrl);
      videoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (ClickUtil.isClickAllowed()) {
            // 防止重复点击
            if (file.exists()) {
              videoPlayer.setUp((file.getAbsolutePath()), false, "");
              videoPlayer.startPlayLogic();
            }
          }
        }
      });
    } else {
      videoPlayer.setVisibility(View.GONE);
      photoView.setVisibility(View.VISIBLE);

      GlideImageLoader.getInstance().loadImageCenterCrop(getContext(), imageUrl, photoView,
          R.mipmap.icon_default_pic);
    }

    return view;
  }

  @Override public void onPause() {
    super.onPause();
    GSYVideoManager.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    GSYVideoManager.onResume();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    GSYVideoPlayer.releaseAllVideos();
  }
}
