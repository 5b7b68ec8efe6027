package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.VideoSearchActivity;
import com.brataren.mmiahotspot.client.activity.VideoSearchResultActivity;
import com.brataren.mmiahotspot.client.fragment.HotVideoFragment;
import com.brataren.mmiahotspot.client.fragment.HotVideoRecommendFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * J50: the short-video tab of an earlier version (HotVideoFragment, which nothing opens), hosted as
 * HomeActivity hosts its tabs: the recommended videos and the ranking load from the server; its search
 * button, a keyword and the results.
 */
public class J50ShortVideoTest extends JobTestBase {

    private static HotVideoRecommendFragment recommend(HotVideoFragment tab) {
        for (Fragment f : tab.childFragmentManager.getFragments()) {
            if (f instanceof HotVideoRecommendFragment) return (HotVideoRecommendFragment) f;
        }
        throw new AssertionError("no recommend page");
    }

    /** For the picture: the hosted tab shown alone, as HomeActivity hides its other tabs when it shows one. */
    static void showAlone(HomeActivity home, Fragment tab) {
        android.support.v4.app.FragmentTransaction t = home.getSupportFragmentManager().beginTransaction();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f != tab) t.hide(f);
        }
        t.commitNow();
        idle();
    }

    @Test
    public void theShortVideoTabLoadsItsVideosAndRanking() throws Exception {
        login();
        HotVideoFragment tab = HotVideoFragment.newInstance();
        hostTab(tab);

        assertTrue(awaitRequest("/video/hot").body.contains("\"userId\":\"u1\""));
        ViewPager tabs = tab.getViewPager();
        assertEquals(2, tabs.getAdapter().getCount());
        ViewPager videos = recommend(tab).getView().findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2));
        assertEquals("Cat jumps", text(videos, R.id.tv_title));
        showAlone((HomeActivity) tab.getActivity(), tab);
        screenshot(tab.getActivity(), "J50-short-video");
        tab.selectTab(1);
        idle();
        awaitRequest("/video/ranking");
        RecyclerView ranking = tab.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> ranking.getAdapter() != null && ranking.getAdapter().getItemCount() == 3));
        assertEquals("Top one", text(row(ranking, 0), R.id.tv_title));
    }

    @Test
    public void aPullWhileTheNextVideosLoadShowsTheNewFeedAlone() {
        HotVideoFragment tab = HotVideoFragment.newInstance();
        hostTab(tab);
        HotVideoRecommendFragment recommend = recommend(tab);
        ViewPager videos = recommend.getView().findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2));
        videos.setCurrentItem(1, false);   // the last video: the next ones are asked
        videos.setCurrentItem(0, false);   // back to the first, where the pull works
        recommend.refreshVideos(null);   // a pull while they load
        assertTrue(waitFor(() -> requests("/video/hot").size() == 3));
        settle(300);   // the reply for the next videos of the old feed is not added
        assertEquals(2, videos.getAdapter().getCount());
    }

    /** The video tab's search button: the search screen. */
    private static VideoSearchActivity openVideoSearch() {
        HotVideoFragment tab = HotVideoFragment.newInstance();
        HomeActivity home = hostTab(tab);
        tap(tab.getView().findViewById(R.id.iv_video_search));
        return follow(home, VideoSearchActivity.class);
    }

    /** The video search screen once a word is typed and the keyboard's search key pressed. */
    private static VideoSearchActivity searchVideosFor(String word) {
        VideoSearchActivity search = openVideoSearch();
        EditText field = search.findViewById(R.id.search_edittext);
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);   // the user types in the field (Robolectric keeps its own focus)
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);   // the keyboard's search key
        return search;
    }

    @Test
    public void videoSearchShowsTheResults() {
        VideoSearchActivity search = searchVideosFor("cat");
        VideoSearchResultActivity results = follow(search, VideoSearchResultActivity.class);
        assertTrue(search.isFinishing());
        assertTrue(awaitRequest("/search/video").query.contains("keyword=cat"));
        RecyclerView list = results.findViewById(R.id.result_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1));
        assertEquals("Cat search hit", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void aKeywordSearchedWhileTheLastIsLoadingIsSentAndShownOnce() {
        VideoSearchActivity search = searchVideosFor("cat");
        ActivityController<VideoSearchResultActivity> opening = Robolectric.buildActivity(VideoSearchResultActivity.class, nextStarted(search));
        VideoSearchResultActivity results = opening.create().start().get();   // the search for "cat" is sent
        // a new keyword before the results for "cat" are in
        EditText again = results.findViewById(R.id.search_edittext);
        again.setText("dog");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        opening.resume().visible();
        assertTrue(waitFor(() -> requests("/search/video").stream().anyMatch(r -> r.query.contains("keyword=dog"))));
        RecyclerView list = results.findViewById(R.id.result_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().size() >= 1));
        settle(300);   // the reply for "cat" is not added to the new list
        assertEquals(1, adapter.getData().size());
    }

    @Test
    public void leavingTheVideoSearchUntouchedClosesIt() {
        VideoSearchActivity search = openVideoSearch();
        tap(search.findViewById(R.id.btn_back));   // nothing typed, so no field has focus
        assertTrue(search.isFinishing());
    }
}
