package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.VideoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J22: case videos (the feed's 广视频 entry): the list, a like, a video's detail screen. */
public class J22CaseVideoTest extends JobTestBase {

    private static VideoListActivity open() {
        // the intent NewsListFragment starts for layout_gcp / ll_case_title
        return Robolectric.buildActivity(VideoListActivity.class, new Intent(app(), VideoListActivity.class)).setup().get();
    }

    @Test
    public void likeAVideoAndOpenIt() {
        VideoListActivity a = open();
        RecyclerView list = a.findViewById(R.id.fragment_container).findViewById(R.id.list_recycler);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1));
        String q = requests("/home/list").get(0).query;
        assertTrue(q, q.contains("offset=0") && q.contains("pageSize=10"));
        assertEquals("广告人", text(row(list, 0), R.id.tv_video_origin));
        quiet("/home/list");

        tap(row(list, 0).findViewById(R.id.tv_video_agree));
        assertTrue(awaitRequest("/support/add").query.contains("articleId=v1"));
        assertTrue(waitFor(() -> "4".equals(text(row(list, 0), R.id.tv_video_agree))));

        tap(row(list, 0).findViewById(R.id.rl_video));
        Intent detail = nextStarted(a);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void offlineALikeIsRefused() {
        VideoListActivity a = open();
        RecyclerView list = a.findViewById(R.id.fragment_container).findViewById(R.id.list_recycler);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1));
        quiet("/home/list");
        wifi(false);
        tap(row(list, 0).findViewById(R.id.tv_video_agree));
        settle(300);
        assertTrue(requests("/support/add").isEmpty());
    }
}
