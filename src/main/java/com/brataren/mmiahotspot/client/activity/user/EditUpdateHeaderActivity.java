/*
 * Lets the user replace their head picture by taking a photo or by choosing one image from
 * storage. The chosen file goes to a crop screen, and the cropped image's path is returned to the
 * caller under the "url" extra. initViews shows the picture stored in UserPrefs, or a default
 * icon, and styles the two buttons. The camera is started with request 10003 and the picker with
 * REQUEST_PICK. Both results lead through onActivityResult to PhotoCutOutActivity with
 * REQUEST_CROP, whose result closes this screen. Tapping rl_main closes it without setting a
 * result.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.ShapeShadowDrawable;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BitmapUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;

public class EditUpdateHeaderActivity extends BaseActivity {
    /**
     * These request codes tell the crop result apart from the picker result; the camera request
     * uses the literal 10003.
     */
    private static final int REQUEST_CROP = 600;
    private static final int REQUEST_PICK = 700;
    @BindView(R.id.img_head_pic)
    ImageView imageView;
    @BindView(R.id.btn_take)
    TextView btnTake;
    @BindView(R.id.btn_pick)
    TextView btnPick;


    /**
     * loadHeadPicPath overwrites this before initViews reads it.
     */
    private String headPicPath = "";

    private byte[] imageBytes;
    /**
     * Passed to the picker as its preselected list and replaced by the picker's result, so a later
     * pick starts from the previous selection.
     */
    ArrayList<String> selectedImagePaths = new ArrayList<>();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_edit_head_pic);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        loadHeadPicPath();
        // The default icon is set first so it shows while the stored picture loads, or stays if no
        // path is stored.
        imageView.setImageResource(R.mipmap.icon_head_pic);
        if (StringUtil.isNotEmpty(headPicPath)) {
            BitmapUtils.loadImage(this, headPicPath, imageView);
        }
        ShapeShadowDrawable.applyColorsShadow(btnTake, 1, new int[]{Color.parseColor("#90C4FF"), Color.parseColor("#668DFF")}, 8, Color.parseColor("#8c6DA6FE"), 8, -8, 8);
        ShapeShadowDrawable.applyColorsShadow(btnPick, 1, new int[]{Color.parseColor("#90C4FF"), Color.parseColor("#668DFF")}, 8, Color.parseColor("#8c6DA6FE"), 8, -8, 8);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
    }

    private void loadHeadPicPath() {
        headPicPath = UserPrefs.getHeadPic(this);
    }

    public void takePhoto() {
        if (PermissionAndInputUtils.hasReadAndCameraPermissions(context)) {
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("isVideo", false);
            // 10003 matches the case in onActivityResult that forwards the captured photo to
            // cropping.
            startActivityForResult(intent, 10003);
        } else {
            // When permissions are missing only a request is made; the user has to tap again once
            // they are granted.
            PermissionAndInputUtils.requestStorageAndCameraPermissions(this, Manifest.permission.CAMERA);
        }
    }

    public void pickPhoto() {
        if (PermissionAndInputUtils.hasReadStoragePermission(context)) {
            ImagePicker imagePicker = ImagePicker.getInstance(context);
            imagePicker.setShowCamera(false);
            // In single mode select_result is expected to hold one path, and only the first entry
            // is used below.
            imagePicker.setSingleMode();
            imagePicker.setDefaultList(selectedImagePaths);
            imagePicker.setShowVideo(false);
            imagePicker.setSelectVideo(false);
            imagePicker.startSelector(this, REQUEST_PICK);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            // Asks for permissions with the same call that takePhoto uses.
            PermissionAndInputUtils.requestStorageAndCameraPermissions(this, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results match no case and are passed only to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CROP:
                    // The crop screen returns a file path under the extra named targetByte. If
                    // that path is empty or missing, no result is set and this screen stays open.
                    String targetImagePath = data.getStringExtra("targetByte");
                    if (!TextUtils.isEmpty(targetImagePath)) {
                        Intent intent = new Intent();
                        intent.putExtra("url", targetImagePath);
                        setResult(RESULT_OK, intent);
                        closeWithAnimation();
                    }
                    break;
                case REQUEST_PICK:
                    // If the data or the list is missing or empty, the lookup throws; the catch
                    // logs it and the screen stays open.
                    try {
                        selectedImagePaths = data.getStringArrayListExtra("select_result");
                        String imagePath = selectedImagePaths.get(0);
                        Intent intent = new Intent(context, PhotoCutOutActivity.class);
                        intent.putExtra("filepath", imagePath);
                        startActivityForResult(intent, REQUEST_CROP);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // photo taken with CameraActivity
                case 10003:
                    // Only the first captured image is sent to cropping.
                    ArrayList<String> imgList = data.getStringArrayListExtra("imgList");
                    Intent intent = new Intent(this,PhotoCutOutActivity.class);
                    intent.putExtra("filepath",imgList.get(0));
                    startActivityForResult(intent,REQUEST_CROP);
                    break;
            }
        }
        // The superclass receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    private void closeWithAnimation() {
        // The transition is overridden right after finish so that closing uses the push_bottom
        // animations instead of the default ones.
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFailed(Message msg) {
        AppUtils.showToast(this, R.string.warning_network_error);
        // Records the failure in the inherited loadState as well as telling the user.
        loadState = LoadState.loadingFailed;
    }

    @Override
    public void onNetworkError(Message msg) {
        AppUtils.showToast(this, R.string.warning_network_none);
        loadState = LoadState.networkError;
    }

    @OnClick({R.id.rl_main, R.id.btn_take, R.id.btn_pick})
    public void onClick(View view) {
        // Rapid clicks are dropped here, in addition to the debouncing in the binding's listeners.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_main:
                closeWithAnimation();
                break;
            case R.id.btn_pick:
                pickPhoto();
                break;
            case R.id.btn_take:
                takePhoto();
                break;

        }
    }
}
