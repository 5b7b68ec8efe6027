/*
 * Full-screen pager previewing image or video paths handed over through CommonValues.images and
 * CommonValues.selectedImages, which are copied and then cleared on start. initContentView runs
 * readExtras, findViews and initPager in that order so the pager has both paths and views before
 * it is built; the other lifecycle hooks are empty. Tapping the checkbox area toggles the current
 * image's selection within maxCount, and each page change resyncs bars and checkbox. Commit
 * returns "mselectimages" with RESULT_OK, falling back to the current page when nothing is
 * checked, while back returns the edited list with RESULT_CANCELED; both include "fromcamera".
 * toggleBars and setPagerLocked are public for other callers.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brataren.mmiahotspot.bean.CommonValues;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.PhotoGalleryPagerAdapter;
import com.brataren.mmiahotspot.client.view.HackyViewPager;
import com.brataren.mmiahotspot.client.view.NumberPagerIndicator;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.FileTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览Activity
 */
public class PhotoGalleryActivity extends BaseActivity {

    /**
     * Whether the title and bottom bars show on image pages; flipped by toggleBars and applied in
     * updateForPosition.
     */
    public boolean barsVisible = true;

    private HackyViewPager viewPager;

    /**
     * Selection limit, 10 when the "maxcount" extra is missing.
     */
    int maxCount;

    /**
     * Zero-based page to open at.
     */
    int startPosition;

    private List<String> imagePaths = new ArrayList<>();

    /**
     * Paths checked so far; returned on both commit and back.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private NumberPagerIndicator indicator;

    private PhotoGalleryPagerAdapter adapter;

    private CheckBox checkBox;

    private Button commitButton;

    private RelativeLayout bottomLayout;

    private RelativeLayout titleLayout;

    private ImageView backButton;

    private View checkBoxBackground;

    /**
     * A camera-origin preview hides the checkbox and uses a fixed commit label without counts.
     */
    private boolean fromCamera;

    /**
     * Reused for every video duration lookup on this screen.
     */
    private MediaMetadataRetriever retriever;

    /**
     * Duration text from the last video lookup, in milliseconds.
     */
    private String videoDuration;

    /**
     * Result of the last extension check; each handler recomputes it before use.
     */
    private boolean isVideo;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_photo_gallery);
        // Order matters: initPager needs the paths from readExtras and the views from findViews.
        readExtras();
        findViews();
        initPager();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    // 读取启动参数以及待预览、已选中的图片
    public void readExtras() {
        maxCount = getIntent().getIntExtra("maxcount", 10);
        startPosition = getIntent().getIntExtra("position", 0);
        // addAll copies the elements, so clearing the shared lists afterward leaves the local
        // copies intact and keeps a later launch from reusing stale paths.
        if (CommonValues.images != null) {
            imagePaths.addAll(CommonValues.images);
            CommonValues.images.clear();
        }
        if (CommonValues.selectedImages != null) {
            selectedPaths.addAll(CommonValues.selectedImages);
            CommonValues.selectedImages.clear();
        }

        fromCamera = getIntent().getBooleanExtra("fromcamera", false);
    }

    // 初始化控件
    public void findViews() {
        retriever = new MediaMetadataRetriever();
        backButton = (ImageView) findViewById(R.id.gallery_btn_back);
        indicator = (NumberPagerIndicator) findViewById(R.id.photo_gallery_indicator);
        commitButton = (Button) findViewById(R.id.gallery_commit);
        checkBox = (CheckBox) findViewById(R.id.gallery_check_state);
        checkBoxBackground = findViewById(R.id.gallery_checkbox_bg);
        viewPager = (HackyViewPager) findViewById(R.id.gallery_pager);
        titleLayout = (RelativeLayout) findViewById(R.id.gallery_title);
        bottomLayout = (RelativeLayout) findViewById(R.id.gallery_bottom);
    }


    public void initPager() {
        // With no paths only a toast is shown; no pager or click listeners are set up, though
        // onBackPressed still returns.
        if (imagePaths == null || imagePaths.size() == 0) {
            AppUtils.showToastText(this, "图片读取失败!");
        } else {
            if (fromCamera) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
            adapter = new PhotoGalleryPagerAdapter(getSupportFragmentManager(), imagePaths);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            // The indicator counts from 1, so startPosition 2 shows page 3.
            indicator.setCurrentPage(startPosition + 1);
            viewPager.setCurrentItem(startPosition);
            updateCommitButton(selectedPaths);
            // The page listener is added after setCurrentItem, so the first page's bars and
            // checkbox are synced here by hand.
            updateForPosition(startPosition);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateForPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Taps are taken on the background view around the checkbox, and the checkbox state is
            // set from code.
            checkBoxBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = viewPager.getCurrentItem();
                    String path = imagePaths.get(currentPosition);

                    // The extension is the text after the last dot; a path with no dot yields the
                    // whole path.
                    String[] parts = path.split("\\.");
                    String extension = parts[parts.length - 1];
                    isVideo = FileTypeUtils.isVideoExtension(extension);
                    // For a video only the duration is refreshed; the selection is left unchanged.
                    if (isVideo) {
                        retriever.setDataSource(path);
                        videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } else {
                        // Existing picks: remove if present, otherwise add while under maxCount;
                        // at the limit the box is forced unchecked and a toast shows, e.g. a tenth
                        // pick with maxCount 9.
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            if (selectedPaths.contains(path)) {
                                selectedPaths.remove(path);
                                checkBox.setChecked(false);
                                updateCommitButton(selectedPaths);
                            } else {
                                if (selectedPaths.size() < maxCount) {
                                    selectedPaths.add(path);
                                    checkBox.setChecked(true);
                                    updateCommitButton(selectedPaths);
                                } else {
                                    checkBox.setChecked(false);
                                    AppUtils.showToastText(PhotoGalleryActivity.this, "最多只能选择" + maxCount + "张照片");
                                }
                            }
                        } else {
                            // With no picks yet the path is added directly.
                            selectedPaths.add(path);
                            checkBox.setChecked(true);
                            updateCommitButton(selectedPaths);
                        }
                    }
                }
            });

            // Returning true consumes touches on the title bar so they do not reach the views
            // beneath it.
            titleLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Same for the bottom bar.
            bottomLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button shares the cancel path with the system back key.
                    returnSelectedPaths();
                }
            });

            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = imagePaths.get(viewPager.getCurrentItem());

                    String[] parts = path.split("\\.");
                    String extension = parts[parts.length - 1];
                    isVideo = FileTypeUtils.isVideoExtension(extension);
                    if (isVideo) {
                        retriever.setDataSource(path);
                        videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // The duration is a millisecond string, so a 70 s clip reads "70000",
                        // exceeds 65000 and the commit stops with a toast; a null duration lets it
                        // through.
                        if (videoDuration != null && Integer.valueOf(videoDuration) > 65000) {
                            Toast.makeText(PhotoGalleryActivity.this, "仅支持60s以内视频上传", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("fromcamera", fromCamera);
                    // With nothing checked the current page becomes the only pick, so committing
                    // on page 4 returns that one path.
                    if (selectedPaths.size() == 0) {
                        selectedPaths.add(imagePaths.get(viewPager.getCurrentItem()));
                    }
                    intent.putStringArrayListExtra("mselectimages", selectedPaths);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                }
            });
        }
    }

    /**
     * Empty or null disables the button with the plain done text; otherwise camera previews show a
     * fixed label and others show the count against maxCount, e.g. 2 of 10.
     */
    private void updateCommitButton(ArrayList<String> selectedImages) {
        if (selectedImages == null || selectedImages.size() == 0) {
            commitButton.setText(R.string.action_done);
            commitButton.setEnabled(false);
        } else {
            int size = selectedImages.size();
            if (fromCamera) {
                commitButton.setText("完成");
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(true);
                commitButton.setText(getString(R.string.action_button_string,
                        getString(R.string.action_done),
                        size,
                        maxCount));
            }
        }
    }

    /**
     * Video pages always show the title and hide the bottom bar whatever barsVisible says, and
     * leave the checkbox as it was.
     */
    private void updateForPosition(int position) {
        String path = imagePaths.get(position);

        String[] parts = path.split("\\.");
        String extension = parts[parts.length - 1];
        isVideo = FileTypeUtils.isVideoExtension(extension);
        if (isVideo) {
            titleLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            if (barsVisible) {
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

            // On image pages the checkbox simply mirrors whether this path is in selectedPaths.
            if (selectedPaths != null && selectedPaths.size() > 0) {
                if (selectedPaths.contains(path)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Flips both bars together and records the state so later page changes keep it.
     */
    public void toggleBars() {
        if (barsVisible) {
            titleLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            barsVisible = false;
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            barsVisible = true;
        }
    }

    public void setPagerLocked(boolean enabled) {
        // Inverts the flag: setPagerLocked(true) calls setLocked(false).
        viewPager.setLocked(!enabled);
    }

    public void returnSelectedPaths() {
        Intent data = new Intent();
        data.putStringArrayListExtra("mselectimages", selectedPaths);
        data.putExtra("fromcamera", fromCamera);
        // RESULT_CANCELED still carries data so the caller can adopt the edited selection, as
        // MultiImageSelectorActivity does for non-camera previews.
        setResult(RESULT_CANCELED, data);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The system back key returns the edits instead of a bare cancel.
        returnSelectedPaths();
    }

}
