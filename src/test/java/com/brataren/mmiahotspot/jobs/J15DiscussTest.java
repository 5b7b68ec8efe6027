package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.discuss.DiscussDetailActivity;
import com.brataren.mmiahotspot.client.activity.discuss.DiscussListActivity;
import com.brataren.mmiahotspot.client.activity.discuss.MyDiscussActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** J15: the discussion list, my discussions, a discussion: pick a side, see the split, comment on the side, like. */
public class J15DiscussTest extends JobTestBase {

    private DiscussDetailActivity openHotDiscussion() throws Exception {
        // as DiscoverRecommendFragment's bt_to_discuss opens the list
        DiscussListActivity list = Robolectric.buildActivity(DiscussListActivity.class,
                DiscussListActivity.newIntent(app())).setup().get();
        assertEquals("page=1&pageSize=10", awaitRequest("/discuss/list").query);
        RecyclerView rows = list.findViewById(R.id.rv_discuss_all);
        assertTrue(waitFor(() -> rows.getChildCount() >= 4));   // 我的讨论, mine, 热门讨论, hot
        assertEquals("Cats or dogs", text(rows.getChildAt(3), R.id.tv_discuss_title));

        tap(rows.getChildAt(0));
        MyDiscussActivity mine = follow(list, MyDiscussActivity.class);
        awaitRequest("/discuss/mine");
        RecyclerView mineRows = mine.findViewById(R.id.rv_discuss_all);
        assertTrue(waitFor(() -> mineRows.getChildCount() >= 1));
        assertEquals("Tea or coffee", text(mineRows.getChildAt(0), R.id.tv_discuss_title_mine));

        tap(rows.getChildAt(3));
        DiscussDetailActivity detail = follow(list, DiscussDetailActivity.class);
        assertTrue(waitFor(() -> "Cats or dogs".equals(text(detail.getWindow().getDecorView(), R.id.tv_discuss_title))));
        assertTrue(awaitRequest("/discuss/detail").query.startsWith("discussId=d2"));
        // the short comment lists ask for a next page at once; the screen takes no vote while loading
        assertTrue(waitFor(() -> requests("/discuss/detail").size() >= 2 && detail.loadState != BaseActivity.LoadState.loading));
        return detail;
    }

    @Test
    public void voteThenCommentOnTheSideAndLike() throws Exception {
        login();
        DiscussDetailActivity detail = openHotDiscussion();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_positive).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_selected).getVisibility());

        serve("voted");   // the server's replies once the vote is in
        tap(detail.findViewById(R.id.rl_positive));
        assertEquals("discussId=d2&type=0", awaitRequest("/discuss/vote").query);
        assertTrue(waitFor(() -> detail.findViewById(R.id.rl_selected).getVisibility() == View.VISIBLE));
        assertEquals("55%", text(detail.getWindow().getDecorView(), R.id.tv_positive_percent));
        assertEquals("45%", text(detail.getWindow().getDecorView(), R.id.tv_negative_percent));
        assertEquals("13 people joined", text(detail.getWindow().getDecorView(), R.id.tv_join_count));

        // having sided with "Cats", the user may comment on that side
        RecyclerView positive = detail.findViewById(R.id.rv_left);
        assertTrue(waitFor(() -> positive.getChildCount() > 0 && positive.getChildAt(0).findViewById(R.id.iv_add_comment) != null));
        tap(((android.view.ViewGroup) positive.getChildAt(0)).getChildAt(0));   // the header inside the adapter's header row
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText("Cats purr");
        tap(input.findViewById(R.id.tv_send_comment));
        ContentServer.Request comment = awaitRequest("/discuss/comment/add");
        assertTrue(comment.query, comment.query.contains("content=Cats%20purr") && comment.query.contains("side=0"));
        assertTrue(comment.body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(() -> "Comment posted".equals(toast())));

        RecyclerView negative = detail.findViewById(R.id.rv_right);
        assertTrue(waitFor(() -> negative.getChildCount() > 0 && negative.getChildAt(0).findViewById(R.id.tv_like) != null
                && detail.loadState != BaseActivity.LoadState.loading));
        tap(negative.getChildAt(0).findViewById(R.id.tv_like));
        assertTrue(awaitRequest("/support/add").query.contains("commentId=c5"));
    }

    @Test
    public void votingNeedsLogin() throws Exception {
        UserPrefs.clearUser(app());
        DiscussDetailActivity detail = openHotDiscussion();
        tap(detail.findViewById(R.id.rl_negative));
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        settle(200);
        assertTrue(requests("/discuss/vote").isEmpty());
    }
}
