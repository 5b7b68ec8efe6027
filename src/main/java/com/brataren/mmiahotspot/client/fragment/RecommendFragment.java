/*
 * Shows recommended articles, passed in as a serialized list argument, in a two-column grid at the
 * end of a picture detail page. Tapping an article opens a new picture detail page for it and
 * closes the current one. Tapping the review image asks the host activity to return to its first
 * page, so the host must be a PicDetailActivity or the cast throws ClassCastException.
 * setupAdapter uses recyclerView, so initViews must run before initData.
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
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.adapter.PicRecommendAdapter;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.ArrayList;

/**
 * Recommended articles shown at the end of a picture detail page.
 */

public class RecommendFragment extends BaseFragment {

    private ImageView reviewImage;
    private RecyclerView recyclerView;

    private ArrayList<MobileArticleResponse> articles;

    private static final String RECOMMEND_LIST_KEY = "recommen_list";

    /**
     * The list is stored as Serializable under RECOMMEND_LIST_KEY and read back in initData.
     */
    public static RecommendFragment newInstance(ArrayList<MobileArticleResponse> articles) {
        RecommendFragment recommendFragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RECOMMEND_LIST_KEY, articles);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_picdetail_recommend_item, container, false);
    }

    @Override
    protected void initViews(View view) {
        reviewImage = (ImageView) view.findViewById(R.id.iv_review);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Two spans give two articles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Without arguments, articles stays null and the adapter is built with null.
            articles = (ArrayList<MobileArticleResponse>) getArguments().getSerializable(RECOMMEND_LIST_KEY);
        }

        setupAdapter();
    }

    @Override
    protected void initListeners() {
        reviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PicDetailActivity) activity).resetToFirstPage();
            }
        });
    }

    private void setupAdapter(){
        PicRecommendAdapter adapter = new PicRecommendAdapter(R.layout.view_picdetail_recommend_item, articles);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // The article's own callback data travels with it to the new detail page.
                    openArticle(articles.get(position).getArticleId(), articles.get(position).getCallback());
                }
            }
        });
    }

    public void openArticle(String articleId, CallBackBean callBackBean) {
        Intent intent = PicDetailActivity.createIntentWithCallback(activity, articleId, callBackBean, true);
        intent.putExtra("detail", "");
        activity.startActivity(intent);
        // The current detail page is finished so that each opened recommendation replaces it
        // instead of stacking another page.
        activity.finish();
    }
}
