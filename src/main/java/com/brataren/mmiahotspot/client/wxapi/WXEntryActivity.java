/*
 * Reuses Umeng's WeChat callback activity unchanged, under this package's wxapi path.
 */
package com.brataren.mmiahotspot.client.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
