/*
 * Drives the picture-set screen under Robolectric against the test content server. Each test opens
 * PicDetailActivity for set p1, either from the first feed row or straight from its intent. It
 * waits for the detail reply to fill the captions, then acts on the views and checks both the
 * screen and the requests the server received. caption reads the text most tests poll, and open
 * builds the screen the way a feed row does, so the tests that need no login skip the feed.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * J9: a picture set opened from the home feed (PicDetailActivity with its PicItemFragment pages and the
 * RecommendFragment at the end): captions, like, comment, saving a picture, the unavailable set.
 */
public class J09PictureSetTest extends JobTestBase {

    /**
     * Returns the tv_des text, "index/total", two spaces, then the current picture's caption; for
     * example "1/2  日出" on the first of two pages.
     */
    private static String caption(PicDetailActivity pics) {
        return ((TextView) pics.findViewById(R.id.tv_des)).getText().toString();
    }

    /** The set as the feed row opens it (the feed itself: swipeLikeAndComment). */
    private static PicDetailActivity open() {
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up as soon as this returns.
        return Robolectric.buildActivity(PicDetailActivity.class,
                PicDetailActivity.createIntentWithCallback(app(), "p1", null, true)).setup().get();
    }

    @Test
    public void swipeLikeAndComment() throws Exception {
        // The like and comment below run with user u1 logged in; the other tests here open the set
        // without a login.
        login("{\"userId\":\"u1\"}");
        PicDetailActivity pics = openFromFeed(0, PicDetailActivity.class);
        assertTrue(awaitRequest("/article/detail").query.contains("articleId=p1"));
        // The caption is filled only once the detail reply is bound, so it is polled rather than
        // read once.
        assertTrue(waitFor(() -> caption(pics).equals("1/2  日出")));
        assertEquals("阿明", ((TextView) pics.findViewById(R.id.tv_name)).getText().toString());
        // The like count starts at 9, so the like below is checked as 9 + 1 = 10.
        assertEquals("9", ((TextView) pics.findViewById(R.id.tv_support)).getText().toString());
        screenshot(pics, "J09-pictures");

        ViewPager pager = pics.findViewById(R.id.pager);
        // Index 1 is the second picture; after the looper idles, the counter part of the caption
        // reads 2/2.
        pager.setCurrentItem(1);
        idle();
        assertEquals("2/2  退潮", caption(pics));

        tap(pics.findViewById(R.id.rl_support));
        // The count is checked right after the tap and before the request is awaited, so the
        // screen raises it without waiting for the server.
        assertEquals("10", ((TextView) pics.findViewById(R.id.tv_support)).getText().toString());
        assertTrue(awaitRequest("/support/add").query.contains("articleId=p1"));
        // The like's reply is handled before the comment dialog is opened.
        assertTrue(waitFor(() -> pics.loadState != BaseActivity.LoadState.loading));

        tap(pics.findViewById(R.id.et_pl));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText("真美");
        input.findViewById(R.id.tv_send_comment).performClick();
        // The typed text reaches /comment/add URL-encoded in the query.
        assertTrue(awaitRequest("/comment/add").query.contains("content=%E7%9C%9F%E7%BE%8E"));
        // The comment count comes from the reply, so it is awaited; it becomes 5.
        assertTrue(waitFor(() -> "5".equals(((TextView) pics.findViewById(R.id.tv_pl_count)).getText().toString())));
    }

    @Test
    public void longPressSavesThePictureAndTapTogglesTheCaptions() {
        // Saving writes to external storage, so both storage permissions are granted on the shadow
        // application first.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PicDetailActivity pics = open();
        assertTrue(waitFor(() -> caption(pics).startsWith("1/2")));
        ImageView photo = pics.findViewById(R.id.image);
        // The drawable is set only after the picture loads, which can be slow, hence the 30 s
        // limit.
        assertTrue(waitFor(() -> photo.getDrawable() != null, 30_000));
        // a long press: the picture's gesture detector answers a finger held down
        photo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // No ACTION_UP follows, so moving the clock one second on keeps the finger down past the
        // long-press timeout and the gesture detector fires.
        idleFor(1000);
        PopupWindow save = shadowOf((Application) app()).getLatestPopupWindow();
        assertTrue(save.isShowing());
        tap(save.getContentView().findViewById(R.id.btn_save));
        assertTrue(waitFor(() -> pics.getString(R.string.save_success).equals(toast())));

        // the first tap on a picture hides the bars and captions, the next shows them again
        org.greenrobot.eventbus.EventBus.getDefault().post("onPhotoTap");
        assertEquals(View.INVISIBLE, pics.findViewById(R.id.rl_des).getVisibility());
        org.greenrobot.eventbus.EventBus.getDefault().post("onPhotoTap");
        assertEquals(View.VISIBLE, pics.findViewById(R.id.rl_des).getVisibility());
    }

    @Test
    public void theLastPageRecommendsOtherSets() {
        PicDetailActivity pics = open();
        assertTrue(waitFor(() -> caption(pics).startsWith("1/2")));
        ViewPager pager = pics.findViewById(R.id.pager);
        // With two pictures, index 2 is the page after them, the recommendation list, where the
        // bottom bar is GONE.
        pager.setCurrentItem(2);
        idle();
        assertEquals(View.GONE, pics.findViewById(R.id.layout_bottom).getVisibility());
        RecyclerView recommended = pager.findViewById(R.id.recyclerView);
        tap(row(recommended, 0));
        // The first recommended row starts a new picture screen with data "p2", and this screen
        // finishes.
        assertEquals("p2", nextStarted(pics).getStringExtra("data"));
        assertTrue(pics.isFinishing());
    }

    @Test
    public void anUnavailableSetShowsTheEmptyPage() {
        // The server answers that the set is unavailable; loading ends in reachEnd, and the pager,
        // bottom bar and iv_right are hidden.
        serve("gone");
        PicDetailActivity pics = open();
        assertTrue(waitFor(() -> pics.loadState == BaseActivity.LoadState.reachEnd));
        assertEquals(View.GONE, pics.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals(View.GONE, pics.findViewById(R.id.pager).getVisibility());
        assertEquals(View.GONE, pics.findViewById(R.id.iv_right).getVisibility());
    }
}
