/*
 * Checks the home page's following tab against the follow/content fixture. Each of the eleven row
 * kinds binds its own views, tapping a row starts its own detail screen, and the creative detail
 * screens send follow, favourite, comment and like requests. openFollowing builds HomeActivity,
 * takes the first channel's list and waits for the /follow/content request and enough rows; it
 * sets the home and feed fields that the rest of each test uses. The row constants must match the
 * fixture's order. serve swaps the server's replies to cover a blank follow reply and an empty
 * feed, and a logged-out user is sent to login instead.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.store.CommodityActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.HotUserListActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * J18: the 关注 tab of the home page shows every kind of followed activity; a creative (pictures or video)
 * opens from its row: follow the author, favourite, comment, like.
 */
public class J18CreativeTest extends JobTestBase {

    /**
     * Set by openFollowing; null until it has run.
     */
    private HomeActivity home;
    private RecyclerView feed;

    /** Row positions in follow/content.json: the recommended users, then the followed activity in order. */
    private static final int RANKING = 0, ONE_PIC = 1, THREE_PICS = 2, NO_PIC = 3, PICS = 4, VIDEO = 5, POST = 6,
            AD = 7, GOODS = 8, CREATIVE = 9, CREATIVE_VIDEO = 10;

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Opens the 关注 tab (the first home channel) and waits for its list. */
    private void openFollowing(int rows) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        feed = homeChannel(home, 0);
        // The first page asks for 10 items. With the users header in front, the full fixture gives
        // 11 rows.
        assertTrue(awaitRequest("/follow/content").query.contains("pageSize=10"));
        // The wait uses at least, not exactly, so a footer row does not stop it.
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() >= rows));
    }

    private static boolean shown(View row, int id) {
        // isShown is false when the view or any ancestor is not visible. It therefore checks the
        // view as the row actually lays it out.
        return row.findViewById(id).isShown();
    }

    @Test
    public void everyKindOfRowShowsAndACreativeOpensFollowFavouriteComment() throws Exception {
        login();
        openFollowing(11);
        layOut(feed);   // every row binds
        RecyclerView users = row(feed, RANKING).findViewById(R.id.headerRecyclerView);
        assertEquals("小周", text(row(users, 0), R.id.tv_name));

        View one = row(feed, ONE_PIC);
        assertEquals("城市夜跑成为新潮流", text(one, R.id.tv_title));
        // A one-picture row uses tv_title; the news and article title views stay hidden.
        assertTrue(shown(one, R.id.tv_title) && !shown(one, R.id.tv_news_title) && !shown(one, R.id.tv_article_title));
        View three = row(feed, THREE_PICS);
        assertTrue(shown(three, R.id.tv_news_title) && shown(three, R.id.ri_pic_third) && !shown(three, R.id.tv_title));
        assertEquals("没有配图的短讯", text(row(feed, NO_PIC), R.id.tv_article_title));
        assertTrue(!shown(row(feed, NO_PIC), R.id.ri_pic_article));
        // The picture-set row shows its count with "图", here 6.
        assertEquals("6图", text(row(feed, PICS), R.id.tv_one_count));
        assertTrue(shown(row(feed, PICS), R.id.iv_pic_one) && !shown(row(feed, PICS), R.id.tv_title));
        assertEquals("01:05", text(row(feed, VIDEO), R.id.tv_video_duration));
        assertTrue(!shown(row(feed, VIDEO), R.id.tv_title));
        // a followed community post and goods keep their own rows
        assertEquals("下班路上拍到的", text(row(feed, POST), R.id.tv_desc));
        assertEquals("夏季新品广告", text(row(feed, AD), R.id.tv_ad_title));
        assertEquals("手工陶瓷杯", text(row(feed, GOODS), R.id.tv_name_commodity));
        assertEquals("#美食#", text(row(feed, CREATIVE), R.id.tv_pic_type));
        assertEquals("00:30", text(row(feed, CREATIVE_VIDEO), R.id.tv_length));
        // The list is scrolled back to the top before the screenshot.
        rowOnScreen(feed, RANKING);
        screenshot(home, "J18-attention");

        // each row opens its own screen
        int[] kinds = {ONE_PIC, PICS, VIDEO, POST, GOODS};
        // kinds and screens are parallel: row kinds[i] must start screens[i].
        Class<?>[] screens = {WebArticleDetailActivity.class, PicDetailActivity.class, VideoDetailActivity.class,
                SubjectDetailActivity.class, CommodityActivity.class};
        for (int i = 0; i < kinds.length; i++) {
            tap(rowOnScreen(feed, kinds[i]));
            // Only the started intent is compared; none of these screens is built.
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        // The goods row's top area opens the store instead of the item.
        tap(rowOnScreen(feed, GOODS).findViewById(R.id.rl_goods_top));
        assertEquals(StoreDetailActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        tap(rowOnScreen(feed, CREATIVE));
        CreativeDetailActivity detail = follow(home, CreativeDetailActivity.class);
        // The detail is requested by the creative's id, starting at comment page 1.
        assertTrue(awaitRequest("/creative/detail").query.startsWith("articleId=cr1&page=1"));
        TextView name = detail.findViewById(R.id.tv_name);
        assertTrue(waitFor(() -> "小安".equals(name.getText().toString())));
        RecyclerView rows = detail.findViewById(R.id.rv_creative_detail);
        // the creative, the comments' header, the comment (and the list's footer); the creative fills the screen
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 3 && rows.getChildCount() > 0));
        assertEquals("面馆海报", text(rows.getChildAt(0).findViewById(R.id.tv_title_creative)));
        assertEquals("#美食#", text(rows.getChildAt(0).findViewById(R.id.tv_category_creative)));
        // tv_support holds the like count from the detail reply.
        assertEquals("2", text(detail.findViewById(R.id.tv_support)));
        screenshot(detail, "J18-creative");

        View follow = detail.findViewById(R.id.btn_follow);
        assertEquals(detail.getString(R.string.add_follow), text(follow));
        tap(follow);
        ContentServer.Request followed = awaitRequest("/user/follow");
        // The followed id is the creative's author from the fixture, sent with type 1.
        assertTrue(followed.body, followed.body.contains("\"followedId\":\"u9\"") && followed.body.contains("\"type\":1"));
        // The label flips to cancel_follow only after the server answers.
        assertTrue(waitFor(() -> detail.getString(R.string.cancel_follow).equals(text(follow))));

        tap(detail.findViewById(R.id.rl_collect));
        // A favourite on a creative is sent with type=3.
        assertEquals("articleId=cr1&type=3", awaitRequest("/favorite/add").query);

        tap(detail.findViewById(R.id.view_comment_dialog));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText("看着好香");
        tap(input.findViewById(R.id.tv_send_comment));
        ContentServer.Request comment = awaitRequest("/comment/add");
        // The comment text arrives percent-encoded in the query, after the article id.
        assertTrue(comment.query, comment.query.startsWith("articleId=cr1&content=%E7%9C%8B"));
    }

    @Test
    public void playAVideoCreativeAndLikeIt() throws Exception {
        login();
        openFollowing(11);
        tap(rowOnScreen(feed, CREATIVE_VIDEO));
        CreativeVideoDetailActivity video = follow(home, CreativeVideoDetailActivity.class);
        assertTrue(awaitRequest("/creative/detail").query.startsWith("articleId=cr2"));
        TextView support = video.findViewById(R.id.tv_support);
        assertTrue(waitFor(() -> "2".equals(support.getText().toString())));
        tap(video.findViewById(R.id.rl_support));
        assertEquals("articleId=cr2", awaitRequest("/support/add").query);
        // The count goes from 2 to 3 and the icon is selected as soon as the like is sent.
        assertEquals("3", support.getText().toString());
        assertTrue(video.findViewById(R.id.iv_support).isSelected());
    }

    @Test
    public void followAndCommentNeedLogin() throws Exception {
        // With no stored user, the feed still loads and the creative still opens.
        UserPrefs.clearUser(app());
        openFollowing(11);
        tap(rowOnScreen(feed, CREATIVE));
        CreativeDetailActivity detail = follow(home, CreativeDetailActivity.class);
        assertTrue(waitFor(() -> "小安".equals(text(detail.findViewById(R.id.tv_name)))));
        tap(detail.findViewById(R.id.btn_follow));
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        tap(detail.findViewById(R.id.view_comment_dialog));
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // After a short wait, not a single follow request has gone out, since follow was routed to
        // login.
        settle(200);
        assertTrue(requests("/user/follow").isEmpty());
    }

    @Test
    public void aBlankReplyToAFollowKeepsTheUserUnfollowed() throws Exception {
        login();
        openFollowing(11);
        TextView follow = row(row(feed, RANKING).findViewById(R.id.headerRecyclerView), 0).findViewById(R.id.btn_follow);
        serve("blank"); // user/follow answers with no body
        tap(follow);
        awaitRequest("/user/follow");
        settle(300);
        // The follow label stays at add_follow after the blank reply, so a reply without a body is
        // not taken as success.
        assertEquals(home.getString(R.string.add_follow), follow.getText().toString());
    }

    @Test
    public void withNothingFollowedTheTabSaysSoAndOffersUsersToFollow() throws Exception {
        login();
        serve("empty");
        // Two rows are expected: the users header and the empty-feed message.
        openFollowing(2);
        layOut(feed);
        assertTrue(shows(row(feed, 1), app().getString(R.string.txt_attention_no_dynamic)));
        RecyclerView users = row(feed, 0).findViewById(R.id.headerRecyclerView);
        TextView follow = row(users, 0).findViewById(R.id.btn_follow);
        assertEquals(home.getString(R.string.add_follow), follow.getText().toString());
        tap(follow);
        ContentServer.Request sent = awaitRequest("/user/follow");
        // u7 is the first recommended user in the empty fixture; the request is the same kind as a
        // follow from a creative, type 1.
        assertTrue(sent.body, sent.body.contains("\"followedId\":\"u7\"") && sent.body.contains("\"type\":1"));
        assertTrue(waitFor(() -> home.getString(R.string.cancel_follow).equals(
                ((TextView) row(users, 0).findViewById(R.id.btn_follow)).getText().toString())));
        // more_layout on the second header cell leads to the full hot-user list.
        tap(row(users, 1).findViewById(R.id.more_layout));
        assertEquals(HotUserListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
