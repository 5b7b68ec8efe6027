/*
 * About screen that shows a fixed version "5.0.4", asks the server for the latest version and
 * offers an animated update panel. initViews fills in the texts. initData hides the market link
 * for the "maopao" channel and calls requestVersion, which sends changeVersion tagged
 * REQUEST_CHECK_UPDATE. onLoadSuccess parses the reply with Gson, and on status 1 showVersionInfo
 * sets hasNewVersion by comparing the server version with "5.0.4". Tapping check-update opens the
 * panel only when hasNewVersion is set. The panel's update button starts UpdateApkService, but
 * only if storage permission is already held.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.service.UpdateApkService;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseUpdateApk;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.ChannelUtil;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;

public class AboutActivity extends BaseActivity {

    /**
     * This code is matched in onLoadSuccess to pick out the version reply.
     */
    private static final int REQUEST_CHECK_UPDATE = 1003;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_about_version)
    TextView tvAboutVersion;
    @BindView(R.id.tv_about_des)
    TextView tvAboutDes;
    @BindView(R.id.tv_market)
    TextView tvMarket;
    @BindView(R.id.text_version)
    TextView textVersion;
    @BindView(R.id.tv_hasnew)
    TextView tvHasNew;
    @BindView(R.id.title)
    TextView tvVersion;
    @BindView(R.id.tv_forced_update)
    TextView tvForcedUpdate;
    @BindView(R.id.line_update)
    View updateLine;
    @BindView(R.id.ll_button)
    LinearLayout llUpdate;
    @BindView(R.id.rl_update)
    RelativeLayout updateView;
    /**
     * Only showVersionInfo sets this. Until a reply with a different version arrives it stays
     * false, so an early tap on check-update reports no new version.
     */
    private boolean hasNewVersion = false;
    /**
     * Set only when the reply carries a non-null description, so a later reply without one keeps
     * the earlier text.
     */
    private String updateDescribe;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        showAboutInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        hideMarketEntry();
        requestVersion();
    }

    @Override
    protected void bindListeners() {

        // Swallow touches so they do not reach the views under the update panel
        updateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Fills in the about texts and shows the update row.
     */
    public void showAboutInfo() {
        tvTitle.setText(R.string.txt_about);
        // The same literal is compared in showVersionInfo. Changing one without the other makes
        // every reply count as an update.
        textVersion.setText("5.0.4");
        tvAboutVersion.setText(String.format(getString(R.string.txt_version), "5.0.4"));
        tvAboutDes.setText(R.string.txt_about_desc);
        // The forced-update label is hidden, and the update row and its divider are shown.
        tvForcedUpdate.setVisibility(View.GONE);
        updateLine.setVisibility(View.VISIBLE);
        llUpdate.setVisibility(View.VISIBLE);

    }

    /**
     * Starts the APK update service when storage permission is granted, otherwise asks for it.
     */
    public void startUpdateService() {

        // Without permission, this call only makes the request and starts nothing. With
        // permission, the service starts and the panel closes.
        if (PermissionAndInputUtils.hasStoragePermissions(AboutActivity.this)) {
            Intent intent = new Intent(context, UpdateApkService.class);
            context.startService(intent);
            hideUpdateView();

        } else {
            PermissionAndInputUtils.requestWriteStoragePermission(AboutActivity.this);
        }
    }


    private void hideMarketEntry() {
        String currentChannel = ChannelUtil.getUmengChannel(this);
        // StringUtil.isEqual compares the channel read by ChannelUtil. Only "maopao" hides the
        // market link.
        boolean isMaoPao = StringUtil.isEqual(currentChannel, "maopao");
        if (isMaoPao) {
            tvMarket.setVisibility(View.GONE);
        }
    }

    public void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            AppUtils.showToast(this, R.string.warning_wrong_store);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. closeActivity finishes with a fade-in and a slide out
        // to the right.
        closeActivity();
    }

    public void closeActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    public void checkUpdate() {
        if (hasNewVersion) {
            showUpdateView();
        } else {
            Toast.makeText(AboutActivity.this, R.string.no_new_version, Toast.LENGTH_SHORT).show();
        }
    }


    public void requestVersion() {
        // The guard stops a second request while one is outstanding. The failure, network-error
        // and non-1 status paths leave loading, which allows another request.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(this).changeVersion(handler, REQUEST_CHECK_UPDATE);
            loadState = LoadState.loading;
        }
    }


    @Override
    public void onLoadSuccess(final Message msg) {
        super.onLoadSuccess(msg);
        final HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        final String responseData = holder.responseData;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_CHECK_UPDATE:
                ResponseUpdateApk responseUpdateApk = gson.fromJson(responseData, ResponseUpdateApk.class);

                // Status 1 means success for this call. Any other status sets loadingFailed and
                // leaves the version views unchanged.
                if (responseUpdateApk.getStatus() == 1) {
                    String version = responseUpdateApk.getUpdatingVersion();
                    if (responseUpdateApk.getDescribe() != null) {
                        updateDescribe = responseUpdateApk.getDescribe();
                    }
                    showVersionInfo(version);
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                }

                break;
        }
    }


    public void showUpdateView() {
        updateView.setVisibility(View.VISIBLE);
        // Scales from 0 to 1 on both axes around the panel's centre (0.5 of its own size) while
        // fading in. The shared set runs both over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);

        updateView.startAnimation(animationSet);
    }

    public void showVersionInfo(String version) {
        // A null or empty version changes nothing. For example, "5.0.5" sets hasNewVersion, shows
        // the badge and puts "5.0.5" in tvVersion, while "5.0.4" clears the flag and shows the
        // no-new-version toast as soon as the reply arrives.
        if (StringUtil.isNotEmpty(version)) {
            if ("5.0.4".equals(version)) {
                hasNewVersion = false;
                showToast(getResources().getString(R.string.no_new_version));
                tvHasNew.setVisibility(View.GONE);

            } else {
                hasNewVersion = true;
                tvHasNew.setVisibility(View.VISIBLE);
                tvVersion.setText(version);

            }
        }

    }

    public void hideUpdateView() {
        // Mirrors showUpdateView: it shrinks to the centre and fades out over 300 ms, then the
        // panel is set GONE.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);

        updateView.startAnimation(animationSet);

        updateView.setVisibility(View.GONE);
    }


    @Override
    public void onLoadFailed(Message msg) {
        // Leaving the loading state here lets requestVersion send again later.
        loadState = LoadState.loadingFailed;
        showToast(getResources().getString(R.string.warning_network_error));

    }

    @Override
    public void onNetworkError(Message msg) {
        showToast(getResources().getString(R.string.warning_network_none));
        loadState = LoadState.networkError;

    }

    @OnClick({R.id.btn_back, R.id.ll_checkupdate, R.id.tv_market, R.id.tv_update, R.id.tv_later})
    public void onViewClicked(View view) {
        // Taps that come too soon after the previous one are dropped before any branch runs.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                closeActivity();
                break;
            case R.id.ll_checkupdate:
                checkUpdate();
                break;
            case R.id.tv_market:
                openMarket();
                break;
            // tv_update and tv_later sit inside the update panel. Update goes through the
            // permission check, and later only closes the panel.
            case R.id.tv_update:
                startUpdateService();
                break;
            case R.id.tv_later:
                hideUpdateView();
                break;
        }
    }


}
