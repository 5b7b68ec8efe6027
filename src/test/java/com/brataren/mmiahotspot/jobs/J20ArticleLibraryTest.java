package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ArticleActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J20: the article library: the user's channels as pages, each loading its own list; search; publishing needs a login. */
public class J20ArticleLibraryTest extends JobTestBase {

    static ArticleActivity open() {
        // the intent NewsListFragment starts for its 文章库 entry (layout_cyk)
        return Robolectric.buildActivity(ArticleActivity.class, new Intent(app(), ArticleActivity.class)).setup().get();
    }

    @Test
    public void channelsBecomePagesThatLoadTheirLists() {
        login("{\"userId\":\"u1\"}");
        ArticleActivity a = open();
        assertTrue(awaitRequest("/channel/list").body.contains("\"userId\":\"u1\""));
        assertTrue(awaitRequest("/search/hotwords").query.contains("size=10"));
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals("音乐", pager.getAdapter().getPageTitle(1).toString());
        // the news channel asks for its category, the music channel for the playlists
        assertTrue(awaitRequest("/home/list").query.contains("categoryId=c1"));
        awaitRequest("/music/recommend");

        tap(a.findViewById(R.id.rl_search));
        Intent search = nextStarted(a);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", 0));
    }

    @Test
    public void publishingNeedsALogin() {
        ArticleActivity a = open();
        tap(a.findViewById(R.id.iv_publish));
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
