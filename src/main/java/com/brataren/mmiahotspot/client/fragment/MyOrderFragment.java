/*
 * Shows the signed-in user's buyer orders as a paged list and lets them confirm receipt of shipped
 * orders. initViews builds the adapter. initData, load-more and each visibility change call
 * requestOrders, and showContent routes each reply by its request code. List pages go through
 * appendOrders, which keeps lastCreateTime as the paging cursor, and confirm replies update a
 * single row. A reload asked for by a visibility change while a list request is out is held in
 * reloadAfterReply and sent once that reply or its failure arrives. The confirm dialog and its
 * reply share clickedPosition and the base class's loadState.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.store.OrderBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.store.CommodityActivity;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;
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

public class MyOrderFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Request codes passed to ApiManager and returned in RequestHolder.requestType; showContent,
     * onLoadFailed and onNetworkError use them to tell list replies from confirm replies.
     */
    private static final int REQUEST_LIST = 1000;
    private static final int REQUEST_CONFIRM = 1001;
    /**
     * Backing list shared with the adapter built in setupAdapter; appendOrders and the confirm
     * reply change it in place and then notify the adapter.
     */
    private ArrayList<OrderBean> orders;
    private OrderAdapter adapter;
    private ResponseOrderList orderListResponse;
    /**
     * Page size sent with every list request; a reply shorter than this is taken as the last page.
     */
    private int orderPageSize = 20;
    /**
     * Row index saved when the confirm dialog opens and read again when the confirm reply reaches
     * showContent.
     */
    private int clickedPosition;
    /**
     * Current dialog. Its button listeners reach it through this field, which is assigned right
     * after the listeners are built and before show, so it is set by the time any click fires.
     */
    private AlertDialog dialog;

    @BindView(R.id.recyclerView)
    RecyclerView rvOrder;
    @BindView(R.id.iv_none)
    ImageView ivNone;
    /**
     * Paging cursor: the createTime of the last order received, or 0 for a fresh first page;
     * appendOrders clears the list only when it is 0.
     */
    private long lastCreateTime;
    private Unbinder unbinder;
    /**
     * True while a list request is out; a reload asked for meanwhile waits for its reply.
     */
    private boolean listRequestPending;
    /**
     * Set by setUserVisibleHint while a list request is out; showContent or onListRequestFailed
     * consumes it, resets the cursor and sends a fresh first-page request.
     */
    private boolean reloadAfterReply;

    /**
     * Stores the given int under the "data" argument key before the fragment is attached.
     */
    public static MyOrderFragment newInstance(int data) {
        MyOrderFragment fragment = new MyOrderFragment();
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
        // Binding must come before setupAdapter, which uses rvOrder.
        unbinder = ButterKnife.bind(this, view);
        setupAdapter();
    }

    /**
     * Builds the adapter over the shared orders list and attaches it. Must run before
     * initListeners, which dereferences adapter.
     */
    private void setupAdapter() {
        orders = new ArrayList<>();
        adapter = new OrderAdapter(R.layout.item_order, orders);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, rvOrder);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvOrder.setLayoutManager(linearLayoutManager);
        rvOrder.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        requestOrders();
    }

    /**
     * Requests one page of buyer orders (type 0) starting after lastCreateTime. Used for first
     * load, load-more and refresh alike.
     */
    private void requestOrders() {
        RequestGoodsDetail requestGoodsDetail = new RequestGoodsDetail();
        requestGoodsDetail.setType(0);
        requestGoodsDetail.setUserId(UserPrefs.getUserId(activity));
        requestGoodsDetail.setSize(orderPageSize);
        requestGoodsDetail.setCreateTime(lastCreateTime);
        // Set before sending, so a visibility change that happens before the reply defers its
        // reload instead of sending a second request.
        listRequestPending = true;
        ApiManager.getInstance(activity).getMyOrders(messageHandler, requestGoodsDetail, REQUEST_LIST);
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        // Any reply, list or confirm, marks loading done, which lets the confirm button's guard in
        // showConfirmDialog pass again.
        loadState = LoadState.loadingSuccess;
        switch (requestType) {
            case REQUEST_LIST:
                orderListResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseOrderList.class);
                // Runs before any early exit, so the load-more footer leaves its loading state
                // even when the page is discarded.
                adapter.loadMoreComplete();
                listRequestPending = false;
                // A deferred reload wins over this reply: the page is dropped unread, the cursor
                // goes back to 0 and a new first-page request is sent, which sets
                // listRequestPending again.
                if (reloadAfterReply) {
                    reloadAfterReply = false;
                    lastCreateTime = 0;
                    requestOrders();
                    break;
                }
                // A null parse or a nonzero status leaves the list and cursor as they were and
                // shows no message.
                if (orderListResponse != null && orderListResponse.getStatus() == 0) {
                    appendOrders();
                }
                break;
            case REQUEST_CONFIRM:
                ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (responseEmpty != null &&responseEmpty.getStatus() == 0) {
                    AppUtils.showToastText(activity, "确认收货成功");
                    // Status 3 is set locally on the row that was tapped, instead of reloading the
                    // list.
                    orders.get(clickedPosition).setOrderStatus(3);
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
     * Merges one list page. Example with page size 20: after a reload the cursor is 0, so a
     * 20-order page replaces the list, the cursor becomes that page's last createTime and
     * load-more stays open. A later 7-order page is appended and, being under 20, ends load-more.
     * An empty page also ends it without touching the list or cursor.
     */
    private void appendOrders() {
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
                // Taps are ignored whenever ClickUtil.isClickAllowed returns false.
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        // Both the picture and the name open the commodity page, passing the goods
                        // id, two fixed flags, and the shop name and id from the same order.
                        case R.id.iv_commodity:
                        case R.id.tv_name_commodity:
                            startActivity(CommodityActivity
                                    .createIntent(activity, orders.get(position).getGoods().getGoodsId(), false, true, orders.get(position).getShop().getName(), orders.get(position).getShop().getId()));
                            getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                            break;
                        case R.id.tv_name_store:
                            startActivity(StoreDetailActivity.newIntent(activity, orders.get(position).getShop().getId()));
                            getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                            break;
                        // Only orders at status 2 open the confirm dialog; taps on other statuses
                        // do nothing.
                        case R.id.tv_order_state:
                            if (orders.get(position).getOrderStatus() == 2) {
                                clickedPosition = position;
                                showConfirmDialog(orders.get(position).getOrderId());
                            }
                            break;

                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears rvOrder and ivNone, which were bound in initViews.
        unbinder.unbind();
    }

    private void showConfirmDialog(String orderId) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity, R.style.dialogFullScreen);

        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_receiver_confirm, null);
        TextView tvConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first. The request goes out only if no load is in progress, so
                // a tap during loading is dropped with the dialog already gone.
                dialog.cancel();
                if (MyOrderFragment.this.loadState != LoadState.loading) {
                    // Marks loading here; showContent sets loadingSuccess when the reply comes,
                    // which allows the next confirm.
                    MyOrderFragment.this.loadState = LoadState.loading;
                    loadingLayout.showLoading();
                    RequestGoodsDetail detail = new RequestGoodsDetail();
                    detail.setOrderId(orderId);
                    detail.setUserId(UserPrefs.getUserId(activity));
                    ApiManager.getInstance(activity).confirmReceipt(messageHandler, detail, REQUEST_CONFIRM);
                }
            }
        });
        builder.setView(inflate);

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        onListRequestFailed(msg);
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        onListRequestFailed(msg);
    }

    /**
     * A failed list request is no longer out; a reload asked for meanwhile is sent now.
     */
    private void onListRequestFailed(Message msg) {
        // Only list requests touch the pending flags; a failed confirm leaves them as they are.
        if (((HttpRequestManager.RequestHolder) msg.obj).requestType == REQUEST_LIST) {
            listRequestPending = false;
            if (reloadAfterReply) {
                reloadAfterReply = false;
                lastCreateTime = 0;
                requestOrders();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {

        // Continues from the current cursor, so the next page follows the last order already
        // shown.
        requestOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter stays null until initViews has run, so a hint that arrives before the views
        // exist does nothing.
        if (isVisibleToUser&&adapter!=null){
            adapter.setOnLoadMoreListener(this,rvOrder);
            // If a list request is out, the reload waits for its reply or failure; otherwise the
            // cursor is reset to 0 so that appendOrders replaces the list.
            if (listRequestPending) {
                reloadAfterReply = true;
            } else {
                lastCreateTime = 0;
                requestOrders();
            }
        }
    }
}
