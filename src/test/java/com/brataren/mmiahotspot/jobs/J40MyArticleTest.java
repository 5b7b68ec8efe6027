package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PublishArticleActivity;
import com.brataren.mmiahotspot.client.activity.user.MyArticleActivity;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.ad.MyCreativeFragment;

import org.junit.Test;

/** J40: my posts under review, from the Mine tab: cancel review, publish new (the page reloads). */
public class J40MyArticleTest extends JobTestBase {

    private long pageLoads() {
        return requests("/creative/mine").stream().filter(r -> r.query.contains("type=1")).count();
    }

    @Test
    public void cancelReviewThenPublishNew() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.btn_user_theme));
        MyArticleActivity a = follow(home, MyArticleActivity.class);
        assertTrue(waitFor(() -> shows(a, "Pending post")));   // 审核中 asks for type 1

        RecyclerView list = firstShownList(a.findViewById(R.id.viewpager));
        assertTrue(waitFor(() -> { layOut(list); return list.findViewHolderForAdapterPosition(0) != null; }));
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel_verify));
        assertEquals("articleId=p1", awaitRequest("/creative/offline").query);
        assertTrue(waitFor(() -> pageLoads() == 2));                // cancelled: the page reloads
        MyCreativeFragment page = findFragment(a, MyCreativeFragment.class);
        assertTrue(waitFor(() -> page.loadState != BaseFragment.LoadState.loading));   // its reply is in: a page still loading drops a reload

        tap(a.findViewById(R.id.tv_publish));
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = findGrid(popup.getContentView());
        grid.performItemClick(grid, 0, 0);                         // 文章
        Intent editor = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PublishArticleActivity.class.getName(), editor.getComponent().getClassName());
        shadowOf(a).receiveResult(editor, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> pageLoads() == 3));                // published: the page reloads
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }
}
