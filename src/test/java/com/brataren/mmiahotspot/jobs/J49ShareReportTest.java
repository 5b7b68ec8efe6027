/*
 * Tests an article's share sheet and reporting the article from it. openArticle opens the first
 * feed item and calls the page's JavaScript bridge with the article's id, type, title and share
 * URL, which the sheet and the report screen then use. openShareSheet taps the share button and
 * returns the grid inside the popup; pick clicks a cell by position. report picks cell 5 and
 * builds ReportActivity from the intent that carries the id and title. The tests cover a share
 * target that is not installed, a report sent, a report the server refuses, a guest sent to login,
 * and no sheet without a network.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.ReportActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * J49: the share sheet (ShareHelper, SharePopup) of an article, on a device without WeChat, QQ or
 * Weibo (as the Umeng stand-in answers), and reporting the article from it (ReportActivity).
 */
public class J49ShareReportTest extends JobTestBase {

    /** The article opened from the home feed, after its page has told the app what to share. */
    private WebArticleDetailActivity openArticle() {
        // The first item of the home feed.
        WebArticleDetailActivity article = openFromFeed(0, WebArticleDetailActivity.class);
        // The interface the web view registered as android is the activity itself, so the test can
        // call its bridge method as the page would.
        WebArticleDetailActivity bridge = (WebArticleDetailActivity) shadowOf((WebView) article.findViewById(R.id.webView))
                .getJavascriptInterface("android");
        // Supplies what the page would report. The id a1 and the title Big news reappear in the
        // report intent and query below.
        bridge.jsCallNativeSentReportParam("{\"articleId\":\"a1\",\"articleType\":1,\"title\":\"Big news\","
                + "\"describe\":\"d\",\"shareUrl\":\"http://127.0.0.1:18080/web/a1.html\"}");
        // idle lets the work queued by the bridge call run before the article is used.
        idle();
        return article;
    }

    private static GridView openShareSheet(WebArticleDetailActivity article) {
        tap(article.findViewById(R.id.iv_right));
        // The sheet is a PopupWindow, so it is found through the application shadow rather than
        // the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.share_grid);
    }

    private static void pick(GridView grid, int position) {
        // Runs the looper 600 ms first, as the test also does before its screenshot, so the sheet
        // has settled before the click.
        idleFor(600);
        // Builds the cell from the adapter and clicks it through the grid, so the item click
        // listener runs with that position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    private ReportActivity report(WebArticleDetailActivity article) {
        // Cell 5, the last of the six, opens the report screen.
        pick(openShareSheet(article), 5);
        Intent intent = nextStarted(article);
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a1", intent.getStringExtra("id"));
        assertEquals("Big news", intent.getStringExtra("title"));
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    @Test
    public void shareWithoutWeChatThenReportTheArticle() throws Exception {
        login();
        WebArticleDetailActivity article = openArticle();
        GridView grid = openShareSheet(article);
        // The sheet holds six cells.
        assertEquals(6, grid.getAdapter().getCount());
        idleFor(600);
        screenshot(article, "J49-share", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView());
        pick(grid, 0);
        // Cell 0 toasts that its app is not installed and closes the sheet.
        assertEquals("您未安装微信", toast());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        ReportActivity report = report(article);
        // toggle_3 is sent as reason=3. The query also carries targetId a1, the encoded title and
        // type 1 from the bridge data.
        tap(report.findViewById(R.id.toggle_3));
        tap(report.findViewById(R.id.button_submit));
        String q = awaitRequest("/report/article").query;
        assertTrue(q, q.contains("reason=3") && q.contains("targetId=a1") && q.contains("title=Big%20news")
                && q.contains("type=1"));
        assertTrue(waitFor(report::isFinishing));
        assertEquals(report.getString(R.string.report_success), toast());
    }

    @Test
    public void reportRefusedKeepsThePageOpen() {
        login();
        ReportActivity report = report(openArticle());
        // From here on, replies come from the refused set, so the submit below is turned down.
        serve("refused");
        tap(report.findViewById(R.id.button_submit));
        // With no toggle tapped, the report goes out with reason=1.
        assertTrue(awaitRequest("/report/article").query.contains("reason=1"));
        // A refusal toasts report_failed and leaves the screen open.
        assertTrue(waitFor(() -> report.getString(R.string.report_failed).equals(toast())));
        assertFalse(report.isFinishing());
    }

    @Test
    public void aGuestIsSentToLoginAndNothingIsReported() {
        // No login: submit starts LoginActivity and no report request is made.
        ReportActivity report = report(openArticle());
        tap(report.findViewById(R.id.button_submit));
        assertEquals(LoginActivity.class.getName(), nextStarted(report).getComponent().getClassName());
        settle(300);
        assertTrue(requests("/report/article").isEmpty());
    }

    @Test
    public void noShareSheetWithoutANetwork() {
        WebArticleDetailActivity article = openArticle();
        // With Wi-Fi off, the share button toasts the no-network warning. The popup check allows
        // null because no popup may ever have been created.
        wifi(false);
        tap(article.findViewById(R.id.iv_right));
        assertEquals(article.getString(R.string.warning_network_none), toast());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup == null || !popup.isShowing());
    }
}
