/*
 * Handles WeChat SDK responses. A mini-program launch response is only logged with its extMsg, and
 * every other response goes to the Umeng parent. The activity finishes either way.
 */
package com.brataren.mmiahotspot.wxapi;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.d("wxEntry");
        // 小程序跳转
        if(baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            // The cast is safe because the type check confirms the response's kind.
            WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;
            Logger.d("wxEntry:" + resp.extMsg);
        } else {
            super.onResp(baseResp);
        }
        finish();
    }
}
