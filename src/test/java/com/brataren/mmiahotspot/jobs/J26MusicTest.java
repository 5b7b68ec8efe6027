/*
 * Plays a music playlist reached through the article library. Before each test, songs registers
 * both track URLs with Robolectric's MediaPlayer. The test opens the library's second page, finds
 * the playlist list by searching the pager's view tree, opens one playlist, plays all, skips to
 * the next track and pauses. Playback is checked in two ways: played looks for the track id in the
 * /behavior/add bodies, and field reads the screen's private player by reflection.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.MusicFolderDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ArticleActivity;
import com.brataren.mmiahotspot.client.adapter.MusicRecommendAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J26: music playlists: the article library's music channel, a playlist, playing and skipping tracks. */
public class J26MusicTest extends JobTestBase {

    /**
     * Each track is registered as 30,000 ms long with no preparation delay. A data source that is
     * not registered this way is not playable by the shadow player.
     */
    @Before
    public void songs() {
        // Robolectric's MediaPlayer plays a URL it has been told about
        for (String s : new String[]{"s1", "s2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18080/" + s + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(30_000, 0));
        }
    }

    /** Whether the app reported playing the track (its play behaviour names the track). */
    private boolean played(String articleId) {
        for (com.brataren.mmiahotspot.server.ContentServer.Request r : requests("/behavior/add")) {
            // The match is the id in quotes anywhere in the body, so the same string under any
            // other key would also count as played.
            if (r.body.contains("\"" + articleId + "\"")) return true;
        }
        return false;
    }

    /**
     * getDeclaredField searches only the object's own runtime class, not its superclasses. A
     * missing field becomes an AssertionError, so the test fails instead of throwing a checked
     * exception.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The music channel's list among the library's pages. */
    private static RecyclerView playlists(View v) {
        // Depth-first search that returns the first RecyclerView backed by a
        // MusicRecommendAdapter. It returns null while the music page has no such view yet, which
        // is why the wait below calls it before reading the adapter.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MusicRecommendAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = playlists(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void openAPlaylistAndPlayItsTracks() throws Exception {
        ArticleActivity library = J20ArticleLibraryTest.openLibrary(homeOnFeed(dataDir()));
        ViewPager pager = library.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        // Page 1 is the library's second channel; the data gives it the music title, as J20
        // checks.
        pager.setCurrentItem(1);
        awaitRequest("/music/recommend");
        assertTrue(waitFor(() -> playlists(pager) != null && playlists(pager).getAdapter().getItemCount() >= 2));
        RecyclerView playlists = playlists(pager);
        assertEquals("广告金曲", text(row(playlists, 1), R.id.tv_title));

        tap(row(playlists, 1).findViewById(R.id.ll_content));
        MusicFolderDetailActivity folder = follow(library, MusicFolderDetailActivity.class);
        // The playlist at position 1 carries folder m1, which the folder screen sends to
        // /music/list.
        assertTrue(awaitRequest("/music/list").query.contains("folderId=m1"));
        RecyclerView songs = folder.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> songs.getAdapter().getItemCount() >= 2));
        screenshot(folder, "J26-playlist");

        tap(folder.findViewById(R.id.tv_music)); // play all, from the first track
        // iv_stop becomes visible only while a track plays.
        assertTrue(waitFor(() -> folder.findViewById(R.id.iv_stop).getVisibility() == View.VISIBLE));
        assertTrue(waitFor(() -> played("s1")));
        tap(folder.findViewById(R.id.iv_next));
        assertTrue(waitFor(() -> played("s2")));
        assertTrue(waitFor(() -> folder.findViewById(R.id.iv_stop).getVisibility() == View.VISIBLE));
        tap(folder.findViewById(R.id.iv_stop)); // pause
        // The pause is checked on the player itself, not only on the buttons.
        assertTrue(waitFor(() -> !((com.brataren.mmiahotspot.manager.AudioPlayer) field(folder, "player")).isPlaying()));
    }
}
