/*
 * Binds a staggered feed of creative posts to a RecyclerView, picking a row layout by item type.
 * Image and video posts share one binder that fills counts, title, author and a cover whose height
 * is scaled to containerWidth. Talent items host a nested horizontal ranking list whose clicks are
 * forwarded to an OnRecommendClickListener. Taps on a card's follow button, avatar and author name
 * go through the library's item-child click handling instead. If setContainerWidth is never
 * called, covers with known dimensions get height 0.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.HomeRecommendMultiItem;
import com.brataren.mmiahotspot.bean.ad.MultiCreativeItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.HomeRankingAdapter;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CreativeAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Receives clicks from the nested ranking list; while it is null those clicks are dropped.
     */
    private OnRecommendClickListener recommendClickListener;
    /**
     * Width used to scale cover heights; it stays 0 until setContainerWidth is called.
     */
    private int containerWidth;
    /**
     * Adapter of the most recently bound talent row; each talent bind replaces it, so
     * refreshRankingItem reaches only that one.
     */
    private HomeRankingAdapter rankingAdapter;

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public OnRecommendClickListener getRecommendClickListener() {
        return recommendClickListener;
    }

    public void setOnRecommendClickListener(OnRecommendClickListener recommendClickListener) {
        this.recommendClickListener = recommendClickListener;
    }

    /**
     * Maps each MultiCreativeItem type to its row layout; the talent type uses the home ranking
     * layout that holds the nested list.
     */
    public CreativeAdapter(List data) {
        super(data);
        addItemType(MultiCreativeItem.TYPE_IMAGE, R.layout.item_creative_image_stagger);
        addItemType(MultiCreativeItem.TYPE_VIDEO, R.layout.item_creative_video_stagger);
        addItemType(MultiCreativeItem.TYPE_TALENT, R.layout.item_home_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a MultiCreativeItem, or the cast throws ClassCastException.
        bindItem(helper, (MultiCreativeItem) item);
    }

    protected void bindItem(BaseViewHolder helper, final MultiCreativeItem item) {
        // Item types other than the three registered ones are left unbound.
        switch (item.getItemType()) {
            case MultiCreativeItem.TYPE_IMAGE:
                bindImageItem(helper, item);
                break;
            case MultiCreativeItem.TYPE_VIDEO:
                bindVideoItem(helper, item);
                break;
            case MultiCreativeItem.TYPE_TALENT:
                bindRankingItem(helper, item);
                break;
        }
    }

    private void bindVideoItem(BaseViewHolder helper, MultiCreativeItem item) {
        // Video rows get exactly the same fields as image rows.
        bindImageItem(helper, item);
    }

    private void bindImageItem(BaseViewHolder helper, MultiCreativeItem item) {
        // The follow button is hidden on every feed card, although its click id is still
        // registered below.
        helper.setGone(R.id.btn_follow, false);
        // These ids send taps to the adapter's OnItemChildClickListener, which the caller sets.
        helper.addOnClickListener(R.id.btn_follow)
                .addOnClickListener(R.id.iv_head_recommend)
                .addOnClickListener(R.id.tv_account_name);
        // Like and comment counts get a text suffix, the category is wrapped in '#' marks, and pv
        // is shown as a bare number.
        helper.setText(R.id.tv_pic_agree, item.getCreativeBean().getSupport() + "点赞")
                .setText(R.id.tv_pic_comment, item.getCreativeBean().getComment() + "评论")
                .setText(R.id.tv_pic_type, "#" + item.getCreativeBean().getCategoryName() + "#")
                .setText(R.id.tv_read_times, String.valueOf(item.getCreativeBean().getPv()));
        helper.setText(R.id.tv_pic_title, item.getCreativeBean().getTitle())
                .setText(R.id.tv_account_name, item.getCreativeBean().getNickName());
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getCreativeBean().getHeadPicture(), (ImageView) helper.getView(R.id.iv_head_recommend), R.mipmap.head_pic_default);
        //加载图片
        ImageView imageView = (ImageView) helper.getView(R.id.iv_pic_one);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // The first bind of a view stores its layout height in a tag, and each later bind restores
        // it. Without the restore, a recycled view would keep the height computed for a previous
        // item, even when the new item has no image dimensions.
        if (imageView.getTag(R.id.iv_pic_one) == null) {
            imageView.setTag(R.id.iv_pic_one, layoutParams.height);
        }
        layoutParams.height = (Integer) imageView.getTag(R.id.iv_pic_one);
        imageView.setLayoutParams(layoutParams);
        // With no focus images, the cover keeps the restored height and shows the default picture.
        if (item.getCreativeBean().getFocusImg().size() > 0) {
            //计算view的宽高
            if (item.getCreativeBean().getFocusImgHeight() != 0 && item.getCreativeBean().getFocusImgWidth() != 0) {
                // Height keeps the image's aspect ratio at the column width, for example 360 * 600
                // / 800 = 270. Integer division drops any fraction.
                layoutParams.height = containerWidth * item.getCreativeBean().getFocusImgHeight() / item.getCreativeBean().getFocusImgWidth();
                imageView.setLayoutParams(layoutParams);
            }
            // Only the first focus image is loaded.
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getCreativeBean().getFocusImg().get(0), imageView, R.mipmap.icon_default_pic);
        } else {
            imageView.setImageResource(R.mipmap.icon_default_pic);
        }
    }

    private void bindAttentionButton(BaseViewHolder helper, MultiCreativeItem item) {
        // Types 0, 1 and 2 show the button with add, cancel or mutual follow text and matching
        // colors, type 3 hides it, and other values leave it unchanged.
        switch (item.getCreativeBean().getAttentionType()) {
            case 0:
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.add_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_normal);
                break;
            case 1:
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.cancel_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            case 2:
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.each_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            case 3:
                helper.setGone(R.id.btn_follow, false);
                break;
        }
    }

    private void bindRankingItem(BaseViewHolder helper, final MultiCreativeItem item) {
        RecyclerView ranking = (RecyclerView) helper.getView(R.id.headerRecyclerView);
        // A new layout manager and adapter are built on every bind, so a recycled row never shows
        // a previous item's users.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ranking.setLayoutManager(linearLayoutManager);
        List<HomeRecommendMultiItem> multiItems = new ArrayList<>();
        for (HomeRecommendBean recommendBean : item.getUser()) {
            HomeRecommendMultiItem multiItem = new HomeRecommendMultiItem();
            multiItem.setHomeRecommendBean(recommendBean);
            multiItem.setItemType(HomeRecommendMultiItem.TYPE_NORMAL);
            multiItems.add(multiItem);
        }
        // A trailing end entry with a null bean follows the users, so the nested list has one row
        // more than there are users.
        HomeRecommendMultiItem multiItem = new HomeRecommendMultiItem();
        multiItem.setHomeRecommendBean(null);
        multiItem.setItemType(HomeRecommendMultiItem.TYPE_END);
        multiItems.add(multiItem);
        rankingAdapter = new HomeRankingAdapter(multiItems);
        ranking.setAdapter(rankingAdapter);
        rankingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are forwarded only when ClickUtil.isClickAllowed returns true and a
                // listener is set.
                if (ClickUtil.isClickAllowed() && recommendClickListener != null) {
                    // A position equal to the user count is the end entry. With 3 users, position
                    // 3 reports a null bean, while positions 0 to 2 report that user.
                    if (position == item.getUser().size()){
                        recommendClickListener.onRecommendClick(null,position,view);
                    }else{
                        recommendClickListener.onRecommendClick(item.getUser().get(position),position,view);
                    }
                }
            }
        });
    }

    /**
     * Redraws one row of the latest ranking adapter; a talent item must have been bound first,
     * since rankingAdapter is set only then.
     */
    public void refreshRankingItem(int position) {
        rankingAdapter.notifyItemChanged(position);
    }


    /**
     * Gets the user bean, its position in the ranking list and the tapped view; the bean is null
     * for the trailing end entry.
     */
    public interface OnRecommendClickListener {
        void onRecommendClick(HomeRecommendBean recommendBean, int position, View v);
    }
}
