/*
 * Shows the user's gold coin balance and a two-column grid of gifts fetched from the server, and
 * opens a detail screen for a gift the balance can cover. loadMall sends the request through
 * ApiManager with the shared handler. The reply arrives in onLoadSuccess, which updates the
 * balance and appends to the gifts list the adapter was built over. loadState gates loadMall so
 * that a second request is not sent while one is loading. When the detail screen returns
 * RESULT_OK, its "sum" extra replaces the shown balance.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.MyGift;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.adapter.GoldCoinMallAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGoldCoinMall;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class GoldCoinMallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request type echoed back in the RequestHolder; onLoadSuccess uses it to choose the reply
     * branch.
     */
    private static final int REQUEST_LOAD_MALL = 101;
    /**
     * Request code for the detail screen; onActivityResult reacts only to this one.
     */
    private static final int REQUEST_DETAIL = 102;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.activity_content_line)
    ImageView ivLine;
    @BindView(R.id.top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Built over the current gifts list reference. Replacing gifts therefore needs a new adapter,
     * which is why initData and the retry listener both call initAdapter right after creating the
     * list.
     */
    private GoldCoinMallAdapter adapter;
    private List<MyGift> gifts;
    /**
     * Balance from the last mall reply or detail result. It is compared with each gift's price on
     * click and passed to the detail screen.
     */
    private int goldCoinSum;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_goldcoin_mall);
        ButterKnife.bind(this);
    }


    @Override
    protected void initViews() {

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        gifts = new ArrayList<>();
        adapter = null;
        initAdapter();
        loadingLayout.showLoading();//加载中布局
        loadMall();
    }

    @Override
    protected void bindListeners() {
        //正在加载布局点击布局，重新加载
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts from a fresh list, so the reply is not appended to items from an
                // earlier load.
                gifts = new ArrayList<>();
                adapter = null;
                initAdapter();
                loadingLayout.showLoading();
                loadMall();
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {

            case REQUEST_LOAD_MALL:
                // Status 0 replaces the balance and appends the gifts. Status 1 switches the
                // loading layout to its error state, and any other status shows the server
                // message. Both failure branches mark the load failed, so a retry can send again.
                ResponseGoldCoinMall response = gson.fromJson(holder.responseData, ResponseGoldCoinMall.class);
                if (response.getStatus() == 0) {
                    goldCoinSum = response.getSum();
                    tvGoldNum.setText(String.valueOf(goldCoinSum));
                    gifts.addAll(response.getList());
                    if (adapter == null) {
                        initAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // loadState must leave loading here or later calls to loadMall
                    // are ignored.
                    loadState = LoadState.loadingSuccess;
                } else if (response.getStatus() == 1) {
                    loadingLayout.showError();
                    loadState = LoadState.loadingFailed;
                } else {
                    showToast(response.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }


    public void loadMall() {

        // While a request is loading this does nothing. loadState is set to loading only after the
        // call is issued, and onLoadSuccess moves it on.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getGoldMall(handler, UserPrefs.getUserId(context), REQUEST_LOAD_MALL);
            loadState = LoadState.loading;
        }
    }

    public void initAdapter() {

        adapter = new GoldCoinMallAdapter(R.layout.view_goldmall_item, gifts);
        recyclerView.setAdapter(adapter);
        // A click on an item's ll_item child opens the detail only when the balance covers the
        // price; otherwise a not-enough toast shows. The record key uses the one-based position,
        // so the first item logs "7-2-1".
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.ll_item:
                            if (goldCoinSum < gifts.get(position).getPrice()) {
                                showToastRes(R.string.goldcoin_not_enough);
                            } else {
                                openGiftDetail(gifts.get(position));
                                dataManager.saveRecord("7-2-" + (position + 1));
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Only btn_back is bound to this method; any other view id returns without action.
     */
    @Override
    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closePage();
                break;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets RESULT_OK only after a successful purchase, with the new balance
        // under "sum". A return by back or cancel leaves the shown balance as it was.
        switch (requestCode) {
            case REQUEST_DETAIL:
                if (resultCode == RESULT_OK) {
                    goldCoinSum = data.getIntExtra("sum", 0);
                    tvGoldNum.setText(String.valueOf(goldCoinSum));
                }
                break;
        }
    }


    /**
     * Used by both the back button and the system back key. It finishes with a fade-in and
     * slide-out-right animation and sets no result.
     */
    public void closePage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }


    /**
     * 金币商城详细界面
     */
    public void openGiftDetail(MyGift gift) {
        // Passes the current balance along so the detail screen can show it; the reply comes back
        // through onActivityResult under REQUEST_DETAIL.
        startActivityForResult(GoldCoinMallDetailActivity.newIntent(context, gift, goldCoinSum), REQUEST_DETAIL);
    }
}
