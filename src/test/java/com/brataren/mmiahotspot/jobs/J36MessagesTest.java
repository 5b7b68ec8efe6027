package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ChatActivity;
import com.brataren.mmiahotspot.client.activity.gegz.InteractNoticeActivity;
import com.brataren.mmiahotspot.client.activity.user.FansActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J36: the Messages tab: a chat (through the chat stand-in), interaction notices, unread counts. */
public class J36MessagesTest extends JobTestBase {

    @After
    public void noChats() {
        EMClient.getInstance().chatManager().getAllConversations().clear();
    }

    @Test
    public void chatAndInteractionNotices() {
        login();
        EMConversation chat = new EMConversation("u2");      // a chat the chat service delivered
        chat.getAllMessages().add(new EMMessage("u2", 1700000000000L));
        EMClient.getInstance().chatManager().getAllConversations().put("u2", chat);

        HomeActivity home = openTab("消息");
        View tab = home.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        assertTrue(awaitRequest("/user/simple").body.contains("\"hxUserId\":\"u2\""));
        ListView list = tab.findViewById(R.id.list_conversation);
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "Bob"); }));

        resetClickGuards();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity chatScreen = follow(home, ChatActivity.class);
        assertEquals("Bob", text(chatScreen.getWindow().getDecorView(), R.id.tv_title));

        tap(tab.findViewById(R.id.rl_interact));
        Intent toNotices = shadowOf(home).getNextStartedActivityForResult().intent;
        InteractNoticeActivity notices = Robolectric.buildActivity(InteractNoticeActivity.class, toNotices).setup().get();
        assertTrue(awaitRequest("/message/notice").query.contains("type=4"));
        RecyclerView rows = notices.findViewById(R.id.rv_notice);
        assertTrue(waitFor(() -> { layOut(rows); return shows(rows, "Carol"); }));
        tap(rows.findViewHolderForAdapterPosition(0).itemView);   // a new follower: to the fans list
        assertEquals("adviceId=n1", awaitRequest("/message/advice").query);
        assertTrue(started(notices).contains(FansActivity.class.getName()));

        shadowOf(home).receiveResult(toNotices, Activity.RESULT_OK, null);   // back on the tab: counts again
        awaitRequest("/message/list");
        assertTrue(waitFor(() -> "3".equals(text(tab, R.id.tv_system_num))));
        assertEquals("2", text(tab, R.id.tv_interact_num));
    }

    @Test
    public void loggedOutNoticesAskForLogin() {
        HomeActivity home = openTab("消息");
        View tab = home.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        tap(tab.findViewById(R.id.rl_system));
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(requests("/message/list").isEmpty());
    }
}
