/*
 * Shows the signed-in user's published subjects as a paged list, lets them select items and delete
 * them, and offers an image picker that leads to publishing a new subject. Loading starts when the
 * fragment first becomes visible: requestPage asks ApiManager for 10 items after lastCreateTime,
 * and the reply comes back through messageHandler into showContent, which dispatches on the
 * request code. Edit mode is switched from outside via setEditMode; while it is on, item taps
 * toggle ids in selectedArticleIds, and the delete button leads through a confirm dialog to
 * requestDelete and, on success, removeDeletedItems. The loadState field keeps a second request
 * from starting while one is pending.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.MyThemesPublish;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.PublishSubjectActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.MyThemesPublishAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseMyThemesPublish;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MySubjectPublishFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request codes passed to ApiManager and echoed back in RequestHolder.requestType, so
     * showContent can tell a page-load reply from a delete reply.
     */
    private static final int LOAD_CODE = 101;
    private static final int DELETE_CODE = 103;
    /**
     * Request code for the image selector; onActivityResult matches it to pick up the chosen
     * paths.
     */
    public static final int REQUEST_CODE_PICK = 1011;

    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;

    /**
     * Article ids ticked in edit mode; the adapter receives this same list at construction and
     * again through setChosenIds, and requestDelete sends it as-is.
     */
    private List<String> selectedArticleIds;
    /**
     * Every item loaded so far, in server order; new pages are appended, and the adapter is built
     * on this same list, so notifyDataSetChanged is enough to show new items.
     */
    private List<MyThemesPublish> publishes;
    /**
     * Paging cursor: the create time of the last item of the latest full page, or null to request
     * the first page.
     */
    private Long lastCreateTime;

    private boolean editMode = false;

    /**
     * Static, so the tap listener reaches it as MySubjectPublishFragment.adapter; the retry
     * handler sets it to null so the next successful load rebuilds it.
     */
    public static MyThemesPublishAdapter adapter;

    private Unbinder unbinder;

    /**
     * Set at the end of initListeners; onBecomeVisible waits for it so a load never starts before
     * the lists and listeners exist.
     */
    private boolean initialized;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_my_subject_publish, container, false);
        // Binds the @BindView fields to this layout; the returned Unbinder is released in
        // onDestroyView.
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
        selectedArticleIds = new ArrayList<>();
        publishes = new ArrayList<>();
        lastCreateTime = null;

        setupAdapter();
    }

    @Override
    protected void initListeners() {
        // Retry from the loading layout clears the list, the selection and the cursor and drops
        // the adapter, so the reload starts from the first page and showContent builds a fresh
        // adapter.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishes.clear();
                selectedArticleIds.clear();
                lastCreateTime = null;
                adapter = null;
                loadingLayout.showLoading();

                MySubjectPublishFragment.this.requestPage();
            }
        });

        initialized = true;
    }

    @Override
    protected void onBecomeVisible() {
        // Loads only when needLoad is set and the listeners are in place, then clears needLoad so
        // later visibility changes do not reload.
        if (needLoad && initialized) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        showLoadingAndRequestPage();
    }

    // Shows the loading state and requests the first page.
    public void showLoadingAndRequestPage() {
        loadingLayout.showLoading();
        requestPage();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);

        // The reply's requestType is the code that was passed to ApiManager, so this switch picks
        // the handler for the call that produced the reply.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestCode = holder.requestType;
        Gson gson = new Gson();
        switch (requestCode) {
            case LOAD_CODE:
                ResponseMyThemesPublish responseMyThemesPublish = gson.fromJson(holder.responseData, ResponseMyThemesPublish.class);
                // Status 0 is success; status 1 switches to the error view with its retry, and any
                // other status shows the server's message as a toast.
                if (responseMyThemesPublish.getStatus() == 0) {
                    List<MyThemesPublish> newPublishes = responseMyThemesPublish.getList();
                    publishes.addAll(newPublishes);

                    // The adapter is null only after a retry reset it; setupAdapter then wraps the
                    // same publishes list.
                    if (adapter == null) {
                        setupAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyView();

                    // A page shorter than the requested size means there is nothing more to load.
                    if (newPublishes.size() < 10) {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    } else {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();

                        // The cursor moves only on full pages: a page of 10 items sets it to the
                        // 10th item's create time, while a page of 7 ends loading and leaves it
                        // unchanged.
                        lastCreateTime = newPublishes.get(newPublishes.size() - 1).getCreateTime();
                    }
                } else {
                    if (responseMyThemesPublish.getStatus() == 1) {
                        loadingLayout.showError();
                    } else {
                        showToast(responseMyThemesPublish.getMessage());
                    }
                    // If a retry's first load fails, no adapter exists yet, so the load-more
                    // footer is updated only when there is one.
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case DELETE_CODE:
                ResponseEmpty responseEmpty = gson.fromJson(holder.responseData, ResponseEmpty.class);
                // On success the selected items are removed locally instead of reloading the list.
                if (responseEmpty.getStatus() == 0) {
                    removeDeletedItems();
                    updateEmptyView();
                    showToastResId(R.string.txt_delete_publish);
                } else if (responseEmpty.getStatus() == 1) {
                    loadingLayout.showError();
                } else {
                    showToast(responseEmpty.getMessage());
                }
                // Set for every outcome, so the loading guard in requestPage and requestDelete
                // does not block later requests.
                loadState = LoadState.loadingSuccess;
                break;
        }
    }

    // Requests the next page of published subjects, starting after lastCreateTime.
    public void requestPage() {
        // A call made while another request is pending is ignored; showContent resets loadState on
        // each reply it handles.
        if (loadState != LoadState.loading) {
            // Asks for 10 items; this must match the page-size check in showContent, which treats
            // fewer than 10 as the end of the list.
            ApiManager.getInstance(activity).getMyThemePublishes(messageHandler, UserPrefs.getUserId(activity), 10, lastCreateTime, LOAD_CODE);
            loadState = LoadState.loading;
        }
    }

    public void setupAdapter() {
        // The adapter gets the live publishes and selectedArticleIds lists and the current edit
        // mode.
        adapter = new MyThemesPublishAdapter(publishes, editMode, selectedArticleIds);
        adapter.setLoadMoreView(new LoadMoreView());
        // Registers this fragment for load-more, so onLoadMoreRequested runs when the list scrolls
        // to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil throttles rapid taps before any selection or navigation happens.
                if (ClickUtil.isClickAllowed()) {
                    if (view.getId() == R.id.ll_item) {
                        String chosenId = publishes.get(position).getArticleId();
                        if (editMode) {
                            // In edit mode a tap toggles the item's id, removing it if already
                            // selected and adding it otherwise; the size check only skips the
                            // search when nothing is selected.
                            if (selectedArticleIds != null) {
                                if (selectedArticleIds.size() > 0) {
                                    int chosenIndex = indexOfSelected(chosenId);

                                    if (chosenIndex != -1) {
                                        selectedArticleIds.remove(chosenIndex);
                                    } else {
                                        selectedArticleIds.add(chosenId);
                                    }
                                } else {
                                    selectedArticleIds.add(chosenId);
                                }
                            }

                            tvDelete.setText(R.string.txt_delete_comment);
                            MySubjectPublishFragment.adapter.setChosenIds(selectedArticleIds);
                        } else {
                            // Outside edit mode a tap opens the subject's detail screen with an
                            // empty "detail" extra.
                            Intent intent = SubjectDetailActivity.createIntent(activity, publishes.get(position).getArticleId(), null);
                            intent.putExtra("detail", "");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the first item matching each selected id, then clears the selection, leaves edit
     * mode, posts "delete" on EventBus and hides the delete bar. For example, selected [a, c] over
     * items [a, b, c] leaves [b].
     */
    public void removeDeletedItems() {
        for (int i = 0; i < selectedArticleIds.size(); i++) {
            for (int j = 0; j < publishes.size(); j++) {
                if (selectedArticleIds.get(i).equals(publishes.get(j).getArticleId())) {
                    publishes.remove(j);
                    break;
                }
            }
        }
        // Clearing only after the loop means deleted ids are not carried into a later delete
        // request.
        selectedArticleIds.clear();
        editMode = false;
        EventBus.getDefault().post("delete");
        adapter.setShowDelete(editMode);
        rlDelete.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation first; the positive button sends the request only when the network is
     * available and otherwise shows a warning, keeping the selection.
     */
    public void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.publish_confirm_delete);
        builder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.txt_delete_comment, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    loadingLayout.showLoading();

                    requestDelete();
                } else {
                    showToast(MySubjectPublishFragment.this.getResources().getString(R.string.warning_network_none));
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the position of chosenId in selectedArticleIds, or -1 when it is absent; the loop
     * does not stop early, so with duplicates the last position wins.
     */
    public int indexOfSelected(String chosenId) {
        int index = -1;
        for (int i = 0; i < selectedArticleIds.size(); i++) {
            if (chosenId.equals(selectedArticleIds.get(i))) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onLoadMoreRequested() {
        // Without a network no request is sent and the load-more footer is marked as failed.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestPage();
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
            adapter.loadMoreFail();
        }
    }

    public void requestDelete() {
        if (loadState != LoadState.loading) {
            // Sends the whole selected id list in one request; the reply arrives in showContent
            // under DELETE_CODE.
            ApiManager.getInstance(activity).deleteThemeArticles(messageHandler, UserPrefs.getUserId(activity), selectedArticleIds, DELETE_CODE);
            loadState = LoadState.loading;
        }
    }

    /**
     * Chooses the empty state from the list size, and the helpers also announce it on EventBus.
     */
    public void updateEmptyView() {
        if (publishes == null || publishes.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void showEmptyView() {
        // The strings "showNoSubject" and "hideNoSubject" tell EventBus subscribers outside this
        // fragment whether the list is empty.
        EventBus.getDefault().post("showNoSubject");
        llEmpty.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        EventBus.getDefault().post("hideNoSubject");
        if (llEmpty != null) {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bindings made in createContentView, which nulls the bound view fields.
        unbinder.unbind();
    }

    /**
     * Called from outside to enter or leave edit mode; leaving clears the selection, and the
     * adapter, once built, is told whether to show its delete controls.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
        if (editMode) {
            rlDelete.setVisibility(View.VISIBLE);
            tvDelete.setText(R.string.txt_delete_comment);
        } else {
            selectedArticleIds.clear();
            rlDelete.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.setShowDelete(editMode);
        }
    }

    /**
     * Reached through the view binding's debouncing listeners; tv_delete asks for confirmation
     * only when something is selected, and btn_empty sends logged-out users to login instead of
     * the picker.
     */
    @OnClick({R.id.tv_delete, R.id.btn_empty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                if (selectedArticleIds != null && selectedArticleIds.size() > 0) {
                    showDeleteConfirm();
                }
                break;
            case R.id.btn_empty:
                if (UserPrefs.isLoggedIn(activity)) {
                    openImageSelector();
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Opens the image selector for up to 20 images, with no camera or video and an empty
     * preselection; the result returns to onActivityResult under REQUEST_CODE_PICK.
     */
    public void openImageSelector() {
        ArrayList<String> selectedImages = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(activity);
        imagePicker.setMaxSelectCount(20);
        imagePicker.setDefaultList(null);
        imagePicker.setShowCamera(false);
        imagePicker.setShowVideo(false);
        imagePicker.setDefaultList(selectedImages);
        imagePicker.startSelector(this, REQUEST_CODE_PICK);

        // Applies the slide-from-bottom transition to the selector launch.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PICK:
                // Only a non-empty "select_result" list moves on to the publish screen, so
                // cancelling or choosing nothing has no effect.
                if (data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    if (result != null && result.size() > 0) {
                        startActivity(PublishSubjectActivity.createIntent(activity, result));
                    }
                }
                break;
        }
    }
}
