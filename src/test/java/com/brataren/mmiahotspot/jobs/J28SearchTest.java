package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.SearchResultActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ArticleActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.fragment.SearchColligationFragment;
import com.brataren.mmiahotspot.util.SearchHistoryStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** J28: search — suggestions while typing, history, the tabbed results and what a result opens. */
public class J28SearchTest extends JobTestBase {

    private static SearchColligationFragment page(SearchResultActivity result, int tab) {
        Fragment results = result.getSupportFragmentManager().findFragmentByTag("two");
        for (Fragment f : results.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == tab) return (SearchColligationFragment) f;
        }
        throw new AssertionError("no page of type " + tab);
    }

    @Test
    public void suggestionOpensTabbedResultsThenArticle() {
        ArticleActivity articles = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        tap(articles.findViewById(R.id.rl_search));
        SearchActivity search = follow(articles, SearchActivity.class);
        awaitRequest("/search/hotwords");

        ((EditText) search.findViewById(R.id.search_edittext)).setText("news");
        String body = awaitRequest("/search/suggestion").body;
        assertTrue(body, body.contains("\"key\":\"news\"") && body.contains("\"size\":10"));
        RecyclerView list = search.findViewById(R.id.main_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(shows(row(list, 0), "news today"));
        tap(row(list, 0));
        assertEquals(Arrays.asList("news today"), SearchHistoryStore.getHistory());

        Intent intent = nextStarted(search);
        assertEquals("news today", intent.getStringExtra("keyword"));
        assertEquals(1, intent.getIntExtra("type", -1));
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // tab 1 (文章) asks for type 5 with the keyword
        assertTrue(waitFor(() -> requests("/search/result").stream().anyMatch(r -> r.query.contains("type=5"))));
        assertTrue(requests("/search/result").stream().anyMatch(
                r -> r.query.equals("keyword=news%20today&page=0&pageSize=10&type=5")));
        RecyclerView results = page(result, 5).getView().findViewById(R.id.result_list);
        assertTrue(waitFor(() -> results.getAdapter().getItemCount() >= 1 && shows(row(results, 0), "News of the day")));

        tap(row(results, 0));
        Intent article = nextStarted(result);
        assertEquals(WebArticleDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void historyKeywordsShowAndOpenResults() {
        SearchHistoryStore.getInstance(app());
        SearchHistoryStore.addHistory("older");
        SearchHistoryStore.addHistory("recent");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.main_list);
        ViewGroup words = row(list, 0).findViewById(R.id.fl_hotwords);
        assertEquals(2, words.getChildCount());
        assertEquals("recent", ((TextView) words.getChildAt(0)).getText().toString());
        tap(words.getChildAt(1));
        assertEquals("older", nextStarted(search).getStringExtra("keyword"));
        assertEquals(Arrays.asList("older", "recent"), SearchHistoryStore.getHistory());

        // the keyboard's search key opens results too and goes first in the history
        EditText edit = search.findViewById(R.id.search_edittext);
        edit.setText("typed");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("typed", nextStarted(search).getStringExtra("keyword"));
        assertEquals("typed", SearchHistoryStore.getHistory().get(0));
    }

    @Test
    public void userTabFollowsAndOpensTheProfile() {
        Intent intent = new Intent(app(), SearchResultActivity.class).putExtra("keyword", "news").putExtra("type", 5);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> requests("/search/result").stream().anyMatch(r -> r.query.contains("type=9"))));
        RecyclerView users = page(result, 9).getView().findViewById(R.id.result_list);
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() >= 1 && shows(row(users, 0), "Newsman")));

        row(users, 0).findViewById(R.id.btn_follow).performClick();
        String body = awaitRequest("/user/follow").body;
        assertTrue(body, body.contains("u5"));
        assertTrue(waitFor(() -> shows(row(users, 0), app().getString(R.string.cancel_follow))));

        tap(row(users, 0));
        Intent home = nextStarted(result);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("u5", home.getStringExtra("userActionId"));
    }

    @Test
    public void refiningOnTheResultsScreenSearchesTheSuggestion() {
        Intent intent = new Intent(app(), SearchResultActivity.class).putExtra("keyword", "news");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        awaitRequest("/search/result");
        ((EditText) result.findViewById(R.id.search_edittext)).setText("newsl");
        String body = awaitRequest("/search/suggestion").body;
        assertTrue(body, body.contains("\"key\":\"newsl\""));
        RecyclerView list = result.findViewById(R.id.search_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        tap(row(list, 1));
        assertEquals("newsletter", ((EditText) result.findViewById(R.id.search_edittext)).getText().toString());
        assertEquals("newsletter", SearchHistoryStore.getHistory().get(0));
        assertTrue(waitFor(() -> requests("/search/result").stream().anyMatch(r -> r.query.startsWith("keyword=newsletter&page=0"))));
        assertTrue(result.findViewById(R.id.viewpager).isShown());
    }

    @Test
    public void emptyResultShowsTheEmptyLayout() {
        Intent intent = new Intent(app(), SearchResultActivity.class).putExtra("keyword", "zzz");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        awaitRequest("/search/result");
        SearchColligationFragment all = page(result, 0);
        assertTrue(waitFor(() -> all.getView().findViewById(R.id.state_empty).isShown()));
        assertEquals(0, ((RecyclerView) all.getView().findViewById(R.id.result_list)).getAdapter().getItemCount());
    }

    @Test
    public void noNetworkToastsOnceWhileTyping() {
        wifi(false);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        assertEquals(app().getString(R.string.warning_network_none), toast());
        ((EditText) search.findViewById(R.id.search_edittext)).setText("news");
        settle(1000);
        assertTrue(server.getRequests().isEmpty());
    }
}
