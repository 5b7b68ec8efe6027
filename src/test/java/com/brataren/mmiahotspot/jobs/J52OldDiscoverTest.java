package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brataren.mmiahotspot.JobTestBase;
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
public class J52OldDiscoverTest extends JobTestBase {

    @Test
    public void theOldDiscoverTabShowsPostsAndOpensOne() {
        login();
        DiscoverFragment tab = new DiscoverFragment();
        HomeActivity home = hostTab(tab);
        awaitRequest("/discover/home");
        assertTrue(appears(home, "Seventh post"));

        RecyclerView list = tab.getView().findViewById(R.id.recycler);
        tap(row(list, 0));
        Intent intent = nextStarted(home);
        assertEquals(CommentDiscoverActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("d7", intent.getStringExtra("articleId"));
        CommentDiscoverActivity detail = Robolectric.buildActivity(CommentDiscoverActivity.class, intent).setup().get();
        assertTrue(awaitRequest("/discover/detail").query.contains("articleId=d7"));
        assertTrue(appears(detail, "Seventh post in full"));
        assertTrue(appears(detail, "Nice one"));
    }

    @Test
    public void moreOpensTheOlderPosts() {
        DiscoverFragment tab = new DiscoverFragment();
        HomeActivity home = hostTab(tab);
        tap(tab.getView().findViewById(R.id.tv_more));
        DiscoverDetailActivity more = follow(home, DiscoverDetailActivity.class);
        assertTrue(awaitRequest("/discover/list").query.contains("pageSize="));
        assertTrue(appears(more, "Older post"));
    }
}
