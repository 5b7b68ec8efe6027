/*
 * Drives the brand library from the home feed and checks the requests the test server received,
 * the rows shown and the screens each tap starts. openBrands taps the feed's brand entry, follows
 * the started BrandActivity and waits for its list; brandList finds that list inside the fragment
 * container, and every test works from those two. The tests cover the ranking head and a brand
 * row, the goods ranking with its expandable groups, following a commenter from a brand page, and
 * a brand page whose requests all fail. Tests that need a signed-in user call login before
 * openBrands.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.bean.BrandRankingArticle;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.BrandRankingActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.BrandActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J21: the brand library (the feed's 品牌库: brands, and the goods/service ranking entries at its head) and a brand ranking. */
public class J21BrandTest extends JobTestBase {

    /** The feed's 品牌库 row: the brand library, its list loaded. */
    private BrandActivity openBrands() throws Exception {
        HomeActivity home = homeOnFeed(dataDir());
        // Same feed row 23 that holds the article library's entry; here its layout_ppk child is
        // tapped.
        J05HomeFeedTest.tapInRow(findFragment(home, NewsListFragment.class).recyclerView, 23, R.id.layout_ppk);
        BrandActivity a = follow(home, BrandActivity.class);
        RecyclerView list = brandList(a);
        // At least two rows are awaited because the tests read row 0, the ranking head, and row 1,
        // the first brand.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        return a;
    }

    private static RecyclerView brandList(BrandActivity a) {
        // The id is looked up inside fragment_container, so the recycler found is the one in the
        // shown fragment.
        return a.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
    }

    @Test
    public void brandsAndTheGoodsRanking() throws Exception {
        BrandActivity a = openBrands();
        RecyclerView list = brandList(a);
        // The first brand list request starts at offset 0.
        assertTrue(requests("/brand/exchange").get(0).query.contains("offset=0"));
        quiet("/brand/exchange");
        // Row 0 is the ranking head and row 1 the first brand, so the head shifts brand positions
        // by one.
        assertEquals("商品榜", text(row(list, 0), R.id.tv_goods));
        assertEquals("某品牌", text(row(list, 1), R.id.tv_title));
        layOut(a.getWindow().getDecorView(), 1280);
        screenshot(a, "J21-brands");

        tap(row(list, 1).findViewById(R.id.ll_brand));
        // nextStarted only reads the started intent; the detail activity itself is not built here.
        Intent brand = nextStarted(a);
        assertEquals(WebBrandDetailActivity.class.getName(), brand.getComponent().getClassName());

        tap(row(list, 0).findViewById(R.id.rl_goods));
        // Unlike nextStarted, follow returns the started activity so the test can keep working
        // inside it.
        BrandRankingActivity ranking = follow(a, BrandRankingActivity.class);
        // The goods ranking asks with type=0.
        assertTrue(awaitRequest("/brand/ranking").query.contains("type=0"));
        ExpandableListView groups = ranking.findViewById(R.id.expand_list);
        assertTrue(waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1));
        assertEquals("第一品牌", ((BrandRankingArticle) groups.getExpandableListAdapter().getChild(0, 0)).getTitle());
        // With group 0 expanded, flat position 0 is the group's head and 1 its first child, which
        // is why position 1 opens a brand.
        groups.performItemClick(null, 1, 0); // the group's first brand
        WebBrandDetailActivity page = follow(ranking, WebBrandDetailActivity.class);
        // The page receives "b2" as its data extra, and its comment request below uses the same id
        // as articleId.
        assertEquals("b2", page.getIntent().getStringExtra("data"));
        // its comments load with the page (not on the web page's finish): the brand's own list
        assertTrue(awaitRequest("/comment/list").query.startsWith("articleId=b2"));
        // Both counts come from the served reply: one comment, four supports.
        assertTrue(waitFor(() -> "1".equals(text(page, R.id.tv_pl_count))));
        assertEquals("4", text(page, R.id.tv_support));
        RecyclerView comments = page.findViewById(R.id.rv_comment);
        // layOut runs inside the wait so the recycler binds rows as they arrive and shows can find
        // the text.
        assertTrue(waitFor(() -> { layOut(comments); return shows(comments, "好品牌"); }));
    }

    @Test
    public void aClosedBrandGroupOpensAgain() throws Exception {
        BrandActivity a = openBrands();
        RecyclerView list = brandList(a);
        tap(row(list, 0).findViewById(R.id.rl_goods));
        BrandRankingActivity ranking = follow(a, BrandRankingActivity.class);
        ExpandableListView groups = ranking.findViewById(R.id.expand_list);
        assertTrue(waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1));
        // The group starts expanded; the two taps below depend on that.
        assertTrue(groups.isGroupExpanded(0));
        groups.performItemClick(null, 0, 0); // the open group's head: closes it
        assertFalse(groups.isGroupExpanded(0));
        groups.performItemClick(null, 0, 0); // tapped again: opens it
        assertTrue(groups.isGroupExpanded(0));
    }

    @Test
    public void aCommenterFollowedFromTheBrandPage() throws Exception {
        // Following needs a signed-in user.
        login("{\"userId\":\"u1\"}");
        BrandActivity a = openBrands();
        RecyclerView list = brandList(a);
        tap(row(list, 1).findViewById(R.id.ll_brand));
        WebBrandDetailActivity page = follow(a, WebBrandDetailActivity.class);
        RecyclerView comments = page.findViewById(R.id.rv_comment);
        assertTrue(waitFor(() -> { layOut(comments); return shows(comments, "好品牌"); }));
        tap(row(comments, 1).findViewById(R.id.img_t)); // below the comments' head
        HomePageActivity her = follow(page, HomePageActivity.class);
        // The label is awaited first so the follow state has loaded before the tap.
        assertTrue(waitFor(() -> "关注".equals(text(her, R.id.btn_follow))));
        tap(her.findViewById(R.id.btn_follow));
        assertTrue(waitFor(() -> "已关注".equals(text(her, R.id.btn_follow))));
        // the brand page underneath, whose web page sent no parameters, takes the news without an error
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(l -> l.type >= Log.ERROR));
    }

    @Test
    public void aFailedCommentListLeavesTheBrandPageUsable() throws Exception {
        login("{\"userId\":\"u1\"}");
        BrandActivity a = openBrands();
        serve("gone"); // from here every request fails: the page's comment list too
        tap(row(brandList(a), 1).findViewById(R.id.ll_brand));
        WebBrandDetailActivity page = follow(a, WebBrandDetailActivity.class);
        awaitRequest("/comment/list");
        // loadState leaving loading is the sign the failed reply was handled.
        assertTrue(waitFor(() -> page.loadState != BaseActivity.LoadState.loading)); // the failure ends the loading
        // collect before any comment list came: whether it is collected is not known, so nothing is sent
        tap(page.findViewById(R.id.icon_sc));
        // Neither an add nor a remove request is sent.
        assertTrue(requests("/favorite/add").isEmpty() && requests("/favorite/remove").isEmpty());
        // the failed list does not hold back a comment
        tap(page.findViewById(R.id.et_pl));
        // getLatestDialog returns the most recently shown dialog, the comment input that tapping
        // et_pl opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText("好");
        input.findViewById(R.id.tv_send_comment).performClick();
        // The awaited add request shows the comment still goes out after the failure.
        awaitRequest("/comment/add");
    }

}
