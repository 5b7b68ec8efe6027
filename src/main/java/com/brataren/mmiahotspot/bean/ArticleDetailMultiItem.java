/*
 * Wraps one row of an article detail list for a multi-type adapter. itemType picks the row layout,
 * and the three bean fields carry the data that row shows. The setters are independent of each
 * other, so the caller must set the type and the matching bean together.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ArticleDetailMultiItem implements MultiItemEntity , Serializable{
    public static final int TYPE_ARTICLE_HEADER = 0;
    public static final int TYPE_ARTICLE_DESCRIBE = 1;
    public static final int TYPE_ARTICLE_SUPPOT = 2;
    public static final int TYPE_ARTICLE_RECOMMENDATION = 3;
    /**
     * Defaults to 0, so an item whose type is never set reports TYPE_ARTICLE_HEADER.
     */
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }

    public ArticleBean getArticleBean() {
        return articleBean;
    }

    public void setArticleContentBean(ArticleContentBean articleContentBean) {
        this.articleContentBean = articleContentBean;
    }

    public ArticleContentBean getArticleContentBean() {
        return articleContentBean;
    }

    /**
     * The class is Serializable, so serializing an item fails unless every non-null bean held here
     * is serializable too.
     */
    private ArticleBean articleBean;
    private ArticleContentBean articleContentBean;
    private MobileArticleResponse mobileArticleResponse;

    public void setMobileArticleResponse(MobileArticleResponse mobileArticleResponse) {
        this.mobileArticleResponse = mobileArticleResponse;
    }

    public MobileArticleResponse getMobileArticleResponse() {
        return mobileArticleResponse;
    }
}
