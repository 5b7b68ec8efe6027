package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.gegz.ADCircleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ChatActivity;
import com.brataren.mmiahotspot.client.activity.gegz.MyNeedSupplyActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedPublishAcitvity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J19: the ad circle's needs, one need's detail, contacting its poster, collecting it; publishing needs a login. */
public class J19AdCircleTest extends JobTestBase {

    /** The ad circle as the feed's 广告圈 entry (layout_ggc) opens it, with the needs list shown. */
    private ADCircleActivity open() {
        ADCircleActivity a = Robolectric.buildActivity(ADCircleActivity.class,
                new Intent(app(), ADCircleActivity.class)).setup().get();
        RecyclerView needs = a.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> needs.getAdapter().getItemCount() >= 1));
        quiet("/demand/list");
        return a;
    }

    @Test
    public void openANeedAndContactThePoster() {
        login("{\"userId\":\"u1\"}");
        ADCircleActivity a = open();
        assertTrue(awaitRequest("/demand/circle").query.contains("page=1"));
        String q = requests("/demand/list").get(0).query;
        assertTrue(q, q.contains("type=1") && q.contains("mine=false") && q.contains("page=1"));
        RecyclerView needs = a.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        assertEquals("求设计一个标志", text(row(needs, 0), R.id.tv_needs_title));

        tap(needs.findViewHolderForAdapterPosition(0).itemView);
        NeedsDetailActivity detail = follow(a, NeedsDetailActivity.class);
        assertTrue(awaitRequest("/demand/detail").query.contains("articleId=d1"));
        // the content is in the list's header, there once the list has laid it out
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_need_content) != null && "简洁".equals(text(detail, R.id.tv_need_content))));

        tap(detail.findViewById(R.id.iv_collect));
        assertTrue(awaitRequest("/favorite/add").query.contains("articleId=d1"));
        tap(detail.findViewById(R.id.tv_connect));
        Intent chat = nextStarted(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("p2", chat.getStringExtra("userId"));
    }

    @Test
    public void publishANeedFromTheCircle() {
        login("{\"userId\":\"u1\"}");
        ADCircleActivity a = open();
        tap(a.findViewById(R.id.iv_publish));
        Dialog publish = ShadowDialog.getLatestDialog();
        tap(publish.findViewById(R.id.rl_publish));
        NeedPublishAcitvity form = follow(a, NeedPublishAcitvity.class);
        awaitRequest("/demand/category");
        settle(200);

        tap(form.findViewById(R.id.ll_category));
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup lists = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView childList = (ListView) lists.getChildAt(1);
        childList.performItemClick(null, 0, 0);
        assertEquals("平面设计", ((TextView) form.findViewById(R.id.tv_category)).getText().toString());
        // title, description and price given, but no region yet: publishing stays off
        ((EditText) form.findViewById(R.id.et_pics_title)).setText("求设计一个标志");
        ((EditText) form.findViewById(R.id.et_desc)).setText("简洁大方的标志");
        ((EditText) form.findViewById(R.id.et_price)).setText("500");
        assertFalse(form.findViewById(R.id.tv_publish).isEnabled());
    }

    @Test
    public void deleteOneOfMyNeeds() {
        login("{\"userId\":\"u1\"}");
        // the intent MineFragment starts for 我的需求 (tv_my_need)
        MyNeedSupplyActivity mine = Robolectric.buildActivity(MyNeedSupplyActivity.class,
                new Intent(app(), MyNeedSupplyActivity.class).putExtra("type", 1)).setup().get();
        RecyclerView list = mine.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 1));
        String q = requests("/demand/list").get(0).query;
        assertTrue(q, q.contains("type=1") && q.contains("mine=true"));
        quiet("/demand/list");
        int rows = list.getAdapter().getItemCount();

        tap(row(list, 0).findViewById(R.id.tv_delete));
        View confirm = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        confirm.performClick();
        String body = awaitRequest("/publish/delete").body;
        assertTrue(body, body.contains("\"articleId\":\"d1\""));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == rows - 1));
    }

    @Test
    public void myOwnNeedOpensForEditingInsteadOfChat() {
        login("{\"userId\":\"p2\"}");
        // the intent the needs list starts for a tapped need
        NeedsDetailActivity detail = Robolectric.buildActivity(NeedsDetailActivity.class,
                NeedsDetailActivity.createIntent(app(), "d1", 1)).setup().get();
        TextView connect = detail.findViewById(R.id.tv_connect);
        assertTrue(waitFor(() -> "编辑".equals(connect.getText().toString())));
        tap(connect);
        Intent edit = nextStarted(detail);
        assertEquals(NeedPublishAcitvity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.hasExtra("detailBean"));
    }

    @Test
    public void publishAndContactNeedALogin() {
        ADCircleActivity a = open();
        tap(a.findViewById(R.id.iv_publish));
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
