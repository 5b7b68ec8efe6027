/*
 * Shows one notice, with its text and formatted time taken from the launch extras. A link to the
 * order list appears only when an order id was passed. createIntent builds the launch intent with
 * the same keys that initViews reads. initData shows the content and, when the network is
 * available, asks ApiManager for the notice detail through the base class's handler. The reply
 * arrives in onLoadSuccess, which only sets loadState from the response status. The back button
 * and system back both close the screen through exitPage.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

public class NoticeDetailActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_notice_time)
    TextView tvTime;
    @BindView(R.id.tv_notice_des)
    TextView tvDes;
    @BindView(R.id.tv_check_order)
    TextView tvOrder;
    @BindView(R.id.activity_content_line)
    ImageView ivLine;

    /**
     * Request type given to the API call and matched in onLoadSuccess to pick out this screen's
     * reply.
     */
    private static final int REQUEST_LOAD = 101;
    /**
     * data is passed unchanged as the detail request's argument, content is shown as the notice
     * text, and orderId only decides whether the order link is visible.
     */
    private String data, content, orderId;
    /**
     * Raw value given to TimeFormatter; it is 0 when the extra is missing.
     */
    private long time;
    /**
     * Passed on to MyOrderActivity when the order link is clicked.
     */
    private boolean seller;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        // These keys must match the ones written in createIntent, or the values come back null, 0
        // or false.
        data = getIntent().getStringExtra("data");
        time = getIntent().getLongExtra("time", 0);
        content = getIntent().getStringExtra("content");
        orderId = getIntent().getStringExtra("orderId");
        seller = getIntent().getBooleanExtra("seller", false);
        tvTitle.setText(getResources().getString(R.string.notice_detail_title));
        ivLine.setVisibility(View.VISIBLE);
        // A null or empty orderId hides the order link, so its click case cannot be reached.
        if (TextUtils.isEmpty(orderId)) {
            tvOrder.setVisibility(View.GONE);
        } else {
            tvOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvDes.setText(content);
        // The pattern gives year-month-day followed by 24-hour hour and minute.
        tvTime.setText(TimeFormatter.format(time, "yyyy-MM-dd HH:mm"));
        // Without a network the detail request is skipped, and loadState keeps its current value.
        if (NetworkUtil.isNetworkAvailable(context)) {
            requestNoticeDetail();
        }
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj holds the RequestHolder, which carries the requestType given to the API call and
        // the raw response body.
        HttpRequestManager.RequestHolder qr = (HttpRequestManager.RequestHolder) msg.obj;
        int what = qr.requestType;
        Gson gson = new Gson();
        LogUtils.debug("one", "qr.responseString:" + qr.responseData);
        switch (what) {
            case REQUEST_LOAD:
                ResponseEmpty response = gson.fromJson(qr.responseData, ResponseEmpty.class);
                // A status of 0 counts as success and any other value as failure. The rest of the
                // response is not used.
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFailed(Message msg) {

    }

    @Override
    public void onNetworkError(Message msg) {

    }

    public void requestNoticeDetail() {
        // No second request is sent while loadState says one is still in progress.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getAdviceDetail(handler, UserPrefs.getUserId(context), data, REQUEST_LOAD);
            loadState = LoadState.loading;
        }
    }

    /**
     * Closes the screen with the exit animation; both back paths go through it.
     */
    public void exitPage() {
        finish();
        // Called right after finish so the fade-in and slide-out-right animation replaces the
        // default exit transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * One handler for three ids. The generated binding routes clicks on all three views here.
     */
    @OnClick({R.id.btn_back, R.id.tv_check_order, R.id.tv_feedback})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                exitPage();
                break;
            case R.id.tv_check_order:
                // The seller flag from the launch extras is passed through to the order list.
                Intent intent = new Intent(context, MyOrderActivity.class);
                intent.putExtra("seller", seller);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                break;
            case R.id.tv_feedback://建议
                startActivity(new Intent(context, FadebackActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                break;
            default:
                break;
        }
    }


    /**
     * Writes the extras under the keys initViews reads. Passing a null or empty orderId hides the
     * order link on the opened screen.
     */
    public static Intent createIntent(Context context, String data, String content, long time, String orderId, boolean seller) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("content", content);
        intent.putExtra("time", time);
        intent.putExtra("orderId", orderId);
        intent.putExtra("seller", seller);
        return intent;
    }

}
