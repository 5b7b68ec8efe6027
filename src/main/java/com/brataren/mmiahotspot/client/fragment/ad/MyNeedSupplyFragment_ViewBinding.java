/*
 * Connects MyNeedSupplyFragment's six view fields to views of its inflated layout, and clears them
 * again on unbind. The constructor looks up each field by id, and unbind nulls every field.
 */
package com.brataren.mmiahotspot.client.fragment.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class MyNeedSupplyFragment_ViewBinding implements Unbinder{
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private MyNeedSupplyFragment target;

    @UiThread
    public MyNeedSupplyFragment_ViewBinding(MyNeedSupplyFragment target,View source){
        this.target=target;

        // findRequiredViewAsType fails with the quoted field name when the id is absent or the
        // view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.rlRecommend=Utils.findRequiredViewAsType(source,R.id.rl_recommend,"field 'rlRecommend'",RelativeLayout.class);
        target.tvRecommend=Utils.findRequiredViewAsType(source,R.id.tv_recommend,"field 'tvRecommend'",TextView.class);
        target.ivNone=Utils.findRequiredViewAsType(source,R.id.iv_none,"field 'ivNone'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind(){
        MyNeedSupplyFragment target=this.target;
        // A second unbind call throws instead of nulling the fields again.
        if (target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target=null;

        target.recyclerView=null;
        target.rootLayout=null;
        target.refreshLayout=null;
        target.rlRecommend=null;
        target.tvRecommend=null;
        target.ivNone=null;
    }
}
