package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CommentDiscoverActivity;
import com.brataren.mmiahotspot.client.activity.DiscoverDetailActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.fragment.DiscoverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J52: the older discover tab (DiscoverFragment, which nothing opens) hosted as HomeActivity hosts its
 * tabs: the first six posts fill the banner, the rest the list; a post opens its detail with comments
 * (CommentDiscoverActivity); 更多 opens the older posts (DiscoverDetailActivity).
 */
public class J52OldDiscoverTest extends MineJobTestBase {

    @Test
    public void theOldDiscoverTabShowsPostsAndOpensOne() {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DiscoverFragment tab = new DiscoverFragment();
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, tab, "discover").commitNow();
        idle();
        awaitRequest("/discover/home");
        assertTrue(J51OlderTabsTest.appears(home, "Seventh post"));

        RecyclerView list = tab.getView().findViewById(R.id.recycler);
        layOut(list);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = nextStarted(home);
        assertEquals(CommentDiscoverActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("d7", intent.getStringExtra("articleId"));
        CommentDiscoverActivity detail = Robolectric.buildActivity(CommentDiscoverActivity.class, intent).setup().get();
        assertTrue(awaitRequest("/discover/detail").query.contains("articleId=d7"));
        assertTrue(J51OlderTabsTest.appears(detail, "Seventh post in full"));
        assertTrue(J51OlderTabsTest.appears(detail, "Nice one"));
    }

    @Test
    public void moreOpensTheOlderPosts() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DiscoverFragment tab = new DiscoverFragment();
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, tab, "discover").commitNow();
        idle();
        tap(tab.getView().findViewById(R.id.tv_more));
        DiscoverDetailActivity more = follow(home, DiscoverDetailActivity.class);
        assertTrue(awaitRequest("/discover/list").query.contains("pageSize="));
        assertTrue(J51OlderTabsTest.appears(more, "Older post"));
    }
}
