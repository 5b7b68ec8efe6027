/*
 * Checks the case videos reached from the feed: row 31's case video opens VideoDetailActivity, and
 * its title or the tools row's entry opens VideoListActivity, whose first page comes from
 * /home/list. A like sends /support/add and updates the row's count, even when a pull-to-refresh
 * starts before the reply, and no like is sent offline. The fields home and feed are set by
 * openFeed and must be set before any row is tapped.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.VideoListActivity;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;

/** J22: case videos (the feed's video row and its 广视频 entry): a case video, the list, a like, a video's detail screen. */
public class J22CaseVideoTest extends JobTestBase {

    private HomeActivity home;
    private RecyclerView feed;

    private void openFeed() throws Exception {
        home = homeOnFeed(dataDir());
        feed = findFragment(home, NewsListFragment.class).recyclerView;
    }

    /**
     * Waits for at least two rows and returns the list; it only reads the views, so later calls
     * send nothing new.
     */
    private static RecyclerView list(VideoListActivity a) {
        RecyclerView list = a.findViewById(R.id.fragment_container).findViewById(R.id.list_recycler);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        return list;
    }

    /** The feed's tools row → 案例视频: the case video list, once its first page is in and the server quiet. */
    private VideoListActivity openCaseVideos() throws Exception {
        openFeed();
        // Row type 23 with layout_gcp as the starter opens the list.
        J05HomeFeedTest.tapInRow(feed, 23, R.id.layout_gcp);
        VideoListActivity a = follow(home, VideoListActivity.class);
        list(a);
        quiet("/home/list");
        return a;
    }

    @Test
    public void likeAVideoAndOpenIt() throws Exception {
        openFeed();
        // a case video of the feed's row opens its detail
        J05HomeFeedTest.tapInRow(feed, 31, R.id.iv_case1);
        Intent caseVideo = nextStarted(home);
        assertEquals(VideoDetailActivity.class.getName(), caseVideo.getComponent().getClassName());
        assertEquals("v1", caseVideo.getStringExtra("data"));

        // the row's title opens all case videos
        J05HomeFeedTest.tapInRow(feed, 31, R.id.ll_case_title);
        VideoListActivity a = follow(home, VideoListActivity.class);
        RecyclerView list = list(a);
        // The first page asks for offset 0 with a page size of 10.
        assertTrue(requests("/home/list").stream().anyMatch(r -> r.query.contains("offset=0") && r.query.contains("pageSize=10")));
        assertEquals("广告人", text(row(list, 0), R.id.tv_video_origin));
        assertEquals("秋季新品", text(row(list, 1), R.id.back_ad_title));
        quiet("/home/list");
        layOut(a.getWindow().getDecorView(), 1280);
        screenshot(a, "J22-case-videos");

        // The like is sent for v1 and the row's count then reads 4.
        tap(row(list, 0).findViewById(R.id.tv_video_agree));
        assertTrue(awaitRequest("/support/add").query.contains("articleId=v1"));
        assertTrue(waitFor(() -> "4".equals(text(row(list, 0), R.id.tv_video_agree))));

        tap(row(list, 0).findViewById(R.id.rl_video));
        Intent detail = nextStarted(a);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aPullWhileALikeIsPendingKeepsTheList() throws Exception {
        VideoListActivity a = openCaseVideos();
        RecyclerView list = list(a);
        // performClick is used directly, after resetClickGuards, instead of tap.
        resetClickGuards();
        row(list, 0).findViewById(R.id.tv_video_agree).performClick();
        // the list is pulled down before the like's reply is in
        ((TwinklingRefreshLayout) a.findViewById(R.id.fragment_container).findViewById(R.id.refresh)).startRefresh();
        // The like's count must still reach 4 after the refresh, so the refresh must not undo it.
        assertTrue(waitFor(() -> "4".equals(text(row(list, 0), R.id.tv_video_agree))));
    }

    @Test
    public void offlineALikeIsRefused() throws Exception {
        VideoListActivity a = openCaseVideos();
        RecyclerView list = list(a);
        // With wifi off, the like is refused before any request.
        wifi(false);
        tap(row(list, 0).findViewById(R.id.tv_video_agree));
        settle(300);
        assertTrue(requests("/support/add").isEmpty());
    }
}
