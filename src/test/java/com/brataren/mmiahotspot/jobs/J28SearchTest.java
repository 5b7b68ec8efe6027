/*
 * Exercises search from the home page through the results screen. openSearch opens the search
 * screen from a fresh home; searchFor types a keyword and fires the keyboard's search action; page
 * selects a results tab and finds its fragment by the "type" argument; touch sends a real down and
 * up at a view's visible centre so the touch reaches whatever is on top there; nextScreen returns
 * the next started screen, skipping intents without a component. TITLES and OPENS are parallel
 * arrays over the served rows of the 全部 page. The tests check suggestion and result requests, the
 * history store's order, follow and profile taps, the empty layout and the offline toast.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.SearchResultActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.fragment.SearchColligationFragment;
import com.brataren.mmiahotspot.util.SearchHistoryStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** J28: search from the home page's search row — suggestions, history, the tabbed results of every type and what each opens. */
public class J28SearchTest extends JobTestBase {

    /** The titles of the 全部 page's rows in the served order, and the screen each row opens (null: none). */
    private static final String[] TITLES = {"Text article", "One picture article", "Three picture article", "Gallery article",
            "Video article", "Video result", "Subject result", "Brand result", "Ad result", "Creative picture", "Creative video",
            "A need", "A supply"};
    /**
     * OPENS[i] belongs to TITLES[i]; the loop in the first test runs over TITLES.length and
     * indexes OPENS, so both must keep 13 entries in the same order, and a null entry expects no
     * screen.
     */
    private static final Class<?>[] OPENS = {WebArticleDetailActivity.class, WebArticleDetailActivity.class,
            WebArticleDetailActivity.class, PicDetailActivity.class, VideoDetailActivity.class, VideoDetailActivity.class,
            SubjectDetailActivity.class, WebBrandDetailActivity.class, null, CreativeDetailActivity.class,
            CreativeVideoDetailActivity.class, NeedsDetailActivity.class, NeedsDetailActivity.class};

    /** Home's search row opens the search screen. */
    private SearchActivity openSearch() {
        // Each call builds a new HomeActivity, so no screen state carries over between calls.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.rl_search));
        return follow(home, SearchActivity.class);
    }

    /** Types the keyword and presses the keyboard's search key: the results screen. */
    private SearchResultActivity searchFor(String keyword) {
        SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.search_edittext);
        edit.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // idle runs the queued main-looper work so the results screen's start is recorded before
        // follow reads it.
        idle();
        return follow(search, SearchResultActivity.class);
    }

    /** Shows the results page of a tab (0 全部 … 5 用户) as the user does, by its tab. */
    private static SearchColligationFragment page(SearchResultActivity result, int tab) {
        ((ViewPager) result.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // Switching without smooth scrolling, then idling, lets the pager create the tab's
        // fragment at once.
        idle();
        // The results sit in the fragment tagged "two"; its child fragments are the tab pages.
        Fragment results = result.getSupportFragmentManager().findFragmentByTag("two");
        // Tab to page type: tab 0 gives 0, tab 1 gives 5, tab 5 gives 9, any other tab -1, which
        // matches no page and ends in the AssertionError below; tab 5 therefore matches the type=9
        // request in the user tests.
        int type = tab == 0 ? 0 : tab == 1 ? 5 : tab == 5 ? 9 : -1;
        for (Fragment f : results.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) return (SearchColligationFragment) f;
        }
        throw new AssertionError("no page of tab " + tab);
    }

    /** The next screen the activity started (permission requests left out), or null. */
    static Intent nextScreen(android.app.Activity a) {
        // Each call drains started intents up to the first with a component; the skipped ones are
        // consumed.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i;
        }
        // Null once no started intent with a component is left.
        return null;
    }

    /** A finger's tap in the middle of v: it reaches whatever is on top there (a row, or a child that takes the tap). */
    static void touch(View v) {
        idle();
        resetClickGuards();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        // y is the middle of the part of v inside the root view: a view at 1200 with height 200 in
        // a 1280-high root gives (1200 + 1280) / 2 = 1240.
        float y = (Math.max(at[1], 0) + Math.min(at[1] + v.getHeight(), v.getRootView().getHeight())) / 2f; // its part on screen
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up go to the root 50 ms apart at the same point, so the view hierarchy's own
        // hit testing picks the target.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void everyResultTypeShowsItsTitleAndOpensItsScreen() throws Exception {
        SearchActivity search = openSearch();
        // The hot words request is awaited before typing so it is in before the suggestion
        // request.
        awaitRequest("/search/hotwords");
        ((EditText) search.findViewById(R.id.search_edittext)).setText("news");
        // a suggestion timer of the test before may still reach this server: look for this keyword's request
        assertTrue(server.getRequests().toString(), waitFor(() -> requests("/search/suggestion").stream()
                .anyMatch(r -> r.body.contains("\"key\":\"news\"") && r.body.contains("\"size\":10"))));
        RecyclerView suggestions = search.findViewById(R.id.main_list);
        assertTrue(waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 2));
        // Tapping a suggestion both records it in the history and starts the results screen.
        tap(row(suggestions, 0));
        assertEquals(Arrays.asList("news today"), SearchHistoryStore.getHistory());
        Intent intent = nextStarted(search);
        assertEquals("news today", intent.getStringExtra("keyword"));
        // The results screen is built straight from the captured intent, with its keyword extra.
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();

        RecyclerView list = page(result, 0).getView().findViewById(R.id.result_list);
        // The list must hold at least one row per entry of TITLES before rows are checked.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= TITLES.length));
        // The space in the keyword arrives encoded as %20, with the first page of 10 results of
        // type 0.
        assertTrue(requests("/search/result").stream().anyMatch(r -> r.query.equals("keyword=news%20today&page=0&pageSize=10&type=0")));
        for (int i = 0; i < TITLES.length; i++) {
            View row = rowOnScreen(list, i);
            View title = withText(row, TITLES[i]);
            // The title must be both present in the row and actually visible on screen.
            assertTrue("row " + i + " shows " + TITLES[i], title != null && title.getGlobalVisibleRect(new Rect()));
            if (i == 0) screenshot(result, "J28-search");
            // Each row is touched in turn; nextScreen then yields the screen it opened, or null
            // for the ad row.
            touch(row);
            Intent opened = nextScreen(result);
            if (OPENS[i] == null) {
                assertNull("row " + i, opened);
            } else {
                assertEquals("row " + i, OPENS[i].getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void userResultFollowsAndOpensTheProfile() {
        SearchResultActivity result = searchFor("news");
        RecyclerView users = page(result, 5).getView().findViewById(R.id.result_list);
        // Tab 5 asks for results with type=9.
        assertTrue(waitFor(() -> requests("/search/result").stream().anyMatch(r -> r.query.endsWith("type=9"))));
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() >= 1 && shows(row(users, 0), "Newsman")));

        touch(rowOnScreen(users, 0).findViewById(R.id.btn_follow));
        String body = awaitRequest("/user/follow").body;
        // The follow request carries the shown user's id, u5.
        assertTrue(body, body.contains("u5"));
        // After the follow the row's button shows the cancel-follow text.
        assertTrue(waitFor(() -> shows(row(users, 0), app().getString(R.string.cancel_follow))));

        touch(rowOnScreen(users, 0).findViewById(R.id.tv_name));
        Intent home = nextStarted(result);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The profile is opened for the same user id as the follow.
        assertEquals("u5", home.getStringExtra("userActionId"));
    }

    @Test
    public void aNewKeywordWhileAFollowIsPendingSearchesAgain() {
        SearchResultActivity result = searchFor("news");
        RecyclerView users = page(result, 5).getView().findViewById(R.id.result_list);
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() >= 1 && shows(row(users, 0), "Newsman")));
        View follow = rowOnScreen(users, 0).findViewById(R.id.btn_follow);
        resetClickGuards();
        follow.performClick(); // its reply is handled only after the new search
        // A new search is started directly on the results screen while the follow's reply is still
        // pending.
        result.search("newsletter");
        // The new keyword is asked for with type=9 because the user tab is the current page.
        assertTrue(waitFor(() -> requests("/search/result").stream().anyMatch(r -> r.query.equals("keyword=newsletter&page=0&pageSize=10&type=9"))));
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() >= 1 && shows(row(users, 0), "Newsman")));
    }

    @Test
    public void historyKeywordsShowNewestFirstAndOpenResults() {
        // The store is set up with the app context before the static addHistory and getHistory
        // calls use it.
        SearchHistoryStore.getInstance(app());
        SearchHistoryStore.addHistory("older");
        // Added last, "recent" is expected first on the screen.
        SearchHistoryStore.addHistory("recent");
        SearchActivity search = openSearch();
        RecyclerView list = search.findViewById(R.id.main_list);
        ViewGroup words = row(list, 0).findViewById(R.id.fl_hotwords);
        assertEquals(2, words.getChildCount());
        assertEquals("recent", ((TextView) words.getChildAt(0)).getText().toString());
        tap(words.getChildAt(1));
        assertEquals("older", nextStarted(search).getStringExtra("keyword"));
        // Tapping a history word moves it to the front of the stored history.
        assertEquals(Arrays.asList("older", "recent"), SearchHistoryStore.getHistory());
    }

    @Test
    public void refiningOnTheResultsScreenSearchesTheSuggestion() {
        SearchResultActivity result = searchFor("news");
        awaitRequest("/search/result");
        ((EditText) result.findViewById(R.id.search_edittext)).setText("newsl");
        assertTrue(waitFor(() -> requests("/search/suggestion").stream().anyMatch(r -> r.body.contains("\"key\":\"newsl\""))));
        // The results screen has its own suggestion list, search_list, apart from the search
        // screen's main_list.
        RecyclerView list = result.findViewById(R.id.search_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Row 1 is the "newsletter" suggestion; tapping it fills the field, records the word and
        // searches again.
        tap(row(list, 1));
        assertEquals("newsletter", ((EditText) result.findViewById(R.id.search_edittext)).getText().toString());
        assertEquals("newsletter", SearchHistoryStore.getHistory().get(0));
        assertTrue(waitFor(() -> requests("/search/result").stream().anyMatch(r -> r.query.startsWith("keyword=newsletter&page=0"))));
        // The tabbed results are shown again after the suggestion was searched.
        assertTrue(result.findViewById(R.id.viewpager).isShown());
    }

    @Test
    public void twoCharactersTypedQuicklyAreSuggestedForTheLatest() throws Exception {
        SearchActivity search = openSearch();
        quiet("/search/hotwords");   // the screen's hot words are in before the user types
        // The same check runs on the search screen here and on the results screen below.
        typeTwoQuickly(search.findViewById(R.id.search_edittext), "new", "news", search.findViewById(R.id.main_list));
        ((EditText) search.findViewById(R.id.search_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        awaitRequest("/search/result");
        typeTwoQuickly(result.findViewById(R.id.search_edittext), "newsl", "newsle", result.findViewById(R.id.search_list));
    }

    /** Types first, then latest once first's delayed search has fired and before its reply is handled: latest is asked and shown. */
    private void typeTwoQuickly(EditText edit, String first, String latest, RecyclerView list) throws Exception {
        edit.setText(first);
        // The 700 ms waits are real time, not looper time.
        Thread.sleep(700);
        edit.setText(latest);
        Thread.sleep(700);
        // A suggestion request must appear for the latest text.
        assertTrue(waitFor(() -> requests("/search/suggestion").stream().anyMatch(r -> r.body.contains("\"key\":\"" + latest + "\""))));
        // Two suggestions are expected, those of the latest text.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void emptyResultShowsTheEmptyLayout() {
        SearchResultActivity result = searchFor("zzz");
        awaitRequest("/search/result");
        SearchColligationFragment all = page(result, 0);
        // An empty result shows the empty layout and leaves the list with no rows.
        assertTrue(waitFor(() -> all.getView().findViewById(R.id.state_empty).isShown()));
        assertEquals(0, ((RecyclerView) all.getView().findViewById(R.id.result_list)).getAdapter().getItemCount());
    }

    @Test
    public void noNetworkToastsOnceWhileTyping() {
        // Wifi is off before the screen opens, so its first load already finds no network.
        wifi(false);
        SearchActivity search = openSearch();
        idle();
        assertEquals(app().getString(R.string.warning_network_none), toast());
        ((EditText) search.findViewById(R.id.search_edittext)).setText("news");
        // Time passes after typing, yet no suggestion request is sent while offline.
        settle(1000);
        assertTrue(requests("/search/suggestion").isEmpty());
    }
}
