package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ArticleActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J20: the article library (the feed's 文章库): the user's channels as pages, each loading its own list; search; publishing needs a login. */
public class J20ArticleLibraryTest extends JobTestBase {

    /** The intent the feed's 文章库 entry starts (J26 starts there). */
    static ArticleActivity open() {
        return Robolectric.buildActivity(ArticleActivity.class, new Intent(app(), ArticleActivity.class)).setup().get();
    }

    /** The 资讯 feed's tools row: its 文章库 entry (layout_cyk) opens the library. */
    private ArticleActivity openLibrary() throws Exception {
        HomeActivity home = homeOnFeed(dataDir());
        RecyclerView feed = findFragment(home, NewsListFragment.class).recyclerView;
        J05HomeFeedTest.tapInRow(feed, 23, R.id.layout_cyk);
        return follow(home, ArticleActivity.class);
    }

    @Test
    public void channelsBecomePagesThatLoadTheirLists() throws Exception {
        login("{\"userId\":\"u1\"}");
        ArticleActivity a = openLibrary();
        assertTrue(awaitRequest("/channel/list").body.contains("\"userId\":\"u1\""));
        assertTrue(awaitRequest("/search/hotwords").query.contains("size=10"));
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals("音乐", pager.getAdapter().getPageTitle(1).toString());
        // the news channel asks for its category, the music channel for the playlists
        assertTrue(awaitRequest("/home/list").query.contains("categoryId=c1"));
        awaitRequest("/music/recommend");
        assertTrue(appears(a, "文章库的第一篇"));
        layOut(a.getWindow().getDecorView(), 1280);
        screenshot(a, "J20-article-library");

        tap(a.findViewById(R.id.rl_search));
        Intent search = nextStarted(a);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", 0));
    }

    @Test
    public void publishingNeedsALogin() throws Exception {
        ArticleActivity a = openLibrary();
        tap(a.findViewById(R.id.iv_publish));
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
