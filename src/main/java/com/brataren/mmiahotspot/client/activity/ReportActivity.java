/*
 * Lets the user report an item by picking one of six mutually exclusive reasons and an optional
 * description, then sends the report and closes on success. readIntent fills targetId,
 * reportTitle, commentContent and reportType from the launching Intent before setupViews wires the
 * views. The chosen reason lives in selectedReason, which onCheckedChanged keeps in step with the
 * toggles. Submit sends a comment report or an article report depending on reportType, or opens
 * login when nobody is logged in. loadState keeps one request in flight, and the reply comes back
 * through onLoadSuccess, onLoadFailed or onNetworkError, matched by REPORT_CODE.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;

/**
 * 举报页面
 */

public class ReportActivity extends BaseActivity
        implements View.OnTouchListener, ToggleButton.OnCheckedChangeListener {
    /**
     * Request tag passed with both report calls and matched in onLoadSuccess to pick out the
     * report reply.
     */
    private final static int REPORT_CODE = 200;
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout topLayout;
    private Button submitButton;
    /**
     * Read from the "type" extra, defaulting to 0; -1 selects the comment report path, and any
     * other value is forwarded to reportArticle.
     */
    private int reportType;
    private String reportTitle;
    private String targetId;
    private EditText descriptionEdit;
    private ToggleButton option1, option2, option3, option4, option5, option6;
    private String descriptionText;
    /**
     * Reason number 1 to 6 of the checked toggle, or 0 after a toggle is unchecked; sent as-is in
     * both report calls.
     */
    private int selectedReason;
    /**
     * Set only when the Intent has a "commentContent" extra, so it stays null otherwise; sent only
     * with comment reports.
     */
    private String commentContent;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void initViews() {
        // readIntent must run first so the id, title and type are in place before any submit click
        // can use them.
        readIntent();
        setupViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
    }

    /**
     * A missing "title" or "commentContent" extra leaves that field null, and a missing "type"
     * gives 0.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        targetId = intent.getStringExtra("id");
        if (intent.hasExtra("title")) {
            reportTitle = intent.getStringExtra("title");
        }
        if (intent.hasExtra("commentContent")){
            commentContent = intent.getStringExtra("commentContent");
        }
        reportType = intent.getIntExtra("type", 0);
    }

    private void setupViews() {
        descriptionEdit = findViewById(R.id.et_desc);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("举报");
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call finishes the activity with a slide-out transition.
                exitPage();
            }
        });
        topLayout = findViewById(R.id.top);
        topLayout.setBackgroundColor(getResources().getColor(R.color.white));
        option1 = findViewById(R.id.toggle_1);
        // Each selection row gets the touch listener so a touch anywhere on the row checks its
        // toggle, and each toggle gets the checked listener that enforces a single choice.
        findViewById(R.id.selection_1).setOnTouchListener(this);
        option1.setOnCheckedChangeListener(this);

        option2 = findViewById(R.id.toggle_2);
        findViewById(R.id.selection_2).setOnTouchListener(this);
        option2.setOnCheckedChangeListener(this);

        option3 = findViewById(R.id.toggle_3);
        findViewById(R.id.selection_3).setOnTouchListener(this);
        option3.setOnCheckedChangeListener(this);

        option4 = findViewById(R.id.toggle_4);
        findViewById(R.id.selection_4).setOnTouchListener(this);
        option4.setOnCheckedChangeListener(this);

        option5 = findViewById(R.id.toggle_5);
        findViewById(R.id.selection_5).setOnTouchListener(this);
        option5.setOnCheckedChangeListener(this);

        option6 = findViewById(R.id.toggle_6);
        findViewById(R.id.selection_6).setOnTouchListener(this);
        option6.setOnCheckedChangeListener(this);
        submitButton = findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, nothing is sent; the login screen opens instead, and submit
                // has to be pressed again after returning.
                if (UserPrefs.isLoggedIn(context)) {
                    if (reportType == -1) { //是否为评论的举报， -1:是
                        submitCommentReport();
                    } else {
                        submitReport();
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                }
            }
        });
        // Runs after every checked listener is attached, so it goes through onCheckedChanged:
        // reason 1 is preselected and the submit button starts enabled.
        option1.setChecked(true);
    }

    /**
     * Enables submit only while some toggle is checked.
     */
    public void updateSubmitButton() {
        if (!option1.isChecked() && !option2.isChecked() && !option3.isChecked() && !option4.isChecked() && !option5.isChecked() && !option6.isChecked()) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.toggle_1:
                    option2.setChecked(false);
                    option3.setChecked(false);
                    option4.setChecked(false);
                    option5.setChecked(false);
                    option6.setChecked(false);
                    selectedReason = 1;
                    break;
                case R.id.toggle_2:
                    option1.setChecked(false);
                    option3.setChecked(false);
                    option4.setChecked(false);
                    option5.setChecked(false);
                    option6.setChecked(false);
                    selectedReason = 2;
                    break;
                case R.id.toggle_3:
                    option1.setChecked(false);
                    option2.setChecked(false);
                    option4.setChecked(false);
                    option5.setChecked(false);
                    option6.setChecked(false);
                    selectedReason = 3;
                    break;
                case R.id.toggle_4:
                    option1.setChecked(false);
                    option2.setChecked(false);
                    option3.setChecked(false);
                    option5.setChecked(false);
                    option6.setChecked(false);
                    selectedReason = 4;
                    break;
                case R.id.toggle_5:
                    option1.setChecked(false);
                    option2.setChecked(false);
                    option3.setChecked(false);
                    option4.setChecked(false);
                    option6.setChecked(false);
                    selectedReason = 5;
                    break;
                case R.id.toggle_6:
                    option1.setChecked(false);
                    option2.setChecked(false);
                    option3.setChecked(false);
                    option4.setChecked(false);
                    option5.setChecked(false);
                    selectedReason = 6;
                    break;
            }
        } else {
            // Reached when the checked toggle is tapped off directly, or during the nested call
            // from an uncheck; updateSubmitButton then disables submit only if no toggle remains
            // checked.
            selectedReason = 0;
        }
        updateSubmitButton();
    }

    private void submitReport() {
        // Ignores taps while a request is loading; loadState leaves loading only when
        // onLoadSuccess, onLoadFailed or onNetworkError runs.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            // The description is read at send time and may be empty.
            descriptionText = descriptionEdit.getText().toString();

            ApiManager.getInstance(this).reportArticle(
                    handler, UserPrefs.getUserId(context), selectedReason, descriptionText, targetId, reportTitle, reportType, REPORT_CODE);
        }
    }

    private void submitCommentReport() {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            descriptionText = descriptionEdit.getText().toString();

            // Comment reports send commentContent in place of the title and type that article
            // reports carry.
            ApiManager.getInstance(this).reportComment(
                    handler, UserPrefs.getUserId(context), selectedReason, descriptionText, targetId, commentContent, REPORT_CODE);
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        loadState = LoadState.loadingSuccess;
        // The message carries the request holder, whose requestType is the code passed to the
        // ApiManager call.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int qrType = holder.requestType;
        Gson gson = new Gson();
        switch (qrType) {
            case REPORT_CODE:
                // A status of 0 in the parsed reply means success; any other status shows the
                // failure toast and keeps the page open for another try.
                boolean success = gson.fromJson(holder.responseData, ResponseEmpty.class).getStatus() == 0;
                if (success) {
                    // Tell the caller the report went through.
                    setResult(RESULT_OK);
                    showToast(getResources().getString(R.string.report_success));
                    exitPage();
                } else {
                    showToast(getResources().getString(R.string.report_failed));
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.selection_1:
                option1.setChecked(true);
                break;
            case R.id.selection_2:
                option2.setChecked(true);
                break;
            case R.id.selection_3:
                option3.setChecked(true);
                break;
            case R.id.selection_4:
                option4.setChecked(true);
                break;
            case R.id.selection_5:
                option5.setChecked(true);
                break;
            case R.id.selection_6:
                option6.setChecked(true);
                break;
            case R.id.button_submit:
                if (reportType == -1) {
                    submitCommentReport();
                } else {
                    submitReport();
                }
                break;
        }

        return false;
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Shows the content again and sets loadingFailed so the next submit is accepted.
        loadingLayout.showContent();
        loadState = LoadState.loadingFailed;
        AppUtils.showToast(this, R.string.warning_network_error);
    }

    @Override
    public void onNetworkError(Message msg) {
        loadingLayout.showContent();
        AppUtils.showToast(this, R.string.warning_network_none);
        loadState = LoadState.networkError;
    }

    @Override
    public void onBackPressed() {
        // Goes through exitPage instead of the default back handling, so leaving by back uses the
        // same slide-out animation.
        exitPage();
    }

    public void exitPage() {
        finish();
        // Called right after finish so the transition applies to this exit.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }
}
