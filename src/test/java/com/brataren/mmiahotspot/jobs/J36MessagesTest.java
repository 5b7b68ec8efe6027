/*
 * Exercises the Messages tab, found by its tag tab3. The tab shows unread counts from
 * /message/list, and its system and interaction rows open their notice screens, which request
 * /message/notice with type=1 and type=4. Opening a system notice starts the detail screen with
 * the notice id. Tapping a new-follower row posts /message/advice and opens the fans list. A
 * conversation put into the chat client's conversation map shows up in the list under the nickname
 * from /user/simple and opens a chat. That map is shared through the EMClient singleton, so
 * noChats empties it after each test. Logged out, a row opens the login screen instead.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.user.NoticeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ChatActivity;
import com.brataren.mmiahotspot.client.activity.gegz.InteractNoticeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.SystemActivity;
import com.brataren.mmiahotspot.client.activity.user.FansActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J36: the Messages tab: the unread counts, system and interaction notices from their rows, a chat (through the chat stand-in). */
public class J36MessagesTest extends JobTestBase {

    @After
    public void noChats() {
        // Without clearing, the conversation added in openAChat would still be in the map for the
        // tests that run after it.
        EMClient.getInstance().chatManager().getAllConversations().clear();
    }

    private static View messagesTab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** A finger on the middle of a row of the screen (720 x 1280 px): the tap goes to whatever is drawn there. */
    private static void touch(HomeActivity home, View row) {
        View screen = home.getWindow().getDecorView();
        // The decor view is laid out at 1280 px high first, so the row has a real position and
        // size.
        layOut(screen, 1280);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The centre in window coordinates: a 720 x 120 row at (0, 400) is touched at (360, 460).
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        assertTrue("the row has no height", row.getHeight() > 0);
        resetClickGuards();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a click for whatever view is drawn
        // there, so an overlay on top of the row would take it.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void readSystemAndInteractionNoticesFromTheirRows() throws Exception {
        login();
        HomeActivity home = openTab("消息");
        View tab = messagesTab(home);
        awaitRequest("/message/list");
        // The counts appear only after the list response has been applied, so the test waits for
        // them.
        assertTrue(waitFor(() -> "3".equals(text(tab, R.id.tv_system_num))));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_interact_num).getVisibility());
        assertEquals("2", text(tab, R.id.tv_interact_num));
        layOut(home.getWindow().getDecorView(), 1280);
        screenshot(home, "J36-messages");

        touch(home, tab.findViewById(R.id.rl_system));
        Intent toSystem = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SystemActivity.class.getName(), toSystem.getComponent().getClassName());
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class, toSystem).setup().get();
        // System notices are asked for as type=1.
        assertTrue(awaitRequest("/message/notice").query.contains("type=1"));
        RecyclerView notices = system.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> { layOut(notices); return shows(notices, "系统将于今晚维护"); }));
        tap(row(notices, 0).findViewById(R.id.ll_notice_item));
        Intent detail = nextStarted(system);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the notice id n1 in its "data" extra.
        assertEquals("n1", detail.getStringExtra("data"));
        // Delivering the result back to the tab makes it request the counts again, so there are
        // now two list requests.
        shadowOf(home).receiveResult(toSystem, Activity.RESULT_OK, null);   // back on the tab: counts again
        assertTrue(waitFor(() -> requests("/message/list").size() == 2));

        touch(home, tab.findViewById(R.id.rl_interact));
        Intent toNotices = shadowOf(home).getNextStartedActivityForResult().intent;
        InteractNoticeActivity interactions = Robolectric.buildActivity(InteractNoticeActivity.class, toNotices).setup().get();
        // Index 1 is the second notice request, the one made by the interaction screen.
        assertTrue(requests("/message/notice").get(1).query.contains("type=4"));
        RecyclerView rows = interactions.findViewById(R.id.rv_notice);
        assertTrue(waitFor(() -> { layOut(rows); return shows(rows, "Carol"); }));
        // The first row is a new-follower notice. Tapping it reports the notice by id and starts
        // the fans list.
        tap(rows.findViewHolderForAdapterPosition(0).itemView);   // a new follower: to the fans list
        assertEquals("adviceId=n1", awaitRequest("/message/advice").query);
        assertTrue(started(interactions).contains(FansActivity.class.getName()));
    }

    @Test
    public void openAChat() {
        login();
        // One message with a fixed timestamp, so the conversation has a latest message to list.
        EMConversation chat = new EMConversation("u2");      // a chat the chat service delivered
        chat.getAllMessages().add(new EMMessage("u2", 1700000000000L));
        EMClient.getInstance().chatManager().getAllConversations().put("u2", chat);

        HomeActivity home = openTab("消息");
        // The tab asks for the other user's profile by chat id and lists the conversation under
        // the returned nickname.
        assertTrue(awaitRequest("/user/simple").body.contains("\"hxUserId\":\"u2\""));
        ListView list = messagesTab(home).findViewById(R.id.list_conversation);
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "Bob"); }));

        resetClickGuards();
        // The click is sent straight to the list at position 0, not through a touch.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity chatScreen = follow(home, ChatActivity.class);
        assertEquals("Bob", text(chatScreen.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void loggedOutNoticesAskForLogin() {
        // No login here: nothing is unread, so no count is shown, and the row sends the user to
        // the login screen without requesting the list.
        HomeActivity home = openTab("消息");
        View row = messagesTab(home).findViewById(R.id.rl_system);
        assertTrue(shows(row, home.getString(R.string.text_system_message)));   // nothing unread: the row keeps its title
        assertEquals(View.GONE, row.findViewById(R.id.tv_system_num).getVisibility());
        touch(home, row);
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(requests("/message/list").isEmpty());
    }
}
