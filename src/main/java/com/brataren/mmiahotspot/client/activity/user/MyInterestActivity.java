/*
 * Shows the signed-in user's interest tags in a five-column grid, but first pushes any locally
 * saved interest choice to the server when preferences say the picker was opened and no upload has
 * succeeded yet. loadData picks between uploadSavedInterests and reloadInterests. Both send
 * requests through ApiManager with the shared handler, and the replies come back to onLoadSuccess,
 * told apart by request code. When the upload reply arrives, a fetch follows whether or not the
 * upload succeeded. loadState is checked before each request so a second one is not sent while one
 * is loading.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.MyInterestAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseInterest;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyInterestActivity extends BaseActivity {

    /**
     * Request code for the interest fetch, matched in onLoadSuccess; it must stay distinct from
     * uploadRequestCode (1003) or the two replies would be parsed the same way.
     */
    private static final int REQUEST_INTEREST = 0x65;

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView ivLine;
    private RelativeLayout titleDesLayout;
    private ImageView ivNone;
    private ImageView ivShow;
    private RecyclerView recyclerView;
    private RelativeLayout promptLayout;

    private List<String> interests;
    private MyInterestAdapter adapter;

    /**
     * Usable as a case label in onLoadSuccess only because it is final with a constant
     * initializer, which makes it a compile-time constant.
     */
    private final int uploadRequestCode = 1003;

    /**
     * Both flags are re-read from preferences on every call to loadData, so their
     * initial values only matter before the first call.
     */
    private boolean hasOpenedInterest = false;
    private boolean hasUploadedInterest = false;

    //--------------------------------初始化布局及控件--------------------------------
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_interest);
    }

    @Override
    protected void initViews() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        ivLine = (ImageView) findViewById(R.id.activity_content_line);
        titleDesLayout = (RelativeLayout) findViewById(R.id.rl_title_des);
        ivLine.setVisibility(View.VISIBLE);
        ivShow = (ImageView) findViewById(R.id.iv_show);
        ivNone = (ImageView) findViewById(R.id.iv_none);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        promptLayout = (RelativeLayout) findViewById(R.id.rl_prompt);
        // Five tags per row.
        GridLayoutManager manager = new GridLayoutManager(context,5);
        recyclerView.setLayoutManager(manager);
        tvTitle.setText("我的兴趣");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    protected void bindListeners() {

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出当前Activity
                exitActivity();
            }
        });

        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    promptLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        promptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    promptLayout.setVisibility(View.GONE);
                }
            }
        });

        // Retrying from the loading layout re-runs loadData, so the pending-upload check is
        // repeated, not just the fetch.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {

        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder qr = (HttpRequestManager.RequestHolder) msg
                .obj;
        int requestType = qr.requestType;

        Gson gson = new Gson();
        LogUtils.debug("one", "qr.responseString:" + qr.responseData);
        switch (requestType) {
            case REQUEST_INTEREST:
                // Status 0 shows the list, 1 shows the loading layout's empty state, and any other
                // value shows the server message; the two non-zero branches then fall through to
                // mark the load as failed.
                ResponseInterest responseInterest = gson.fromJson(qr.responseData, ResponseInterest.class);
                if (responseInterest.getStatus() == 0) {
                    interests = responseInterest.getList();
                    // The adapter is built on the first successful reply; later replies only
                    // notify it.
                    if (adapter == null)
                        setupAdapter();
                    else
                        adapter.notifyDataSetChanged();
                    // Switches between the header and the empty image depending on whether the new
                    // list has entries.
                    refreshEmptyView();
                    break;
                } else if(responseInterest.getStatus() == 1){
                    loadingLayout.showEmpty();
                } else {
                    showToast(responseInterest.getMessage());
                }
                // Leaving loadState off loading lets the retry click send a new fetch.
                loadState = LoadState.loadingFailed;
                break;
            case uploadRequestCode:
                ResponseEmpty responseEmpty = gson.fromJson(qr.responseData,
                        ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    // Recording success makes later loadData calls skip the upload and go straight
                    // to the fetch.
                    PreferenceUtils.putBoolean(context, "upload_interest_success", true);
                } else {
                    showToast(responseEmpty.getMessage());
                }
                // This must happen before reloadInterests: uploadSavedInterests left loadState at
                // loading, and fetchInterests would otherwise skip the request.
                loadState = LoadState.loadingSuccess;
                reloadInterests();
                break;
        }
    }

    //----------------------------------请求加载数据--------------------------------
    public void loadData() {
        // Upload only in one case: opened true and uploaded false. For example, opened true and
        // uploaded true goes to the fetch, as does opened false.
        hasOpenedInterest = PreferenceUtils.getBoolean(context, "open_interest_activity2_5", false);
        hasUploadedInterest = PreferenceUtils.getBoolean(context, "upload_interest_success", false);
        if (hasOpenedInterest && !hasUploadedInterest) {
                uploadSavedInterests();
        } else {
            reloadInterests();
        }
    }

    public void reloadInterests() {
        // Starts from a fresh empty list and shows the loading state before the request goes out.
        interests = new ArrayList<>();
        loadingLayout.showLoading();
        fetchInterests();
    }

    public void uploadSavedInterests() {
        // The saved choice is read as a JSON array of strings.
        String interestString = PreferenceUtils.getString(context, "interest_channel_choosed", "");
        Gson gson = new Gson();
        List<String> savedInterests = new ArrayList<>();
        try {
            savedInterests = gson.fromJson(interestString, new TypeToken<List<String>>() {
            }.getType());
            // Same guard as fetchInterests; the upload is skipped while any request is loading.
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(context).updateInterest(handler, savedInterests, uploadRequestCode);
                loadState = LoadState.loading;
            }
        } catch (Exception e) {
            // If parsing throws, nothing is sent and no fetch is started, so the screen stays as
            // it was.
            return;
        }
    }

    public void setupAdapter() {
        // The adapter is given the list that interests points to at this moment.
        adapter = new MyInterestAdapter(R.layout.item_mine_interest, interests);
        recyclerView.setAdapter(adapter);
    }

    //------------------------------------数据加载情况--------------------------------
    //请求标签
    public void fetchInterests(){
        // Skips sending while a request is loading, and marks loading only after handing the
        // request to ApiManager.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getMyInterest(handler, UserPrefs.getUserId(context), REQUEST_INTEREST);
            loadState = LoadState.loading;
        }
    }

    public void refreshEmptyView() {
        // A null list counts as empty.
        if (interests == null || interests.size() == 0){
            showEmptyView();
        }else {
            showContentView();
        }
    }

    private void showEmptyView() {
        titleDesLayout.setVisibility(View.GONE);
        ivNone.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        titleDesLayout.setVisibility(View.VISIBLE);
        ivNone.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * 关闭当前activity
     */
    private void exitActivity() {
        finish();
        // Fades the next screen in while this one slides out to the right.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }
}
