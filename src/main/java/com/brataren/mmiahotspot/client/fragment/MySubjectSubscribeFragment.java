/*
 * Shows the subjects the user subscribes to as a paged list and lets them select several and
 * cancel those subscriptions. Loading begins when the fragment first becomes visible: requestPage
 * asks ApiManager for 10 items after lastCreateTime, and the reply reaches showContent through
 * messageHandler. There REQUEST_CODE_LOAD appends a page and REQUEST_CODE_CANCEL removes the
 * cancelled items. setEditMode, called from outside, shows the delete bar; while it is on, item
 * taps toggle theme ids in selectedThemeIds, and the delete button leads through a confirm dialog
 * to requestDelete. loadState keeps a new request from starting while one is pending.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.MyThemes;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.SubjectInfoActivity;
import com.brataren.mmiahotspot.client.adapter.MyThemesAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseMyThemes;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MySubjectSubscribeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_none)
    ImageView ivNoSubscribe;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;

    /**
     * Codes passed to ApiManager and read back from RequestHolder.requestType to route each reply
     * in showContent.
     */
    private static final int REQUEST_CODE_LOAD = 101;
    private static final int REQUEST_CODE_CANCEL = 103;
    /**
     * Theme ids chosen in edit mode; the adapter is given this same list, and cancelSubscribe
     * sends it.
     */
    private List<String> selectedThemeIds;
    /**
     * All subscriptions loaded so far; pages are appended, and the adapter wraps this list
     * directly.
     */
    private List<MyThemes> subscribes;

    /**
     * Create time of the last item of the most recent full page, used as the paging cursor; null
     * means the first page.
     */
    private Long lastCreateTime;
    private boolean editMode = false;

    /**
     * Static, so the item listener can reach it as MySubjectSubscribeFragment.adapter; the retry
     * handler sets it to null.
     */
    public static MyThemesAdapter adapter;

    private Unbinder unbinder;

    /**
     * Becomes true at the end of initListeners, after which onBecomeVisible may start the first
     * load.
     */
    private boolean initialized;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_my_subject_subscribe, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    protected void initViews(View contentView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        selectedThemeIds = new ArrayList<>();
        subscribes = new ArrayList<>();
        lastCreateTime = null;

        // This must run before any load response uses the adapter.
        setupAdapter();
    }

    @Override
    protected void initListeners() {
        // Retry resets the list, the selection, the cursor and the adapter, so the next load
        // starts over from the first page.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribes.clear();
                selectedThemeIds.clear();
                lastCreateTime = null;
                adapter = null;

                loadingLayout.showLoading();
                MySubjectSubscribeFragment.this.requestPage();
            }
        });

        // The delete bar's button is wired here directly and opens the confirm dialog only when at
        // least one theme is selected.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedThemeIds != null && selectedThemeIds.size() > 0) {
                    showDeleteConfirm();
                }
            }
        });

        initialized = true;
    }

    @Override
    protected void onBecomeVisible() {
        // Runs the first load once, when needLoad is set and the listeners are ready, then clears
        // needLoad.
        if (needLoad && initialized) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        loadingLayout.showLoading();
        // Requests the first page.
        requestPage();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);

        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestCode = holder.requestType;
        Gson gson = new Gson();
        switch (requestCode) {
            case REQUEST_CODE_LOAD:
                // Status 0 means success; status 1 switches to the error view, and any other
                // status shows the server message as a toast.
                ResponseMyThemes responseMyThemes = gson.fromJson(holder.responseData, ResponseMyThemes.class);
                if (responseMyThemes.getStatus() == 0) {
                    List<MyThemes> newSubscribes = responseMyThemes.getList();
                    subscribes.addAll(newSubscribes);

                    if (adapter == null) {
                        // Rebuilds the adapter after a retry set it to null.
                        setupAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyView();

                    // A page shorter than the requested size means there is nothing more to load.
                    if (newSubscribes.size() < 10) {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    } else {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();

                        // Only a full page of 10 advances the cursor; for example, a page of 4
                        // marks the end and keeps the old cursor.
                        lastCreateTime = newSubscribes.get(newSubscribes.size() - 1).getCreateTime();
                    }
                } else {
                    if (responseMyThemes.getStatus() == 1) {
                        loadingLayout.showError();
                    } else {
                        showToast(responseMyThemes.getMessage());
                    }
                    // The adapter may be null after a retry, since a failed response does not
                    // rebuild it.
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CODE_CANCEL:
                // On success the cancelled themes are removed locally and the empty state is
                // checked again.
                ResponseEmpty responseEmpty = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    removeDeletedItems();
                    updateEmptyView();
                    showToastResId(R.string.subscribe_cancel_success);
                } else if (responseEmpty.getStatus() == 1) {
                    loadingLayout.showError();
                } else {
                    showToast(responseEmpty.getMessage());
                }
                // Reset after every reply, so the loading guard does not block later requests.
                loadState = LoadState.loadingSuccess;
                break;
        }
    }

    // Requests the next page of subscribed subjects, starting after lastCreateTime.
    public void requestPage() {
        if (loadState != LoadState.loading) {
            // Page size 10 matches the end-of-list check in showContent.
            ApiManager.getInstance(activity).getMyThemes(messageHandler, UserPrefs.getUserId(activity), 10, lastCreateTime, REQUEST_CODE_LOAD);
            loadState = LoadState.loading;
        }
    }

    // Creates the list adapter and attaches it to the recycler view.
    public void setupAdapter() {
        adapter = new MyThemesAdapter(subscribes, editMode, selectedThemeIds);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        // Item taps are throttled by ClickUtil and handled only for the ll_item child view.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    if (view.getId() == R.id.ll_item) {
                        String chosenId = subscribes.get(position).getThemeId();
                        if (editMode) {
                            // Edit mode toggles the theme id in the selection and passes the
                            // selection back to the adapter.
                            if (selectedThemeIds != null) {
                                if (selectedThemeIds.size() > 0) {
                                    int chosenIndex = indexOfSelected(chosenId);

                                    if (chosenIndex != -1) {
                                        selectedThemeIds.remove(chosenIndex);
                                    } else {
                                        selectedThemeIds.add(chosenId);
                                    }
                                } else {
                                    selectedThemeIds.add(chosenId);
                                }
                            }

                            tvDelete.setText(R.string.subscribe_cancel);
                            MySubjectSubscribeFragment.adapter.setChosenIds(selectedThemeIds);
                        } else {
                            // Outside edit mode, opens the subject info screen, but only when the
                            // theme id is not empty.
                            if (StringUtil.isNotEmpty(subscribes.get(position).getThemeId()))
                                startActivity(SubjectInfoActivity.createIntent(activity, subscribes.get(position).getThemeId()));

                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the first subscription matching each selected id, then clears the selection, leaves
     * edit mode, posts "delete" on EventBus and hides the delete bar. For example, selected [t2]
     * over [t1, t2, t3] leaves [t1, t3].
     */
    public void removeDeletedItems() {
        for (int i = 0; i < selectedThemeIds.size(); i++) {
            for (int j = 0; j < subscribes.size(); j++) {
                if (selectedThemeIds.get(i).equals(subscribes.get(j).getThemeId())) {
                    subscribes.remove(j);
                    break;
                }
            }
        }
        selectedThemeIds.clear();
        editMode = false;
        EventBus.getDefault().post("delete");
        adapter.setShowDelete(editMode);
        rlDelete.setVisibility(View.GONE);
    }

    public void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.subscribe_confirm_delete);
        builder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        // Sends the cancel request only when there is a network connection; either way the dialog
        // closes, and without a network the selection stays.
        builder.setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    loadingLayout.showLoading();
                    requestDelete();
                } else {
                    showToast(MySubjectSubscribeFragment.this.getResources().getString(R.string.warning_network_none));
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Linear search that returns the last index of chosenId, or -1 if it is not selected.
     */
    public int indexOfSelected(String chosenId) {
        int index = -1;
        for (int i = 0; i < selectedThemeIds.size(); i++) {
            if (chosenId.equals(selectedThemeIds.get(i))) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onLoadMoreRequested() {
        // Without a network no request is sent and the load-more footer is set to failed.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestPage();
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
            adapter.loadMoreFail();
        }
    }

    public void requestDelete() {
        if (loadState != LoadState.loading) {
            // All selected theme ids go in one cancel request, whose reply comes back under
            // REQUEST_CODE_CANCEL.
            ApiManager.getInstance(activity).cancelSubscribe(messageHandler, UserPrefs.getUserId(activity), selectedThemeIds, REQUEST_CODE_CANCEL);
            loadState = LoadState.loading;
        }
    }

    /**
     * Empty-state check run after every load and cancel; the result is also announced on EventBus.
     */
    public void updateEmptyView() {
        if (subscribes == null || subscribes.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void showEmptyView() {
        // ivNoSubscribe is checked for null in both helpers, while the EventBus strings are posted
        // regardless.
        EventBus.getDefault().post("showNoSubscribe");
        if (ivNoSubscribe != null)
            ivNoSubscribe.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        EventBus.getDefault().post("hideNoSubscribe");
        if (ivNoSubscribe != null)
            ivNoSubscribe.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the ButterKnife bindings made in createContentView.
        unbinder.unbind();
    }

    /**
     * Leaving edit mode clears the selection; the adapter's delete controls follow editMode once
     * the adapter exists.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
        if (editMode) {
            rlDelete.setVisibility(View.VISIBLE);
            tvDelete.setText(R.string.subscribe_cancel);
        } else {
            selectedThemeIds.clear();
            rlDelete.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.setShowDelete(editMode);
        }
    }
}
