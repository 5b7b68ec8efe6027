/*
 * Shows a swipeable preview of the cover images, or the single video, passed in through the intent
 * extras "list", "position" and "isVideo", and lets the user delete the current item from a bottom
 * dialog. The list read from the intent is the only working copy. Deletions change it in place,
 * the pager adapter and page indicator are refreshed from it, and finishWithResult copies what
 * remains into the RESULT_OK intent. Each exit the code handles goes through finishWithResult: the
 * back arrow, the system back key, deleting the last image and deleting the video.
 */
package com.brataren.mmiahotspot.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.util.ScreenUtils;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.ImageViewPagerAdapter;
import com.brataren.mmiahotspot.client.view.HackyViewPager;
import com.brataren.mmiahotspot.client.view.NumberPagerIndicator;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面图片预览界面，可删除图片或视频
 */
public class DelCoverPicActivity extends BaseActivity {


    RelativeLayout rlCoverPicTop;
    private ImageView ivDelBack;
    private TextView tvCutoutChoose;

    private int screenWidth;
    private Dialog dialog;
    private ImageViewPagerAdapter pagerAdapter;
    private HackyViewPager viewPager;
    private NumberPagerIndicator indicator;


    /**
     * Working list of paths taken from the "list" extra. The delete dialog changes it in place,
     * and it is null when the extra is absent.
     */
    private List<String> list;
    /**
     * Zero-based index of the page shown first; after a deletion it is reused as the page to land
     * on.
     */
    private int position;
    /**
     * Whether the list holds a video rather than images. It is set to false once the video is
     * deleted, and that value is what the result reports.
     */
    private boolean isVideo;

    /**
     * Passed to ImageViewPagerAdapter as it stands; nothing in this class changes it.
     */
    boolean isEditable = false;//可编辑，可删除


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_del_cover_pic);
    }

    @Override
    protected void initViews() {

        // When this extra is missing or empty, initPreview only shows a failure toast.
        list = (List<String>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        initPreview();
    }


    private void initPreview() {
        // With nothing to show, no views are looked up and no listeners are attached. The back key
        // still works because finishWithResult checks list for null.
        if (list == null || list.size() == 0) {
            if (!isVideo) {
                AppUtils.showToastText(this, "图片读取失败!");
            } else {
                AppUtils.showToastText(this, "视频读取失败!");
            }
            return;
        }

        screenWidth = ScreenUtils.getScreenWidth(this);
        rlCoverPicTop = findViewById(R.id.rl_coverpic_top);

        ivDelBack = findViewById(R.id.iv_del_btn_back);
        tvCutoutChoose = findViewById(R.id.cutout_choose);
        //返回时带回结果
        ivDelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });

        // 图片预览
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        pagerAdapter =
                new ImageViewPagerAdapter(getSupportFragmentManager(), list, isEditable, false, 0,isVideo);
        viewPager.setAdapter(pagerAdapter);
        //页码指示器
        indicator = findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // The indicator counts pages from 1 and the pager counts from 0, so position 2 shows as
        // page 3.
        indicator.setCurrentPage(position + 1);
        viewPager.setCurrentItem(position);


        // Opens the delete dialog only when ClickUtil.isClickAllowed() returns true.
        tvCutoutChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    showDeleteDialog();
                }
            }
        });
    }

    /**
     * Builds a new bottom dialog on each call, stretched to the screen width measured in
     * initPreview. Tapping the area above it, or the cancel button, only dismisses it.
     */
    private void showDeleteDialog() {
        dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_del_all_pic, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = screenWidth;
        dialog.setContentView(layout, params);
        dialog.show();
        layout.findViewById(R.id.view_above_delall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView view = (TextView) layout.findViewById(R.id.tv_clean_all);
        view.setText("删除");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a video, playback is paused and all players are released before the list is
                // cleared and the activity finishes.
                if (!isVideo) {
                    // Deleting one of several images keeps this screen open and steps back one
                    // page. With 3 images and index 2 current, position becomes 1, index 2 is
                    // removed, the indicator shows page 2 of 2 and the pager moves to index 1. At
                    // index 0 the position stays 0, so the next image slides into view.
                    if (list.size() > 1) {
                        if (viewPager.getCurrentItem() == 0) {
                            position = 0;
                        } else {
                            position = viewPager.getCurrentItem() - 1;
                        }
                        list.remove(viewPager.getCurrentItem());
                        pagerAdapter.notifyDataSetChanged();
                        indicator.setCountPage(list.size());
                        indicator.setCurrentPage(position + 1);
                        viewPager.setCurrentItem(position);
                    } else {
                        // Removing the only image leaves an empty list, which is returned to the
                        // caller at once.
                        list.clear();
                        finishWithResult();
                    }
                } else {
                    GSYVideoManager.onPause();
                    GSYVideoPlayer.releaseAllVideos();
                    list.clear();
                    pagerAdapter.notifyDataSetChanged();
                    // Cleared before finishWithResult so that the result reports isVideo as false
                    // along with the empty list.
                    isVideo = false;
                    finishWithResult();
                }
                // The toast and the dismissal also run after finishWithResult, in the cases where
                // the deletion emptied the list.
                AppUtils.showToast(DelCoverPicActivity.this, R.string.response_success);
                dialog.dismiss();
            }
        });
        view.getBackground().setAlpha(255);


        layout.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.tv_cancle).getBackground().setAlpha(255);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {


    }


    @Override
    protected void bindListeners() {

    }


    /**
     * Releases all video players, then copies the remaining paths into a new ArrayList, because
     * putStringArrayListExtra takes an ArrayList. It sets RESULT_OK and finishes with a fade-in
     * and slide-out-right animation.
     */
    private void finishWithResult() {
        //关闭整个界面
        GSYVideoPlayer.releaseAllVideos();

        Intent intent = new Intent();
        ArrayList<String> selected = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                selected.add(list.get(i));
            }
        }
        intent.putExtra("isVideo", isVideo);
        intent.putStringArrayListExtra("list", selected);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);

    }

    /**
     * Routes the system back key through finishWithResult so that deletions are reported to the
     * caller rather than dropped.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

}
