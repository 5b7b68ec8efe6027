/*
 * Collects selection options on one process-wide instance and turns them into an Intent for either
 * the video selector or the multi-image selector screen, started for a result. Options set through
 * the chained setters stay on the shared instance until changed, so one caller's settings carry
 * over to the next, and buildIntent reads them only when startSelector runs. Both startSelector
 * overloads ask for storage permission and open the screen only if reading external storage is
 * already granted at that moment.
 */
package com.brataren.mmiahotspot.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.VideoSelectorActivity;

import java.util.ArrayList;

/**
 * 文件选择器
 * 以下配置需要在 startSelector 之前设置
 * <p>
 * setShowCamera 展示照相功能，默认为true
 * setMaxSelectCount 设置最大选择数，默认为9
 * setSingleMode|setMultiMode 单选模式|多选模式
 * setShowVideo 是否支持展示视频，默认为false
 * setSelectVideo 是否支持选择视频，默认为false，如果为true，则以上三种设置均失效
 */
public class ImagePicker {
    public static final String SELECT_RESULT_KEY = "select_result";
    private static ImagePicker instance;
    private Context context;
    private boolean showCamera = true;// 展示照相功能
    private int maxSelectCount = 9;// 默认最大选择数
    private int selectMode = 1;// 选择模式，0 单选，1 多选
    private boolean showVideo = false;// 是否支持展示视频
    private boolean selectVideo = false;// 是否支持选择视频
    private ArrayList<String> selectedList;// 默认选择的数据集
    private boolean creative;
    private ImagePicker(Context context) {
        this.context = context;
    }

    /**
     * The instance keeps the Context passed on the first call; later calls with another Context
     * return it unchanged, and that first Context is used for intents, permission checks and
     * toasts.
     */
    public static ImagePicker getInstance(Context context) {
        if (instance == null) {
            instance = new ImagePicker(context);
        }
        return instance;
    }

    public  void setCreative(boolean b){
        this.creative = b;
    }

    /**
     * Setters return the shared instance, which is this object, so calls can be chained.
     */
    public ImagePicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return instance;
    }

    public ImagePicker setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return instance;
    }

    public ImagePicker setSelectVideo(boolean selectVideo) {
        this.selectVideo = selectVideo;
        return instance;
    }

    public ImagePicker setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return instance;
    }
    public ImagePicker setSingleMode() {
        this.selectMode = 0;
        return instance;
    }
    public ImagePicker setMultiMode() {
        this.selectMode = 1;
        return instance;
    }
    public ImagePicker setDefaultList(ArrayList<String> selectedList) {
        this.selectedList = selectedList;
        return instance;
    }
    public void startSelector(Activity context, int requestCode) {
        PermissionAndInputUtils.requestStoragePermissions(context);
        // The permission is checked right after the request; if it is not granted yet, only a
        // toast appears and no screen starts on this call.
        if (hasStoragePermission()) {
            Intent intent = buildIntent();
            context.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this.context, "您没有获取相应的权限", Toast.LENGTH_SHORT).show();
        }
    }
    public void startSelector(Fragment context, int requestCode) {
        PermissionAndInputUtils.requestStoragePermissions(context.getActivity());
        if (hasStoragePermission()) {
            Intent intent = buildIntent();
            context.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this.context, "您没有获取相应的权限", Toast.LENGTH_SHORT).show();
        }
    }
    private boolean hasStoragePermission() {
        // Below Jelly Bean READ_EXTERNAL_STORAGE is not enforced, so the check counts as passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }
    private Intent buildIntent() {
        Intent intent;
        // In video mode only the creative flag and default list are passed; camera, count and mode
        // options are not sent.
        if (selectVideo) {
            intent = new Intent(context, VideoSelectorActivity.class);
            intent.putExtra("creative",creative);
            if (selectedList != null) {
                intent.putStringArrayListExtra("default_list", selectedList);
            }
        } else {
            intent = new Intent(context, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", showCamera);
            intent.putExtra("max_select_count", maxSelectCount);
            if (selectedList != null) {
                intent.putStringArrayListExtra("default_list", selectedList);
            }
            intent.putExtra("select_count_mode", selectMode);
            intent.putExtra("boolean_show_video", showVideo);
            // selectVideo is always false in this branch, so this extra is always false.
            intent.putExtra("boolean_select_video", selectVideo);
        }
        return intent;
    }
}
