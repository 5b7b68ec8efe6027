/*
 * Shows the server's list of publish themes as checkable buttons, lets the user pick one, and
 * reports the choice to the rest of the app through EventBus before closing. initViews reads the
 * previously chosen theme name from the "subject" extra and registers for events. initData starts
 * the request, and the response arrives through the base class's handler in onLoadSuccess, keyed
 * by the request code. The loadState field gates requestThemes so the first load and error-state
 * retries never overlap. The page also closes itself when the string event "publishSubject" is
 * posted.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.PublishSubjectBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.CheckRadioButton;
import com.brataren.mmiahotspot.client.view.CustomCheckRadioGroup;
import com.brataren.mmiahotspot.event.SubjectChangeEvent;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponsePublishSubject;
import com.brataren.mmiahotspot.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投稿选择话题页面
 *
 */

public class SubjectSelectActivity extends BaseActivity {
    @BindView(R.id.custom_radioGroup)
    CustomCheckRadioGroup customRadioGroup;
    /**
     * Id of the chosen theme; null until a button is tapped, and set to an empty string when the
     * tapped button ends up unchecked.
     */
    private String themeId;
    private String subject;     //选中的话题
    public static final int REQUEST_CODE_PUBLISH = 1002;
    /**
     * Passed with the theme request and matched in onLoadSuccess to route that response.
     */
    private static final int REQUEST_CODE_LOAD = 1001;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_subject_select);
    }

    @Override
    protected void initViews() {
        // Binding must come first so customRadioGroup is set before showSubjects adds buttons to
        // it.
        ButterKnife.bind(this);
        // Registration is what lets onMessageEvent receive posted strings.
        EventBus.getDefault().register(context);
        // May be null when the intent has no extra; showSubjects checks it with isNotEmpty before
        // comparing.
        subject = getIntent().getStringExtra("subject");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingLayout.showLoading();
        // This sends the theme list request, and only when no load is already running.
        requestThemes();
    }

    @Override
    protected void bindListeners() {
        // Tapping the empty or error state shows loading again and retries; requestThemes ignores
        // the tap if a load is still running.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                requestThemes();
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // The handler message carries a RequestHolder whose requestType is the code given when the
        // request was sent.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case REQUEST_CODE_LOAD: {
                ResponsePublishSubject publishSubject = new Gson().fromJson(holder.responseData, ResponsePublishSubject.class);
                // Status 0 is a successful list.
                if (publishSubject.getStatus() == 0) {
                    showSubjects(publishSubject);
                    if (publishSubject.getList().size() != 0) {
                        loadState = LoadState.loadingSuccess;
                    } else {
                        loadState = LoadState.reachEnd;
                    }
                    // Whatever the branch above chose, loadState leaves here as loadingSuccess,
                    // replacing reachEnd for an empty list.
                    loadState = LoadState.loadingSuccess;

                } else {
                    // status 1: no data
                    if (publishSubject.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(publishSubject.getMessage());
                    }
                    // Marking the load as failed lets a later retry through requestThemes send a
                    // new request.
                    loadState = LoadState.loadingFailed;
                }
                break;
            }
        }
    }

    @OnClick(R.id.tv_left)
    public void onClick() {
        exitPage();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Logs the event, closes the page and plays the slide-out animation; both back paths use it.
     */
    public void exitPage() {
        dataManager.saveRecord("13-3-4");
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    private void requestThemes() {
        if (loadState != LoadState.loading) {
            // loadState is set only after the request is issued; it changes again when
            // onLoadSuccess handles the response.
            ApiManager.getInstance(context).getPublishThemes(handler, REQUEST_CODE_LOAD);
            loadState = LoadState.loading;
        }
    }

    private void showSubjects(final ResponsePublishSubject subjects) {
        for (int i = 0; i < subjects.getList().size(); i++) {
            // Inflating with a null parent drops the item root's layout_ attributes, so the
            // group's own addView defaults decide its layout.
            final CheckRadioButton button = (CheckRadioButton) LayoutInflater.from(context).inflate(R.layout.item_subject, null);
            button.setText(subjects.getList().get(i).getThemeName());
            // Preselection is an exact name match: with subject "Travel", only the button whose
            // theme name is "Travel" starts checked in the selected style, and all others get the
            // normal style.
            if (StringUtil.isNotEmpty(subject) && subject.equals(subjects.getList().get(i).getThemeName())) {
                button.setTextColor(ContextCompat.getColor(context, R.color.white));
                button.setBackgroundResource(R.drawable.bg_subject_selected);
                button.setChecked(true);
            } else {
                button.setTextColor(ContextCompat.getColor(context, R.color.color_6E95FF));
                button.setBackgroundResource(R.drawable.bg_subject_normal);
                button.setChecked(false);
            }
            customRadioGroup.addView(button);
        }
        // One listener serves all buttons and keeps the loaded list so a tapped name can be mapped
        // back to its theme id.
        customRadioGroup.setSelectedListener(new CustomCheckRadioGroup.CheckedButtonListener() {
            @Override
            public void onCheckRadioClick(CheckRadioButton checkRadioButton) {
                if (checkRadioButton.isChecked()) {
                    // The trimmed label is matched against theme names; if two themes share a
                    // name, the loop leaves the id of the last one.
                    subject = checkRadioButton.getText().toString().trim();
                    for (PublishSubjectBean subjectBean:subjects.getList()){
                        if (subject.equals(subjectBean.getThemeName())){
                            themeId = subjectBean.getThemeId();
                        }
                    }
                    checkRadioButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    checkRadioButton.setBackgroundResource(R.drawable.bg_subject_selected);
                } else {
                    // Unchecking clears both values so the event reports that no theme is chosen.
                    subject = "";
                    themeId ="";
                    checkRadioButton.setTextColor(ContextCompat.getColor(context, R.color.color_6E95FF));
                    checkRadioButton.setBackgroundResource(R.drawable.bg_subject_normal);
                }

                // The event is posted whether the button was checked or unchecked, and the page
                // then closes, so one tap always ends the selection.
                EventBus.getDefault().post(new SubjectChangeEvent(subject,themeId));
                finish();
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if ("publishSubject".equals(msg)) {
            finish();
        }
    }

    /**
     * The tag becomes the "subject" extra that initViews reads to preselect a matching theme.
     */
    public static Intent newIntent(Context context, String publishArticleTag) {
        Intent intent = new Intent(context, SubjectSelectActivity.class);
        intent.putExtra("subject", publishArticleTag);
        return intent;
    }
}
