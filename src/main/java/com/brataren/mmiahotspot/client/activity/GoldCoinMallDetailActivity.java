/*
 * Shows one gift with the user's balance, takes a phone number, address and name, and sends a
 * purchase request for the gift. The confirm button runs unregisterNetworkReceiver, which checks
 * the phone number and the network before calling registerNetworkReceiver to send the request. The
 * reply lands in onLoadSuccess. On success the new balance is shown and set as the RESULT_OK "sum"
 * extra for the mall screen, and the page closes one second later. The gift and the starting
 * balance come from the extras that newIntent writes.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.MyGift;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGoldCoinBuy;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.StringUtil;

public class GoldCoinMallDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_BUY = 101;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.top)
    RelativeLayout rlTop;
    @BindView(R.id.activity_content_line)
    ImageView ivLine;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.iv_focusimg)
    ImageView ivFocusImg;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_price_num)
    TextView tvPriceNum;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.rl_dialog)
    RelativeLayout rlDialog;


    /**
     * Read from the "data" extra in initViews. initData and registerNetworkReceiver dereference
     * it, so the extra must be present.
     */
    private MyGift gift;
    /**
     * Starts as the balance passed in and is replaced by the balance from a successful purchase
     * reply.
     */
    private int goldCoinSum;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_gold_coin_mall_msg);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        tvTitle.setText(getResources().getString(R.string.gold_coin_mall));
        rlTop.setBackgroundColor(Color.WHITE);
        ivLine.setVisibility(View.VISIBLE);
        gift = (MyGift) getIntent().getSerializableExtra("data");
        // The field's own value, 0 at this point, is the default when "sum" is absent.
        goldCoinSum = getIntent().getIntExtra("sum", goldCoinSum);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        GlideImageLoader.getInstance().loadImageCenterCrop(context, gift.getFocusImg(), ivFocusImg, R.mipmap.icon_default_pic);
        tvGoldNum.setText("" + goldCoinSum);
        tvDes.setText(gift.getTitle());
        tvPriceNum.setText(getResources().getString(R.string.goldcoin_price, gift.getPrice()));
        // The prompt is formatted with the price first and the balance second, the argument order
        // the goldcoin_exchange_prompt resource must expect.
        tvPrompt.setText(getResources().getString(R.string.goldcoin_exchange_prompt, gift.getPrice(), goldCoinSum));

    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_BUY:
                ResponseGoldCoinBuy response = gson.fromJson(holder.responseData, ResponseGoldCoinBuy.class);
                // On status 0 the result is set before the delayed close. The mall screen
                // therefore receives the new balance whether the user waits or leaves earlier with
                // back.
                if (response.getStatus() == 0) {
                    goldCoinSum = response.getSum();
                    tvGoldNum.setText("" + goldCoinSum);
                    rlDialog.setVisibility(View.VISIBLE);
                    loadState = LoadState.loadingSuccess;
                    Intent data = new Intent();
                    data.putExtra("sum", goldCoinSum);
                    setResult(RESULT_OK, data);
                    // The shared handler runs closePage after 1000 ms, so the rlDialog panel stays
                    // visible for that second.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closePage();
                        }
                    }, 1000);
                    dataManager.saveRecord("7-2-6");
                } else {
                    // Any non-zero status logs "7-2-7". Status 1 switches the loading layout to
                    // its error state, and other statuses show the server message. Both mark the
                    // load failed, so confirm can send again.
                    dataManager.saveRecord("7-2-7");
                    if (response.getStatus() == 1) {
                        loadingLayout.showError();
                        loadState = LoadState.loadingFailed;
                    } else {
                        showToast(response.getMessage());
                        loadState = LoadState.loadingFailed;
                    }
                }
                break;
        }
    }


    /**
     * Sends the purchase with the user id, the gift's product id and the current phone, address
     * and name text, unless a request is already loading. loadState is set to loading only after
     * the call is issued.
     */
    public void registerNetworkReceiver() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).buyProduct(handler, UserPrefs.getUserId(context), gift.getProductId(),
                    etPhone.getText().toString(), etAddress.getText().toString(), etName.getText().toString(), REQUEST_BUY);
            loadState = LoadState.loading;
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_cancle, R.id.tv_confirm})
    @Override
    public void onClick(View v) {
        // All three buttons are gated by ClickUtil.isClickAllowed(). Back and cancel close without
        // setting a result, so the mall screen keeps its balance.
        if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.btn_back:
                case R.id.tv_cancle:
                    closePage();
                    break;
                case R.id.tv_confirm:
                    unregisterNetworkReceiver();
                    break;
            }
        }
    }

    /**
     * Checks run in order. An empty phone, or one PermissionAndInputUtils rejects, shows the
     * phone-rule toast. No network shows the no-network toast. Only when both checks pass is the
     * loading layout shown and the request sent. Address and name are not checked.
     */
    public void unregisterNetworkReceiver() {
        String phone = etPhone.getText().toString();
        if (!StringUtil.isNotEmpty(phone) || !PermissionAndInputUtils.isPhoneNumber(phone)) {
            showToastRes(R.string.goldcoin_phone_rule);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadingLayout.showLoading();
                registerNetworkReceiver();
            } else {
                showToastRes(R.string.warning_network_none);
            }
        }
    }

    public void closePage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }


    /**
     * Builds the intent this activity reads in initViews, with the gift under "data" and the
     * balance under "sum".
     */
    public static Intent newIntent(Context context, MyGift gift, int goldCoinSum) {
        Intent intent = new Intent(context, GoldCoinMallDetailActivity.class);
        intent.putExtra("data", gift);
        intent.putExtra("sum", goldCoinSum);
        return intent;
    }
}
