/*
 * Tests how push notifications are handled by sending JPush-style broadcasts to the app's own
 * package and reading back which activities the shadow Application recorded as started. broadcast
 * builds and delivers each intent. opened sends a notification-opened broadcast and pops the first
 * activity start that followed it. appRunning fills the shadow ActivityManager's process list, so
 * the receiver sees the app as running or not; each test sets this before it opens anything.
 * AppConstants.unreadPushCount and AppConstants.registrationId are static, so their values carry
 * over between tests.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.AppConstants;
import com.brataren.mmiahotspot.client.R;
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

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

/** J3 push notifications: MyReceiver (manifest-registered for JPush's broadcasts) opens each type/target's screen and keeps the badge count. */
public class J03PushTest extends JobTestBase {

    private static void broadcast(String action, String extra) {
        // The category and the package name together limit delivery to receivers in this app whose
        // filter declares that category, because a broadcast that carries a category only matches
        // filters that list it.
        Intent intent = new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName());
        // The extra is the push's JSON payload; a null extra sends none, as the received broadcast
        // below does.
        if (extra != null) intent.putExtra("cn.jpush.android.EXTRA", extra);
        app().sendBroadcast(intent);
        idle();
    }

    private static Intent opened(String extra) {
        broadcast("cn.jpush.android.intent.NOTIFICATION_OPENED", extra);
        // getNextStartedActivity removes the oldest recorded start and returns null when there is
        // none, so a null result means the push opened nothing. Later calls see the starts that
        // remain.
        return shadowOf((Application) app()).getNextStartedActivity();
    }

    private static void appRunning(boolean running) {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app().getPackageName();
        // A running app is one process named after the package; a stopped app is an empty process
        // list.
        List<ActivityManager.RunningAppProcessInfo> list = running ? Collections.singletonList(info) : Collections.emptyList();
        shadowOf(am).setProcesses(list);
    }

    @Test
    public void openedArticlePushShowsItOverHomeAndCountsTheBadge() throws Exception {
        // With the app stopped, the receiver also starts HomeActivity behind the target, which the
        // second pop below checks.
        appRunning(false);
        // The counter is static and may be non-zero from earlier tests, so the assertions compare
        // against its starting value.
        int unread = AppConstants.unreadPushCount;
        broadcast("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null);
        assertEquals(unread + 1, AppConstants.unreadPushCount);
        // reduce keeps the last match, so this is the most recent badge update; get() throws if
        // none was sent.
        Intent badge = shadowOf((Application) app()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(unread + 1, badge.getIntExtra("badge_count", -1));

        Intent article = opened("{\"type\":3,\"articleType\":1,\"articleId\":\"a1\",\"articleUrl\":\"http://127.0.0.1:18080/web/a1.html\"}");
        // Opening the push takes the count back from unread + 1 to unread.
        assertEquals(unread, AppConstants.unreadPushCount);
        assertEquals(WebArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra("data"));
        // The article was popped first, so the target is started before HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf((Application) app()).getNextStartedActivity().getComponent().getClassName());
        screenshot(Robolectric.buildActivity(WebArticleDetailActivity.class, article).setup().get(), "J03-push-article");

        // The registration broadcast carries no category and puts the id in its own extra.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        idle();
        assertEquals("reg-1", AppConstants.registrationId);
    }

    @Test
    public void eachTypeAndTargetToItsScreen() {
        appRunning(true); // the target alone
        // a web article without a url opens nothing
        assertNull(opened("{\"type\":3,\"articleType\":2,\"articleId\":\"a\"}"));
        // Each row pairs a payload with the screen it must open. Type 3 chooses the screen by
        // articleType, type 5 by target, and types 1, 2 and 4 by type alone.
        Object[][] cases = {
                {"{\"type\":3,\"articleType\":4,\"articleId\":\"p\"}", PicDetailActivity.class},
                {"{\"type\":3,\"articleType\":3,\"articleId\":\"v\"}", VideoDetailActivity.class},
                {"{\"type\":3,\"articleType\":7,\"articleId\":\"b\",\"articleUrl\":\"http://x/b\"}", WebBrandDetailActivity.class},
                {"{\"type\":3,\"articleType\":12,\"articleId\":\"d\",\"articleUrl\":\"http://x/d\"}", WebADDetailActivity.class},
                {"{\"type\":4,\"target\":\"r\",\"targetUrl\":\"http://x/r\"}", WebHomeItemActivity.class},
                {"{\"type\":5,\"target\":\"0\"}", MyOrderActivity.class},
                {"{\"type\":5,\"target\":\"2\"}", ReceipActivity.class},
                {"{\"type\":5,\"target\":\"3\"}", MyMessageActivity.class},
                {"{\"type\":2}", MyGoldCoinActivity.class},
                {"{\"type\":1,\"articleId\":\"s\"}", SubjectDetailActivity.class},
        };
        for (Object[] c : cases) {
            Intent target = opened((String) c[0]);
            // The payload is the failure message, so a failing row names itself.
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), target.getComponent().getClassName());
            // The app is running, so nothing is queued after the target.
            assertNull("only the target", shadowOf((Application) app()).getNextStartedActivity());
        }
        // The defaults are the opposite of the expected values, so a missing extra fails both
        // checks: target "0" must carry seller true and target "1" seller false.
        assertTrue(opened("{\"type\":5,\"target\":\"0\"}").getBooleanExtra("seller", false));
        assertEquals(false, opened("{\"type\":5,\"target\":\"1\"}").getBooleanExtra("seller", true));
        assertTrue(opened("{\"type\":4,\"target\":\"r\",\"targetUrl\":\"http://x/r\"}").getBooleanExtra("isRanking", false));
        // an unknown type opens nothing
        assertNull(opened("{\"type\":9}"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pushedWebPagesOpenOutsideLinksOutsideTheirBridgeView() {
        appRunning(true);
        // Each row gives the payload, the screen it opens and the id of the view that holds the
        // page.
        Object[][] cases = {
                {"{\"type\":3,\"articleType\":7,\"articleId\":\"b\",\"articleUrl\":\"http://127.0.0.1:18080/web/b.html\"}", WebBrandDetailActivity.class, R.id.webView},
                {"{\"type\":3,\"articleType\":12,\"articleId\":\"d\",\"articleUrl\":\"http://127.0.0.1:18080/web/d.html\"}", WebADDetailActivity.class, R.id.webView},
                {"{\"type\":4,\"target\":\"r\",\"targetUrl\":\"http://127.0.0.1:18080/web/r.html\"}", WebHomeItemActivity.class, R.id.rootlayout},
        };
        for (Object[] c : cases) {
            Intent target = opened((String) c[0]);
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) c[1], target).setup().get();
            View v = page.findViewById((int) c[2]);
            // The webView id is the WebView itself; rootlayout is a group whose child at index 1
            // is taken as the WebView.
            WebView web = (WebView) (v instanceof WebView ? v : ((ViewGroup) v).getChildAt(1));
            WebViewClient client = shadowOf(web).getWebViewClient();
            String outside = "https://example.com/page", same = "http://127.0.0.1:18080/web/next.html";
            // true means the client handles the outside link itself, and the next check shows it
            // did not load the link into the view.
            assertTrue((String) c[0], client.shouldOverrideUrlLoading(web, outside));
            assertNotEquals(outside, shadowOf(web).getLastLoadedUrl());
            // The outside link leaves as an ACTION_VIEW intent whose data is that same URL.
            Intent view = nextStarted(page);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(outside, view.getDataString());
            // the page's own host stays in the view: loaded by the client, or by the view when it returns false
            assertTrue(!client.shouldOverrideUrlLoading(web, same) || same.equals(shadowOf(web).getLastLoadedUrl()));
            // Nothing is started after the outside link's intent.
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    public void pushedWebPagesHideTheirShareIconAndOpenTheDislikeBoxWhenThePageAsks() throws Exception {
        appRunning(true);
        WebADDetailActivity ad = Robolectric.buildActivity(WebADDetailActivity.class,
                opened("{\"type\":3,\"articleType\":12,\"articleId\":\"d\",\"articleUrl\":\"http://127.0.0.1:18080/web/d.html?isShare=true\"}")).setup().get();
        // The share icon starts out visible for a page whose URL carries isShare=true.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_right).getVisibility());
        // The page's hide request is made through fromPage, the way the page's own calls reach the
        // activity.
        fromPage(ad::hideMoreOption);
        assertEquals(View.GONE, ad.findViewById(R.id.iv_right).getVisibility());

        WebBrandDetailActivity brand = Robolectric.buildActivity(WebBrandDetailActivity.class,
                opened("{\"type\":3,\"articleType\":7,\"articleId\":\"b\",\"articleUrl\":\"http://127.0.0.1:18080/web/b.html\"}")).setup().get();
        assertEquals(View.VISIBLE, brand.findViewById(R.id.iv_right).getVisibility());
        fromPage(brand::hideMoreOption);
        assertEquals(View.GONE, brand.findViewById(R.id.iv_right).getVisibility());
        // The report parameters are sent before the dislike request, the same order the article
        // test uses.
        fromPage(() -> brand.jsCallNativeSentReportParam("{\"userId\":\"u9\",\"articleId\":\"b\"}"));
        fromPage(() -> brand.jsCallNativeDislike("{\"categoryId\":\"c1\",\"origin\":\"本地\"}"));
        // The dislike box is the latest popup window, and it must be showing.
        assertTrue(shadowOf((Application) app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void storePushWithoutTargetOpensNothing() {
        appRunning(true);
        // A type 5 push with no target opens nothing, even with the app running.
        assertNull(opened("{\"type\":5}"));
    }
}
