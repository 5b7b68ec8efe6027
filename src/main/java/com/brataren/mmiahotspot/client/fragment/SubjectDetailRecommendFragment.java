/*
 * Shows a two-column grid of recommended articles passed in through the fragment arguments.
 * newInstance stores the list in a Bundle, initData reads it back and builds the adapter, and a
 * tap on an item opens that article in a new SubjectPicDetailActivity while finishing the current
 * one. The review image asks the host activity to reset its pager.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.ContentDetailRecommend;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.SubjectPicDetailActivity;
import com.brataren.mmiahotspot.client.adapter.SubjectDetailRecommendAdapter;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.ArrayList;

public class SubjectDetailRecommendFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the list and initData reads it back.
     */
    private static final String RECOMMEND_LIST_KEY = "recommend_list";

    private RecyclerView recyclerView;
    private ImageView reviewImage;

    private ArrayList<ContentDetailRecommend> recommendList;

    /**
     * The list is stored as a parcelable list in the arguments, so it is available again when
     * initData runs.
     */
    public static SubjectDetailRecommendFragment newInstance(ArrayList<ContentDetailRecommend> recommendList) {
        SubjectDetailRecommendFragment fragment = new SubjectDetailRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(RECOMMEND_LIST_KEY, recommendList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_picdetail_recommend_item, container, false);
    }

    @Override
    protected void initViews(View view) {
        reviewImage = (ImageView) view.findViewById(R.id.iv_review);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
    }

    @Override
    protected void initData() {
        // Without arguments, recommendList stays null and the adapter is built with null.
        if (getArguments() != null) {
            recommendList = getArguments().getParcelableArrayList(RECOMMEND_LIST_KEY);
        }
        setupAdapter();
    }

    @Override
    protected void initListeners() {
        reviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SubjectPicDetailActivity) activity).resetPager();
            }
        });
    }

    /**
     * Builds the adapter and its click handling.
     */
    private void setupAdapter() {
        SubjectDetailRecommendAdapter adapter = new SubjectDetailRecommendAdapter(R.layout.view_picdetail_recommend_item,
                recommendList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // The null and size check skips the lookup when no recommendations were
                    // supplied.
                    if (recommendList != null && recommendList.size() > 0) {
                        openDetail(recommendList.get(position).getArticleId(),
                                recommendList.get(position).getCallback());
                    }
                }
            }
        });
    }

    public void openDetail(String articleId, CallBackBean callBackBean) {
        // The detail screen is started for the chosen article with its callback data, and the
        // current activity finishes, so the new screen replaces it instead of stacking on top.
        Intent intent = SubjectPicDetailActivity.createIntent(activity, articleId, callBackBean);
        activity.startActivity(intent);
        activity.finish();
    }
}
