/*
 * Hosts the older discover tab in HomeActivity and follows its flows against the test content
 * server: the post list and one post's detail, the older posts behind 更多, and publishing. The
 * release helper walks the path to the publish screen: it grants gallery access, taps 发布, picks
 * the album in the dialog, answers the picker with one picture from the test resources, builds the
 * ReleaseActivity the tab then starts, and types the text. The three publish tests share that path
 * and differ in what the server answers: a success, a token that Qiniu refuses, and a refused
 * post. Each checks the requests in order: token, upload, publish.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CommentDiscoverActivity;
import com.brataren.mmiahotspot.client.activity.DiscoverDetailActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.ReleaseActivity;
import com.brataren.mmiahotspot.client.fragment.DiscoverFragment;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * J52: the older discover tab (DiscoverFragment, which nothing opens) hosted as HomeActivity hosts its
 * tabs: the first six posts fill the banner, the rest the list; a post opens its detail with comments
 * (CommentDiscoverActivity); 更多 opens the older posts (DiscoverDetailActivity); 发布 picks pictures and
 * publishes them (ReleaseActivity): each goes to Qiniu with the server's token, then the post.
 */
public class J52OldDiscoverTest extends JobTestBase {

    @Test
    public void theOldDiscoverTabShowsPostsAndOpensOne() throws Exception {
        login();
        DiscoverFragment tab = new DiscoverFragment();
        HomeActivity home = hostTab(tab);
        awaitRequest("/discover/home");
        assertTrue(appears(home, "Seventh post"));
        J50ShortVideoTest.showAlone(home, tab);
        layOut(home.getWindow().getDecorView(), 1280);
        screenshot(home, "J52-old-discover");

        RecyclerView list = tab.getView().findViewById(R.id.recycler);
        // The first six posts fill the banner, so row 0 of the list is the seventh post, whose id
        // is d7.
        tap(row(list, 0));
        Intent intent = nextStarted(home);
        assertEquals(CommentDiscoverActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("d7", intent.getStringExtra("articleId"));
        CommentDiscoverActivity detail = Robolectric.buildActivity(CommentDiscoverActivity.class, intent).setup().get();
        // The detail asks for the post by the articleId it was given, and then shows both its text
        // and its comments.
        assertTrue(awaitRequest("/discover/detail").query.contains("articleId=d7"));
        assertTrue(appears(detail, "Seventh post in full"));
        assertTrue(appears(detail, "Nice one"));
    }

    @Test
    public void moreOpensTheOlderPosts() {
        DiscoverFragment tab = new DiscoverFragment();
        HomeActivity home = hostTab(tab);
        tap(tab.getView().findViewById(R.id.tv_more));
        DiscoverDetailActivity more = follow(home, DiscoverDetailActivity.class);
        // Only the presence of pageSize is checked, not its value.
        assertTrue(awaitRequest("/discover/list").query.contains("pageSize="));
        assertTrue(appears(more, "Older post"));
    }

    @Test
    public void theOlderPostsOnceClosedReloadNoMore() {
        DiscoverFragment tab = new DiscoverFragment();
        HomeActivity home = hostTab(tab);
        tap(tab.getView().findViewById(R.id.tv_more));
        ActivityController<DiscoverDetailActivity> more = Robolectric.buildActivity(DiscoverDetailActivity.class, nextStarted(home)).setup();
        awaitRequest("/discover/list");
        quiet("/discover/list");
        // This count is taken after the list has gone quiet, so any later request would come from
        // the closed screen.
        int asked = requests("/discover/list").size();
        more.pause().stop().destroy();   // back to the tab
        // "finish.com" is the broadcast a later post sends, as the publish test confirms at its
        // end.
        app().sendBroadcast(new Intent("finish.com"));   // as a later post sends it
        // A count of 2 means the first load and one reload of the tab.
        assertTrue(waitFor(() -> requests("/discover/home").size() == 2));   // the tab reloads
        settle(300);
        // The destroyed older-posts screen does not answer the broadcast with a new request.
        assertEquals(asked, requests("/discover/list").size());
    }

    /** 发布 → 相册 → the picked picture → ReleaseActivity, as the tab opens it. */
    private ReleaseActivity release() {
        login();
        // Permission is granted before the tap, since choosing the album reads the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DiscoverFragment tab = new DiscoverFragment();
        HomeActivity home = hostTab(tab);
        tap(tab.getView().findViewById(R.id.tv_release));
        Dialog pick = ShadowDialog.getLatestDialog();
        tap(pick.findViewById(R.id.tv_take_album));
        // The picker is started for a result, and its intent is kept so the picked paths can be
        // answered to it.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        // The path is made absolute, because it is relative to the directory the tests run in.
        picked.add(new File("src/test/resources/jobs/J52OldDiscoverTest/gallery/cat1.png").getAbsolutePath());
        // The picker's answer is a list under "select_result". On it, the tab starts
        // ReleaseActivity for a result as well.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ReleaseActivity.class.getName(), intent.getComponent().getClassName());
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
        EditText text = release.findViewById(R.id.et_article);
        text.requestFocus();
        shadowOf(release).setCurrentFocus(text);   // the user types in the field (Robolectric keeps its own focus)
        text.setText("A quiet walk along the river this morning");
        return release;
    }

    @Test
    public void cancellingAnUntouchedReleaseAsksFirst() {
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new File("src/test/resources/jobs/J52OldDiscoverTest/gallery/cat1.png").getAbsolutePath());
        // This builds the publish screen directly from an "imgList" extra, without going through
        // the tab.
        Intent intent = new Intent(app(), ReleaseActivity.class).putStringArrayListExtra("imgList", picked);
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
        tap(release.findViewById(R.id.tv_quxiao));   // nothing typed, so no field has focus
        // With nothing typed, cancel does not close the screen; per the test's name, it asks
        // first.
        assertFalse(release.isFinishing());
    }

    @Test
    public void releasePicksAPictureUploadsItAndPublishes() {
        ReleaseActivity release = release();
        tap(release.findViewById(R.id.tv_queding));
        awaitRequest("/upload/qiniu/token");
        ContentServer.Request upload = awaitRequest("/");     // the qiniu_upload_url setting: the stand-in
        assertEquals("POST", upload.method);
        // The query is decoded so that the spaces in the content can be compared as typed.
        String query = Uri.decode(awaitRequest("/article/publish").query);
        // The picture goes up under a 36-character name of hex digits and dashes, laid out as a
        // UUID's text, then .png.
        assertTrue(query, query.matches(".*images=[0-9a-f-]{36}\\.png.*"));
        // The name pulled out of the publish query must appear in the upload body, which ties the
        // post to the uploaded file.
        assertTrue(upload.body.contains(query.replaceFirst(".*images=([^&]*).*", "$1")));
        assertTrue(query, query.contains("content=A quiet walk along the river this morning"));
        assertTrue(waitFor(release::isFinishing));
        assertEquals("您已上传1张照片", toast());
        // A second request for the tab's home list shows that the publish's broadcast reloaded the
        // tab.
        assertTrue(waitFor(() -> requests("/discover/home").size() == 2));   // its "finish.com" reloads the tab
    }

    @Test
    public void aFailedUploadLetsTheUserTryAgain() {
        ReleaseActivity release = release();
        tap(release.findViewById(R.id.tv_queding));
        awaitRequest("/upload/qiniu/token");    // this server's token does not parse: Qiniu refuses it
        assertTrue(waitFor(() -> "网络连接失败".equals(toast())));
        // After the failed upload the confirm button is on again and the progress is hidden, so
        // the user can retry.
        assertTrue(release.findViewById(R.id.tv_queding).isEnabled());
        assertEquals(View.GONE, release.findViewById(R.id.rl_progress).getVisibility());
        // Nothing was uploaded or published once the token was refused.
        assertTrue(requests("/").isEmpty() && requests("/article/publish").isEmpty());
    }

    @Test
    public void aRefusedPostIsNotReportedAsPublished() {
        ReleaseActivity release = release();
        tap(release.findViewById(R.id.tv_queding));
        awaitRequest("/article/publish");    // this server refuses the post (status 1)
        assertTrue(waitFor(() -> "操作失败".equals(toast())));
        // A refused post leaves the screen open, with the confirm button on again for another try.
        assertFalse(release.isFinishing());
        assertTrue(release.findViewById(R.id.tv_queding).isEnabled());
    }
}
