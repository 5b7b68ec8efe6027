/*
 * Walks through an article's comments against the test server: liking a comment, opening its
 * replies and posting one, using the long-press menu to delete one's own comment or report
 * another's, and an empty list met by a guest and then offline. openComments builds on
 * openArticle: it taps the comment button and waits for a loaded list, so each test starts on
 * bound rows. The checks read the recorded requests' paths and queries, the toasts and the
 * activities started.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.ReportActivity;
import com.brataren.mmiahotspot.client.activity.SubreviewActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * J8: an article's comments (CommentHomeActivity from the article's comment button), one comment with
 * its replies (SubreviewActivity), the long-press menu (CommentActionPopup) and reporting a comment
 * (ReportActivity).
 */
public class J08CommentsTest extends JobTestBase {

    /** Opens the 资讯 feed's first article and waits until it has loaded. */
    private WebArticleDetailActivity openArticle() {
        WebArticleDetailActivity article = openFromFeed(0, WebArticleDetailActivity.class);
        // Any state other than loading ends the wait, so a failed load passes too.
        assertTrue(waitFor(() -> article.loadState != BaseActivity.LoadState.loading));
        return article;
    }

    /** Opens the comments from the article's comment button. */
    private CommentHomeActivity openComments() {
        WebArticleDetailActivity article = openArticle();
        tap(article.findViewById(R.id.rl_tocomment));
        CommentHomeActivity comments = follow(article, CommentHomeActivity.class);
        RecyclerView list = comments.findViewById(R.id.recyclerview);
        // Waits for at least two items and for loading to end, so that rows are bound before any
        // test taps them.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2 && comments.loadState != BaseActivity.LoadState.loading));
        return comments;
    }

    /**
     * The comment list and the replies screen both keep their list under R.id.recyclerview.
     */
    private static RecyclerView list(android.app.Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    @Test
    public void likeACommentAndReplyToIt() throws Exception {
        login("{\"userId\":\"u1\"}");
        CommentHomeActivity comments = openComments();
        assertTrue(requests("/comment/list").get(1).query.contains("articleId=a1"));
        // every row binds: the comments, the replies under the third
        View replyRow = row(list(comments), 3);
        // Row 3 holds its replies in a nested commentRecyclerView, which is read through the same
        // row helper.
        assertEquals("一起跑", text(row(replyRow.findViewById(R.id.commentRecyclerView), 0), R.id.tv_title_item));
        // Fills check_more_comment's format with the count 5, so the check follows the string
        // resource.
        assertEquals(String.format(comments.getString(R.string.check_more_comment), 5), text(replyRow, R.id.tv_more));
        // Brings row 0 onto the screen before the screenshot and the like.
        rowOnScreen(list(comments), 0);
        screenshot(comments, "J08-comments");
        TextView like = row(list(comments), 0).findViewById(R.id.tv_like);
        tap(like);
        assertTrue(awaitRequest("/support/add").query.contains("commentId=c1"));
        // Row 0 is looked up afresh on each check rather than reusing the like view taken above.
        assertTrue(waitFor(() -> "3".equals(((TextView) row(list(comments), 0).findViewById(R.id.tv_like)).getText().toString())));

        tap(row(list(comments), 0).findViewById(R.id.tv_title_item));
        SubreviewActivity replies = follow(comments, SubreviewActivity.class);
        // The third /comment/list request is the replies page, and the next line checks that it
        // names c1.
        assertTrue(waitFor(() -> requests("/comment/list").size() == 3 && list(replies).getAdapter() != null));
        assertTrue(requests("/comment/list").get(2).query.contains("commentId=c1"));
        assertEquals("@小林", ((EditText) replies.findViewById(R.id.et_pl)).getHint().toString());
        assertTrue(waitFor(() -> list(replies).getAdapter().getItemCount() >= 2));   // the comment, no replies yet
        assertEquals("写得好", text(row(list(replies), 0), R.id.tv_title_t));

        tap(replies.findViewById(R.id.et_pl));
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = input.findViewById(R.id.edit_comment);
        // 250 characters count 500 against the 400 limit, so the field keeps 200 of them (200 × 2
        // = 400).
        text.setText(new String(new char[250]).replace('\0', '长'));   // a Chinese character counts 2 of the 400 allowed
        assertEquals(200, text.getText().length());
        text.setText("同意");
        input.findViewById(R.id.tv_send_comment).performClick();
        String reply = awaitRequest("/comment/add").query;
        // The reply names both the comment, c1, and a reply user, u2, who is not the logged-in u1.
        assertTrue(reply, reply.contains("commentId=c1") && reply.contains("replyUserId=u2"));
        assertTrue(waitFor(() -> "评论成功".equals(toast())));

        // back on the list, which reloads for the new reply
        int before = requests("/comment/list").size();
        tap(replies.findViewById(R.id.btn_back));
        assertTrue(replies.isFinishing());
        // The count must pass before + 1, so at least two new list requests have to follow the
        // back tap.
        assertTrue(waitFor(() -> requests("/comment/list").size() > before + 1));
    }

    @Test
    public void longPressDeletesOwnCommentAndReportsAnothers() {
        login("{\"userId\":\"u1\"}");
        CommentHomeActivity comments = openComments();
        // Row 1 is c2, the logged-in user's own comment, so its menu offers 删除.
        row(list(comments), 1).findViewById(R.id.tv_title_item).performLongClick();
        PopupWindow menu = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        TextView action = menu.getContentView().findViewById(R.id.pop_delete);
        assertEquals("删除", action.getText().toString());
        tap(action);
        assertTrue(awaitRequest("/comment/delete").query.contains("commentId=c2"));
        // The delete is followed by a reload, which is the third list request.
        assertTrue(waitFor(() -> requests("/comment/list").size() == 3));

        // Waits for that reload to end before the next long press, so row 0 is bound again.
        assertTrue(waitFor(() -> comments.loadState != BaseActivity.LoadState.loading));
        // Row 0 is c1, someone else's comment, so the same menu item reads 举报.
        row(list(comments), 0).findViewById(R.id.tv_title_item).performLongClick();
        action = shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_delete);
        assertEquals("举报", action.getText().toString());
        tap(action);
        ReportActivity report = follow(comments, ReportActivity.class);
        // toggle_2 leads to reason=2 in the report, whose targetId is c1.
        report.findViewById(R.id.toggle_2).performClick();
        tap(report.findViewById(R.id.button_submit));
        String sent = awaitRequest("/report/comment").query;
        assertTrue(sent, sent.contains("reason=2") && sent.contains("targetId=c1")
                && sent.contains("content=%E5%86%99%E5%BE%97%E5%A5%BD"));
        assertTrue(waitFor(report::isFinishing));
        assertEquals(report.getString(R.string.report_success), toast());
    }

    @Test
    public void anEmptyListShowsTheSofaAndAGuestIsSentToLogIn() {
        WebArticleDetailActivity article = openArticle();
        // Set before the tap, so the comment list gets an empty reply.
        serve("empty");
        tap(article.findViewById(R.id.rl_tocomment));
        CommentHomeActivity comments = follow(article, CommentHomeActivity.class);
        assertTrue(waitFor(() -> comments.findViewById(R.id.iv_sofa).getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, list(comments).getVisibility());

        // A guest who taps the input is sent to LoginActivity.
        tap(comments.findViewById(R.id.et_pl));
        assertEquals("com.brataren.mmiahotspot.client.activity.user.LoginActivity",
                nextStarted(comments).getComponent().getClassName());

        // Logged in but offline, the same tap only shows the no-network warning.
        wifi(false);
        login("{\"userId\":\"u1\"}");
        tap(comments.findViewById(R.id.et_pl));
        assertEquals(comments.getString(R.string.warning_network_none), toast());
    }
}
