package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.MyMessageActivity;
import com.brataren.mmiahotspot.client.activity.user.MyOrderActivity;
import com.brataren.mmiahotspot.client.activity.user.NoticeDetailActivity;
import com.brataren.mmiahotspot.receiver.MyReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J37: the older "my messages", opened by a store push (type 5, target 3): a notice, its detail, the order. */
public class J37MyMessageTest extends JobTestBase {

    private MyMessageActivity openFromPush() {
        login();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":5,\"target\":\"3\"}");
        new MyReceiver().onReceive(app(), push);
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
    }

    @Test
    public void noticeToItsOrder() {
        MyMessageActivity a = openFromPush();
        awaitRequest("/message/redpoint");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(0);
        assertTrue(waitFor(() -> ((ViewGroup) tabs.getChildAt(1)).getChildAt(1).getVisibility() == View.VISIBLE));  // 评论 has news
        assertTrue(waitFor(() -> requests("/message/notice").stream().anyMatch(r -> r.query.contains("type=1"))));   // 通知
        assertTrue(waitFor(() -> shows(a, "Your order has shipped")));

        RecyclerView list = firstShownList(a.findViewById(R.id.viewpager));
        tap(row(list, 0).findViewById(R.id.ll_notice_item));
        NoticeDetailActivity detail = follow(a, NoticeDetailActivity.class);
        assertEquals("adviceId=n7", awaitRequest("/message/advice").query);   // marks it read
        assertEquals("Your order has shipped", text(detail.getWindow().getDecorView(), R.id.tv_notice_des));

        tap(detail.findViewById(R.id.tv_check_order));
        Intent order = nextStarted(detail);
        assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertFalse(order.getBooleanExtra("seller", true));
    }

    @Test
    public void offlineDetailSendsNothing() {
        wifi(false);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                NoticeDetailActivity.createIntent(app(), "n7", "Hello", 0, null, false)).setup().get();
        idle();
        assertTrue(requests("/message/advice").isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_check_order).getVisibility());   // no order behind it
    }
}
