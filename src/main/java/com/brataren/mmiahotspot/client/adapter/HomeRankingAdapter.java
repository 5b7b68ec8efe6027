/*
 * Binds a ranking list of recommended users using three view types: user rows, a closing row and
 * dividers. A user row shows the nickname, signature, avatar and verification badge, plus a follow
 * button whose text, colour and background depend on the attention type. The closing row only
 * registers a click on its more_layout, and divider rows bind nothing. Clickable child ids go to
 * the host's child-click listener.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.HomeRecommendMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class HomeRankingAdapter extends BaseMultiItemQuickAdapter<HomeRecommendMultiItem, BaseViewHolder> {
    public HomeRankingAdapter(List<HomeRecommendMultiItem> data) {
        super(data);
        addItemType(HomeRecommendMultiItem.TYPE_END, R.layout.view_home_recommend_empty);
        addItemType(HomeRecommendMultiItem.TYPE_NORMAL, R.layout.item_home_ranking_layout);
        addItemType(HomeRecommendMultiItem.TYPE_DIVIDER, R.layout.item_divide);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommendMultiItem item) {
        switch (helper.getItemViewType()) {
            case HomeRecommendMultiItem.TYPE_NORMAL:
                HomeRecommendBean bean = item.getHomeRecommendBean();
                helper.setText(R.id.tv_name, bean.getNickName())
                        .setText(R.id.tv_desc, bean.getSignature());
                // reload the avatar only when its url differs from the one tagged on the view
                if (!bean.getHeadPicture().equals(helper.getView(R.id.img_t).getTag(R.id.img_t))) {
                    GlideImageLoader.getInstance().loadImage(mContext, bean.getHeadPicture(), (ImageView) helper.getView(R.id.img_t), R.mipmap.icon_head_pic);
                    helper.getView(R.id.img_t).setTag(R.id.img_t, bean.getHeadPicture());
                }
                // The company-verification badge is visible only when isAuthenticationStatus() is
                // true, and gone otherwise.
                helper.setGone(R.id.iv_company_auth, bean.isAuthenticationStatus());
                // Type 0 shows a white "add follow" button on the normal background. Types 1 and 2
                // use grey text on the selected background, labelled cancel and mutual. Type 3
                // hides the button, and other values change nothing.
                switch (bean.getAttentionType()) {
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

                // Both the whole row and the follow button report clicks.
                helper.addOnClickListener(R.id.layout).addOnClickListener(R.id.btn_follow);
                break;
            // The closing row exposes only its "more" area as a click target.
            case HomeRecommendMultiItem.TYPE_END:
                helper.addOnClickListener(R.id.more_layout);
                break;
        }
    }
}
