/*
 * Follows posting a picture topic from end to end. device() logs in as u1 with the nickname
 * Tester, grants storage and location permissions and fills the gallery with three pictures.
 * publishFromTopics goes from Home to the third tab and a topic's publish button, then into the
 * picture selector. It hands the selector's result back to Home and returns the post screen Home
 * then starts. The main test picks a topic and a place and publishes; the OSS token is fetched,
 * each picture is put, and the post carries every field. The other tests show that a lone failed
 * picture, an empty title or no network stops the post.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.PublishSubjectActivity;
import com.brataren.mmiahotspot.client.activity.SelectLocationActivity;
import com.brataren.mmiahotspot.client.activity.SubjectSelectActivity;
import com.brataren.mmiahotspot.client.fragment.DiscoverRecommendFragment;
import com.brataren.mmiahotspot.client.fragment.NewHomePageFragment;
import com.brataren.mmiahotspot.client.view.CustomCheckRadioGroup;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * J14: pick pictures in the gallery, caption the post, choose its topic and place, publish: the
 * pictures go to OSS with the token the server gives, then the post goes to the server.
 */
public class J14PublishSubjectTest extends JobTestBase {

    /**
     * Runs before each test, so every test starts logged in with the same three-picture gallery.
     */
    @Before
    public void device() throws Exception {
        login("{\"userId\":\"u1\",\"nickName\":\"Tester\",\"rdType\":1}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the device's gallery: this test's three pictures
        Gallery.install(Gallery.file(picture(1), "image/png"), Gallery.file(picture(2), "image/png"),
                Gallery.file(picture(3), "image/png"));
    }

    private String picture(int n) {
        // A relative File resolves against the working directory, so the test expects to be run
        // from the module root.
        return new File("src/test/resources/jobs/J14PublishSubjectTest/gallery/cat" + n + ".png").getAbsolutePath();
    }

    /**
     * Home, the 推荐 tab, its header's 发话题: the gallery, where the first n pictures are picked; the
     * post screen that the tab opens with them.
     */
    private PublishSubjectActivity publishFromTopics(int n) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewHomePageFragment page = findFragment(home, NewHomePageFragment.class);
        // Page title 2 is the third tab; the tab is found by its label, and the tap goes to the
        // label's parent, the tab's own view.
        View title = withText(page.tabLayout, page.pagerAdapter.getPageTitle(2).toString());
        tap((View) title.getParent());
        DiscoverRecommendFragment topics = findFragment(home, DiscoverRecommendFragment.class);
        // The topic list request is awaited before its adapter is polled for rows.
        awaitRequest("/theme/list");
        RecyclerView list = topics.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        tap(rowOnScreen(list, 0).findViewById(R.id.btn_publish));

        // Home's intent is kept, so the result can be handed back with the same request code.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The selector is built from that intent, so it sees the extras Home gave it.
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        GridView grid = selector.findViewById(R.id.grid);
        // Three cells, one for each gallery picture; n must therefore be at most 3.
        assertTrue(waitFor(() -> grid.getChildCount() == 3));
        for (int i = 0; i < n; i++) {
            tap(grid.getChildAt(i).findViewById(R.id.checksquare));
        }
        tap(selector.findViewById(R.id.commit));
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // Robolectric does not pass results between activities, so the selector's result intent is
        // delivered to Home by hand.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // Returns the post screen that Home starts once it has the pictures.
        return follow(home, PublishSubjectActivity.class);
    }

    @Test
    public void pickCaptionChooseTopicAndPlaceThenPublish() throws Exception {
        PublishSubjectActivity publish = publishFromTopics(3);
        ((EditText) publish.findViewById(R.id.et_pics_title)).setText("Two cats");

        // /theme/publishable returns two topics; the second, index 1, is "Dogs", which goes out
        // later as subjectId=t2.
        tap(publish.findViewById(R.id.tv_subject));
        SubjectSelectActivity topics = follow(publish, SubjectSelectActivity.class);
        awaitRequest("/theme/publishable");
        CustomCheckRadioGroup group = topics.findViewById(R.id.custom_radioGroup);
        assertTrue(waitFor(() -> group.getChildCount() == 2));
        tap(group.getChildAt(1));
        assertTrue(topics.isFinishing());
        assertEquals("Dogs", ((TextView) publish.findViewById(R.id.tv_subject)).getText().toString());

        // Location and the GPS provider are switched on before the place screen opens, so it can
        // ask the server for nearby places.
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(publish.findViewById(R.id.click_location));
        SelectLocationActivity places = follow(publish, SelectLocationActivity.class);
        awaitRequest("/location/pois");
        RecyclerView list = places.findViewById(R.id.recycler);
        assertTrue(waitFor(() -> list.getChildCount() == 2));   // "no place" and the one the server gave
        // Index 1 is the server's place, "People Square", which the post carries as its location.
        tap(list.getChildAt(1));
        assertEquals("People Square", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());

        screenshot(publish, "J14-publish-subject");
        publish.onWindowFocusChanged(true);   // in front again, as on a device once the place screen closes
        // listen() starts collecting posted strings before publishing, so the screen's closing
        // notice is caught.
        Posted posted = listen();
        tap(publish.findViewById(R.id.tv_right));
        // The OSS token is fetched first; the uploads use it, and only then is the post sent.
        awaitRequest("/upload/aliyun/token");
        ContentServer.Request post = awaitRequest("/theme/publish");
        // each picture was put to the store (the oss_endpoint setting: the stand-in) before the post
        assertEquals(3, puts().stream().filter(r -> r.path.startsWith("/images/")).count());
        // Decoded, so the checks below compare plain text.
        String query = Uri.decode(post.query);
        assertTrue(query, query.contains("title=Two cats"));
        assertTrue(query, query.contains("location=People Square"));
        assertTrue(query, query.contains("subjectId=t2"));
        assertTrue(query, query.contains("nickname=Tester"));
        // split gives one more piece than there are matches: three image URLs give four pieces,
        // and 4 - 1 = 3.
        assertEquals(query, 3, query.split("\"imgUrl\":\"images/").length - 1);
        // The user id goes in the JSON body, while the other fields are in the query.
        assertTrue(post.body.contains("\"userId\":\"u1\""));
        // the reply: 发布成功 pops up, then the screen closes and tells the app's other screens
        assertTrue(waitFor(() -> shadowOf((Application) app()).getLatestPopupWindow() != null));
        PopupWindow done = shadowOf((Application) app()).getLatestPopupWindow();
        assertTrue(done.isShowing() && shows(done.getContentView(), "发布成功"));
        // Moves the clock past the popup's timed close, after which the screen finishes.
        idleFor(1500);
        assertTrue(!done.isShowing() && publish.isFinishing());
        // Exactly one notice was posted: "publishSubject".
        assertEquals(java.util.Arrays.asList("publishSubject"), posted.strings);
    }

    @Test
    public void aLoneFailedPictureCannotBeSkipped() throws Exception {
        PublishSubjectActivity publish = publishFromTopics(1);
        ((EditText) publish.findViewById(R.id.et_pics_title)).setText("A cat");
        // Only the token reply changes, and only after the post screen is already open.
        serve("badToken");
        tap(publish.findViewById(R.id.tv_right));
        // this server's token has no secret: the SDK cannot sign the upload, so the picture fails
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000));
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog counts the failed pictures; here it is the one picked.
        assertEquals("您有1张图片上传失败", shadowOf(failed).getMessage().toString());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 跳过: a post needs two pictures
        idle();
        // Skipping leaves nothing to post, so a second dialog reports the failure and
        // /theme/publish is never called.
        assertEquals("图片上传失败", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(requests("/theme/publish").isEmpty());
    }

    @Test
    public void publishChecksTitleAndNetwork() throws Exception {
        PublishSubjectActivity publish = publishFromTopics(1);
        // The title is checked before anything else: with none typed, only a toast appears.
        tap(publish.findViewById(R.id.tv_right));
        assertEquals("请输入描述内容！", toast());

        ((EditText) publish.findViewById(R.id.et_pics_title)).setText("A cat");
        wifi(false);
        tap(publish.findViewById(R.id.tv_right));
        // With wifi off, the network warning appears instead.
        assertEquals(publish.getString(R.string.warning_network_none), toast());
        // Gives any stray request time to arrive before checking that neither the token nor the
        // post was requested.
        settle(200);
        assertTrue(requests("/upload/aliyun/token").isEmpty() && requests("/theme/publish").isEmpty());
    }
}
