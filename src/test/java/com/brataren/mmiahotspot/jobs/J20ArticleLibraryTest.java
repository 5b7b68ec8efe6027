package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ArticleActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;

import org.junit.Test;

/** J20: the article library (the feed's 文章库): the user's channels as pages, each loading its own list; search; publishing needs a login. */
public class J20ArticleLibraryTest extends JobTestBase {

    /** The 资讯 feed's tools row: its 文章库 entry (layout_cyk) opens the library (J26 starts there too). */
    static ArticleActivity openLibrary(HomeActivity home) {
        J05HomeFeedTest.tapInRow(findFragment(home, NewsListFragment.class).recyclerView, 23, R.id.layout_cyk);
        return follow(home, ArticleActivity.class);
    }

    @Test
    public void channelsBecomePagesThatLoadTheirLists() throws Exception {
        login("{\"userId\":\"u1\"}");
        ArticleActivity a = openLibrary(homeOnFeed(dataDir()));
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

    /** The brand channel (品牌) lists a brand that has no picture: the row shows with the default one. */
    @Test
    public void aBrandWithoutAPictureShows() throws Exception {
        ArticleActivity a = openLibrary(homeOnFeed(dataDir()));
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        pager.setCurrentItem(1);   // swiped to 品牌
        awaitRequest("/brand/exchange");
        assertTrue(appears(a, "没有图的品牌"));
    }

    @Test
    public void publishingNeedsALogin() throws Exception {
        ArticleActivity a = openLibrary(homeOnFeed(dataDir()));
        tap(a.findViewById(R.id.iv_publish));
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
