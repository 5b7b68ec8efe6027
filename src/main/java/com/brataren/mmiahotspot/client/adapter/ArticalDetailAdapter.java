/*
 * Builds the article detail list from four row kinds: a title header, content blocks of text with
 * an optional image or video, a like row, and recommended articles. Each row's view type selects
 * the bind method. The header bind stores the article in a field that the like row then reads, so
 * the like row depends on the header having been bound first. Clicks on the video play button and
 * the like row are reported through the adapter's child-click listener.
 */
package com.brataren.mmiahotspot.client.adapter;






import com.brataren.mmiahotspot.util.TimeFormatter;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.CountFormatter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.ArticleBean;
import com.brataren.mmiahotspot.bean.ArticleContentBean;
import com.brataren.mmiahotspot.bean.ArticleDetailMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.ActivityUtils;

import java.util.List;

/**
 * 新闻详情adapter
 */
public class ArticalDetailAdapter extends BaseMultiItemQuickAdapter<ArticleDetailMultiItem,BaseViewHolder> {


    /**
     * Set by convertTitle and read by convertSupport, so it holds the article from the last bound
     * header.
     */
    private ArticleBean article;

    public ArticalDetailAdapter(List<ArticleDetailMultiItem> data) {
        super(data);
        // Each item type is mapped to its layout, and the base adapter chooses the view type from
        // the item.
        addItemType(ArticleDetailMultiItem.TYPE_ARTICLE_HEADER, R.layout.view_articledetail_title);
        addItemType(ArticleDetailMultiItem.TYPE_ARTICLE_DESCRIBE, R.layout.view_articledetail_item);
        addItemType(ArticleDetailMultiItem.TYPE_ARTICLE_SUPPOT, R.layout.view_articledetail_tags);
        addItemType(ArticleDetailMultiItem.TYPE_ARTICLE_RECOMMENDATION, R.layout.view_articledetail_recommend);
    }


    @Override
    protected void convert(BaseViewHolder helper, ArticleDetailMultiItem item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, ArticleDetailMultiItem item) {

        // Any view type not listed falls through and the row is left unbound.
        switch (helper.getItemViewType()) {
            case ArticleDetailMultiItem.TYPE_ARTICLE_HEADER:
                convertTitle(helper, item);
                break;
            case ArticleDetailMultiItem.TYPE_ARTICLE_DESCRIBE:
                convertContent(helper, item);
                break;
            case ArticleDetailMultiItem.TYPE_ARTICLE_SUPPOT:
                convertSupport(helper, item);
                break;
            case ArticleDetailMultiItem.TYPE_ARTICLE_RECOMMENDATION:
                convertRecommend(helper, item);
                break;
        }
    }

    public void convertTitle(BaseViewHolder helper, ArticleDetailMultiItem item) {
        article = item.getArticleBean();
        helper.setText(R.id.tv_artical_title, article.getTitle())
                .setText(R.id.tv_from, article.getOrigin())
                .setText(R.id.tv_time, TimeFormatter.formatTime(article.getPublishTime(), 0));

    }

    public void convertContent(BaseViewHolder helper, ArticleDetailMultiItem item) {
        ArticleContentBean articleContentBean = item.getArticleContentBean();
        // 资讯的文字描述内容
        if (StringUtil.isNotEmpty(articleContentBean.getContent())) {
            helper.setVisible(R.id.tv_item,true) .setText(R.id.tv_item,articleContentBean.getContent());
        }else {
            helper.setVisible(R.id.tv_item,false);
        }

        // 资讯的描述的图片
        if (StringUtil.isEmpty(articleContentBean.getImgUrl()) && StringUtil.isEmpty(articleContentBean.getVideoUrl())) {
            helper.setVisible(R.id.fram_pic,false);

        } else {
            helper.setVisible(R.id.fram_pic,true);
            String url = "";
            if (StringUtil.isNotEmpty(articleContentBean.getImgUrl())) {
                helper.setVisible(R.id.play,false);
                url = articleContentBean.getImgUrl();
            }

            // When both an image and a video URL are set, this check runs second, so the video URL
            // wins and the play button stays visible.
            if (StringUtil.isNotEmpty(articleContentBean.getVideoUrl())) {
                helper.setVisible(R.id.play,true);
                url = articleContentBean.getVideoUrl();
                helper.addOnClickListener(R.id.play);

            }


            /**
             * 布局是wrapcontent,GELIDE控制不住高度，所以代码控制
             */
            int width = AppUtils.getScreenWidth(mContext) - DeviceUtils.dp2px(mContext, 40);
            int height = width * articleContentBean.getImgHeight() / articleContentBean.getImgWidth();
            helper.getView(R.id.image).getLayoutParams().height = height;
            // The 4000 cap only limits the size Glide decodes to; the view height set above keeps
            // the uncapped value.
            Glide.with(mContext).load(url).apply(new RequestOptions().override(width, height > 4000 ? 4000 : height).centerCrop().placeholder(R.mipmap.icon_default_pic).error(R.mipmap.icon_default_pic).dontAnimate()).into((ImageView) helper.getView(R.id.image));
        }
    }

    public void convertSupport(BaseViewHolder helper, ArticleDetailMultiItem item) {

        // The like count and icon come from the stored article, not from this row's item.
        helper.setText(R.id.tv_agree, CountFormatter.formatCount(article.getSupportNumber()));

        if (article.isSupport()) {
            helper.setImageResource(R.id.iv_agree, R.mipmap.icon_like_enable);
        } else {
           helper.setImageResource(R.id.iv_agree, R.mipmap.like3x);
        }

        // The whole like row is registered for child clicks, so the listener decides what a tap
        // does.
        helper.addOnClickListener(R.id.rl_support);
    }

    public void convertRecommend(BaseViewHolder helper, ArticleDetailMultiItem item) {

        MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();

        helper.setText(R.id.tv_recommend_title,mobileArticleResponse.getTitle())
                    .setText(R.id.tv_newsfrom,mobileArticleResponse.getOrigin())
                    .setText(R.id.tv_newcomment,mobileArticleResponse.getCommentNumber() + "评");

        // Type 2 recommendations have no thumbnail; any other type loads the first focus image and
        // expects that list to have at least one entry.
        if (mobileArticleResponse.getType() == 2) {
          helper.setVisible(R.id.ri_recommend_artical,false);
        } else {
            helper.setVisible(R.id.ri_recommend_artical,true);
            Glide.with(mContext).load(mobileArticleResponse.getFocusImg().get(0)).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_default_pic).error(R.mipmap.icon_default_pic)).into((RoundedImageView) helper.getView(R.id.ri_recommend_artical));
        }
    }
}
