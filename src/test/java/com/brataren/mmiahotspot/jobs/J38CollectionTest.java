/*
 * Tests the collection screen reached from the Mine tab. openCollection logs in, taps the
 * collection button on the tab4 fragment, follows the started activity and waits for the first
 * saved title. page and list locate whichever CollectFragment currently has a view, so each helper
 * acts on the page on screen. The first test walks all ten rows, matching TITLES and OPENS by
 * index. The other two enter edit mode, select rows and confirm removal, once online and once
 * offline, checking the request, the rows and the selection counter.
 */
package com.brataren.mmiahotspot.jobs;

import static com.brataren.mmiahotspot.jobs.J28SearchTest.nextScreen;
import static com.brataren.mmiahotspot.jobs.J28SearchTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.MyCollectionActivity;
import com.brataren.mmiahotspot.client.fragment.ad.CollectFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J38: my collection, from the Mine tab: saved items of every kind, each opens its screen; remove several. */
public class J38CollectionTest extends JobTestBase {

    /**
     * TITLES and OPENS are parallel and both hold ten entries: entry i is the title row i must
     * show and the activity that touching it must start.
     */
    private static final String[] TITLES = {"Saved one", "Saved two", "Saved subject post", "Saved three pictures",
            "Saved gallery", "Saved video", "Saved creative", "Saved creative video", "Saved need", "Saved supply"};
    private static final Class<?>[] OPENS = {WebArticleDetailActivity.class, WebArticleDetailActivity.class,
            SubjectDetailActivity.class, WebArticleDetailActivity.class, PicDetailActivity.class, VideoDetailActivity.class,
            CreativeDetailActivity.class, CreativeVideoDetailActivity.class, NeedsDetailActivity.class, NeedsDetailActivity.class};

    private MyCollectionActivity openCollection() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.btn_user_collection));
        MyCollectionActivity a = follow(home, MyCollectionActivity.class);
        assertTrue(waitFor(() -> shows(a, "Saved one")));
        return a;
    }

    private static View page(MyCollectionActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments that are kept but have no view yet are skipped; the first CollectFragment
            // with a view wins.
            if (f instanceof CollectFragment && f.getView() != null) return f.getView();
        }
        // Failing with an AssertionError makes a missing page a test failure and not a
        // NullPointerException further on.
        throw new AssertionError("no collection page");
    }

    private static RecyclerView list(MyCollectionActivity a) {
        return page(a).findViewById(R.id.recyclerView);
    }

    /** How many rows of the list show the text. */
    private static int rowsShowing(RecyclerView list, String text) {
        // Laying out first makes the attached children reflect the adapter's current data; only
        // attached children are counted, so rows scrolled off screen count as zero.
        layOut(list);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) n++;
        }
        return n;
    }

    @Test
    public void everySavedKindShowsAndOpensItsScreen() throws Exception {
        MyCollectionActivity a = openCollection();
        // The first list request is matched exactly, so an extra or reordered parameter fails it.
        assertEquals("pageSize=10&type=1", requests("/favorite/list").get(0).query);   // tab 0 asks for type 1
        RecyclerView list = list(a);
        for (int i = 0; i < TITLES.length; i++) {
            View row = rowOnScreen(list, i);
            View title = withText(row, TITLES[i]);
            // getGlobalVisibleRect returns false for a view that is off screen or clipped away, so
            // the title must really be on screen and not merely bound.
            assertTrue("row " + i + " shows " + TITLES[i], title != null && title.getGlobalVisibleRect(new Rect()));
            // The screenshot is taken once, on the first pass, before any touch starts another
            // screen.
            if (i == 0) screenshot(a, "J38-collection");
            touch(row);
            assertEquals("row " + i, OPENS[i].getName(), nextScreen(a).getComponent().getClassName());
        }
    }

    @Test
    public void removeSavedItems() {
        MyCollectionActivity a = openCollection();
        // After 编辑, touching a row toggles its selection instead of opening it.
        tap(a.findViewById(R.id.tv_right));          // 编辑
        View page = page(a);
        RecyclerView list = list(a);
        touch(rowOnScreen(list, 0));
        touch(rowOnScreen(list, 1));
        // The counter in the delete button follows the selection: two rows touched, so (2).
        assertEquals("取消收藏(2)", text(page, R.id.tv_delete));
        tap(page.findViewById(R.id.tv_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Selected ids are joined with a comma, which is URL-encoded, so a1 and a2 arrive as
        // a1%2Ca2.
        assertEquals("articleIds=a1%2Ca2", awaitRequest("/favorite/remove").query);
        // The rows change only after the removal response, so this waits; then both removed titles
        // must be gone from every attached row.
        assertTrue(waitFor(() -> rowsShowing(list, "Saved one") == 0));
        assertEquals(0, rowsShowing(list, "Saved two"));
        assertEquals(1, rowsShowing(list, "Saved subject post"));   // a row that showed it before shows its new item only
        // The delete bar hides once the removal is done.
        assertEquals(View.GONE, page.findViewById(R.id.rl_delete).getVisibility());
    }

    @Test
    public void deleteOfflineKeepsTheSelection() {
        MyCollectionActivity a = openCollection();
        tap(a.findViewById(R.id.tv_right));
        View page = page(a);
        touch(rowOnScreen(list(a), 0));
        // The network goes off after the selection is made, so the failure path is reached with
        // one row still selected.
        wifi(false);
        tap(page.findViewById(R.id.tv_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.warning_network_none), toast());
        assertTrue(requests("/favorite/remove").isEmpty());
        // A failed delete leaves the selection as it was, so the counter still reads (1).
        assertEquals("取消收藏(1)", text(page, R.id.tv_delete));
    }
}
