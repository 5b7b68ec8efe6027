/*
 * Exercises the video article screen opened from the first feed row, which the detail request
 * shows is article v1. Its GSY player runs on Robolectric's ShadowMediaPlayer, using the media
 * info that registerVideo adds before each test. Playback moves only when the looper clock does,
 * so tests call idleFor to pass preparation and the video's length. The tests check player states,
 * the like and follow requests, and the empty and error pages.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * J10: a video article opened from the home feed (VideoDetailActivity on the player stand-in, whose
 * MediaPlayer plays the URL registered here): playing, like, follow, the end of the video, the
 * unavailable article and no network.
 */
public class J10VideoArticleTest extends JobTestBase {

    /**
     * ShadowMediaPlayer can prepare only data sources it has media info for; this is the URL the
     * player is expected to receive.
     */
    private static final String VIDEO = "http://127.0.0.1:18080/video/v1.mp4";

    @Before
    public void registerVideo() {
        // A 30 000 ms duration and a 100 ms preparation delay: idleFor(200) after PREPAREING
        // passes the delay and playback starts, and idleFor(31 000) passes the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(30_000, 100));
    }

    private static GSYVideoView player(VideoDetailActivity video) {
        return video.findViewById(R.id.player);
    }

    private VideoDetailActivity open() {
        return openFromFeed(0, VideoDetailActivity.class);
    }

    @Test
    public void playLikeAndFollow() throws Exception {
        login("{\"userId\":\"u1\"}");
        VideoDetailActivity video = openFromFeed(0, VideoDetailActivity.class);
        assertTrue(awaitRequest("/article/detail").query.contains("articleId=v1"));
        // Waits for the player to start preparing, which happens once the detail reply has given
        // it the video.
        assertTrue(waitFor(() -> player(video).getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING));
        idleFor(200);
        // 200 ms is more than the 100 ms preparation delay, so the player is now PLAYING.
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player(video).getCurrentState());
        assertEquals("山间骑行", ((TextView) video.findViewById(R.id.tv_hot_title)).getText().toString());
        assertEquals("阿明", ((TextView) video.findViewById(R.id.tv_name)).getText().toString());
        screenshot(video, "J10-video");

        tap(video.findViewById(R.id.rl_support));
        // The like count goes from 5 to 6 before the request is awaited.
        assertEquals("6", ((TextView) video.findViewById(R.id.tv_support)).getText().toString());
        assertTrue(awaitRequest("/support/add").query.contains("articleId=v1"));
        assertTrue(waitFor(() -> video.loadState != BaseActivity.LoadState.loading));

        TextView follow = video.findViewById(R.id.btn_header_follow);
        assertEquals(video.getString(R.string.add_follow), follow.getText().toString());
        tap(follow);
        // Unlike the like, which goes in the query, the follow goes as a JSON body naming author
        // u9.
        assertTrue(awaitRequest("/user/follow").body.contains("\"followedId\":\"u9\""));
        assertTrue(waitFor(() -> video.getString(R.string.cancel_follow).equals(follow.getText().toString())));
    }

    @Test
    public void theEndOfTheVideoShowsTheSharePanel() {
        VideoDetailActivity video = open();
        assertTrue(waitFor(() -> player(video).getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING));
        idleFor(200);
        assertEquals(View.GONE, video.findViewById(R.id.ll_video_share).getVisibility());
        // Another 31 000 ms is more than the 30 000 ms duration, so the player reaches
        // AUTO_COMPLETE and the share panel shows.
        idleFor(31_000);
        assertEquals(GSYVideoView.CURRENT_STATE_AUTO_COMPLETE, player(video).getCurrentState());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_video_share).getVisibility());
    }

    @Test
    public void anUnavailableVideoShowsTheEmptyPage() {
        serve("gone");
        VideoDetailActivity video = open();
        assertTrue(waitFor(() -> video.findViewById(R.id.state_empty).isShown()));
        // With the article unavailable the player is never given a video and stays NORMAL.
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player(video).getCurrentState());
    }

    @Test
    public void withoutNetworkTheErrorPageRetries() {
        // Wifi is off before the screen opens, so the first load ends on the error page.
        wifi(false);
        VideoDetailActivity video = open();
        idle();
        assertTrue(video.findViewById(R.id.state_error).isShown());
        wifi(true);
        // tv_net retries once wifi is back, and a new detail request for v1 goes out.
        tap(video.findViewById(R.id.tv_net));
        assertTrue(awaitRequest("/article/detail").query.contains("articleId=v1"));
    }
}
