/*
 * Binds hot-list sections. Each row shows a label and a vertical nested list of entries drawn by
 * HotListItemAdapter. When ClickUtil allows it, a tap on an entry's ll_hotspot_item opens a detail
 * screen chosen by that entry's article type. The articleId field holds the id of the last tapped
 * entry, and openPicDetail and openVideoDetail read it, so it is assigned before the type switch.
 * The callback given through setCallback is forwarded to every detail intent.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HotSpot2_0_1;
import com.brataren.mmiahotspot.bean.MobileHotSpot2_0_1;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import android.support.v7.widget.LinearLayoutManager;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.List;

public class HotListAdapter extends BaseQuickAdapter<HotSpot2_0_1, BaseViewHolder> {

    /**
     * Written on each entry tap and read by the two open helpers; it holds only the most recent
     * tap.
     */
    private String articleId;

    private CallBackBean callback;

    /**
     * Stored as given, including null, and passed unchanged to whichever detail screen is opened
     * next.
     */
    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public HotListAdapter(@LayoutRes int layoutResId, @Nullable List<HotSpot2_0_1> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotSpot2_0_1 item) {
        bindHotSpotItem(helper,item);
    }

    protected void bindHotSpotItem(BaseViewHolder helper, final HotSpot2_0_1 item) {
        helper.setText(R.id.tv_hot_label,item.getLabel());
        // A new layout manager and a new entry adapter are made on each bind, so a recycled row
        // shows only this section's words.
        RecyclerView rv=helper.getView(R.id.item_recyclerView);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(mContext);
        rv.setLayoutManager(linearLayoutManager);
        HotListItemAdapter adapter=new HotListItemAdapter(R.layout.view_item_item_hotspot,item.getWords());
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // Assigned before the switch because openPicDetail and openVideoDetail take
                    // the id from this field rather than as a parameter.
                    articleId = item.getWords().get(position).getArticleId();
                    switch (view.getId()) {
                        case R.id.ll_hotspot_item:
                            // Types 1, 2, 5, 8 and any unlisted type open the web article screen
                            // with the entry's URL and type. Type 3 opens pictures, type 4 opens
                            // video, and type 6 opens the brand web page.
                            switch (item.getWords().get(position).getArticleType()) {
                                case 1:
                                case 2:
                                case 8:
                                case 5:
                                    mContext.startActivity(WebArticleDetailActivity.createIntentWithType(mContext, articleId, item.getWords().get(position).getUrl(), item.getWords().get(position).getArticleType(), callback, false));
                                    break;
                                case 3:
                                    openPicDetail();
                                    break;
                                case 4:
                                    openVideoDetail();
                                    break;
                                case 6:
                                    Intent intent=WebBrandDetailActivity.buildIntentWithCallback(mContext, articleId, item.getWords().get(position).getUrl(), callback, false);
                                    // Like the picture and video paths, the brand intent gets an
                                    // empty "detail" extra. The web article intents do not.
                                    intent.putExtra("detail","");
                                    mContext.startActivity(intent);
                                    break;
                                default:
                                    mContext.startActivity(WebArticleDetailActivity.createIntentWithType(mContext, articleId, item.getWords().get(position).getUrl(), item.getWords().get(position).getArticleType(), callback, false));
                                    break;
                            }
                            break;

                    }
                }
            }
        });
    }

    private void openPicDetail() {
        Intent intent=PicDetailActivity.createIntentWithCallback(mContext,  articleId,  callback, false);
        intent.putExtra("detail","");
        mContext.startActivity(intent);

    }

    private void openVideoDetail() {

        final Intent intent =VideoDetailActivity.newIntent(mContext,articleId,0,callback,false);
        intent.putExtra("detail","");
        mContext.startActivity(intent);
    }
}
