/*
 * Hosts a MultiImageSelectorFragment grid and collects the paths picked in it, returning them to
 * the caller under EXTRA_SELECT_RESULT. initViews reads the intent extras into fields, and
 * initData copies those fields into the fragment's arguments on first creation, so the fragment
 * sees the caller's values only if initViews has already run. The fragment reports picks through
 * the listener callbacks, which update selectedImages and the commit button; in single mode a
 * pick, and in any mode a camera capture, ends the screen at once. A preview result
 * (REQUEST_IMAGE) either returns its list directly or replaces the selection and pushes it back
 * into the fragment. Leaving through back, home or the back button cancels, after asking the media
 * scanner to index any camera photo the preview reported.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.fragment.MultiImageSelectorFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择Activity
 */
public class MultiImageSelectorActivity extends BaseActivity implements MultiImageSelectorFragment.ImageSelectionListener{

    /** 是否选择视频，boolean类型 */
    public static final String EXTRA_SELECT_VIDEO = "boolean_select_video";

    /** 是否显示视频，boolean类型 */
    public static final String EXTRA_SHOW_VIDEO = "boolean_show_video";

    /** 最大图片选择次数，int类型 */
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";

    /** 图片选择模式，int类型 */
    public static final String EXTRA_SELECT_COUNT_MODE = "select_count_mode";
    /**
     * Values for EXTRA_SELECT_COUNT_MODE: in MODE_SINGLE the commit button is hidden and the first
     * pick finishes the screen, while MODE_MULTI, the default when the extra is absent,
     * accumulates picks until commit.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /** 是否显示相机，boolean类型 */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    /** 选择结果，ArrayList<String>类型 */
    public static final String EXTRA_SELECT_RESULT = "select_result";

    /** 默认选择集，ArrayList<String>类型 */
    public static final String EXTRA_DEFAULT_LIST = "default_list";

    /**
     * Request code whose result carries "mselectimages" and "fromcamera" extras; see
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 200;

    /**
     * Request code whose OK result ends this screen with the current selection plus the returned
     * "targetByte" array.
     */
    private static final int REQUEST_TARGET = 201;

    /**
     * Used both as the initial value and as the fallback when the intent has no max-count extra.
     */
    private static final int DEFAULT_MAX_COUNT = 9;

    private boolean showCamera;

    private boolean showVideo;

    private TextView commitButton;

    private ImageView backButton;

    /** 结果数据 */
    private ArrayList<String> selectedImages = new ArrayList<>();

    private int selectMode;

    /**
     * Shown as the second number in the commit label, e.g. 2 of 9.
     */
    public int maxSelectCount = DEFAULT_MAX_COUNT;

    /**
     * Path of a camera photo reported by a preview result; while empty, scanCameraImage broadcasts
     * nothing.
     */
    private String cameraImagePath = "";

    /**
     * Either created fresh or recovered from the fragment manager in initData; onActivityResult
     * pushes edited selections into it.
     */
    MultiImageSelectorFragment imageFragment;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_multiimage_selector);
    }

    @Override
    protected void initViews() {

        final Intent intent = getIntent();

        showVideo = intent.getBooleanExtra(EXTRA_SHOW_VIDEO,false);

        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, DEFAULT_MAX_COUNT);
        selectMode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, MODE_MULTI);
        // The camera entry is shown unless the caller passes false.
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        backButton = (ImageView)findViewById(R.id.photos_btn_back);
        commitButton = (TextView)findViewById(R.id.commit);

        // A caller's default list is honoured only in multi mode; it replaces the empty list and
        // is then mutated in place by the check and uncheck callbacks.
        if (selectMode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            selectedImages= intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        }

        if (selectMode == MODE_MULTI) {
            // Sets the label before the first pick, so a default list of 3 with max 9 shows 3 and
            // 9 right away.
            updateCommitButton(selectedImages);

            commitButton.setVisibility(View.VISIBLE);
            commitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Hands over the live list; returnSelectedImages turns an empty list into
                    // RESULT_CANCELED.
                    returnSelectedImages(selectedImages);
                }
            });
        } else {
            commitButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // On recreation the fragment manager restores the earlier fragment, and adding another
        // would stack a second grid. In that case the restored fragment is looked up instead.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_MAX_SELECT_COUNT         , maxSelectCount);
            bundle.putInt(EXTRA_SELECT_COUNT_MODE         , selectMode);
            bundle.putBoolean(EXTRA_SHOW_CAMERA     , showCamera);
            bundle.putStringArrayList(EXTRA_DEFAULT_LIST, selectedImages);
            bundle.putBoolean(EXTRA_SHOW_VIDEO     , showVideo);

            imageFragment = new MultiImageSelectorFragment();
            imageFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.image_grid, imageFragment)
                    .commit();
        } else {
            // The restored fragment keeps the arguments it was given at first creation.
            imageFragment = (MultiImageSelectorFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.image_grid);
        }

    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans first so a photo taken in the preview is indexed even though the result is
                // a cancel.
                scanCameraImage();
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            // Home mirrors the back button: scan, cancel, then the fade/slide animation.
            case android.R.id.home:
                scanCameraImage();
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * At least one path enables the button and fills the label with the count and maxSelectCount;
     * a null or empty list shows the plain done text and disables it.
     */
    private void updateCommitButton(ArrayList<String> selectedImages) {
        if (selectedImages != null && selectedImages.size() > 0) {
            commitButton.setEnabled(true);
            commitButton.setText(getString(R.string.action_button_string,
                    getString(R.string.action_done),
                    selectedImages.size(),
                    maxSelectCount));
        } else {
            commitButton.setText(R.string.action_done);
            commitButton.setEnabled(false);
        }
    }

    @Override
    public void onSingleImageSelected(String path) {
        // 单选
        Intent data = new Intent();
        // Single mode never loads a default list, so the result normally holds just this path.
        selectedImages.add(path);
        data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageChecked(String path) {
        // 多选，选中图片
        if(!selectedImages.contains(path)){
            selectedImages.add(path);
        }
        updateCommitButton(selectedImages);
    }

    @Override
    public void onImageUnchecked(String path) {
        // 多选，取消图片选中
        if(selectedImages.contains(path)){
            selectedImages.remove(path);
        }
        updateCommitButton(selectedImages);
    }

    @Override
    public void onCameraImageCaptured(File file) {
        // A null file is ignored and the screen stays open.
        if (file != null) {


            //通知系统刷新多媒体数据库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file));
            // Broadcasts the file to the media scanner so the new photo is indexed before its path
            // is returned.
            sendBroadcast(intent);

            Intent data = new Intent();
            // The capture is appended to current picks, so 2 checked images plus a capture return
            // 3 paths.
            selectedImages.add(file.getAbsolutePath());
            data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
            setResult(RESULT_OK, data);
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE && data != null) {
            ArrayList<String> selectedImages = data.getStringArrayListExtra("mselectimages");
            boolean fromcamera = data.getBooleanExtra("fromcamera", false);
            // For a camera-origin preview the first path is remembered so a later cancel-exit
            // scans it.
            if (fromcamera) {
                cameraImagePath = selectedImages.get(0);
            }

            if (resultCode == RESULT_OK) {
                // An OK preview result is returned as-is, replacing this screen's own selection.
                returnSelectedImages(selectedImages);

            } else if (resultCode == RESULT_CANCELED && !fromcamera) {
                // A cancelled non-camera preview hands back its edited list, which becomes the
                // selection; the button and fragment checkmarks are refreshed so the grid matches.
                // A cancelled camera preview leaves the selection alone.
                MultiImageSelectorActivity.this.selectedImages=selectedImages;
                updateCommitButton(selectedImages);
                imageFragment.updateSelectedImages(MultiImageSelectorActivity.this.selectedImages);
            }
        }

        // Forwards the target screen's byte array together with this screen's current selection.
        if (requestCode == REQUEST_TARGET && resultCode == RESULT_OK) {

            Intent intent = new Intent();
            byte[] tagetByte= data.getByteArrayExtra("targetByte");
            intent.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
            intent.putExtra("targetByte", tagetByte);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back button: scan any camera photo, cancel, animate.
        scanCameraImage();
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    /**
     * 通知系统扫描相机拍摄的图片
     */
    public void scanCameraImage() {
        if (!TextUtils.isEmpty(cameraImagePath)) {
            File file=new File(cameraImagePath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file));
            sendBroadcast(intent);
        }
    }

    /**
     * A null or empty list yields RESULT_CANCELED; either way the screen finishes with the
     * push-bottom animation instead of the fade/slide used by the other exits.
     */
    public void returnSelectedImages(ArrayList<String> selectedImages) {
        if (selectedImages != null && selectedImages.size() > 0) {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
            setResult(RESULT_OK, data);
        }else{
            setResult(RESULT_CANCELED);
        }
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

}
