/*
 * Drives the public-welfare screens in Robolectric against the test content server. Each test
 * first calls publicHeader, which walks from the home feed into the article library, stores that
 * ArticleActivity in the library field and returns the first row of its public channel. The tests
 * then tap that row's entries, follow the screens they start, wait through list for the adapters
 * to fill, and compare request queries, row texts and the class of each started activity. The last
 * test instead builds the ranking detail straight from an intent, with the server answering every
 * request with 404.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PublicOrganizationActivity;
import com.brataren.mmiahotspot.client.activity.PublicPersonActivity;
import com.brataren.mmiahotspot.client.activity.PublicRankingActivity;
import com.brataren.mmiahotspot.client.activity.PublicRankingDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ArticleActivity;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;

import org.junit.Test;

import org.robolectric.Robolectric;

/** J24: public-welfare rankings (list, one ranking's entries to article or brand pages), people and organisations. */
public class J24PublicWelfareTest extends JobTestBase {

    /**
     * Waits until the activity's list view holds at least size items and returns it; size is a
     * lower bound, so extra rows from a later page never fail the wait.
     */
    private static RecyclerView list(android.app.Activity a, int size) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= size));
        return list;
    }

    /**
     * The public-welfare channel's list as the user reaches it: the 资讯 feed's 文章库 entry, then the library's
     * 公益 channel, whose list starts with the public header (tv_public_person, tv_public_organization, tv_public_ranking).
     */
    private View publicHeader() throws Exception {
        HomeActivity home = homeOnFeed(dataDir());
        RecyclerView feed = findFragment(home, NewsListFragment.class).recyclerView;
        // Row 23 of the feed is the tools row whose layout_cyk entry opens the library, the same
        // tap J20's openLibrary makes.
        J05HomeFeedTest.tapInRow(feed, 23, R.id.layout_cyk);
        // Kept in the field because the tests call follow(library, ...) to pick up the screens the
        // header row starts; every test must therefore call publicHeader before it follows
        // anything.
        library = follow(home, ArticleActivity.class);
        // The channel fragment is looked up only after the list request carrying this category id
        // has been sent, so the channel's list is already loading when it is read.
        assertTrue(waitFor(() -> requests("/home/list").stream().anyMatch(r -> r.query.contains("categoryId=5bc5a9166bab56c673ed880c"))));
        RecyclerView channel = findFragment(library, NewsListFragment.class).recyclerView;
        // All three conditions must hold: an attached adapter, at least one item, and view type 14
        // at position 0. Until then, rowOnScreen could return some other first row.
        assertTrue(waitFor(() -> channel.getAdapter() != null && channel.getAdapter().getItemCount() >= 1 && channel.getAdapter().getItemViewType(0) == 14));
        return rowOnScreen(channel, 0);
    }

    /**
     * Set only by publicHeader; stays null in the test that never calls it.
     */
    private ArticleActivity library;

    @Test
    public void openARankingAndItsEntries() throws Exception {
        tap(publicHeader().findViewById(R.id.tv_public_ranking));
        PublicRankingActivity a = follow(library, PublicRankingActivity.class);
        RecyclerView rankings = list(a, 1);
        // The rankings list asks for its first page as page 0, not page 1.
        assertTrue(requests("/public/ranking").get(0).query.contains("page=0"));
        assertEquals("公益品牌榜", text(row(rankings, 0), R.id.tv_name));
        layOut(a.getWindow().getDecorView(), 1280);
        screenshot(a, "J24-public-rankings");

        tap(rankings.findViewHolderForAdapterPosition(0).itemView);
        PublicRankingDetailActivity detail = follow(a, PublicRankingDetailActivity.class);
        // The ranking tapped at position 0 carries folder f1, which the detail screen sends as
        // folderId.
        assertTrue(awaitRequest("/public/ranking/detail").query.contains("folderId=f1"));
        RecyclerView entries = list(detail, 3);
        assertEquals("年度公益品牌", ((TextView) detail.findViewById(R.id.tv_describe)).getText().toString());
        // The entry at position 1 shows rank "2".
        assertEquals("2", text(row(entries, 1), R.id.tv_number));

        tap(entries.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(WebArticleDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        tap(entries.findViewHolderForAdapterPosition(1).itemView);
        // Entries open different screens by their kind: position 0 opens an article page and
        // position 1 a brand page.
        assertEquals(WebBrandDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // an entry without a page opens nothing (the started screens so far, the library's permission request too, are read first)
        started(detail);
        tap(entries.findViewHolderForAdapterPosition(2).itemView);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void peopleAndOrganisationsOpenTheirArticles() throws Exception {
        View header = publicHeader();
        // Runs the same checks on both screens from the one header view. Each pass follows the
        // next screen the library starts.
        for (int id : new int[]{R.id.tv_public_person, R.id.tv_public_organization}) {
            tap(header.findViewById(id));
            // The raw Class cast gives both branches of the conditional one type, so follow
            // accepts either class.
            android.app.Activity a = follow(library, id == R.id.tv_public_person ? (Class) PublicPersonActivity.class : PublicOrganizationActivity.class);
            RecyclerView people = list(a, 2);
            assertEquals("志愿者张三", text(row(people, 0), R.id.tv_name));
            for (int i = 0; i < 2; i++) { // each name shows whole on one line of its grid cell
                android.text.Layout name = ((TextView) row(people, i).findViewById(R.id.tv_name)).getLayout();
                assertEquals(1, name.getLineCount());
                assertEquals(0, name.getEllipsisCount(0));
            }
            screenshot(a, id == R.id.tv_public_person ? "J24-public-persons" : "J24-public-organisations");
            tap(people.findViewHolderForAdapterPosition(0).itemView);
            Intent article = nextStarted(a);
            assertEquals(WebArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        }
        String q = requests("/public/list").get(0).query;
        // Only the first /public/list request is checked; "type=" tests that the key is present,
        // whatever its value.
        assertTrue(q, q.contains("offset=0") && q.contains("type="));
    }

    @Test
    public void aRankingTheServerNoLongerHasShowsTheError() throws Exception {
        Intent intent = PublicRankingDetailActivity.newIntent(app(), "gone", "x");
        // Switched before the activity is built, so the detail screen's very first load already
        // fails.
        serve("none"); // every request: 404
        PublicRankingDetailActivity detail = Robolectric.buildActivity(PublicRankingDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> detail.findViewById(R.id.state_error).isShown()));
    }
}
