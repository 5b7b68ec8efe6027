/*
 * Tests the web article screen opened from the first feed row against the local test server, whose
 * requests are read back by path. Each test either logs in or stays a guest, acts through taps or
 * bridge calls, then checks the requests sent, the toasts, the dialogs and the intents started.
 * bridge fetches the object registered on the WebView under the name "android", which is the
 * activity itself. Failures gathers exceptions that EventBus subscribers throw, so an event posted
 * to the activity can be shown to throw nothing.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.ReportActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.event.IndexedLabel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/**
 * J7: a web article opened from the home feed; its comments, like, favourite and comment box, and the
 * JS bridge calls the page makes (author, follow). Sharing and reporting it: J49.
 */
public class J07WebArticleTest extends JobTestBase {

    @Test
    public void readLikeFavouriteAndComment() throws Exception {
        login("{\"userId\":\"u1\"}");
        WebArticleDetailActivity article = openFromFeed(0, WebArticleDetailActivity.class);
        WebView web = article.findViewById(R.id.webView);
        // The page URL has a query string added after the page path.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/web/a1.html?"));
        assertTrue(awaitRequest("/comment/list").query.contains("articleId=a1"));
        TextView support = article.findViewById(R.id.tv_support);
        // The like count of 7 comes from the article's reply.
        assertTrue(waitFor(() -> "7".equals(support.getText().toString())));
        assertEquals("1", ((TextView) article.findViewById(R.id.tv_pl_count)).getText().toString());
        screenshot(article, "J07-article");

        tap(article.findViewById(R.id.rl_support));
        // The count reads 8 right after the tap, before the like request is checked.
        assertEquals("8", support.getText().toString());
        assertTrue(awaitRequest("/support/add").query.contains("articleId=a1"));
        // The favourite tap is made only once the screen has left its loading state.
        assertTrue(waitFor(() -> article.loadState != BaseActivity.LoadState.loading));
        tap(article.findViewById(R.id.icon_sc));
        assertTrue(awaitRequest("/favorite/add").query.contains("articleId=a1"));
        assertTrue(waitFor(() -> "已收藏".equals(toast())));

        tap(article.findViewById(R.id.et_pl));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText("同感");
        input.findViewById(R.id.tv_send_comment).performClick();
        // The query holds the typed text percent-encoded as UTF-8.
        assertTrue(awaitRequest("/comment/add").query.contains("content=%E5%90%8C%E6%84%9F"));
        // A successful comment makes the screen fetch the comment list a second time.
        assertTrue(waitFor(() -> requests("/comment/list").size() == 2));
        assertEquals("评论成功", toast());
    }

    private WebArticleDetailActivity open() {
        return openFromFeed(0, WebArticleDetailActivity.class);
    }

    private static WebArticleDetailActivity bridge(WebArticleDetailActivity article) {
        // The registered interface is cast back to the activity, so bridge calls run on the screen
        // under test.
        return (WebArticleDetailActivity) shadowOf((WebView) article.findViewById(R.id.webView)).getJavascriptInterface("android");
    }

    @Test
    public void pageTellsTheAuthorWhoIsFollowedFromTheTitleBar() {
        login("{\"userId\":\"u1\"}");
        WebArticleDetailActivity article = open();
        WebView web = article.findViewById(R.id.webView);
        // onPageFinished is called by hand. Afterwards the view's last load is a javascript: call,
        // and a behaviour report naming article a1 is sent.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:nativeCallJSBehavior("));
        assertTrue(awaitRequest("/behavior/add").body.contains("\"iid\":\"a1\""));

        // attentionType 0 makes the title bar's button offer to follow the author u9.
        bridge(article).jsCallNativeSentReportParam("{\"userId\":\"u9\",\"nickName\":\"阿明\",\"attentionType\":0}");
        bridge(article).jsCallNativeShowTitle(true);
        idle();
        assertEquals("阿明", ((TextView) article.findViewById(R.id.tv_header_name)).getText().toString());
        TextView follow = article.findViewById(R.id.btn_follow);
        assertEquals(article.getString(R.string.add_follow), follow.getText().toString());

        tap(follow);
        String body = awaitRequest("/user/follow").body;
        assertTrue(body, body.contains("\"followedId\":\"u9\"") && body.contains("\"type\":1"));
        assertTrue(waitFor(() -> article.getString(R.string.cancel_follow).equals(follow.getText().toString())));
        // After the follow, the page is told the new state through nativeCallJSAttentionStyle(1).
        assertEquals("javascript:nativeCallJSAttentionStyle(1)", shadowOf(web).getLastLoadedUrl());

        tap(article.findViewById(R.id.tv_header_name));
        // Tapping the author's name starts a screen with userActionId set to the author's id.
        assertEquals("u9", nextStarted(article).getStringExtra("userActionId"));
    }

    /** What a subscriber on the app's EventBus threw (EventBus catches it and posts it as this event). */
    public static class Failures {
        /**
         * The list is in arrival order and starts empty.
         */
        public final List<Throwable> thrown = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Test
    public void beforeThePageNamesTheAuthorAFollowSendsNothingAndBlocksNothing() throws Exception {
        login("{\"userId\":\"u1\"}");
        WebArticleDetailActivity article = open();
        assertTrue(waitFor(() -> article.loadState != BaseActivity.LoadState.loading));
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        // The follow event comes before the page has named any author.
        EventBus.getDefault().post(new IndexedLabel(1, "u9"));   // as HomePageActivity tells of a follow
        // "[]" is the text of an empty list, so no subscriber threw.
        assertEquals("[]", failures.thrown.toString());

        fromPage(() -> bridge(article).jsCallNativeShowTitle(true));
        // No author is named yet, so this tap must send no follow, and the favourite and like
        // after it must still go out.
        tap(article.findViewById(R.id.btn_follow));
        tap(article.findViewById(R.id.icon_sc));
        assertTrue(awaitRequest("/favorite/add").query.contains("articleId=a1"));
        assertTrue(waitFor(() -> article.loadState != BaseActivity.LoadState.loading));
        fromPage(() -> bridge(article).jsCallNativeIsAttention());
        tap(article.findViewById(R.id.rl_support));
        assertTrue(awaitRequest("/support/add").query.contains("articleId=a1"));
        assertTrue(requests("/user/follow").isEmpty());
    }

    @Test
    public void thePageHidesTheMoreButtonAndOpensTheDislikeBoxFromItsOwnThread() throws Exception {
        WebArticleDetailActivity article = open();
        fromPage(() -> bridge(article).jsCallNativeSentReportParam("{\"userId\":\"u9\",\"articleId\":\"a1\"}"));
        fromPage(() -> bridge(article).hideMoreOption());
        // The bridge's hide request takes the more button out of the layout (GONE).
        assertEquals(View.GONE, article.findViewById(R.id.iv_right).getVisibility());
        fromPage(() -> bridge(article).jsCallNativeDislike("{\"categoryId\":\"c1\",\"origin\":\"本地\"}"));
        assertTrue(shadowOf((Application) app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void outsideLinksOpenOutsideTheApp() {
        WebArticleDetailActivity article = open();
        // The link under a2.html is on the page's own host, as opposed to an outside one.
        outsideLinksLeaveTheBridge(article, article.findViewById(R.id.webView), "http://127.0.0.1:18080/web/a2.html");
    }

    @Test
    public void aReportParamThatDoesNotParseLeavesTheTitleBarEmpty() {
        WebArticleDetailActivity article = open();
        // rdTitleHeight is 88.5 here. Per the test's name this parameter does not parse, so no
        // author is taken from it.
        bridge(article).jsCallNativeSentReportParam("{\"userId\":\"u9\",\"nickName\":\"阿明\",\"rdTitleHeight\":88.5}");
        bridge(article).jsCallNativeShowTitle(true);
        // The dislike call is made after the failed parse as well, before the title bar is
        // checked.
        bridge(article).jsCallNativeDislike("{\"categoryId\":\"c1\",\"origin\":\"本地\"}");
        idle();
        TextView name = article.findViewById(R.id.tv_header_name);
        // View.VISIBLE is 0, so the expected text is "0 ": the name is visible and its text is
        // empty.
        assertEquals(View.VISIBLE + " ", name.getVisibility() + " " + name.getText());
    }

    @Test
    public void bridgeOpensCommentsReportAndLoginForAGuest() {
        WebArticleDetailActivity article = open();
        bridge(article).jsCallNativePushCommentList("a1");
        Intent comments = nextStarted(article);
        assertEquals(CommentHomeActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("a1", comments.getStringExtra("articleId"));

        bridge(article).jsCallNativeCommentReport("{\"commentId\":\"c1\",\"commentContent\":\"写得好\"}");
        Intent report = nextStarted(article);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("c1", report.getStringExtra("id"));
        // The default of 0 differs from the expected -1, so a missing type extra fails.
        assertEquals(-1, report.getIntExtra("type", 0));

        // a guest who follows or comments is sent to log in
        bridge(article).jsCallNativeIsAttention();
        // The guest's follow request from the page starts the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(article).getComponent().getClassName());
        tap(article.findViewById(R.id.et_pl));
        assertEquals(LoginActivity.class.getName(), nextStarted(article).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        login("{\"userId\":\"u1\"}");
        WebArticleDetailActivity article = open();
        assertTrue(waitFor(() -> article.loadState != BaseActivity.LoadState.loading));
        // Wi-Fi is turned off only after loading ends, so the taps below are the only actions made
        // offline.
        wifi(false);
        tap(article.findViewById(R.id.icon_sc));
        assertEquals(article.getString(R.string.warning_network_none), toast());
        tap(article.findViewById(R.id.rl_tocomment));
        // With no network the comments tap starts no CommentHomeActivity.
        assertFalse(started(article).contains(CommentHomeActivity.class.getName()));
        tap(article.findViewById(R.id.et_pl));
        // No dialog was shown at all, so the comment box did not open.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(requests("/favorite/add").isEmpty());
    }

    @Test
    public void aCommentTheServerQueriesIsSentAgainOnConfirm() {
        login("{\"userId\":\"u1\"}");
        WebArticleDetailActivity article = open();
        assertTrue(waitFor(() -> article.loadState != BaseActivity.LoadState.loading));
        tap(article.findViewById(R.id.et_pl));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText("再看看");
        // serve("queried") is set before the send, so the first /comment/add is answered with it.
        serve("queried");
        input.findViewById(R.id.tv_send_comment).performClick();
        // The first send carries retry=false.
        assertTrue(awaitRequest("/comment/add").query.contains("retry=false"));
        // A new dialog, separate from the input box, must appear and be showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != input && ShadowDialog.getLatestDialog().isShowing()));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(waitFor(() -> requests("/comment/add").size() == 2));
        // Confirming sends the same comment again, this time with retry=true.
        assertTrue(requests("/comment/add").get(1).query.contains("retry=true"));
    }
}
