/*
 * Tests the hot-users list that the feed's recommend card opens through its more_layout. The
 * private open() fills the list and keeps laying the screen out until paging stops adding rows.
 * The tests then check the follow request and the button's switch to cancel, the login redirect
 * when no user is logged in, the cursor sent by the next page, and the error view's retry after a
 * failed load.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.HotUserListActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;

import org.junit.Test;


import java.io.File;

/** J25: the hot users list the feed's recommend card opens ("more"), follow one, open one's home page. */
public class J25HotUserListTest extends JobTestBase {

    /** The 资讯 feed's recommend-accounts row: its "更多" (more_layout) opens the hot users; the server then answers from data. */
    private HotUserListActivity open(File data) throws Exception {
        HomeActivity home = homeOnFeed(data);
        RecyclerView feed = findFragment(home, NewsListFragment.class).recyclerView;
        // Row 21 of the feed holds the recommend-accounts card.
        J05HomeFeedTest.tapInRow(feed, 21, R.id.more_layout);
        return follow(home, HotUserListActivity.class);
    }

    private HotUserListActivity open() throws Exception {
        HotUserListActivity a = open(dataDir());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // the short list pages on while its end is on screen (the server answers every page alike)
        for (int n = -1; n != list.getAdapter().getItemCount(); ) {
            n = list.getAdapter().getItemCount();
            layOut(a.getWindow().getDecorView(), 1280);
            quiet("/user/hot");
        }
        return a;
    }

    @Test
    public void followAHotUser() throws Exception {
        // Logging in before open makes the first /user/hot request carry the user id.
        login("{\"userId\":\"u1\"}");
        HotUserListActivity a = open();
        assertTrue(awaitRequest("/user/hot").body.contains("\"userId\":\"u1\""));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        screenshot(a, "J25-hot-users");
        assertEquals("Alice", text(rowOnScreen(list, 0), R.id.tv_name));
        TextView follow = (TextView) rowOnScreen(list, 0).findViewById(R.id.btn_follow);
        assertEquals(a.getString(R.string.add_follow), follow.getText().toString());

        tap(follow);
        String body = awaitRequest("/user/follow").body;
        // A follow sends the tapped user's id h1 as followedId with type 1.
        assertTrue(body, body.contains("\"followedId\":\"h1\"") && body.contains("\"type\":1"));
        // The button switches to the cancel text only once the follow request has been answered,
        // hence the wait.
        assertTrue(waitFor(() -> a.getString(R.string.cancel_follow).equals(
                text(rowOnScreen(list, 0), R.id.btn_follow))));

        tap(rowOnScreen(list, 1).findViewById(R.id.tv_name));
        Intent home = nextStarted(a);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void followNeedsLoginAndTheNextPageSendsTheCursor() throws Exception {
        HotUserListActivity a = open();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Without a login, the follow tap starts the login screen and sends no follow request.
        tap(rowOnScreen(list, 0).findViewById(R.id.btn_follow));
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(requests("/user/follow").isEmpty());

        // the list's end came into view: the next page continues after the oldest user shown
        String q = requests("/user/hot").get(1).query;
        assertTrue(q, q.contains("page=1") && q.contains("lastTime=200"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryReloads() throws Exception {
        HotUserListActivity a = open(new File(dataDir(), "none")); // every request: 404
        View error = a.findViewById(R.id.state_error);
        assertTrue(waitFor(() -> error.isShown()));
        // The server goes back to the full data before the retry tap, so the reload succeeds and
        // the loading layout ends up hidden.
        serve(dataDir());
        tap(error);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertEquals(View.GONE, a.findViewById(R.id.loading_layout).getVisibility());
    }
}
