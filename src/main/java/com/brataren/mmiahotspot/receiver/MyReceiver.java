/*
 * Handles push SDK broadcasts by reading a JSON extra into instance fields and then acting on the
 * intent action. A registration broadcast stores the registration id in AppConstants, and a
 * received notification raises the shared unread count and refreshes the badge. An opened
 * notification lowers that count, records a "push" preference and opens a screen chosen by the
 * parsed type and articleType. Each opened screen gets the CLEAR_TOP and NEW_TASK flags, and when
 * the app is not running it is launched on top of HomeActivity. Parsing runs before the action is
 * checked, for every action.
 */
package com.brataren.mmiahotspot.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brataren.mmiahotspot.client.AppConstants;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebHomeItemActivity;
import com.brataren.mmiahotspot.client.activity.store.ReceipActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.activity.user.MyMessageActivity;
import com.brataren.mmiahotspot.client.activity.user.MyOrderActivity;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import org.json.JSONObject;

/**
 * 说明： 极光接收 自定义广播接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Routing values parsed from the push extra. Each one is set only when its key is present, so
     * an absent key leaves the field at its earlier value, or at null or 0 on a fresh instance.
     */
    private String target;
    private String articleId;
    /**
     * Picks the screen when type is 3. The values 4, 3, 1 or 2, 7 and 12 each map to a screen, and
     * any other value, including the default 0, opens nothing.
     */
    private int articleType;
    private String articleUrl;
    private String targetUrl;
    /**
     * Top-level route: 1, 2, 3, 4 and 5 lead to screens. Anything else, including 0 when the key
     * is absent, falls to the default branch and opens nothing.
     */
    private int type;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras bundle may be null. Then nothing is parsed, the registration case stores
        // nothing, and the opened case routes on whatever the fields already hold.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("cn.jpush.android.EXTRA")) {
                String extraInfo = bundle.getString("cn.jpush.android.EXTRA");
                if (StringUtil.isNotEmpty(extraInfo)) {
                    try {
                        // Keys are read in order. If one fails, for example when articleType holds
                        // a non-numeric string and getInt throws, the fields set before it keep
                        // their new values and the later keys are not read.
                        JSONObject jsonObject = new JSONObject(extraInfo);
                        if (jsonObject.has("target")) {
                            this.target = jsonObject.getString("target");
                        }
                        if (jsonObject.has("articleId")) {
                            this.articleId = jsonObject.getString("articleId");
                        }
                        if (jsonObject.has("articleType")) {
                            this.articleType = jsonObject.getInt("articleType");
                        }
                        if (jsonObject.has("articleUrl")) {
                            this.articleUrl = jsonObject.getString("articleUrl");
                        }
                        if (jsonObject.has("targetUrl")) {
                            this.targetUrl = jsonObject.getString("targetUrl");
                        }
                        if (jsonObject.has("type")) {
                            this.type = jsonObject.getInt("type");
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, and the action handling below still runs.
                        e.printStackTrace();
                    }
                }
            }
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // Without extras there is no id to store, so the previous value is kept.
            if (bundle != null) {
                AppConstants.registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // Counts each delivered notification, and the badge is then redrawn from the new
            // count.
            AppConstants.unreadPushCount += 1;
            CountFormatter.updateBadge(context);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // Opening a notification takes one off the same count that a received notification
            // added to.
            AppConstants.unreadPushCount -= 1;
            CountFormatter.updateBadge(context);
            PreferenceUtils.putString(context,"push","true");

            // HomeActivity is used only as the bottom of the stack when the app is not running.
            // NEW_TASK is needed because the receiver's Context is not an Activity.
            Intent startActivity = new Intent(context, HomeActivity.class);
            startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (this.type) {
                case 3://文章
                    switch (this.articleType) {
                        case 4: {//图集
                            Intent itemActivity = PicDetailActivity.createIntentWithCallback(context, articleId, null, false);
                            // With CLEAR_TOP, if this activity already runs in the task, the
                            // activities above it are closed and it comes to the front.
                            itemActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);

                            // When the app is running, only the detail screen starts. Otherwise
                            // startActivities opens HomeActivity with the detail on top, so back
                            // returns home. Every branch below follows this pattern.
                            if (CountFormatter.isAppRunning(context, context.getPackageName())) {
                                context.startActivity(itemActivity);
                            } else {
                                context.startActivities(new Intent[]{startActivity, itemActivity});
                            }
                            break;
                        }
                        case 3: {//视频
                            Intent itemActivity = VideoDetailActivity.newIntent(context, articleId, 0, null, false);
                            itemActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (CountFormatter.isAppRunning(context, context.getPackageName())) {
                                context.startActivity(itemActivity);
                            } else {
                                context.startActivities(new Intent[]{startActivity, itemActivity});
                            }
                            break;
                        }
                        case 1:
                        case 2: {//H5
                            // Web articles need a URL, so with an empty articleUrl nothing opens.
                            // Example: type 3, articleType 2 and a non-empty articleUrl open
                            // WebArticleDetailActivity with -1 as its type argument.
                            if (StringUtil.isNotEmpty(articleUrl)) {
                                Intent webActivity = WebArticleDetailActivity.createIntentWithType(context, articleId, articleUrl, -1, null, false);

                                webActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (CountFormatter.isAppRunning(context, context.getPackageName())) {
                                    context.startActivity(webActivity);
                                } else {
                                    context.startActivities(new Intent[]{startActivity, webActivity});
                                }
                            }
                            break;
                        }
                        case 7: {
                            if (StringUtil.isNotEmpty(articleUrl)) {
                                Intent itemActivity = new Intent(context, WebBrandDetailActivity.class);
                                // Passes the URL, showDislike set to false and the article id as
                                // extras.
                                itemActivity.putExtra("url", articleUrl);
                                itemActivity.putExtra("showDislike", false);
                                itemActivity.putExtra("data", articleId);
                                itemActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (CountFormatter.isAppRunning(context, context.getPackageName())) {
                                    context.startActivity(itemActivity);
                                } else {
                                    context.startActivities(new Intent[]{startActivity, itemActivity});
                                }
                            }
                            break;
                        }
                        case 12: {//广告
                            if (StringUtil.isNotEmpty(articleUrl)) {
                                Intent itemActivity = new Intent(context, WebADDetailActivity.class);
                                itemActivity.putExtra("url", articleUrl);
                                itemActivity.putExtra("data", articleId);
                                // The ad page is tagged with BehaviorUtil.TYPE_AD as its itemType.
                                itemActivity.putExtra("itemType", BehaviorUtil.TYPE_AD);
                                itemActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (CountFormatter.isAppRunning(context, context.getPackageName())) {
                                    context.startActivity(itemActivity);
                                } else {
                                    context.startActivities(new Intent[]{startActivity, itemActivity});
                                }
                            }
                            break;
                        }
                    }
                    break;
                case 4://排行
                    // This branch checks neither targetUrl nor target for emptiness, so null
                    // values are passed on as extras.
                    Intent itemActivity = new Intent(context, WebHomeItemActivity.class);
                    itemActivity.putExtra("url", targetUrl);
                    itemActivity.putExtra("data", target);
                    itemActivity.putExtra("isRanking",true);
                    itemActivity.putExtra("itemType", -1);
                    itemActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (CountFormatter.isAppRunning(context, context.getPackageName())) {
                        context.startActivity(itemActivity);
                    } else {
                        context.startActivities(new Intent[]{startActivity, itemActivity});
                    }
                    break;
                case 5://商城
                    // Here target must be a numeric string. If it is null or not numeric,
                    // nothing is opened.
                    int storeTarget;
                    // Because the catch block breaks out of the outer switch, storeTarget is
                    // always assigned when the inner switch reads it.
                    try {
                        storeTarget = Integer.parseInt(target);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    // 0 and 1 both open MyOrderActivity, with the seller extra true or false. 2
                    // opens ReceipActivity and 3 opens MyMessageActivity, both with seller false,
                    // and any other number opens nothing. Example: target "1" parses to 1 and
                    // opens MyOrderActivity with seller false.
                    switch (storeTarget){
                        case 0:
                            startActivityWithSeller(true,context, startActivity, MyOrderActivity.class);
                            break;
                        case 1:
                            startActivityWithSeller(false,context, startActivity, MyOrderActivity.class);
                            break;
                        case 2:
                            startActivityWithSeller(false,context, startActivity, ReceipActivity.class);
                            break;
                        case 3:
                            startActivityWithSeller(false,context, startActivity, MyMessageActivity.class);
                            break;
                    }
                    break;
                case 2:
                    // The gold coin screen takes no extras from the push payload.
                    Intent goldCoinActivity = new Intent(context, MyGoldCoinActivity.class);
                    goldCoinActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (CountFormatter.isAppRunning(context, context.getPackageName())) {
                        context.startActivity(goldCoinActivity);
                    } else {
                        context.startActivities(new Intent[]{startActivity, goldCoinActivity});
                    }
                    break;
                case 1://专题
                    // The subject screen takes articleId, not target, as its id.
                    Intent subjectActivity = SubjectDetailActivity.createIntent(context, articleId, null);
                    subjectActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (CountFormatter.isAppRunning(context, context.getPackageName())) {
                        context.startActivity(subjectActivity);
                    } else {
                        context.startActivities(new Intent[]{startActivity, subjectActivity});
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Shared launcher for the store branches. It puts allOrder under the "seller" extra, applies
     * the usual flags, and either starts the screen alone or on top of the given home intent when
     * the app is not running.
     */
    private void startActivityWithSeller(boolean allOrder,Context context, Intent startActivity, Class<? extends Activity> activityClz) {
        Intent itemActivity = new Intent(context, activityClz);
        itemActivity.putExtra("seller", allOrder);
        itemActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        if (CountFormatter.isAppRunning(context, context.getPackageName())) {
            context.startActivity(itemActivity);
        } else {
            context.startActivities(new Intent[]{startActivity, itemActivity});
        }
    }


}
