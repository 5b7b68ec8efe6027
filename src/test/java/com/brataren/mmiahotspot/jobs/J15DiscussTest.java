/*
 * Robolectric tests of discussions reached from the discussions row of the home screen's third
 * channel: the discussion list, my discussions, a discussion's detail with voting, side comments
 * and likes, paging after a failed page, and a guest's vote. discussions() opens home, fills the
 * shared home and feed fields, checks the first card and returns the row that later steps tap.
 * awaitLoaded gates every interaction with a detail screen, because that screen takes no vote
 * while it is loading. serve(name) is called before the tap that opens a screen, so that screen's
 * requests get the named reply set.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.discuss.DiscussDetailActivity;
import com.brataren.mmiahotspot.client.activity.discuss.DiscussListActivity;
import com.brataren.mmiahotspot.client.activity.discuss.MyDiscussActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/**
 * J15: from the discussions on the 推荐 tab of the home page: the discussion list, my discussions, a
 * discussion: pick a side, see the split, comment on the side, like.
 */
public class J15DiscussTest extends JobTestBase {

    /**
     * Filled by discussions(); the tests read feed for later row lookups.
     */
    private HomeActivity home;
    private RecyclerView feed;

    /** Opens the 推荐 tab (the third home channel) and returns its discussions row. */
    private View discussions() {
        // setup() runs the activity to resumed so homeChannel can return the third channel's list.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        feed = homeChannel(home, 2);
        awaitRequest("/theme/list");
        // Two rows are enough: the publish header and the discussions row.
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() >= 2));
        View row = row(feed, 1);   // after the publish header
        // The discussions row holds its own list of discussion cards.
        RecyclerView cards = row.findViewById(R.id.rv_discuss);
        View card = row(cards, 0);
        // The first card shows the discussion's title and the two sides' points.
        assertEquals("养猫还是养狗", text(card, R.id.tv_discover_discuss_title));
        assertEquals("猫更安静", text(card, R.id.tv_positive_point));
        assertEquals("狗更忠诚", text(card, R.id.tv_negative_point));
        return row;
    }

    private static void awaitLoaded(DiscussDetailActivity detail) {
        // The detail's title is filled from its reply, so it marks the detail as loaded.
        assertTrue(waitFor(() -> "养猫还是养狗".equals(text(detail, R.id.tv_discuss_title))));
        // the short comment lists ask for a next page at once; the screen takes no vote while loading
        assertTrue(waitFor(() -> detail.loadState != BaseActivity.LoadState.loading));
    }

    @Test
    public void fromTheFeedOpenTheListVoteThenCommentOnTheSideAndLike() throws Exception {
        login();
        discussions();
        // Scrolls the discussions row on screen so its button can be tapped and the screenshot
        // shows it.
        View row = rowOnScreen(feed, 1);
        screenshot(home, "J15-recommend");
        tap(row.findViewById(R.id.bt_to_discuss));
        DiscussListActivity list = follow(home, DiscussListActivity.class);
        // The list asks for its first 10-item page.
        assertEquals("page=1&pageSize=10", awaitRequest("/discuss/list").query);
        RecyclerView rows = list.findViewById(R.id.rv_discuss_all);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 4));   // 我的讨论, mine, 热门讨论, hot
        // Hot discussions start at index 3, after the mine header, the mine row and the hot
        // header.
        assertEquals("养猫还是养狗", text(row(rows, 3), R.id.tv_discuss_title));
        // The user's own discussion sits at index 1, below the 我的讨论 header.
        assertEquals("喝茶还是喝咖啡", text(row(rows, 1), R.id.tv_discuss_title_mine));
        screenshot(list, "J15-discuss-list");

        // The 我的讨论 header opens the screen of the user's own discussions.
        tap(rowOnScreen(rows, 0));
        MyDiscussActivity mine = follow(list, MyDiscussActivity.class);
        awaitRequest("/discuss/mine");
        RecyclerView mineRows = mine.findViewById(R.id.rv_discuss_all);
        assertTrue(waitFor(() -> mineRows.getAdapter().getItemCount() >= 1));
        assertEquals("喝茶还是喝咖啡", text(row(mineRows, 0), R.id.tv_discuss_title_mine));

        // The list activity is still there under the mine screen, so its hot row at index 3 is
        // tapped next.
        tap(rowOnScreen(rows, 3));
        DiscussDetailActivity detail = follow(list, DiscussDetailActivity.class);
        // The detail names the discussion d2; only the start is checked, so further parameters are
        // allowed.
        assertTrue(awaitRequest("/discuss/detail").query.startsWith("discussId=d2"));
        awaitLoaded(detail);
        // Before a vote both sides are offered and the split is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_positive).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_selected).getVisibility());

        serve("voted");   // the server's replies once the vote is in
        tap(detail.findViewById(R.id.rl_positive));
        // Tapping the positive side votes type=0 for d2.
        assertEquals("discussId=d2&type=0", awaitRequest("/discuss/vote").query);
        // The split appears once the vote reply is in.
        assertTrue(waitFor(() -> detail.findViewById(R.id.rl_selected).getVisibility() == View.VISIBLE));
        // 55%, 45% and 13 come from the voted reply set; the join count is the number followed by
        // the discuss_count string.
        assertEquals("55%", text(detail, R.id.tv_positive_percent));
        assertEquals("45%", text(detail, R.id.tv_negative_percent));
        assertEquals("13" + detail.getString(R.string.discuss_count), text(detail, R.id.tv_join_count));

        // having sided with 猫, the user may comment on that side
        RecyclerView positive = detail.findViewById(R.id.rv_left);
        // Only the chosen, positive side gets an add-comment control in its header row; the poll
        // waits until that row is bound.
        assertTrue(waitFor(() -> positive.getChildCount() > 0 && positive.getChildAt(0).findViewById(R.id.iv_add_comment) != null));
        RecyclerView negative = detail.findViewById(R.id.rv_right);
        // The other side's first row has a like control; no load may be running, or the screen
        // ignores the tap.
        assertTrue(waitFor(() -> negative.getChildCount() > 0 && negative.getChildAt(0).findViewById(R.id.tv_like) != null
                && detail.loadState != BaseActivity.LoadState.loading));
        screenshot(detail, "J15-discuss");
        tap(((ViewGroup) positive.getChildAt(0)).getChildAt(0));   // the header inside the adapter's header row
        // The tap opens the comment input dialog, the most recent one shown.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText("猫会打呼噜");
        tap(input.findViewById(R.id.tv_send_comment));
        ContentServer.Request comment = awaitRequest("/discuss/comment/add");
        // The query is URL-encoded, so the text 猫会打呼噜 is checked by the encoded form of its first
        // character; side=0 matches the side voted for.
        assertTrue(comment.query, comment.query.contains("content=%E7%8C%AB") && comment.query.contains("side=0"));
        assertTrue(comment.body.contains("\"userId\":\"u1\""));
        // The success toast appears only after the comment reply.
        assertTrue(waitFor(() -> detail.getString(R.string.commentSuccess).equals(toast())));

        // Waits again for a bound first row and an idle screen before tapping its like.
        assertTrue(waitFor(() -> negative.getChildCount() > 0 && negative.getChildAt(0).findViewById(R.id.tv_like) != null
                && detail.loadState != BaseActivity.LoadState.loading));
        tap(negative.getChildAt(0).findViewById(R.id.tv_like));
        // The like names that comment, c5.
        assertTrue(awaitRequest("/support/add").query.contains("commentId=c5"));
    }

    @Test
    public void discussionsWithoutAPictureAreListed() throws Exception {
        login();
        discussions();
        View row = rowOnScreen(feed, 1);
        // Switched before the list opens, so the list request gets these replies.
        serve("noimage");   // the list's discussions come without a picture
        tap(row.findViewById(R.id.bt_to_discuss));
        DiscussListActivity list = follow(home, DiscussListActivity.class);
        awaitRequest("/discuss/list");
        RecyclerView rows = list.findViewById(R.id.rv_discuss_all);
        // Rows without a picture still bind into the same layout as in the main test.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 4));
        assertEquals("喝茶还是喝咖啡", text(row(rows, 1), R.id.tv_discuss_title_mine));
        assertEquals("养猫还是养狗", text(row(rows, 3), R.id.tv_discuss_title));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        login();
        discussions();
        View row = rowOnScreen(feed, 1);
        serve("paged");   // a full first page; the server fails the second
        // The first page fills ten hot rows, so a footer follows them.
        tap(row.findViewById(R.id.bt_to_discuss));
        DiscussListActivity list = follow(home, DiscussListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_discuss_all);
        // 14 rows: 我的讨论 header, mine row, 热门讨论 header, ten hot rows and the footer.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 14));   // 我的讨论, mine, 热门讨论, 10 hot, footer
        // Laying out index 13 binds the footer, which asks for the next page.
        row(rows, 13);   // scrolled to the end: the footer asks for the next page
        // One request for page 1 and one for page 2.
        assertTrue(waitFor(() -> requests("/discuss/list").size() == 2));
        assertEquals("page=2&pageSize=10", awaitRequest("/discuss/list").query);
        // The failed reply must be handled before the footer is shown again.
        assertTrue(waitFor(() -> list.loadState != BaseActivity.LoadState.loading));
        row(rows, 13);   // the footer again, once the failed reply is in
        assertTrue(waitFor(() -> requests("/discuss/list").size() == 3));
        // The third request asks for page 2 again, so the failed page is not skipped.
        assertEquals("page=2&pageSize=10", awaitRequest("/discuss/list").query);

        tap(rowOnScreen(rows, 0));   // 我的讨论: the same with its own full first page
        MyDiscussActivity mine = follow(list, MyDiscussActivity.class);
        RecyclerView mineRows = mine.findViewById(R.id.rv_discuss_all);
        // 11 rows: ten of the user's discussions and the footer at index 10.
        assertTrue(waitFor(() -> mineRows.getAdapter().getItemCount() == 11));   // 10 of mine, footer
        row(mineRows, 10);
        // The second request, page 2, fails; the poll waits for the load to end.
        assertTrue(waitFor(() -> requests("/discuss/mine").size() == 2 && mine.loadState != BaseActivity.LoadState.loading));
        row(mineRows, 10);
        assertTrue(waitFor(() -> requests("/discuss/mine").size() == 3));
        // The footer asks for page 2 again after the failure.
        assertEquals("page=2&pageSize=10", awaitRequest("/discuss/mine").query);
    }

    @Test
    public void aDiscussionWithoutAPictureOpens() throws Exception {
        login();
        discussions();
        View row = rowOnScreen(feed, 1);
        // Same reply set as the listing test, here checked through the detail screen.
        serve("noimage");
        tap(row.findViewById(R.id.bt_to_discuss));
        DiscussListActivity list = follow(home, DiscussListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_discuss_all);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 4));
        tap(rowOnScreen(rows, 3));
        DiscussDetailActivity detail = follow(list, DiscussDetailActivity.class);
        awaitRequest("/discuss/detail");
        // The detail of a discussion without a picture still loads to its title.
        awaitLoaded(detail);
    }

    @Test
    public void aGuestOpensACardButVotingNeedsLogin() throws Exception {
        // Cleared before home is built, so the whole flow runs as a guest.
        UserPrefs.clearUser(app());
        View row = discussions();
        // A card in the home row opens the detail directly, without the list.
        tap(row(row.findViewById(R.id.rv_discuss), 0));
        DiscussDetailActivity detail = follow(home, DiscussDetailActivity.class);
        assertTrue(awaitRequest("/discuss/detail").query.startsWith("discussId=d2"));
        awaitLoaded(detail);
        // A guest's vote on the negative side starts the login screen.
        tap(detail.findViewById(R.id.rl_negative));
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // A fixed wait, then a check that no vote was sent.
        settle(200);
        assertTrue(requests("/discuss/vote").isEmpty());
    }
}
