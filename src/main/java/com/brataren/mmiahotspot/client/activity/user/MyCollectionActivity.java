/*
 * Shows the user's favorites in four tabs and supports an edit mode for deleting several of them
 * at once. The edit button toggles editMode and passes the current CollectFragment its mode; the
 * delete button asks for confirmation, then sends removeFavorites through ApiManager with the
 * activity's handler. The reply reaches onLoadSuccess, which on status 0 drops the deleted entries
 * from collectItems, leaves edit mode and shows or hides the empty view. selectedIds, editMode,
 * currentPage and currentFragment are shared by the listeners, and switching tabs resets the
 * selection and edit state. The fragment callbacks onSelectionChanged and onItemsRemoved update
 * the delete label and the edit button.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.movie.MovieDetailActivity;
import com.brataren.mmiahotspot.client.adapter.ad.CollectPagerAdapter;
import com.brataren.mmiahotspot.client.fragment.ad.CollectFragment;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCollection;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionActivity extends BaseActivity implements CollectFragment.OnCollectionChangeListener {
    /**
     * Both views are package-private so that MyCollectionActivity_ViewBinding can assign them when
     * ButterKnife.bind runs in initViews.
     */
    @BindView(R.id.tablayout_collect)
    SlidingTabLayout tbCollect;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private static final int REQUEST_COLLECTION_LIST = 102;
    /**
     * The request type that onLoadSuccess matches to recognise the delete reply.
     */
    private static final int REQUEST_DELETE = 103;

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView contentLine;
    private TextView tvRight;
    private LinearLayout emptyLayout;
    private List<HomeMultiItem> collectItems;
    /**
     * Read from the "count" intent extra, which defaults to 0 when absent.
     */
    private int collectCount;

    private ResponseCollection collectionResponse;

    private RelativeLayout deleteLayout;
    private TextView tvDelete;
    private Long selectedId;
    /**
     * Ids of the items checked for deletion; cleared on a tab change, when the edit button leaves
     * edit mode, and after a successful delete.
     */
    public List<String> selectedIds;

    private CollectPagerAdapter pagerAdapter;
    /**
     * Starts at 0, so the first tab opens first; onPageSelected keeps it in step with the pager.
     */
    private int currentPage;
    /**
     * Stays null until a tab change or an edit-button tap sets it.
     */
    private CollectFragment currentFragment;
    /**
     * True while the edit button reads cancel, that is, while items can be selected for deletion.
     */
    private boolean editMode = false;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_collection);
    }

    @Override
    protected void initViews() {
        // Fills tbCollect and mViewPager; they are null before this call, so setupTabs relies on
        // it having run.
        ButterKnife.bind(this);
        selectedIds = new ArrayList<>();
        EventBus.getDefault().register(this);

        collectCount = getIntent().getIntExtra("count", 0);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        emptyLayout = (LinearLayout) findViewById(R.id.iv_none);

        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        contentLine = (ImageView) findViewById(R.id.activity_content_line);
        contentLine.setVisibility(View.VISIBLE);

        tvTitle.setText("收藏");
        tvRight.setText(R.string.collection_edit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        collectItems = new ArrayList<>();
        selectedId = null;

        setupTabs();
    }

    private void setupTabs() {
        List<MobileCategoryMini> mobileCategoryMiniList = new ArrayList<>();
        mobileCategoryMiniList.add(new MobileCategoryMini("文章", ""));
        mobileCategoryMiniList.add(new MobileCategoryMini("创意", ""));
        mobileCategoryMiniList.add(new MobileCategoryMini("需求", ""));
        mobileCategoryMiniList.add(new MobileCategoryMini("供应", ""));

        pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager(), mobileCategoryMiniList);
        mViewPager.setAdapter(pagerAdapter);
        // On the first call currentPage is still 0, so the first tab is shown.
        mViewPager.setCurrentItem(currentPage);
        tbCollect.setViewPager(mViewPager);
    }

    @Override
    protected void bindListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs drops any selection and resets the button label and editMode, so
                // a selection never carries over to another tab.
                currentPage = position;
                currentFragment = (CollectFragment) pagerAdapter.getItem(currentPage);
                currentFragment.setEditMode(true);
                tvRight.setText(R.string.collection_edit);
                selectedIds.clear();
                editMode = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    // The fragment receives editMode as it was before the toggle below: from false
                    // it gets false, then the flag becomes true and the button reads cancel.
                    currentFragment = (CollectFragment) pagerAdapter.getItem(currentPage);
                    currentFragment.setEditMode(editMode);

                    if (editMode) {
                        tvRight.setText(R.string.collection_edit);
                        selectedIds.clear();
                        editMode = false;
                    } else {
                        tvRight.setText(R.string.cancel);
                        // Entering edit mode resets the delete label to its base text, with no
                        // count.
                        tvDelete.setText(R.string.txt_delete_comment);
                        editMode = true;
                    }
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog opens only when at least one id is selected.
                if (ClickUtil.isClickAllowed()&&selectedIds != null&& selectedIds.size() > 0) {
                    showDeleteConfirm();
                }
            }
        });
    }

    /**
     * Sends the delete request. The loading check keeps a second tap from
     * sending a duplicate request while one is still in flight.
     */
    public void requestDelete() {
        // loadState is set to loading right after the send and back to loadingSuccess in
        // onLoadSuccess.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).removeFavorites(handler, UserPrefs.getUserId(context), selectedIds, REQUEST_DELETE);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj carries the request type used for the switch and the raw JSON reply.
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_DELETE:
                ResponseEmpty response = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                // Status 0 means success; status 1 is ignored silently; any other status shows the
                // server's message. loadState becomes loadingSuccess in all three cases.
                if (response.getStatus() == 0) {
                    removeDeletedItems();
                    updateEmptyState();
                } else if (response.getStatus() != 1) {
                    showToast(response.getMessage());
                }
                loadState = LoadState.loadingSuccess;
                break;
        }
    }

    /**
     * Removes the deleted ids from collectItems, taking at most one match
     * per id, then ends edit mode. currentFragment must be non-null here; it is set only by a page
     * change or the edit button.
     */
    public void removeDeletedItems() {
        // Example: selected [a, b] and items [a, c, b]. The first pass removes a, leaving [c, b],
        // and the second removes b, leaving [c]. The break stops each inner loop after one
        // removal, so shifted indexes are never read.
        for(int i = 0;i<this.selectedIds.size() ;i++){
            for(int j =0;j<this.collectItems.size();j++){
                if(this.selectedIds.get(i).equals(collectItems.get(j).getMobileArticleResponse().getArticleId())){
                    this.collectItems.remove(j);
                    break;
                }
            }
        }
        this.selectedIds.clear();
        editMode = false;
        tvRight.setText(R.string.collection_edit);
        currentFragment.setEditMode(editMode);
        // Hides the delete bar once the items are removed.
        deleteLayout.setVisibility(View.GONE);
    }

    //删除确认
    public void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The confirmation text gets the number of selected ids, so three selected items put 3
        // into the format string.
        builder.setMessage(String.format(getString(R.string.collection_confirm_delete),selectedIds.size()));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a network connection only a toast is shown and nothing is sent; the
                // dialog is dismissed in both cases.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadingLayout.showLoading();
                    requestDelete();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * A null collectItems counts as zero items and shows the empty view.
     */
    private void updateEmptyState() {
        int length = 0;
        if (this.collectItems != null) {
            length = this.collectItems.size();
        }
        if (length == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void showEmptyView() {
        // Hiding the edit button while the list is empty means edit mode cannot be entered with
        // nothing to select.
        tvRight.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        tvRight.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void openPicDetail(String id) {
        startActivity(PicDetailActivity.createIntentWithCallback(context, id,null,false));
    }

    public void openVideoDetail(String id) {
        startActivity(VideoDetailActivity.newIntent(context, id,0,null,false));
    }

    private void openMovieDetail(String id) {
        startActivity(MovieDetailActivity.newIntent(context, id));
    }

    /**
     * Every request code falls to the default branch and returns after the superclass has handled
     * the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                return;
        }
    }

    private void closePage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String action) {
        if ("updateAccount".equals(action)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onSelectionChanged(List<String> selectedIds) {
        // The label shows the size of the selectedIds field, for example 删除(3) for three ids; an
        // empty argument list restores the base label.
        if(selectedIds.size()>0){
            tvDelete.setText("删除("+this.selectedIds.size()+")");
        }else {
            tvDelete.setText(R.string.txt_delete_comment);
        }
    }

    @Override
    public void onItemsRemoved() {
        // Resets the edit button and the flag after the fragment reports removed items, leaving
        // the fragment's own mode unchanged.
        tvRight.setText(R.string.collection_edit);
        editMode = false;
    }
}
