/*
 * Lets the user reorder a channel grid, then saves the new set of shown channels and returns to
 * the caller. initData fetches the shown and hidden lists through ApiManager, and onLoadSuccess
 * parses the reply. buildChannelList then flattens both lists into one channels list with two
 * header rows, which ChannelAdapter renders and drags reorder in place. Finishing, pressing back
 * or tapping a channel runs saveChanges, which rebuilds the lists from channels and posts them to
 * the server only when the shown order changed. The shared loadState keeps two requests from
 * running at once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.Channel;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.adapter.ChannelAdapter;
import com.brataren.mmiahotspot.client.fragment.NewHomePageFragment;
import com.brataren.mmiahotspot.client.listener.ItemDragHelperCallBack;
import com.brataren.mmiahotspot.client.listener.ItemDragListener;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetChannel;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends BaseActivity implements ItemDragListener {
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ItemTouchHelper itemTouchHelper;

    private ChannelAdapter adapter;


    /**
     * Request codes come back in RequestHolder.requestType so onLoadSuccess can tell the two
     * replies apart.
     */
    private final int requestGetChannel = 101;

    private final int requestSaveChannel = 102;


    private List<Channel> channels = new ArrayList<>();

    public List<MobileCategoryMini> showList = new ArrayList<>();
    public List<MobileCategoryMini> hiddenList = new ArrayList<>();
    /**
     * Snapshot of the server's shown list, compared as JSON in saveChanges to decide whether a
     * save is needed.
     */
    public List<MobileCategoryMini> savedShowList = new ArrayList<>();
    private String clickedChannelName;
    //记录是否点击了某个频道
    private boolean channelChanged = false;
    /**
     * Ids of the shown channels in their current order; saveChanges fills it and
     * saveChannelsToServer sends it, so saveChanges must run first.
     */
    private List<String> categoryIds;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {

        // TODO 第二个参数是列数
        GridLayoutManager manager = new GridLayoutManager(context, 3);

        mRecyclerView.setLayoutManager(manager);
        createAdapter();

        // Channel tiles (types 3 and 4) take one of the three columns, while every other type,
        // such as the two header rows, spans the full width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                return (viewType == 3
                        || viewType == 4) ? 1 : 3;
            }
        });

        // Drag events from the callback come back through this activity's ItemDragListener
        // methods.
        ItemDragHelperCallBack callBack = new ItemDragHelperCallBack(this);

        itemTouchHelper = new ItemTouchHelper(callBack);

        adapter.setOnChannelDragListener(this);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingLayout.showLoading();
        loadChannels();
    }

    @Override
    protected void bindListeners() {

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAndExit();
            }
        });

        // Retrying from the loading layout reuses the guarded load path, so repeated taps cannot
        // stack requests.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadChannels();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap is ignored when ClickUtil disallows it.
                if (!ClickUtil.isClickAllowed()) return;

                switch (view.getId()) {
                    case R.id.tvChannel:
                        // Records the tapped name so finishWithResult can return it with result
                        // code 1001; the save check still runs before the screen closes.
                        channelChanged = true;
                        clickedChannelName = channels.get(position).getName();
                        confirmAndExit();
                }
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);

        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case requestGetChannel:
                ResponseGetChannel responseGetChannel = gson.fromJson(requestHolder.responseData, ResponseGetChannel.class);
                // Status 0 fills the lists, status 1 shows the error layout that offers a retry,
                // and any other status only shows the server's message.
                if (responseGetChannel.getStatus() == 0) {
                    showList = responseGetChannel.getShowList();
                    hiddenList = responseGetChannel.getHiddenList();
                    savedShowList = responseGetChannel.getShowList();
                    buildChannelList();
                    loadState = LoadState.loadingSuccess;
                } else if (responseGetChannel.getStatus() == 1) {
                    loadingLayout.showError();
                    loadState = LoadState.loadingFailed;
                } else {
                    showToast(responseGetChannel.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            case requestSaveChannel:
                ResponseEmpty responseEmpty = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                // A successful save caches the new titles before leaving; a failure shows the
                // message and closes without setting a result code.
                if (responseEmpty.getStatus() == 0) {
                    cacheTitles();
                    finishWithResult();
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(responseEmpty.getMessage());
                    back();
                }
            default:
                break;
        }
    }

    /**
     * Builds the flat adapter list in this order: header type 1, shown channels as type 3, header
     * type 2, then hidden channels as type 4. For 2 shown and 1 hidden channel this gives position
     * 0 header, 1 and 2 shown, 3 header, 4 hidden.
     */
    public void buildChannelList() {
        List<Channel> shownChannels = new ArrayList<>();
        channels.add(new Channel(1, "我的频道", ""));

        for (int i = 0; i < showList.size(); i++) {
            shownChannels.add(new Channel(3, showList.get(i).getName(), showList.get(i).getCategoryId()));
        }
        List<Channel> hiddenChannels = new ArrayList<>();
        for (int j = 0; j < hiddenList.size(); j++) {
            hiddenChannels.add(new Channel(4, hiddenList.get(j).getName(), hiddenList.get(j).getCategoryId()));
        }
        channels.addAll(shownChannels);
        channels.add(new Channel(2, "频道推荐", ""));
        channels.addAll(hiddenChannels);

        // ChannelAdapter was built around this same channels object, so the list is appended to
        // and the adapter refreshed rather than the list being replaced.
        if (adapter == null) {
            createAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void createAdapter() {
        adapter = new ChannelAdapter(channels);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(BaseViewHolder myHolder) {
        itemTouchHelper.startDrag(myHolder);
    }

    private void setItemTypes(List<Channel> channels, int type) {
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).setItemType(type);
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // 不允许移动到前两个位置
        if (fromPosition > 1 && toPosition > 1) {
            moveChannel(fromPosition, toPosition);
        }
    }

    /**
     * Removing and then inserting keeps the size the same: for [H, A, B, C], moving 1 to 3 removes
     * A to give [H, B, C], then inserts at 3 to give [H, B, C, A].
     */
    private void moveChannel(int fromPosition, int toPosition) {
        Channel data = this.channels.get(fromPosition);
        this.channels.remove(fromPosition);
        this.channels.add(toPosition, data);
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        moveChannel(fromPosition, toPosition);
    }

    @Override
    public void onItemDismissed(int fromPosition, int toPosition) {
        moveChannel(fromPosition, toPosition);
    }

    /**
     * Skips the call while a request is in flight; loadState becomes loading once the call is
     * issued and is reset in onLoadSuccess.
     */
    public void loadChannels() {
        if (loadState == LoadState.loading) {
            return;
        }
        ApiManager.getInstance(context).getCategory(handler, UserPrefs.getUserId(context), requestGetChannel);
        loadState = LoadState.loading;
    }

    public void confirmAndExit() {
        saveChanges();
    }

    /**
     * Rebuilds showList and hiddenList from the current order of channels, taking each item's
     * section from its type rather than from its position relative to the headers.
     */
    public void saveChanges() {
        categoryIds = new ArrayList<>();
        showList = new ArrayList<>();
        hiddenList = new ArrayList<>();

        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getItemType() == 3) {
                categoryIds.add(channels.get(i).getCategoryId());
                MobileCategoryMini category = new MobileCategoryMini(channels.get(i).getName(), channels.get(i).getCategoryId());
                showList.add(category);
            }
            if (channels.get(i).getItemType() == 4) {
                MobileCategoryMini category = new MobileCategoryMini(channels.get(i).getName(), channels.get(i).getCategoryId());
                hiddenList.add(category);
            }
        }

        Gson gson = new Gson();
        // Comparing the serialized JSON checks both membership and order, so a pure reorder still
        // counts as a change, and an unchanged list skips the network.
        if (gson.toJson(showList).equals(gson.toJson(savedShowList))) {
            finishWithResult();
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            saveChannelsToServer();
        } else {
            showToast("没有网络，频道定制失败");
            back();
        }
    }

    /**
     * Result 1001 carries the tapped channel name under the key data, and 1002 means no channel
     * was tapped; in both cases the screen closes.
     */
    public void finishWithResult() {
        if (channelChanged) {
            Intent intent = new Intent(this, NewHomePageFragment.class);
            intent.putExtra("data", clickedChannelName);
            setResult(1001, intent);
        } else {
            setResult(1002);
        }
        back();
    }

    public void saveChannelsToServer() {
        // Skips the call if a request is already running, so a second tap on finish cannot post
        // twice.
        if (loadState == LoadState.loading) {
            return;
        }

        loadingLayout.showLoading();
        ApiManager.getInstance(context).saveChannels(handler, UserPrefs.getUserId(context), categoryIds, requestSaveChannel);
        loadState = LoadState.loading;
    }

    /**
     * Stores both lists as JSON in preferences, with a fixed attention entry put at index 0 of the
     * shown list. This changes showList itself, so it runs once, just before leaving.
     */
    public void cacheTitles() {
        Gson gson = new Gson();
        showList.add(0, new MobileCategoryMini("关注", "attention"));
        String json = gson.toJson(showList);
        PreferenceUtils.putString(context, "explore_title_selected", json);

        String hiddenJson = gson.toJson(hiddenList);
        PreferenceUtils.putString(context, "explore_title_unselected", hiddenJson);
    }

    public void back() {
        finish();
        // Replaces the default exit transition with a fade-in and push-top-out animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_top_out);
    }

    /**
     * Back goes through the same save path as the finish button, so leaving always passes the
     * change check.
     */
    @Override
    public void onBackPressed() {
        confirmAndExit();
    }
}
