package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.MyCollectionActivity;
import com.brataren.mmiahotspot.client.fragment.ad.CollectFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J38: my collection, from the Mine tab: browse, open, remove several. */
public class J38CollectionTest extends JobTestBase {

    private MyCollectionActivity openCollection() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.btn_user_collection));
        return follow(home, MyCollectionActivity.class);
    }

    private static View page(MyCollectionActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectFragment && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no collection page");
    }

    /** The item (ll_item, ticked in editing) of row i of a collection page's list. */
    private static View item(View page, int i) {
        return row((RecyclerView) page.findViewById(R.id.recyclerView), i).findViewById(R.id.ll_item);
    }

    @Test
    public void removeTwoSavedArticles() {
        MyCollectionActivity a = openCollection();
        assertTrue(waitFor(() -> shows(a, "Saved one")));
        layOut(page(a).findViewById(R.id.recyclerView));
        assertEquals("pageSize=10&type=1", requests("/favorite/list").get(0).query);   // tab 0 asks for type 1
        assertTrue(shows(a, "Saved two"));

        tap(a.findViewById(R.id.tv_right));          // 编辑
        View page = page(a);
        tap(item(page, 0));
        tap(item(page, 1));
        assertEquals("取消收藏(2)", text(page, R.id.tv_delete));
        tap(page.findViewById(R.id.tv_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("articleIds=a1%2Ca2", awaitRequest("/favorite/remove").query);
        View list = page.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> { layOut(list); return !shows(list, "Saved one"); }));
        assertFalse(shows(list, "Saved two"));
        assertEquals(View.GONE, page.findViewById(R.id.rl_delete).getVisibility());
    }

    @Test
    public void tapOpensTheArticle() {
        MyCollectionActivity a = openCollection();
        assertTrue(waitFor(() -> shows(a, "Saved one")));
        tap(item(page(a), 0));
        assertTrue(started(a).contains(WebArticleDetailActivity.class.getName()));
    }

    @Test
    public void deleteOfflineKeepsTheSelection() {
        MyCollectionActivity a = openCollection();
        assertTrue(waitFor(() -> shows(a, "Saved one")));
        tap(a.findViewById(R.id.tv_right));
        View page = page(a);
        tap(item(page, 0));
        wifi(false);
        tap(page.findViewById(R.id.tv_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.warning_network_none), toast());
        assertTrue(requests("/favorite/remove").isEmpty());
        assertEquals("取消收藏(1)", text(page, R.id.tv_delete));
    }
}
