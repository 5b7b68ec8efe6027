/*
 * Shows the signed-in user's sales orders as a paged list and lets the seller enter a tracking
 * number to mark an order shipped. initData sends one list request of type 1, using lastCreateTime
 * as the cursor, and is reused both for load-more and for the reload on each visibility change.
 * showContent routes replies by request code. List pages go through showOrderPage, and delivery
 * replies set the status of the row that was tapped.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.brataren.mmiahotspot.bean.store.OrderBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.adapter.OrderAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.store.RequestGoodsDetail;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.store.ResponseOrderList;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;

import java.util.ArrayList;

public class MySaleOrderFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Request codes returned in RequestHolder.requestType, so that showContent can tell list
     * replies from delivery replies.
     */
    private static final int REQUEST_LIST = 1000;
    private static final int REQUEST_CONFIRM = 1001;
    /**
     * Backing list shared with the adapter; showOrderPage and the delivery reply change it in
     * place and then notify the adapter.
     */
    private ArrayList<OrderBean> orders;
    private OrderAdapter adapter;
    private ResponseOrderList orderListResponse;
    private AlertDialog dialog;
    /**
     * Row index saved when the delivery dialog opens and read again when the delivery reply
     * arrives.
     */
    private int clickedPosition;
    /**
     * Paging cursor: the createTime of the last order received, or 0 for a fresh first page;
     * showOrderPage clears the list only when it is 0.
     */
    private long lastCreateTime;

    @BindView(R.id.recyclerView)
    RecyclerView rvOrder;
    private Unbinder unbinder;
    @BindView(R.id.iv_none)
    ImageView ivNone;
    /**
     * Page size sent with each request; a reply shorter than this ends load-more.
     */
    private int orderPageSize = 20;

    public static MySaleOrderFragment newInstance(int data) {
        MySaleOrderFragment fragment = new MySaleOrderFragment();
        Bundle args = new Bundle();
        args.putInt("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_myarticle, null);
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        setupAdapter();
    }

    private void setupAdapter() {
        orders = new ArrayList<>();
        adapter = new OrderAdapter(R.layout.item_order_sale, orders);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, rvOrder);
        adapter.setMode(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvOrder.setLayoutManager(linearLayoutManager);
        rvOrder.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Sends type 1, where the buyer list sends type 0. Cursor and size come from fields, so
        // this one method serves first load, load-more and reload.
        RequestGoodsDetail requestGoodsDetail = new RequestGoodsDetail();
        requestGoodsDetail.setType(1);
        requestGoodsDetail.setCreateTime(lastCreateTime);
        requestGoodsDetail.setSize(orderPageSize);
        requestGoodsDetail.setUserId(UserPrefs.getUserId(activity));
        ApiManager.getInstance(activity).getMyOrders(messageHandler, requestGoodsDetail, REQUEST_LIST);
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        // Any reply marks loading done, which lets the delivery button's guard pass again.
        loadState = LoadState.loadingSuccess;
        switch (requestType) {
            case REQUEST_LIST:


                orderListResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseOrderList.class);
                // Ends the footer's loading state before the result is checked, so it also runs on
                // failure.
                adapter.loadMoreComplete();
                if (orderListResponse != null && orderListResponse.getStatus() == 0) {
                    // Merges the page into the list.
                    showOrderPage();
                } else {
                    // A null parse or a nonzero status keeps the list and cursor as they were and
                    // shows the network warning.
                    AppUtils.showToast(activity, R.string.warning_network_error);
                }
                break;
            case REQUEST_CONFIRM:
                ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (responseEmpty != null && responseEmpty.getStatus() == 0) {

                    // Status 2 is set locally on the tapped row instead of reloading the list.
                    orders.get(clickedPosition).setOrderStatus(2);
                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.showToast(activity, R.string.warning_network_error);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Example with page size 20: with the cursor at 0, a 20-order page replaces the list and keeps
     * load-more open. A following 5-order page is appended and ends load-more. An empty page ends
     * it and leaves the list and cursor unchanged.
     */
    private void showOrderPage() {
        if (orderListResponse.getList().size() > 0) {
            if (lastCreateTime == 0) {
                orders.clear();
            }
            lastCreateTime = orderListResponse.getList().get(orderListResponse.getList().size() - 1).getCreateTime();
            if (orderListResponse.getList().size() < orderPageSize) {
                adapter.loadMoreEnd();
            }
            orders.addAll(orderListResponse.getList());
            adapter.notifyDataSetChanged();
        } else {
            adapter.loadMoreEnd();
        }

    }

    @Override
    protected void initListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.tv_order_state:
                            // Only orders at status 1 open the delivery dialog; taps on other
                            // statuses do nothing.
                            if (orders.get(position).getOrderStatus() == 1) {
                                clickedPosition = position;
                                showDeliverDialog(orders.get(position).getOrderId());
                            }
                            break;

                    }
                }
            }
        });

    }

    private void showDeliverDialog(String orderId) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity, R.style.dialogFullScreen);

        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_input_deliver, null);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) inflate.findViewById(R.id.tv_sure);
        EditText etDeliver = (EditText) inflate.findViewById(R.id.et_input_deliver);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input such as "   " trims to empty, shows a prompt toast and
                // keeps the dialog open.
                if (TextUtils.isEmpty(etDeliver.getText().toString().trim())) {
                    AppUtils.showToastText(activity, "请输入快递单号");
                    return;
                }
                // The dialog closes first. The request goes out only when no load is in progress,
                // and showContent clears that state when the reply arrives.
                dialog.cancel();
                if (MySaleOrderFragment.this.loadState != LoadState.loading) {
                    MySaleOrderFragment.this.loadState = LoadState.loading;
                    loadingLayout.showLoading();
                    RequestGoodsDetail detail = new RequestGoodsDetail();
                    detail.setOrderId(orderId);
                    detail.setUserId(UserPrefs.getUserId(activity));
                    // The field is read and trimmed again here, and that text is sent as the
                    // express id.
                    detail.setExpressId(etDeliver.getText().toString().trim());
                    ApiManager.getInstance(activity).confirmDelivery(messageHandler, detail, REQUEST_CONFIRM);
                }
            }
        });
        builder.setView(inflate);

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears rvOrder and ivNone, which were bound in initViews.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // Continues from the current cursor, appending the next page.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&adapter!=null){
            adapter.setOnLoadMoreListener(this,rvOrder);
            // Each time the page becomes visible after the views exist, the cursor is reset to 0
            // and a fresh request goes out, so showOrderPage replaces the list.
            lastCreateTime = 0;
            initData();
        }
        // Logs every visibility change, whether visible or not.
        Logger.d("saleFragmentVis:" + isVisibleToUser);
    }
}
