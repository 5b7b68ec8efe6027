/*
 * Shows the signed-in user's comments in a paged list. initData builds an empty list and an
 * adapter over it, then sends the first request. The adapter's load-more callback asks for each
 * later page. Responses come back through onLoadSuccess, which parses the JSON and appends the
 * items to the list the adapter shows. It also keeps the last item's create time as the cursor for
 * the next request. The inherited loadState field stops a second request from going out while one
 * is in flight.
 */
package com.brataren.mmiahotspot.client.activity.user;


import com.brataren.mmiahotspot.util.LogUtils;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.MyCommentAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCollection;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

/**
 * 我的评论列表
 */
public class MyCommentListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.activity_content_line)
    ImageView ivLine;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MyCommentAdapter adapter;
    private List<MobileArticleResponse> comments;
    /**
     * Null means no page has been read yet, so the first request goes out without a cursor.
     */
    private Long lastCreateTime;

    /**
     * Sent with the request and read back as qr.requestType in onLoadSuccess to pick this response out.
     */
    private static final int REQUEST_MY_COMMENTS = 101;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_comment_list);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);

        tvTitle.setText(R.string.txt_user_comment);
        ivLine.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        comments = new ArrayList<>();
        lastCreateTime = null;
        adapter = null;
        // The adapter wraps the same comments list that onLoadSuccess appends to, so
        // notifyDataSetChanged is enough to show new items.
        initAdapter();
        // Shows the loading state and asks for the first page; later pages go out from
        // onLoadMoreRequested.
        loadingLayout.showLoading();
        loadMoreData();
    }

    @Override
    protected void bindListeners() {
        // Tapping the error or empty state retries with the current cursor, so a failed later page
        // is asked for again rather than the first.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadMoreData();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Only load-more checks the network first. The first load and the retry call loadMoreData
        // directly.
        if(NetworkUtil.isNetworkAvailable(context))
            loadMoreData();
        else
            showToast(getResources().getString(R.string.warning_network_none));
    }

    public void initAdapter(){
        adapter = new MyCommentAdapter(comments, false, null);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        // The base handler runs first, before this class reads the request code.
        super.onLoadSuccess(msg);
        // msg.obj must be a RequestHolder. requestType holds the request code and responseData holds the
        // raw JSON.
        HttpRequestManager.RequestHolder qr = (HttpRequestManager.RequestHolder) msg.obj;
        int what = qr.requestType;
        Gson gson = new Gson();
        LogUtils.debug("one", "qr.responseData:" + qr.responseData);

        // Only REQUEST_MY_COMMENTS is handled. A response with any other code is logged and
        // otherwise ignored.
        switch (what){
            case REQUEST_MY_COMMENTS:
                ResponseCollection comList = gson.fromJson(qr.responseData, ResponseCollection.class);
                // Status 0 carries a page, status 1 shows the empty layout, and any other status
                // shows the server's message as a toast.
                if (comList.getStatus() == 0) {
                    List<MobileArticleResponse> articleList = comList.getList();
                    comments.addAll(articleList);
                    if(adapter == null){
                        initAdapter();
                    }
                    else{
                        adapter.notifyDataSetChanged();
                    }
                    // A short page means nothing is left: for example, a reply with 7 items ends
                    // paging and leaves the cursor where it was.
                    if(articleList.size() < 10){
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                    else {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                        // The cursor moves only after a full page. With 10 items, the tenth item's
                        // create time becomes the bound for the next request.
                        lastCreateTime = articleList.get(articleList.size()-1).getCreateTime();
                    }
                }else if (comList.getStatus() == 1) {
                    loadingLayout.showEmpty();
                } else {
                    showToast(comList.getMessage());
                }
                loadState = LoadState.loadingSuccess;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_back:
                exitActivity();
                break;
        }
    }

    /**
     * The back button and the system back key both leave through here, so the two share the same
     * closing animation.
     */
    private void exitActivity(){
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    public void loadMoreData(){
        // While a request is pending, further calls do nothing, so load-more and retry cannot send
        // duplicates.
        if(loadState != LoadState.loading){
            // Asks for 10 comments older than lastCreateTime. This must stay in step with the size
            // check in onLoadSuccess.
            ApiManager.getInstance(context).getMyComments(handler, UserPrefs.getUserId(context), lastCreateTime, 10, REQUEST_MY_COMMENTS);
            // The flag is set only after the call is handed to ApiManager, and the response
            // handler in onLoadSuccess moves it out of loading again.
            loadState = LoadState.loading;
        }
    }
}
