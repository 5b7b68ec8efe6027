/*
 * Lets a user pick interest categories from a four-column grid and then leaves for HomeActivity.
 * Categories come from a server request when the network is up, or from two local string arrays
 * when it is not or when the request fails. Each tap toggles an item and updates chosenIds, and
 * the choose button becomes active only when the agreement checkbox is checked and at least one id
 * is chosen. Submitting saves the ids locally and then uploads them when online. Replies and
 * failures reach onLoadSuccess and handleFailure, which tell requests apart by requestType, and
 * loadState keeps one request outstanding at a time. A privacy dialog appears whenever its
 * preference flag is unset.
 */
package com.brataren.mmiahotspot.client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.adapter.InterestAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseChooseInterest;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class InterestActivity extends BaseActivity {

    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.rv_interest)
    RecyclerView rvInterest;
    @BindView(R.id.checkbox_interest)
    CheckBox cbInterest;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    private InterestAdapter interestAdapter;
    private AlertDialog privacyDialog;
    /**
     * Backing list handed to the adapter; server results or local defaults are appended to it, and
     * refreshAdapter then redraws the grid.
     */
    List<MobileCategoryMini> categories;

    /**
     * Request-type codes passed to ApiManager and read back from RequestHolder.requestType, so
     * onLoadSuccess and handleFailure can tell the category fetch (1002) from the upload (1003).
     */
    private final int requestChooseInterest = 1002;
    private final int requestUploadInterest = 1003;

    /**
     * Ids of items toggled from 0 to 1. An id is added only on that transition and removed on the
     * reverse one, so tapping the same item twice leaves no duplicate.
     */
    List<String> chosenIds;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_interest);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        initAdapter();
        // The dialog is shown each time this preference is false; only the dialog's confirm button
        // sets it to true.
        if (!PreferenceUtils.getBoolean(context, "AGREEPRIVACY210308new", false)) {
            showPrivacyDialog();
        }
    }

    private void initAdapter() {
        categories = new ArrayList<>();
        interestAdapter = new InterestAdapter(R.layout.item_mine_interest, categories);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        rvInterest.setLayoutManager(manager);
        rvInterest.setAdapter(interestAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        chosenIds = new ArrayList<>();
        // Online, the grid waits behind the loading view for the server list; offline, the local
        // defaults fill it at once and no request is sent.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingLayout.showLoading();
            loadInterests();
        } else {
            fillDefaultCategories();
            refreshAdapter();
        }
    }

    @Override
    protected void bindListeners() {
        // Item taps toggle selection in place and redraw only the tapped cell through
        // notifyItemChanged.
        interestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 0 is unselected and 1 is selected; any other value (the defaults use 2) falls
                // through both branches, so the item cannot be toggled and its id never reaches
                // chosenIds.
                int selected = categories.get(position).getSelected();
                if (selected == 0) {
                    categories.get(position).setSelected(1);
                    chosenIds.add(categories.get(position).getCategoryId());
                    updateChooseButton();
                } else if (selected == 1) {
                    categories.get(position).setSelected(0);
                    chosenIds.remove(categories.get(position).getCategoryId());
                    updateChooseButton();
                }
                adapter.notifyItemChanged(position);
            }
        });
        // Checking or unchecking the agreement box changes no selection, only the button colour.
        cbInterest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateChooseButton();
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder rh = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = rh.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            // Category list reply: on status 0 the server's list is appended to categories and
            // shown.
            case requestChooseInterest:
                try {
                    ResponseChooseInterest chooseInterest = gson.fromJson(rh.responseData, ResponseChooseInterest.class);
                    // A non-zero status toasts and falls back to the local defaults; a null
                    // response throws in the else branch and is caught below, falling back to
                    // defaults.
                    if (null != chooseInterest && chooseInterest.getStatus() == 0) {
                        loadingLayout.showContent();
                        categories.addAll(chooseInterest.getList());
                        refreshAdapter();
                    } else {
                        loadingLayout.showContent();
                        showToast(chooseInterest.getMessage());
                        fillDefaultCategories();
                        refreshAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fillDefaultCategories();
                    refreshAdapter();
                }
                // Set on every path here, including the fallbacks, so a later request is not
                // blocked.
                loadState = LoadState.loadingSuccess;
                break;
            // Upload reply: status 0 records success in preferences, and any other status saves
            // the ids locally again; either way the user moves on to HomeActivity.
            case requestUploadInterest:
                ResponseEmpty responseEmpty = gson.fromJson(rh.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    PreferenceUtils.putBoolean(context, "upload_interest_success", true);
                } else {
                    showToast(responseEmpty.getMessage());
                    saveChosenInterests();
                }
                goToHome();
                loadState = LoadState.loadingSuccess;
                break;
        }
    }

    /**
     * 进入兴趣选择页面网络加载兴趣栏目标签
     */
    public void loadInterests() {
        // Skips the call while another request is in flight, so repeated calls send a single
        // request.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getFirstCategory
                    (handler, requestChooseInterest);
            loadState = LoadState.loading;
        }
    }

    /**
     * 上传兴趣
     */
    public void uploadInterests() {
        // Saved before any upload, so the choice survives a failed or skipped request.
        saveChosenInterests();
        PreferenceUtils.putBoolean(context, "open_interest_activity2_5", true);
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(context).updateInterest
                        (handler, chosenIds, requestUploadInterest);
                loadState = LoadState.loading;
                loadingLayout.showLoading();
            }
        } else {
            saveChosenInterests();
            goToHome();
        }
    }

    /**
     * 加载本地默认兴趣标签，前两个默认选中
     */
    public void fillDefaultCategories() {
        // Names and ids are paired by index, so the id array must hold at least as many entries as
        // the name array, and the two lookups below need at least two names.
        String[] categoryNames = getResources().getStringArray(R.array.interest_choose);
        String[] categoryIds = getResources().getStringArray(R.array.interest_choose_id);
        for (int i = 0; i < categoryNames.length; i++) {
            String category = categoryNames[i];
            String id = categoryIds[i];
            MobileCategoryMini categoryMini = new MobileCategoryMini(category, id);
            categories.add(categoryMini);
        }
        categories.get(0).setSelected(2);
        categories.get(1).setSelected(2);
    }

    /**
     * 把用户选择的兴趣标签保存到本地
     */
    public void saveChosenInterests() {
        Gson gson = new Gson();
        // A List<String> serializes to a JSON array: for example, ids 3 and 7 become ["3","7"],
        // and an empty list becomes [].
        String json = gson.toJson(chosenIds);
        PreferenceUtils.putString(context, "interest_channel_choosed", json);
    }

    /**
     * 进入首页
     */
    public void goToHome() {
        // Finishing here removes this screen from the back stack, so pressing back on the home
        // page does not return to it.
        startPage(HomeActivity.class);
        finish();
        overridePendingTransition(R.anim.no_anim, android.R.anim.fade_out);
    }

    @Override
    public void onLoadFailed(Message msg) {
        handleFailure(msg);
    }

    @Override
    public void onNetworkError(Message msg) {
        handleFailure(msg);
    }

    /**
     * Shared by load failures and network errors, and it does not call the base handlers. A failed
     * category fetch falls back to the local defaults. A failed upload saves the ids locally and
     * still opens the home page, so neither failure leaves the user stuck here.
     */
    private void handleFailure(Message msg) {
        loadingLayout.showContent();
        loadState = LoadState.loadingFailed;
        HttpRequestManager.RequestHolder rh = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = rh.requestType;
        switch (requestType) {
            case requestChooseInterest:
                fillDefaultCategories();
                refreshAdapter();
                break;
            case requestUploadInterest:
                saveChosenInterests();
                goToHome();
                break;
        }
    }

    /**
     * 刷新adpapter
     */
    private void refreshAdapter() {
        interestAdapter.notifyDataSetChanged();
    }

    /**
     * 根据选择状态设置按钮颜色
     */
    private void updateChooseButton() {
        // Active (blue with white text) only when the agreement box is checked and at least one id
        // is chosen; the same test gates the upload in onClick.
        if (cbInterest.isChecked() && chosenIds != null && chosenIds.size() > 0) {
            tvChoose.setBackgroundColor(getResources().getColor(R.color.blueText));
            tvChoose.setTextColor(Color.WHITE);
        } else {
            tvChoose.setBackgroundColor(getResources().getColor(R.color.submit_gray));
            tvChoose.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @OnClick({R.id.tv_agreement, R.id.tv_choose})
    public void onClick(View view) {
        // Only acts when isClickAllowed returns true; the bound listeners are also debounced.
        if (ClickUtil.isClickAllowed()) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.tv_choose:
                    // A tap while the button is grey does nothing.
                    if (cbInterest.isChecked() && null != chosenIds && chosenIds.size() > 0) {
                        uploadInterests();
                    }
                    break;
                // Opens the content terms page in AgreementWebActivity, passing url and title
                // extras.
                case R.id.tv_agreement:
                    intent.setClass(context, AgreementWebActivity.class);
                    intent.putExtra("url", "http://www.news.example/terms-h5.html");
                    intent.putExtra("title", "广而告之第三方内容条款");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    break;

            }
        }
    }

    /**
     * Builds a full-screen-styled dialog from dialog_privacy, with link text from setPrivacyText.
     * Touching outside does not dismiss it, so the user must pick one of its two buttons.
     */
    private void showPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogFullScreen);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_privacy, null);
        TextView noButton = view.findViewById(R.id.tv_cancel);
        TextView yesButton = view.findViewById(R.id.tv_sure);
        TextView tvPrivacyFull = view.findViewById(R.id.tv_privacy_full);
        setPrivacyText(tvPrivacyFull);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stores the preference flag, so initViews will not show the dialog
                // again.
                privacyDialog.dismiss();
                PreferenceUtils.putBoolean(context,
                        "AGREEPRIVACY210308new", true);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes this activity through finishWithAnim.
                privacyDialog.dismiss();
                finishWithAnim();
            }
        });
        builder.setView(view);
        privacyDialog = builder.create();
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
        // After show(), the window is set to wrap its content and is centred.
        Window window = privacyDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Makes the two bracketed names in the privacy text clickable. The text must contain two 《…》
     * pairs and end with 》 followed by one more character. For "x《A》y《B》。" (length 9), the first 《
     * is at 1, so the agreement span covers indices 2 to 3, which is A. The second 《 is at 5, so
     * the privacy span runs from 6 to 9-2=7, which is B.
     */
    public void setPrivacyText(TextView textView) {
        String privacyTxt = getString(R.string.privacyTxt);
        SpannableString spannableString = new SpannableString(privacyTxt);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("http://www.news.example/yinsi-h5.html", context.getString(R.string.hotspot_privacy));
            }
        };
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("http://www.news.example/fuwuxieyi.html", context.getString(R.string.service_privacy));
            }
        };
        int startIndex = privacyTxt.indexOf("《");
        spannableString.setSpan(agreementSpan,
                startIndex + 1, privacyTxt.indexOf("》"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan,
                privacyTxt.indexOf("《", startIndex + 1) + 1,
                privacyTxt.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what lets taps on the spans reach their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shared by both spans; opens AgreementWebActivity with the given url and title extras.
     */
    public void openWebPage(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, AgreementWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }


}
