/*
 * Shows a two-option page that sends the user into a publishing flow, with the integer "type"
 * extra choosing between the article and picture options (0) and the creative options (any other
 * value). initViews binds the views and reads the type, and OnClick then starts the chosen
 * activity. The picture option opens an image picker under request code 102 and keeps this page
 * alive, so onActivityResult can pass the selected paths to the picture publishing screen. Results
 * under request code 1011 go to the subject publishing screen instead.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PublishArticleActivity;
import com.brataren.mmiahotspot.client.activity.PublishPictureActivity;
import com.brataren.mmiahotspot.client.activity.PublishSubjectActivity;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;

public class PublishMiddleActivity extends BaseActivity {

    /**
     * Read from the "type" extra and 0 when that extra is absent; OnClick only tests for 0, so any
     * other value selects the creative pages.
     */
    private int type;

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_middle_publish);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        // Only 1 relabels the options; a type of 2 would keep the layout's labels yet still open
        // the creative pages, because OnClick checks only type == 0.
        if (type == 1) {
            tv1.setText("图文创意");
            tv2.setText("视频创意");
        }
    }

    @Override
    protected void initData(Bundle paramBundle) {

    }

    @Override
    protected void bindListeners() {


    }

    @OnClick({R.id.btn_back, R.id.rl1, R.id.rl2})
    public void OnClick(View view) {
        // All three buttons pass through this gate before any action runs.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finishWithAnim();
                    break;
                case R.id.rl1:
                    if (type == 0) {
                        // Records an event code before the article page opens.
                        dataManager.saveRecord("5-4-1");
                        startPage(PublishArticleActivity.class);
                        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    } else {
                        startPage(PublishImageCreativeActivity.class);
                        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                    // The first option closes this page after starting the next one, while the
                    // second option leaves it open; the picker from openImagePicker returns its
                    // result here, which needs this activity to still exist.
                    finish();
                    break;
                case R.id.rl2:
                    if (type == 0) {
                        dataManager.saveRecord("5-4-3");
                        openImagePicker(true);
                    } else {
                        startPage(PublishVideoCreativeActivity.class);
                    }
                    break;
            }

        }
    }

    /**
     * Confirming opens UpdateAccountActivity with needPhone true only when the stored phone is
     * empty; cancelling just closes the dialog.
     */
    private void showBindPhoneDialog(String msg) {
        DialogUtils.showTwoButtonDialog(context, null,
                msg,
                getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, UpdateAccountActivity.class);
                        intent.putExtra("needPhone", StringUtil.isEmpty(UserPrefs.getPhone(context)));
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Configures the shared picker for multi-select of up to 20 images with nothing preselected,
     * showing the camera only when isPublish is true; the selection comes back in onActivityResult
     * under request code 102.
     */
    public void openImagePicker(boolean isPublish) {

        ArrayList<String> defaultList = new ArrayList<>();
        ImagePicker picker = ImagePicker.getInstance(context);
        picker.setMultiMode();
        picker.setMaxSelectCount(20);
        picker.setMultiMode();
        picker.setShowCamera(isPublish);
        picker.setDefaultList(defaultList);
        picker.startSelector(this, 102);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 102 acts only on RESULT_OK with a non-empty list; code 1011 acts on any result
        // whose data carries a non-empty list, whatever the resultCode.
        switch (requestCode) {
            case 102:
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen image paths under the "select_result" key.
                    ArrayList<String> selectImages = data.getStringArrayListExtra("select_result");
                    if (selectImages != null && selectImages.size() > 0) {
                        openPictureActivity(selectImages);
                    }
                }
                break;
            case 1011:
                if (data != null) {
                    ArrayList<String> selectImages = data.getStringArrayListExtra("select_result");
                    if (selectImages != null && selectImages.size() > 0) {
                        Intent intent = PublishSubjectActivity.createIntent(context, selectImages);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Passes the paths under "imgList"; a null or empty list starts nothing.
     */
    public void openPictureActivity(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(context, PublishPictureActivity.class);
            intent.putStringArrayListExtra("imgList", list);
            startActivity(intent);
        }
    }
}
