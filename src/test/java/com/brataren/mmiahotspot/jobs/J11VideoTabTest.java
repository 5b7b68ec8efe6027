/*
 * Drives the Video tab of HomeActivity. The tab asks /category/type with type=5, builds one
 * TypeVideoListFragment per category, and each list asks /home/list with its categoryId.
 * openVideoTab leaves the first list loaded and idle and keeps the activity in home for the rest
 * of the test. The tests tap rows and check both the recorded requests and the views that change
 * once the replies arrive; serve picks the server's reply set before the activity is built.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.VideoTypeFragment;
import com.brataren.mmiahotspot.client.fragment.home.TypeVideoListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J11: the Video tab of HomeActivity (VideoTypeFragment with one TypeVideoListFragment per category):
 * categories, the list of a category, like, follow, a video opened in VideoDetailActivity.
 */
public class J11VideoTabTest extends JobTestBase {

    /**
     * Set anew in each test, by openVideoTab or directly; nextStarted and findFragment read it.
     */
    private HomeActivity home;

    /** Opens home, taps the Video tab and waits for the first category's list. */
    private RecyclerView openVideoTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(withText(home.findViewById(R.id.ll_tabs), "视频"));
        // The categories are asked for with type=5, and the first category, vc1, then asks for its
        // list.
        assertTrue(awaitRequest("/category/type").query.contains("type=5"));
        assertTrue(waitFor(() -> requests("/home/list").stream().anyMatch(r -> r.query.contains("categoryId=vc1"))));
        TypeVideoListFragment list = findFragment(home, TypeVideoListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.list_recycler);
        // Waits for rows to exist and for the list to leave the loading state, so the taps that
        // follow are not dropped.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                && list.loadState != BaseFragment.LoadState.loading));
        return rows;
    }

    @Test
    public void pickACategoryLikeFollowAndOpenAVideo() throws Exception {
        login("{\"userId\":\"u1\"}");
        RecyclerView rows = openVideoTab();
        VideoTypeFragment tab = findFragment(home, VideoTypeFragment.class);
        // The default reply has two categories, so there are two fragments, and the first, 运动, is
        // selected.
        assertEquals(2, tab.fragments.size());
        assertEquals("运动", tab.tabLayout.currentTitle);

        TextView agree = row(rows, 0).findViewById(R.id.tv_video_agree);
        // v1's like count starts at 5 and must read 6 after the like's reply.
        assertEquals("5", agree.getText().toString());
        // the list asked for its next page as it was laid out; it takes no like while loading
        TypeVideoListFragment list = findFragment(home, TypeVideoListFragment.class);
        assertTrue(waitFor(() -> list.loadState != BaseFragment.LoadState.loading));
        tap(agree);
        assertTrue(awaitRequest("/support/add").query.contains("articleId=v1"));
        assertTrue(waitFor(() -> "6".equals(agree.getText().toString())));

        tap(row(rows, 0).findViewById(R.id.btn_follow));
        // A signed-in follow names u9, and the button then reads 已关注.
        assertTrue(awaitRequest("/user/follow").body.contains("\"followedId\":\"u9\""));
        assertTrue(waitFor(() -> "已关注".equals(text(row(rows, 0), R.id.btn_follow))));

        // a back ad between the videos shows as the background ad row
        assertEquals("秋季新品", text(row(rows, 1), R.id.back_ad_title));
        // Lays out the screen at 1280 pixels for the screenshot.
        layOut(home.getWindow().getDecorView(), 1280);
        screenshot(home, "J11-video-tab");

        // the other category: its tab loads its own list
        tap((android.view.View) withText(tab.tabLayout, "旅行").getParent());
        assertTrue(waitFor(() -> requests("/home/list").stream().anyMatch(r -> r.query.contains("categoryId=vc2"))));
        assertEquals("旅行", tab.tabLayout.currentTitle);

        // The second category's page is at index 1 in the tab's own fragment list.
        RecyclerView travel = ((TypeVideoListFragment) tab.fragments.get(1)).getView().findViewById(R.id.list_recycler);
        assertTrue(waitFor(() -> travel.getAdapter() != null && travel.getAdapter().getItemCount() > 0));
        tap(row(travel, 0).findViewById(R.id.rl_video));
        VideoDetailActivity video = follow(home, VideoDetailActivity.class);
        // The detail activity gets the article id v1 in its "data" extra and asks for the detail
        // by that id.
        assertEquals("v1", video.getIntent().getStringExtra("data"));
        assertTrue(awaitRequest("/article/detail").query.contains("articleId=v1"));
        assertTrue(waitFor(() -> "山间骑行".equals(text(video, R.id.tv_hot_title))));
    }

    @Test
    public void aGuestWhoFollowsIsSentToLogInAndSearchOpensFromTheTab() {
        RecyclerView rows = openVideoTab();
        tap(row(rows, 0).findViewById(R.id.btn_follow));
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // A guest's follow opens LoginActivity and sends nothing.
        assertTrue(requests("/user/follow").isEmpty());

        // the search box of the tab opens the search for videos
        tap(findFragment(home, VideoTypeFragment.class).getView().findViewById(R.id.rl_top).findViewById(R.id.iv_search));
        android.content.Intent search = nextStarted(home);
        assertEquals("com.brataren.mmiahotspot.client.activity.SearchActivity", search.getComponent().getClassName());
        // The search is started with the int extra type set to 2.
        assertEquals(2, search.getIntExtra("type", 0));
    }

    @Test
    public void aTabShownAgainBeforeItsCategoriesArriveHasOnePagePerCategory() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tabs = home.findViewById(R.id.ll_tabs);
        // performClick runs all three clicks before the category reply arrives, so the tab, shown
        // twice, asks twice.
        withText(tabs, "视频").performClick();   // shown, left and shown again before the reply: two requests
        withText(tabs, "首页").performClick();
        withText(tabs, "视频").performClick();
        assertTrue(waitFor(() -> requests("/category/type").size() == 2));
        VideoTypeFragment tab = findFragment(home, VideoTypeFragment.class);
        assertTrue(waitFor(() -> tab.fragments.size() > 0));
        settle(500);   // the second reply
        // Once both replies are in, there are still two pages, one per category, not four.
        assertEquals(2, tab.fragments.size());
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyPage() {
        // The "empty" reply set makes the first category's list come back with nothing, so the
        // list's state_empty view must show.
        serve("empty");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(withText(home.findViewById(R.id.ll_tabs), "视频"));
        assertTrue(waitFor(() -> requests("/home/list").stream().anyMatch(r -> r.query.contains("categoryId=vc1"))));
        TypeVideoListFragment list = findFragment(home, TypeVideoListFragment.class);
        assertTrue(waitFor(() -> list.getView().findViewById(R.id.state_empty).isShown()));
    }
}
