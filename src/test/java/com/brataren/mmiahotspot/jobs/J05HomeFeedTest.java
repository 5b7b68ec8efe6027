package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.fragment.NewHomePageFragment;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J5 the home feed: the 资讯 tab loads the feed from the server, an item opens its article, tapping the home tab again refreshes. */
public class J05HomeFeedTest extends JobTestBase {

    private HomeActivity home;
    private RecyclerView list;

    private void openFeed() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewHomePageFragment tab = (NewHomePageFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        NewsListFragment news = (NewsListFragment) tab.pagerAdapter.fragments.get(1); // 资讯, the default
        assertEquals(1, tab.tabLayout.currentTab);
        list = news.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
    }

    /** Position of the feed row showing this text. */
    private int rowOf(String title) {
        layOut(list, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView tv = list.getChildAt(i).findViewById(R.id.tv_title);
            if (tv != null && title.contentEquals(tv.getText())) return list.getChildAdapterPosition(list.getChildAt(i));
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void feedArrivesAndAnItemOpensItsArticle() {
        openFeed();
        assertEquals("0", requestParam(awaitRequest("/home/list").query, "contentType"));
        rowOf("城市夜跑成为新潮流");
        settle(600); // the other replies of the tab land; ClickUtil wants 500 ms between taps
        list.findViewHolderForAdapterPosition(rowOf("本周品牌新品一览")).itemView.performClick();
        Intent article = nextStarted(home);
        assertEquals(WebArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a2", article.getStringExtra("data"));
        assertEquals("http://127.0.0.1:18080/web/a2.html", article.getStringExtra("url"));
        Robolectric.buildActivity(WebArticleDetailActivity.class, article).setup();
    }

    @Test
    public void tappingTheHomeTabAgainRefreshes() {
        openFeed();
        awaitRequest("/home/list");
        tap(((ViewGroup) home.findViewById(R.id.ll_tabs)).getChildAt(0));
        assertTrue(waitFor(() -> requests("/home/list").size() == 2));
        rowOf("城市夜跑成为新潮流");
    }

    @Test
    public void dislikeSendsTheReasonAndDropsTheRow() {
        openFeed();
        rowOf("本周品牌新品一览");
        settle(600);
        android.view.View row = list.findViewHolderForAdapterPosition(rowOf("本周品牌新品一览")).itemView;
        android.view.View dislike = row.findViewById(R.id.tv_dislike_one).isShown() ? row.findViewById(R.id.tv_dislike_one) : row.findViewById(R.id.tv_dislike_two);
        dislike.performClick();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf((android.app.Application) app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_submit).performClick();
        assertTrue(awaitRequest("/behavior/add").body.contains("a2"));
        assertEquals(false, popup.isShowing());
        layOut(list, 4000);
        rowOf("城市夜跑成为新潮流");
        try {
            rowOf("本周品牌新品一览");
            throw new IllegalStateException("the disliked row stayed");
        } catch (AssertionError gone) {
            // dropped from the feed
        }
    }

    private static String requestParam(String query, String name) {
        return android.net.Uri.parse("http://x/?" + query).getQueryParameter(name);
    }
}
