/*
 * Robolectric tests of another user's homepage and the screens around it: its header, her posts,
 * following her, the fans list, and the report form. The signed-in user is always u1, set by
 * login; openAlice opens u2's homepage directly, and openFans reaches the fans list through the
 * Mine tab. The settled helper waits until a paged list has stopped loading before rows are read
 * or tapped. The test server's replies decide the names, counts and error messages that are
 * asserted.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.ReportActivity;
import com.brataren.mmiahotspot.client.activity.user.FansActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J35: a user's homepage (header, posts by type), follow, the fans list, and reporting. */
public class J35HomePageTest extends JobTestBase {

    /**
     * Lets a list page on until it is laid out with no page loading: the stand-in answers every page with
     * the same rows, so the list grows until the screen is full and its load-more footer out of sight.
     */
    private static boolean settled(Fragment page, RecyclerView list) {
        // Each round returns false until the adapter exists and has a row, and true once the page
        // is no longer loading.
        return waitFor(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return false;
            // The row(list, 0) call lays the list out on every round, and its value is dropped, so
            // the list can ask for its next page.
            row(list, 0);
            idle();
            // The page must be a BaseFragment, or the cast throws.
            return ((BaseFragment) page).loadState != BaseFragment.LoadState.loading;
        });
    }

    private HomePageActivity openAlice() {
        // The homepage of u2 is built straight from createIntent, without going through a list.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                HomePageActivity.createIntent(app(), "u2", 0)).setup().get();
        // The nickname comes from the /user/home reply, so waiting for it shows that the header
        // has loaded.
        assertTrue(waitFor(() -> "Alice".equals(text(home, R.id.text_nickname))));
        return home;
    }

    @Test
    public void openAFanFollowHerThenReportHer() throws Exception {
        // The user signs in as u1, so the homepage opened below belongs to someone else.
        login("{\"userId\":\"u1\"}");
        HomeActivity mine = openTab("我的");
        // The fans entry lies in the Mine tab's fragment, tagged "tab4".
        tap(mine.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.ll_fans));
        FansActivity fans = follow(mine, FansActivity.class);
        RecyclerView fanList = fans.findViewById(R.id.recyclerView);
        assertTrue(settled(fans.getSupportFragmentManager().getFragments().get(0), fanList));
        // The first fan's name is tapped, and the /user/home query below shows it is u2.
        tap(rowOnScreen(fanList, 0).findViewById(R.id.tv_name));
        HomePageActivity home = follow(fans, HomePageActivity.class);
        assertTrue(waitFor(() -> "Alice".equals(text(home, R.id.text_nickname))));
        assertTrue(awaitRequest("/user/home").query.startsWith("targetUserId=u2&tab=0"));
        assertEquals("Hi, I am Alice", text(home, R.id.tv_desc));
        // The header shows 3 fans before any follow.
        assertEquals("3 粉丝", text(home, R.id.tv_fans));
        // On another user's homepage, tv_edit reads 发消息, and the follow button reads 关注.
        assertEquals("发消息", text(home, R.id.tv_edit));
        assertEquals("关注", text(home, R.id.btn_follow));
        // her posts: the first tab asks for that type of post
        assertTrue(waitFor(() -> requests("/user/actions").stream().anyMatch(r -> r.query.equals("targetUserId=u2&type=0&page=0&lastCreateTime=0"))));
        Fragment first = home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView posts = first.getView().findViewById(R.id.recyclerView);
        assertTrue(settled(first, posts));
        assertTrue(shows(row(posts, 0), "Alice writes"));
        screenshot(home, "J35-home-page");

        tap(home.findViewById(R.id.btn_follow));
        String body = awaitRequest("/user/follow").body;
        // The follow body carries who follows (u1), who is followed (u2) and type 1.
        assertTrue(body, body.contains("\"followedId\":\"u2\"") && body.contains("\"type\":1") && body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(() -> "已关注".equals(text(home, R.id.btn_follow))));
        // After the follow, the fan count goes from 3 to 4 on the screen.
        assertEquals("4 粉丝", text(home, R.id.tv_fans));
        // Result code 200 and the "follow" extra set to true tell the screen that opened this
        // homepage about the follow.
        assertEquals(200, shadowOf(home).getResultCode());
        assertTrue(shadowOf(home).getResultIntent().getBooleanExtra("follow", false));

        // the report names her: the target's id and name
        tap(home.findViewById(R.id.iv_report));
        ReportActivity report = follow(home, ReportActivity.class);
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent to selection_3. The reason=3 in the request below shows that
        // this is enough to choose it.
        report.findViewById(R.id.selection_3).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((EditText) report.findViewById(R.id.et_desc)).setText("spam");
        tap(report.findViewById(R.id.button_submit));
        String query = awaitRequest("/report/article").query;
        // Only the query's start is checked, because further parameters follow the final "&".
        assertTrue(query, query.startsWith("reason=3&description=spam&targetId=u2&title=Alice&"));
        assertTrue(waitFor(() -> app().getString(R.string.report_success).equals(toast())));
        // A successful report ends the report screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
    }

    /** A signed-in user's Mine tab → 粉丝: the fans list. */
    private static FansActivity openFans() {
        // This follows the same path as in openAFanFollowHerThenReportHer: sign in as u1, open the
        // Mine tab, tap its fans entry.
        login("{\"userId\":\"u1\"}");
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.ll_fans));
        return follow(home, FansActivity.class);
    }

    @Test
    public void fansListFollowsAndOpensAFan() {
        FansActivity fans = openFans();
        assertEquals("粉丝", text(fans, R.id.tv_title));
        awaitRequest("/user/actions");
        // The fans list's first request asks for u1's list with type 1, page 0 and lastCreateTime
        // 0.
        assertEquals("targetUserId=u1&type=1&page=0&lastCreateTime=0", requests("/user/actions").get(0).query);
        RecyclerView list = fans.findViewById(R.id.recyclerView);
        assertTrue(settled(fans.getSupportFragmentManager().getFragments().get(0), list));
        assertTrue(shows(row(list, 0), "Carol"));

        // Following a fan from the list sends her id, u3, with type 1, as the homepage's follow
        // does.
        tap(row(list, 0).findViewById(R.id.btn_follow));
        String body = awaitRequest("/user/follow").body;
        assertTrue(body, body.contains("\"followedId\":\"u3\"") && body.contains("\"type\":1"));
        // After the follow, the row's button shows the cancel_follow text.
        assertTrue(waitFor(() -> shows(row(list, 0), app().getString(R.string.cancel_follow))));

        // Tapping the fan's name opens her homepage with u3 as "userActionId".
        tap(row(list, 0).findViewById(R.id.tv_name));
        Intent carol = nextStarted(fans);
        assertEquals(HomePageActivity.class.getName(), carol.getComponent().getClassName());
        assertEquals("u3", carol.getStringExtra("userActionId"));
    }

    @Test
    public void fanWithoutPictureIsListed() {
        FansActivity fans = openFans();
        RecyclerView list = fans.findViewById(R.id.recyclerView);
        assertTrue(settled(fans.getSupportFragmentManager().getFragments().get(0), list));
        // A fan the server lists without a picture still appears in the list.
        assertTrue(shows(row(list, 0), "Dave"));
    }

    @Test
    public void loggedOutReportAndMessageGoToLogin() {
        HomePageActivity home = openAlice();
        // When signed out, the message button starts the login screen instead of a chat.
        tap(home.findViewById(R.id.tv_edit));
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        tap(home.findViewById(R.id.iv_report));
        ReportActivity report = follow(home, ReportActivity.class);
        // Submitting a report while signed out starts the login screen, and no report request is
        // sent.
        tap(report.findViewById(R.id.button_submit));
        assertEquals(LoginActivity.class.getName(), nextStarted(report).getComponent().getClassName());
        assertTrue(requests("/report/article").isEmpty());
    }

    @Test
    public void followErrorKeepsTheButton() {
        // The server refuses this follow, and its message 操作太频繁 is shown as a toast.
        login("{\"userId\":\"u1\"}");
        HomePageActivity home = openAlice();
        tap(home.findViewById(R.id.btn_follow));
        assertTrue(waitFor(() -> "操作太频繁".equals(toast())));
        // After the failure, the button still reads 关注 and the count stays at 3.
        assertEquals("关注", text(home, R.id.btn_follow));
        assertEquals("3 粉丝", text(home, R.id.tv_fans));
    }
}
