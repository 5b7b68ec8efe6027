package com.brataren.mmiahotspot.client.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.store.MultiReceiptItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.ReceiptManagerAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款：店铺余额和收支明细（ReceiptManagerAdapter：1 收入，2 提现），可提现（WithdrawActivity，成功返回 200 后刷新）。
 */
public class ReceipActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Paged request for the balance and record list. Each page holds PAGE_SIZE entries.
     */
    private static final int REQUEST_RECEIPTS = 1000;
    private static final int REQUEST_WITHDRAW = 101;
    private static final int PAGE_SIZE = 10;

    private TextView tvBalance;
    private RecyclerView rvReceipt;
    private ReceiptManagerAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place and never replaced.
     */
    private List<MultiReceiptItem> items = new ArrayList<>();
    /**
     * Null until the first successful load. Until then the withdraw button does nothing.
     */
    private String balance;
    /**
     * The next page to request. It advances only after a successful response, so a failed page is
     * requested again on the next load-more.
     */
    private int page = 1;

    /** 收支明细的响应 */
    public static class ResponseReceipt extends ResponseBase {
        private String balance;
        private List<MultiReceiptItem> list;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_receipt);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("收款");
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        rvReceipt = (RecyclerView) findViewById(R.id.rv_receipt);
        rvReceipt.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReceiptManagerAdapter(items);
        adapter.setOnLoadMoreListener(this, rvReceipt);
        rvReceipt.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
    }

    private void loadData() {
        // Skips the call while a request is in flight, so scrolling cannot queue duplicate page
        // requests.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context).getReceipts(handler, UserPrefs.getUserId(context), page, PAGE_SIZE, REQUEST_RECEIPTS);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        if (view.getId() == R.id.btn_back) {
            finishWithAnim();
        } else if (view.getId() == R.id.tv_withdraw && balance != null) {
            startActivityForResult(new Intent(context, WithdrawActivity.class).putExtra("count", balance), REQUEST_WITHDRAW);
            animateEnter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WithdrawActivity must answer with 200. A refresh then restarts at page 1 so the balance
        // and the list show the withdrawal.
        if (requestCode == REQUEST_WITHDRAW && resultCode == 200) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onLoadSuccess(Message message) {
        super.onLoadSuccess(message);
        loadState = LoadState.loadingSuccess;
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;
        if (holder.requestType == REQUEST_RECEIPTS) {
            ResponseReceipt response = JsonUtils.fromJsonSafe(holder.responseData, ResponseReceipt.class);
            // Called before the status check, so the load-more spinner stops even when the server
            // reports an error.
            adapter.loadMoreComplete();
            if (response != null && response.getStatus() == 0) {
                balance = response.balance;
                tvBalance.setText(CommonUtil.Num2thousand00(balance) + getString(R.string.moneyType));
                // Page 1 replaces the list, which covers both the first load and the post-withdraw
                // refresh.
                if (page == 1) {
                    items.clear();
                }
                if (response.list != null) {
                    items.addAll(response.list);
                }
                adapter.notifyDataSetChanged();
                // A short page ends paging. For example, 7 entries against a page size of 10 means
                // no more requests. An exact multiple of 10 costs one extra empty request.
                if (response.list == null || response.list.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                }
                page++;
            }
        }
    }
}
