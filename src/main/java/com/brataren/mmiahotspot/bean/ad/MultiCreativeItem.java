/*
 * Wraps one row of a multi-type list: the type code given at construction is returned by
 * getItemType, which the library's multi-item adapter reads to pick a layout. The row also carries
 * a CreativeBean, a list of HomeRecommendBean and a span size, each set afterwards.
 */
package com.brataren.mmiahotspot.bean.ad;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;

import java.io.Serializable;
import java.util.List;

public class MultiCreativeItem implements MultiItemEntity,Serializable {
    public static final int TYPE_IMAGE =0;
    public static final int TYPE_VIDEO =1;
    public static final int TYPE_TALENT =2;
    public static final int TYPE_VIDEO_TOP = 3;
    public static final int TYPE_IMAGE_TOP = 4;


    private int type;
    /**
     * Not set by the constructor, so it is 0 until setSpanSize is called.
     */
    private int spanSize;
    private CreativeBean creativeBean;

    public List<HomeRecommendBean> getUser() {
        return user;
    }

    public void setUser(List<HomeRecommendBean> user) {
        this.user = user;
    }

    private List<HomeRecommendBean> user;
    public MultiCreativeItem(int type){
        this.type=type;
    }

    public int getType() {
        return type;
    }

    /**
     * Retypes the row; the next call to getItemType returns the new code.
     */
    public void setType(int type) {
        this.type = type;
    }

    public CreativeBean getCreativeBean() {
        return creativeBean;
    }

    public void setCreativeBean(CreativeBean creativeBean) {
        this.creativeBean = creativeBean;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
