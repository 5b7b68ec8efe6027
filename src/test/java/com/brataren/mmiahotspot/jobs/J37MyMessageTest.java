/*
 * Drives the older message screen under Robolectric. A notification-opened broadcast carrying a
 * push payload is handed straight to MyReceiver; the activity it asks to start is read back from
 * the application shadow and built with that same intent. The tab helper then switches the pager
 * and waits for that page's list to fill. The first test checks the red-point badge, the notice
 * query, each tab's first row and the screens those rows start. The second cuts the network before
 * opening a notice and checks that no read mark is sent.
 */
package com.brataren.mmiahotspot.jobs;

import static com.brataren.mmiahotspot.jobs.J28SearchTest.nextScreen;
import static com.brataren.mmiahotspot.jobs.J28SearchTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.MyMessageActivity;
import com.brataren.mmiahotspot.client.activity.user.MyOrderActivity;
import com.brataren.mmiahotspot.client.activity.user.NoticeDetailActivity;
import com.brataren.mmiahotspot.receiver.MyReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J37: the older "my messages", opened by a store push (type 5, target 3): notices (detail, the order), comments, favourites and forwards. */
public class J37MyMessageTest extends JobTestBase {

    private MyMessageActivity openFromPush() {
        login();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":5,\"target\":\"3\"}");
        // The receiver is called directly rather than through the system, so nothing starts on its
        // own; the started intent has to be fetched from the shadow and built by hand, which keeps
        // its extras.
        new MyReceiver().onReceive(app(), push);
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), intent.getComponent().getClassName());
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        // Returning only after the first notice text shows means every caller starts from a filled
        // 通知 tab.
        assertTrue(waitFor(() -> shows(a, "Your order has shipped")));     // 通知 first
        return a;
    }

    /** Shows the tab (0 通知, 1 评论, 2 收藏, 3 转发) and gives its list once its first row is in. */
    private static RecyclerView tab(MyMessageActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Passing false switches pages without a scroll animation, and idle() lets the pager
        // attach the page before its view is searched.
        pager.setCurrentItem(tab, false);
        idle();
        // The list is reached through the adapter's getItem for the same index, so the search runs
        // inside that page's own view and not in a neighbouring page the pager keeps alive, which
        // holds a recyclerView with the same id.
        RecyclerView list = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab)).getView().findViewById(R.id.recyclerView);
        // Waits for the adapter and at least one row, so a tab whose request returns no rows fails
        // here rather than in rowOnScreen.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1));
        return list;
    }

    @Test
    public void everyTabShowsItsRowsAndOpensThem() throws Exception {
        MyMessageActivity a = openFromPush();
        // The badge check below only makes sense once the red-point request has gone out.
        awaitRequest("/message/redpoint");
        // The tab layout's first child is its strip of tab views; in each tab view, child 1 is the
        // view whose visibility is checked, and strip index 1 is the 评论 tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(0);
        assertTrue(waitFor(() -> ((ViewGroup) tabs.getChildAt(1)).getChildAt(1).getVisibility() == View.VISIBLE));  // 评论 has news
        // The notice list has to be asked for with type=1; other query parameters may also be
        // present.
        assertTrue(requests("/message/notice").stream().anyMatch(r -> r.query.contains("type=1")));

        View notice = rowOnScreen(tab(a, 0), 0);
        assertTrue(shows(notice, "Your order has shipped"));
        screenshot(a, "J37-my-messages");
        touch(notice);
        NoticeDetailActivity detail = follow(a, NoticeDetailActivity.class);
        // The detail sends the notice id as the only query parameter, so the whole query string is
        // compared.
        assertEquals("adviceId=n7", awaitRequest("/message/advice").query);   // marks it read
        assertEquals("Your order has shipped", text(detail.getWindow().getDecorView(), R.id.tv_notice_des));
        tap(detail.findViewById(R.id.tv_check_order));
        Intent order = nextStarted(detail);
        assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
        // The extra defaults to true here, so only an explicit false from the detail passes.
        assertFalse(order.getBooleanExtra("seller", true));

        View comment = rowOnScreen(tab(a, 1), 0);                            // 评论: who commented, on what
        assertTrue(shows(comment, "Ann"));
        // Only the article block inside the comment row starts the article screen, so that block
        // is touched and not the row.
        touch(comment.findViewById(R.id.layout_article));
        assertEquals(WebArticleDetailActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        View favourite = rowOnScreen(tab(a, 2), 0);                          // 收藏
        assertTrue(shows(favourite, "Forwarded story") && shows(favourite, a.getString(R.string.message_collection_article)));
        View forward = rowOnScreen(tab(a, 3), 0);                            // 转发
        assertTrue(shows(forward, "Forwarded story") && shows(forward, a.getString(R.string.message_forward_article)));
        touch(forward.findViewById(R.id.ll_forward_article));
        assertEquals(WebArticleDetailActivity.class.getName(), nextScreen(a).getComponent().getClassName());
    }

    @Test
    public void offlineDetailSendsNothing() {
        MyMessageActivity a = openFromPush();
        // The network goes off after the list has loaded, so the notice row is still there to
        // open.
        wifi(false);
        touch(rowOnScreen(tab(a, 0), 0));
        follow(a, NoticeDetailActivity.class);
        idle();
        // idle() has run every pending task first, so an empty list means the detail never sent
        // the read mark.
        assertTrue(requests("/message/advice").isEmpty());
    }
}
