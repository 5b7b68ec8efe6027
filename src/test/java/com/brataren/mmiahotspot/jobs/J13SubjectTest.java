/*
 * Robolectric tests that drive the home screen's third channel against the local content server
 * and check the requests sent and screens opened for a topic post. Every test starts logged in
 * through the @Before method. openRecommend builds HomeActivity and fills the shared home and feed
 * fields, so it runs before any row lookup; openDetail builds on it by opening the first post's
 * SubjectDetailActivity. Each action is paired with the request it should cause, then the screen
 * is polled with waitFor, because replies and label changes arrive asynchronously.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectInfoActivity;
import com.brataren.mmiahotspot.client.activity.SubjectPicDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.server.ContentServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


/**
 * J13: from the 推荐 tab of the home page, read a topic post, subscribe to its topic, open the topic page and
 * unsubscribe there.
 */
public class J13SubjectTest extends JobTestBase {

    /**
     * Set by openRecommend and null until it runs; the tests and openDetail read them afterwards.
     */
    private HomeActivity home;
    private RecyclerView feed;

    /**
     * Runs before each test, so a test that needs a guest must clear the user itself, as
     * subscribeNeedsLoginAndNetwork does.
     */
    @Before
    public void user() {
        login();
    }

    /** Opens the 推荐 tab (the third home channel) and lays out its rows: header, discussions, two posts. */
    private void openRecommend() {
        // setup() takes the activity through create, start and resume, so the channel views exist
        // before homeChannel picks index 2.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        feed = homeChannel(home, 2);
        // The feed's first load must ask for a 10-item page; checking the query ties the wait to
        // this feed's own request.
        assertTrue(awaitRequest("/theme/list").query.contains("pageSize=10"));
        // Four rows means indices 0 to 3 are bound, and index 2, the first post, is used by every
        // caller.
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() >= 4));
    }

    private SubjectDetailActivity openDetail() {
        openRecommend();
        View post = row(feed, 2);
        assertEquals("小安", text(post, R.id.tv_name));
        assertEquals("在沙发上睡了一下午", text(post, R.id.tv_desc));
        // A tap on the post's description, not its picture, opens the text detail screen.
        tap(post.findViewById(R.id.tv_desc));
        SubjectDetailActivity detail = follow(home, SubjectDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_title);
        // The title comes from the detail reply, so the returned activity is already loaded.
        assertTrue(waitFor(() -> "我家的猫".equals(title.getText().toString())));
        return detail;
    }

    /**
     * Read from resources so the assertions follow the app's strings; this label means not yet
     * subscribed.
     */
    private static String subscribe() {
        return app().getString(R.string.subscribe_txt);
    }

    /**
     * The label the button shows once the topic is subscribed.
     */
    private static String subscribed() {
        return app().getString(R.string.subscribe_cancel);
    }

    @Test
    public void readSubscribeOpenTopicAndUnsubscribe() throws Exception {
        SubjectDetailActivity detail = openDetail();
        // Brings the header row on screen so the screenshot shows the top of the feed.
        rowOnScreen(feed, 0);
        screenshot(home, "J13-recommend");
        // The detail request names the post by its id, a1.
        assertEquals("dataId=a1", awaitRequest("/theme/content/detail").query);
        assertEquals("小安", text(detail, R.id.tv_name));
        assertEquals("猫", text(detail, R.id.tv_tag));
        assertEquals("上海", text(detail, R.id.tv_location));
        Button subscribe = detail.findViewById(R.id.btn_subscribe);
        // Before any tap, the detail's button offers to subscribe.
        assertEquals(subscribe(), subscribe.getText().toString());
        screenshot(detail, "J13-subject");

        tap(subscribe);
        // The subscribe call names the topic t1 in its query and the user in its JSON body.
        ContentServer.Request sent = awaitRequest("/theme/subscribe");
        assertEquals("themeId=t1", sent.query);
        assertTrue(sent.body.contains("\"userId\":\"u1\""));
        // The label changes only after the reply, hence polling rather than an immediate check.
        assertTrue(waitFor(() -> subscribed().equals(subscribe.getText().toString())));

        // The topic tag opens the topic page for the same theme.
        tap(detail.findViewById(R.id.tv_tag));
        SubjectInfoActivity info = follow(detail, SubjectInfoActivity.class);
        assertTrue(awaitRequest("/theme/contents").query.contains("themeId=t1"));
        Button infoSubscribe = info.findViewById(R.id.btn_subscribe);
        // The topic page's button stays hidden until its contents reply, then shows the subscribed
        // state carried over from the detail.
        assertTrue(waitFor(() -> infoSubscribe.getVisibility() == View.VISIBLE
                && subscribed().equals(infoSubscribe.getText().toString())));
        quiet("/theme/contents");   // the short list pages itself to a full screen first; each page's reply sets the button

        // Unsubscribing from the topic page must also reset the detail screen still open beneath
        // it.
        tap(infoSubscribe);
        // the page also loaded more (a short list), adding the topic's id once per page
        assertTrue(awaitRequest("/theme/unsubscribe").query.startsWith("themeIds=t1"));
        // the ReadOnlyPair event brings the post screen back in step
        assertTrue(waitFor(() -> subscribe().equals(subscribe.getText().toString())));
        // The topic page resets its own button from the unsubscribe reply.
        assertTrue(waitFor(() -> subscribe().equals(infoSubscribe.getText().toString())));
    }

    @Test
    public void picturePostOpensFromItsPictureSubscribesAndOpensTopic() throws Exception {
        openRecommend();
        View post = row(feed, 2);
        // A single-picture post shows the big image and hides the picture grid, so the big image
        // is the tap target.
        assertEquals(View.VISIBLE, post.findViewById(R.id.bigImage).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.item_recyclerview).getVisibility());
        tap(post.findViewById(R.id.bigImage));
        // The picture opens the picture detail screen, not the text one.
        SubjectPicDetailActivity pics = follow(home, SubjectPicDetailActivity.class);
        assertEquals("dataId=a1", awaitRequest("/theme/content/detail").query);
        Button subscribe = pics.findViewById(R.id.btn_subscribe);
        // The button appears only once the detail reply has arrived.
        assertTrue(waitFor(() -> subscribe.getVisibility() == View.VISIBLE));
        tap(subscribe);
        assertEquals("themeId=t1", awaitRequest("/theme/subscribe").query);
        assertTrue(waitFor(() -> subscribed().equals(subscribe.getText().toString())));
        // The header area leads to the same topic page as the text detail's tag.
        tap(pics.findViewById(R.id.rl_header));
        follow(pics, SubjectInfoActivity.class);
    }

    @Test
    public void barsShownAgainAfterASwipeNameThePictureShown() throws Exception {
        openRecommend();
        // The feed's own requests finish first, so the reply set below applies only to the post's
        // detail.
        quiet("/theme/list");
        serve("pictures");   // the post's detail with two pictures
        tap(row(feed, 2).findViewById(R.id.bigImage));
        SubjectPicDetailActivity pics = follow(home, SubjectPicDetailActivity.class);
        TextView des = pics.findViewById(R.id.tv_des);
        // The caption reads position/total, two spaces, then that picture's text: here the first
        // of two.
        assertTrue(waitFor(() -> "1/2  醒着".equals(des.getText().toString())));
        EventBus.getDefault().post("onPhotoTap");   // a tap on the picture hides the bars
        ((ViewPager) pics.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        EventBus.getDefault().post("onPhotoTap");   // the next shows them
        // After the second tap the bars are visible again and must name the current picture, 2 of
        // 2, not the one shown when they were hidden.
        assertEquals(View.VISIBLE, pics.findViewById(R.id.rl_des).getVisibility());
        assertEquals("2/2  睡着", des.getText().toString());
    }

    @Test
    public void aPostIsLikedAndUnlikedFromItsRowAndOpensItsComments() throws Exception {
        openRecommend();
        // The praise area on the feed row likes post a1 without opening it.
        tap(row(feed, 2).findViewById(R.id.ll_praise));
        assertTrue(awaitRequest("/support/add").query.contains("articleId=a1"));
        // The row's count goes from 3 to 4 once the like reply is in; the row is looked up again
        // because rebinding may replace its view.
        assertTrue(waitFor(() -> "4".equals(text(row(feed, 2), R.id.tv_praise))));
        // A like also records a behaviour request.
        assertTrue(waitFor(() -> requests("/behavior/add").size() > 0));
        // Lets that behaviour call finish before the second tap, so the tap is taken as an unlike.
        settle(300);
        tap(row(feed, 2).findViewById(R.id.ll_praise));
        assertTrue(awaitRequest("/support/cancel").query.contains("articleId=a1"));
        // Unliking sends the cancel call and takes the count back to 3.
        assertTrue(waitFor(() -> "3".equals(text(row(feed, 2), R.id.tv_praise))));

        tap(row(feed, 2).findViewById(R.id.ll_comment));
        // nextStarted only reads the intent the comment area started; the comment screen is not
        // followed.
        Intent comments = nextStarted(home);
        assertEquals(CommentHomeActivity.class.getName(), comments.getComponent().getClassName());
    }

    @Test
    public void subscribeNeedsLoginAndNetwork() throws Exception {
        SubjectDetailActivity detail = openDetail();
        // Clearing the stored user makes the next subscribe tap a guest's.
        UserPrefs.clearUser(app());
        tap(detail.findViewById(R.id.btn_subscribe));
        // A guest is sent to the login screen instead.
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        login();
        // Logged in again but offline: the tap is stopped by the network check.
        wifi(false);
        tap(detail.findViewById(R.id.btn_subscribe));
        assertEquals(detail.getString(R.string.warning_network_none), toast());
        // A fixed wait before checking that nothing was sent, since an absence cannot be polled
        // for.
        settle(300);
        assertTrue(requests("/theme/subscribe").isEmpty());
    }

    @Test
    public void removedPostShowsEmptyWithoutSubscribe() throws Exception {
        openRecommend();
        quiet("/theme/list");   // the feed's own requests are done before the server changes
        // Changes the server's replies before the post is tapped, so the detail reply is the one
        // that ends the load as failed.
        serve("status1");
        tap(row(feed, 2).findViewById(R.id.tv_desc));
        SubjectDetailActivity detail = follow(home, SubjectDetailActivity.class);
        awaitRequest("/theme/content/detail");
        // The message shows the actual load state if the poll runs out.
        assertTrue(String.valueOf(detail.loadState), waitFor(() -> detail.loadState == BaseActivity.LoadState.loadingFailed));
        // A failed detail hides the subscribe button and shows the empty state in the loading
        // layout.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_subscribe).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.state_empty).getVisibility());
        assertEquals(View.VISIBLE, detail.loadingLayout.getVisibility());
    }
}
