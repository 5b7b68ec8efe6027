/*
 * Shows a balance handed over by the starting intent and submits a withdrawal for a receiver name
 * and account. initViews reads the "count" extra, formats it with CommonUtil.Num2thousand00 and
 * appends the currency string. Confirm checks both fields, shows the loading layout and sends
 * withdrawShop through ApiManager with the activity's handler. The reply comes back in
 * onLoadSuccess, which matches it by WITHDRAW_REQUEST_CODE. On status 0 it sets result 200 and
 * closes the screen; any other reply stays on the screen with a toast.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.store.RequestGoodsDetail;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class WithdrawActivity extends BaseActivity {

    /**
     * This code returns in RequestHolder.requestType, which is how onLoadSuccess picks out the
     * reply to this request.
     */
    private static final int WITHDRAW_REQUEST_CODE = 1000;
    @BindView(R.id.tv_balance_count)
    TextView tvCount;
    @BindView(R.id.tv_name_receiver)
    EditText etName;
    @BindView(R.id.tv_account)
    EditText etAccount;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    /**
     * Raw balance extra as received, before formatting for display.
     */
    private String balance;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        balance = intent.getStringExtra("count");
        // The text shown is the formatted amount followed by the moneyType string resource, with
        // no separator between them.
        String count = CommonUtil.Num2thousand00(balance);
        tvCount.setText(count + getString(R.string.moneyType));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    @OnClick({R.id.btn_back, R.id.tv_confirm})
    public void OnClick(View view) {
        // ClickUtil.isClickAllowed is checked in addition to the debouncing listener, so rapid taps are
        // filtered twice.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.tv_confirm:
                String name = etName.getText().toString().trim();
                String account = etAccount.getText().toString().trim();
                // Both values are trimmed first, so a field holding only spaces counts as empty.
                // Either empty field shows the same toast and reveals tvNotice.
                if (TextUtils.isEmpty(name)) {
                    AppUtils.showToast(context, R.string.pleaseInPutRight);
                    tvNotice.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(account)) {
                    AppUtils.showToast(context, R.string.pleaseInPutRight);
                    tvNotice.setVisibility(View.VISIBLE);

                } else {
                    // Loading state and spinner are set before the request is sent. onLoadSuccess
                    // sets loadingSuccess when the reply arrives.
                    loadState = BaseActivity.LoadState.loading;
                    loadingLayout.showLoading();
                    // RequestGoodsDetail serves as the body here and carries only the name and
                    // account.
                    RequestGoodsDetail requestBody = new RequestGoodsDetail();
                    requestBody.setName(name);
                    requestBody.setAccount(account);
                    ApiManager.getInstance(context).withdrawShop(handler, requestBody, WITHDRAW_REQUEST_CODE);

                }

                break;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj is cast to RequestHolder directly. The handler path must deliver that type for
        // every success message.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        switch (requestType) {
            case WITHDRAW_REQUEST_CODE:
                loadState = BaseActivity.LoadState.loadingSuccess;
                // fromJsonSafe may yield null. The branches below treat null as a separate failure
                // case.
                ResponseEmpty response = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                // Status 0 means success for this call. Result code 200 tells the starting screen
                // that a withdrawal went through.
                if (response != null && response.getStatus() == 0) {
                    AppUtils.showToastText(context, "提现成功");
                    setResult(200);
                    finishWithAnim();
                } else if (response == null) {
                    AppUtils.showToastText(context, "提现失败，请稍后重试");
                } else {
                    AppUtils.showToastText(context, response.getMessage());
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same finishWithAnim exit as the back button, and then the default
        // back handling runs.
        finishWithAnim();
        super.onBackPressed();
    }
}
