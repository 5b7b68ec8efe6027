package com.brataren.mmiahotspot.client.activity.gegz;

import android.content.Context;
import android.content.Intent;

/**
 * 发布/编辑供应：与 NeedPublishAcitvity 为同一页面，type 不为 1 时按供应（demandType=2）发布。
 */
public class SupplyPublishActivity extends NeedPublishAcitvity {

    /** 编辑时由调用方再放入 "detailBean" */
    public static Intent createIntent(Context context, int publishType) {
        // The "type" value decides the page mode. Any value other than 1 publishes as supply.
        return new Intent(context, SupplyPublishActivity.class).putExtra("type", publishType);
    }
}
