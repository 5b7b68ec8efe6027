/*
 * Drives the 影视 tab, which asks for categories with type=4 and gives each category its own list
 * from /movie/list. It then follows one movie into MovieDetailActivity and checks its rows,
 * playback, like, favourite and comment, and the link to all comments. Registering the video's
 * address with Robolectric's media player before each test lets the player prepare and play. Two
 * tests switch wifi off, one before and one after the tab asks for its categories, and check that
 * the retry view brings the requests back.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.movie.MovieDetailActivity;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.OldMovieFragment;
import com.brataren.mmiahotspot.client.fragment.home.OldMovieListFragment;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * J12: the 影视 tab of HomeActivity (OldMovieFragment with an OldMovieListFragment per category) and a
 * movie opened from it (MovieDetailActivity): play, like, favourite, comment.
 */
public class J12OldMovieTest extends JobTestBase {

    @Before
    public void registerVideo() {
        // Registers the movie's video address as 60 000 ms long with a 100 ms preparation delay,
        // the delay that the idleFor(200) in the first test waits past.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18080/video/m1.mp4"),
                new ShadowMediaPlayer.MediaInfo(60_000, 100));
    }

    /**
     * Set by openMovieTab or directly by a test; one activity per test.
     */
    private HomeActivity home;

    private RecyclerView openMovieTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(withText(home.findViewById(R.id.ll_tabs), "影视"));
        assertTrue(awaitRequest("/category/type").query.contains("type=4"));
        assertTrue(waitFor(() -> requests("/movie/list").stream().anyMatch(r -> r.query.contains("categoryId=mc1"))));
        OldMovieListFragment list = findFragment(home, OldMovieListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.list_recycler);
        // Waits only for the loading state to end, not for rows, so an empty category also returns
        // here.
        assertTrue(waitFor(() -> list.loadState != BaseFragment.LoadState.loading));
        return rows;
    }

    @Test
    public void openAMoviePlayLikeFavouriteAndComment() throws Exception {
        login("{\"userId\":\"u1\"}");
        RecyclerView rows = openMovieTab();
        assertEquals("城南旧事", text(row(rows, 0), R.id.tv_store_list_name));
        // Tapping the first row, 城南旧事, opens movie m1.
        tap(row(rows, 0));
        MovieDetailActivity movie = follow(home, MovieDetailActivity.class);
        assertTrue(awaitRequest("/movie/detail").query.contains("movieId=m1"));
        TextView title = movie.findViewById(R.id.tv_title_movie);
        assertTrue(waitFor(() -> "城南旧事".equals(title.getText().toString())));
        assertEquals("12", ((TextView) movie.findViewById(R.id.tv_support)).getText().toString());
        // the movie's list: its header, a recommended movie, the comments' header, two comments, one's replies
        RecyclerView list = movie.findViewById(R.id.rv_movie);
        // The list holds six items, in the order the comment above gives.
        assertEquals(6, list.getAdapter().getItemCount());
        // The description joins play count, year, region and genre with slashes.
        assertEquals("1200次播放/1983/中国/剧情", text(row(list, 0), R.id.tv_desc_movie));
        assertEquals("小城之春", text(row(list, 1), R.id.tv_store_list_name));
        assertEquals("评论", text(row(list, 2), R.id.tv_comment_title));
        assertEquals("经典", text(row(list, 3), R.id.tv_title_item));
        View replies = row(list, 5);
        assertEquals("我也是", text(row(replies.findViewById(R.id.commentRecyclerView), 0), R.id.tv_title_item));
        // The more-replies text is the check_more_comment format filled with 4, the count of
        // further replies.
        assertEquals(String.format(movie.getString(R.string.check_more_comment), 4), text(replies, R.id.tv_more));
        assertTrue(replies.findViewById(R.id.tv_more).isShown());
        layOut(movie.getWindow().getDecorView(), 1280);
        screenshot(movie, "J12-movie");
        // Tapping the movie picture reveals rl_movie_detail and starts the player.
        tap(row(list, 0).findViewById(R.id.iv_movie_detail));
        assertEquals(View.VISIBLE, movie.findViewById(R.id.rl_movie_detail).getVisibility());
        GSYVideoView player = movie.findViewById(R.id.player);
        assertTrue(waitFor(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING
                || player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING)); // prepared may come before the first look
        // Advances the looper 200 ms, past the 100 ms preparation delay, so the player has moved
        // on to playing.
        idleFor(200);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());

        tap(movie.findViewById(R.id.rl_support));
        // The count goes from 12 to 13 at once; this is checked before the request is even
        // awaited.
        assertEquals("13", ((TextView) movie.findViewById(R.id.tv_support)).getText().toString());
        assertTrue(awaitRequest("/support/add").query.contains("articleId=m1"));
        // The next tap waits for loading to end so that it is not dropped.
        assertTrue(waitFor(() -> movie.loadState != BaseActivity.LoadState.loading));

        tap(movie.findViewById(R.id.rl_collect));
        assertTrue(awaitRequest("/favorite/add").query.contains("articleId=m1"));
        assertTrue(waitFor(() -> "已收藏".equals(toast())));

        tap(movie.findViewById(R.id.et_pl));
        // ShadowDialog gives back the comment input dialog that tapping et_pl opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText("好片");
        input.findViewById(R.id.tv_send_comment).performClick();
        assertTrue(awaitRequest("/comment/add").query.contains("articleId=m1"));
        // After the comment, the movie's detail is asked for a second time.
        assertTrue(waitFor(() -> requests("/movie/detail").size() == 2));

        tap(movie.findViewById(R.id.rl_tocomment));
        assertEquals(CommentHomeActivity.class.getName(), nextStarted(movie).getComponent().getClassName());
    }

    @Test
    public void anEmptyCategoryShowsNoMovies() {
        serve("empty");
        RecyclerView rows = openMovieTab();
        assertEquals(0, requests("/movie/detail").size());
        // An empty category leaves at most one item in the adapter and opens no movie.
        assertTrue(rows.getAdapter().getItemCount() <= 1);
    }

    @Test
    public void aMovieListLostToTheNetworkOffersARetry() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The click runs online, so the categories are asked for before wifi goes.
        withText(home.findViewById(R.id.ll_tabs), "影视").performClick();   // the categories are asked for online
        wifi(false);   // then the network goes, before the first category's movies are asked for
        OldMovieFragment tab = findFragment(home, OldMovieFragment.class);
        // Waits until the category pages exist, so the list fragment's error view can be found.
        assertTrue(waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty()));
        View error = findFragment(home, OldMovieListFragment.class).getView().findViewById(R.id.state_error);
        assertTrue(waitFor(error::isShown));

        wifi(true);
        // Tapping the error view with the network back asks for mc1's movies again.
        tap(error);
        assertTrue(waitFor(() -> requests("/movie/list").stream().anyMatch(r -> r.query.contains("categoryId=mc1"))));
    }

    @Test
    public void withoutNetworkTheTabOffersARetry() {
        wifi(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(withText(home.findViewById(R.id.ll_tabs), "影视"));
        // Runs the pending main-thread tasks so the tab reaches its offline state before it is
        // checked.
        idle();
        View error = findFragment(home, OldMovieFragment.class).getView().findViewById(R.id.state_error);
        assertTrue(error.isShown());
        // Offline, the tab asks for no categories at all; its own error view offers the retry.
        assertTrue(requests("/category/type").isEmpty());

        wifi(true);
        tap(error);
        assertTrue(awaitRequest("/category/type").query.contains("type=4"));
        assertTrue(waitFor(() -> !requests("/movie/list").isEmpty()));
    }
}
