/*
 * Loads the user's shown and hidden categories from the server and lays them out as a three-column
 * grid with drag-to-reorder. requestChannels sends one request at a time, and showContent stores
 * the reply in showList and hiddenList. buildChannelGrid flattens these into myChannels as a
 * header, the shown channels, a second header and the hidden channels. Drag events arriving
 * through the ItemDragListener methods move entries in myChannels and forward positions,
 * re-indexed to leave out headers, to the listener set with setOnChannelListener.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.Channel;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.adapter.ChannelAdapter;
import com.brataren.mmiahotspot.client.listener.ItemDragHelperCallBack;
import com.brataren.mmiahotspot.client.listener.ItemDragListener;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetChannel;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelDialogFragment extends BaseFragment implements ItemDragListener {
    /**
     * Request code sent by requestChannels and matched in showContent.
     */
    private final int loadRequestCode = 101;

    RecyclerView recyclerView;
    ImageView closeButton;

    /**
     * Flat list backing ChannelAdapter. Headers are created with type 1 or 2, shown channels with
     * 3 and hidden ones with 4, the values getSpanSize checks.
     */
    private List<Channel> myChannels = new ArrayList<>();
    private ChannelAdapter channelAdapter;

    private ItemTouchHelper itemTouchHelper;
    private ItemDragListener channelListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Replaced with the reply's lists on a successful load.
     */
    public List<MobileCategoryMini> showList = new ArrayList<MobileCategoryMini>();
    public List<MobileCategoryMini> hiddenList = new ArrayList<MobileCategoryMini>();


    public ChannelDialogFragment() {

    }

    /**
     * Listener for re-indexed drag events. It may be null; each call site checks it first.
     */
    public void setOnChannelListener(ItemDragListener itemDragListener) {
        this.channelListener = itemDragListener;
    }

    public static ChannelDialogFragment newInstance() {
        ChannelDialogFragment fragment = new ChannelDialogFragment();

        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.activity_channel, null);

        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_closed);
    }

    /**
     * Sets the same item type on every channel in data; does nothing on an empty list.
     */
    private void setItemTypes(List<Channel> data, int itemType) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setItemType(itemType);
        }
    }

    /**
     * Without network it shows the error state and sends nothing.
     */
    @Override
    protected void initData() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadingLayout.showLoading();
            requestChannels();
        } else {
            loadingLayout.showError();
        }
    }

    @Override
    public void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * loadState becomes loadingSuccess whatever the status, so a later requestChannels is not
     * blocked after an empty or error reply.
     */
    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder qr = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = qr.requestType;
        Gson gson = new Gson();

        LogUtils.debug("one","qr.responseString:"+qr.responseData);
        switch (requestType) {
            case loadRequestCode:
                ResponseGetChannel response = gson.fromJson(qr.responseData, ResponseGetChannel.class);

                if (response.getStatus() == 0) {
                    showList = response.getShowList();
                    hiddenList = response.getHiddenList();

                    buildChannelGrid();

                } else if (response.getStatus() == 1) {
                    loadingLayout.showEmpty();
                } else {
                    showToast(response.getMessage());
                }
                this.loadState = LoadState.loadingSuccess;
                break;
        }
    }

    /**
     * myChannels is not cleared here, so it must be empty on entry for the positions to hold.
     * Example with 4 shown and 2 hidden: header at 0, shown at 1..4, second header at 5, hidden at
     * 6..7.
     */
    public void buildChannelGrid() {

        myChannels.add(new Channel(1  , "我的频道",""));

        getArguments();

        List<Channel> mChannelList = new ArrayList<Channel>();
        List<Channel> rChannelList = new ArrayList<Channel>();
        for(int i=0;i<showList.size();i++){
             mChannelList.add(new Channel(3, showList.get(i).getName(),showList.get(i).getCategoryId()));
        }

        for(int i=0;i<hiddenList.size();i++){
            rChannelList.add(new Channel(4  , hiddenList.get(i).getName(),hiddenList.get(i).getCategoryId()));
        }

        myChannels.addAll(mChannelList);
        myChannels.add(new Channel(2, "频道推荐",""));

        myChannels.addAll(rChannelList);

        channelAdapter = new ChannelAdapter(myChannels);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(channelAdapter);
        // Shown and hidden channels take one of three columns; headers span the full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = channelAdapter.getItemViewType(position);
                return (viewType == 3 || viewType == 4) ? 1 : 3;
            }
        });

        // The drag helper is attached after the adapter is set, and the adapter reports drag
        // starts back through onItemSelected.
        ItemDragHelperCallBack callback = new ItemDragHelperCallBack(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        channelAdapter.setOnChannelDragListener(this);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onItemSelected(BaseViewHolder viewHolder) {
        LogUtils.info("开始拖动");
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Drops at position 0 or 1 are ignored. The listener gets positions less one to skip the
     * leading header, e.g. a move from 3 to 5 is reported as 2 to 4.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        if (toPosition > 1) {
            if (channelListener != null) {
                channelListener.onItemMoved(fromPosition - 1, toPosition - 1);
            }
            moveChannel(fromPosition, toPosition);
        }
    }

    /**
     * Remove then insert leaves the channel at index toPosition of the final list, matching
     * notifyItemMoved. Example: [A,B,C,D] moved 1 to 3 gives [A,C,D,B].
     */
    private void moveChannel(int fromPosition, int toPosition) {
        Channel channel = myChannels.get(fromPosition);
        myChannels.remove(fromPosition);
        myChannels.add(toPosition, channel);
        channelAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The from position is re-indexed past the leading header and the adapter's my-channel count;
     * the to position only past the header.
     */
    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        moveChannel(fromPosition, toPosition);
        if (channelListener != null) {
            channelListener.onItemSwapped(fromPosition - 1 - channelAdapter.getMyChannelCount(), toPosition - 1);
        }
    }

    /**
     * The to position is re-indexed past both headers and the adapter's my-channel count; the from
     * position only past the leading header.
     */
    @Override
    public void onItemDismissed(int fromPosition, int toPosition) {
        moveChannel(fromPosition, toPosition);
        if (channelListener != null) {
            channelListener.onItemDismissed(fromPosition - 1, toPosition - 2 - channelAdapter.getMyChannelCount());
        }
    }

    /**
     * At most one request at a time: it is skipped while loadState is loading.
     */
    public void requestChannels() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(getActivity()).getCategory(
                        messageHandler,
                        UserPrefs.getUserId(activity),
                        loadRequestCode
                );

            loadState = LoadState.loading;
        }
    }

}
