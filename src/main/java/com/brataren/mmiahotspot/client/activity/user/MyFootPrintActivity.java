/*
 * Shows a paged list of the user's footprints, grouped under per-day header rows, and lets the
 * user clear them all. initViews and initData set up the views, build the adapter over the shared
 * items list and request the first page. Each response arrives in onLoadSuccess, which uses the
 * request code to decide how to parse it; content pages go through addItems, and the
 * lastCreateTime cursor moves forward. Load-more, retry and clear all go through loadFootprints or
 * requestClear, which skip sending while the inherited loadState is loading. Tapping a row opens a
 * detail screen chosen by the article's type code.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.adapter.ad.MyFootprintAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseFootPrint;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹
 */

public class MyFootPrintActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private ImageView backButton,emptyImage;
    private TextView rightText;
    private RecyclerView recyclerView;
    private MyFootprintAdapter adapter;

    /**
     * Paging cursor. It is null for the first page and afterwards holds the createTime of the last
     * article received. It is reset to null whenever the list is rebuilt.
     */
    private Long lastCreateTime;
    /**
     * The list shown by MyFootprintAdapter, with header and content entries interleaved, so
     * adapter positions index straight into it.
     */
    private List<HomeMultiItem> items;
    /**
     * Codes passed to ApiManager and returned as holder.requestType to route the response. Because
     * they are compile-time constants, they can serve as case labels in onLoadSuccess.
     */
    private final int loadRequestCode = 101;
    private final int clearRequestCode = 102;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Taken from the launching intent's "count" extra, or 0 if absent. It is only rewritten, to 0,
     * after a successful clear.
     */
    private int count;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_foot_print);
    }

    @Override
    protected void initViews() {
        // Must run before tvTitle is used further down, because only the binding fills that field.
        ButterKnife.bind(this);
        count = getIntent().getIntExtra("count", 0);
        backButton = (ImageView) findViewById(R.id.btn_back);
        rightText = (TextView) findViewById(R.id.tv_right);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        emptyImage = (ImageView) findViewById(R.id.iv_nofoot);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rightText.setText("清空");
        tvTitle.setText("足迹");
    }

    @Override
    protected void initData(Bundle extras) {
        // Starts with an empty list and a null cursor. The adapter is built before the first
        // request so that onLoadSuccess can notify it.
        items = new ArrayList<>();
        lastCreateTime = null;
        setupAdapter();
        loadingLayout.showLoading();
        loadFootprints();
    }

    @Override
    protected void bindListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts over: items and the cursor are cleared and a fresh adapter is built
                // before the first page is requested again. The clear label, hidden by the failure
                // callbacks, is shown again.
                items.clear();
                lastCreateTime = null;
                setupAdapter();
                loadingLayout.showLoading();
                loadFootprints();
                rightText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // The RequestHolder's requestType is the code given to ApiManager, and it decides which
        // response class responseData is parsed into.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder)msg.obj;
        int requestCode = holder.requestType;
        Gson gson = new Gson();
        LogUtils.debug("one", "qr.responseString:" +holder.responseData);
        switch(requestCode){
            case loadRequestCode:
                ResponseFootPrint qr = gson.fromJson(holder.responseData,  ResponseFootPrint.class);
                // Status 0 is success. Status 1 switches the loading layout to its empty state,
                // and any other status toasts the server message; both leave loadState as
                // loadingFailed.
                if(qr.getStatus() == 0){
                    List<MobileArticleResponse> articles = qr.getList();
                    addItems(articles);
                    // initData already builds the adapter, so this branch only applies if it is
                    // still missing.
                    if (adapter == null) {
                        setupAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Toggles between the empty image and the list, depending on whether items is
                    // empty.
                    refreshEmptyView();
                    // Pages are requested 10 at a time, so a short page is taken as the last one.
                    // For example, 7 articles set reachEnd and stop load-more. 10 articles keep
                    // load-more going and move the cursor to the 10th article's createTime.
                    if(articles.size() < 10){
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }else {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                        lastCreateTime = articles.get(articles.size()-1).getCreateTime();
                    }

                } else {
                    if(qr.getStatus() == 1){
                        loadingLayout.showEmpty();
                    } else {
                        showToast(qr.getMessage());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case clearRequestCode:
                ResponseEmpty responseEmpty = gson.fromJson(holder.responseData, ResponseEmpty.class);
                // On success the list, count and title are reset locally without reloading from
                // the server, so the title shows a count of 0.
                if(responseEmpty.getStatus() == 0){
                    loadState = LoadState.loadingSuccess;
                    showToast("清除足迹成功");
                    count = 0;
                    tvTitle.setText("足迹(" + count + ")");
                    items.clear();
                    adapter.notifyDataSetChanged();
                    refreshEmptyView();
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }

    }

    /**
     * The choice depends only on items: when it is null or empty, the empty image is shown and the
     * clear label is hidden.
     */
    public void refreshEmptyView() {
        if(items == null || items.size() == 0){
            showEmptyView();
            return;
        }
        showListView();
    }

    public void loadFootprints(){
        // Skipped while loadState is loading, so repeated load-more callbacks send no duplicate
        // request. requestClear checks the same state, so a load and a clear never start while the
        // other is in flight.
        if(loadState != LoadState.loading){
            ApiManager.getInstance(context).getFootprints(handler,  UserPrefs.getUserId(context), lastCreateTime, 10, loadRequestCode);
            loadState = LoadState.loading;
        }
    }

    public void requestClear(){
        if(loadState != LoadState.loading){
            ApiManager.getInstance(context).deleteFootprint(handler,  UserPrefs.getUserId(context), clearRequestCode);
            loadState = LoadState.loading;
        }
    }

    /**
     * Each call creates a new adapter over the same items list, hooks load-more to this activity,
     * and replaces the RecyclerView's adapter.
     */
    public void setupAdapter() {
        adapter = new MyFootprintAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Acts only when ClickUtil.isClickAllowed() returns true. position indexes items
                // with headers included; a header holds the article of the first entry under it,
                // so tapping it opens that article.
                if(ClickUtil.isClickAllowed()) {
                    MobileArticleResponse data = items.get(position).getMobileArticleResponse();
                    String articleId = data.getArticleId();
                    // Type codes map to screens as follows: 1 and 2 open the web article, 3 the
                    // picture detail, 4 the video detail, and 5 the brand page. 50 and 51 open the
                    // needs screen with mode 1 or 2, 52 the creative detail, and 53 the creative
                    // video. Any other code does nothing.
                    switch (data.getType()) {
                        case 1:
                        case 2: {
                            openWebArticle(data.getArticleId(), data.getHtmlUrl());
                        }
                        break;

                        case 3: {
                            openPicDetail(data.getArticleId());
                        }
                        break;

                        case 4: {
                            openVideoDetail(data.getArticleId());
                        }
                        break;
                        case 5: {//品牌
                            startActivity(WebBrandDetailActivity.buildIntentWithCallback(context, data.getArticleId(), data.getHtmlUrl(), null, false));
                            break;
                        }
                        case 50: {//需求
                            startActivity(NeedsDetailActivity.createIntent(context, articleId, 1));
                            break;
                        }
                        case 51: {
                            startActivity(NeedsDetailActivity.createIntent(context, articleId, 2));
                            break;
                        }
                        case 52: {//创意
                            startActivity(CreativeDetailActivity.newIntent(context, articleId));
                            break;
                        }
                        case 53: {//视频创意
                            Intent it = CreativeVideoDetailActivity.newIntent(context, articleId, "","");
                            it.putExtra("KEY_VIDEO", new Bundle());
                            startActivity(it);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends one entry per article and puts a header entry before it whenever its createTime
     * formats to a label different from the previous one. For example, articles from days A, A and
     * B yield header, item, item, header, item.
     */
    public void addItems(List<MobileArticleResponse> articles){
        for(int i=0; i < articles.size(); i++){
            HomeMultiItem item = new HomeMultiItem();
            MobileArticleResponse article = articles.get(i);

            String monthText = TimeFormatter.format(articles.get(i).getCreateTime(),"MM月dd日");
            if (!(monthText.equals(lastDateLabel))) {
                // Add a date header item before the first entry of each day.
                lastDateLabel = monthText;
                HomeMultiItem monthItem = new HomeMultiItem();
                monthItem.setMobileArticleResponse(article);
                monthItem.setItemType(HomeMultiItem.TYPE_FOOTPRINT_HEADER);
                items.add(monthItem);
            }

            // Types 50 and 51 share the need-supply layout; 53 and 52 get the creative video and
            // creative image layouts. Every other type, including 1 to 5, uses the article layout.
            int articleType = article.getType();
            if(articleType ==50||articleType ==51){//需求
                item.setItemType(HomeMultiItem.TYPE_NEED_SUPPLY);
            }else if(articleType ==53){//视频创意
                item.setItemType(HomeMultiItem.TYPE_CREATIVE_VIDEO);
            }else if(articleType ==52){//创意
                item.setItemType(HomeMultiItem.TYPE_CREATIVE_IMG);

            }else{
                item.setItemType(HomeMultiItem.TYPE_ARTICLE);
            }
            item.setMobileArticleResponse(article);
            items.add(item);
        }
    }

    /**
     * Label of the latest header. It is kept across pages, so a page that continues the same day
     * adds no second header.
     */
    private String lastDateLabel = "";


    /**
     * Hides the clear label while there is nothing to clear.
     */
    private void showEmptyView() {
        rightText.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        rightText.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
    }

    /*
     *清空确认对话框
     */
    public void showClearDialog() {
        // The confirm button checks the network first. Only then does it show loading and call
        // requestClear; otherwise it toasts the no-network warning. The dialog is dismissed in
        // both cases.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要清空足迹么?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadingLayout.showLoading();
                    requestClear();
                } else {
                    showToast(MyFootPrintActivity.this.getResources().getString(R.string.warning_network_none));
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void openWebArticle(String id, String htmlUrl){
        Intent intent = WebArticleDetailActivity.createIntentWithType(context, id, htmlUrl, -1,null, false);
        context.startActivity(intent);
    }
    public void openPicDetail(String id){
        startActivity(PicDetailActivity.createIntentWithCallback(context, id,  null, false));
    }


    public void openVideoDetail(String id){
        startActivity(VideoDetailActivity.newIntent(context, id, 0, null,false));
    }

    @Override
    public void onLoadMoreRequested() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadFootprints();
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Calling overridePendingTransition right after finish sets the exit animation: fade in for
     * the screen beneath and slide out to the right for this one.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        rightText.setVisibility(View.GONE);

    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        rightText.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
