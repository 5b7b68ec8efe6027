package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.VideoSelectorActivity;
import com.brataren.mmiahotspot.client.activity.gegz.GaozhiMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.PublishImageCreativeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.PublishMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.PublishVideoCreativeActivity;
import com.brataren.mmiahotspot.server.ContentServer;
import com.brataren.mmiahotspot.util.ImagePicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * J17: an account's creative: a video (picked, checked and compressed, uploaded with the VOD auth the
 * server gives, then the creative) or pictures (uploaded to OSS, then the creative).
 */
public class J17PublishCreativeTest extends JobTestBase {

    private String clip;
    /** The selector's intent as the creative screen started it (for its result). */
    private Intent pick;

    @Before
    public void device() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the camera folder: the compressor writes beside the video, so the clip is copied out of the data
        File camera = new File(app().getCacheDir(), "DCIM");
        camera.mkdirs();
        clip = new File(camera, "clip.mp4").getAbsolutePath();
        Files.copy(new File(dataDir(), "gallery/clip.mp4").toPath(), new File(clip).toPath(), StandardCopyOption.REPLACE_EXISTING);
        Gallery.install(Gallery.file(clip, "video/mp4", "duration", 15000L));
    }

    private void videoOf(long durationMs) {
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
    }

    /** Mine tab (a 告知号 account, once the tab has refreshed the user) → 我的告知号 → 发表创意: the choice of creative. */
    private static PublishMiddleActivity openCreatives() {
        HomeActivity home = openTab("我的");
        View mine = home.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        assertTrue(waitFor(() -> "我的告知号".equals(text(mine, R.id.tv_gaozhi))));
        tap(mine.findViewById(R.id.tv_account_update));
        GaozhiMiddleActivity gaozhi = follow(home, GaozhiMiddleActivity.class);
        assertEquals(View.VISIBLE, gaozhi.findViewById(R.id.iv_publish_creative).getVisibility());
        tap(gaozhi.findViewById(R.id.iv_publish_creative));
        return follow(gaozhi, PublishMiddleActivity.class);
    }

    /** The choice of creative → 视频创意: the video creative screen. */
    private static PublishVideoCreativeActivity openVideoCreative() {
        PublishMiddleActivity middle = openCreatives();
        tap(middle.findViewById(R.id.rl2));
        return follow(middle, PublishVideoCreativeActivity.class);
    }

    /** Opens the video selector from the creative screen's video cell, once its one grid cell is shown. */
    private VideoSelectorActivity openSelector(PublishVideoCreativeActivity publish) {
        tap(publish.findViewById(R.id.rl_video));
        pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(VideoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        VideoSelectorActivity selector = Robolectric.buildActivity(VideoSelectorActivity.class, pick).setup().get();
        GridView grid = selector.findViewById(R.id.grid);
        assertTrue(waitFor(() -> grid.getChildCount() == 1));
        return selector;
    }

    /** Opens the video selector from the creative screen's video cell and picks the clip. */
    private VideoSelectorActivity pickClip(PublishVideoCreativeActivity publish) throws Exception {
        VideoSelectorActivity selector = openSelector(publish);
        GridView grid = selector.findViewById(R.id.grid);
        tap(grid.getChildAt(0).findViewById(R.id.checksquare));
        tap(selector.findViewById(R.id.commit));
        return selector;
    }

    @Test
    public void publishAVideoCreative() throws Exception {
        videoOf(15000);
        PublishMiddleActivity middle = openCreatives();
        assertEquals("视频创意", ((TextView) middle.findViewById(R.id.tv2)).getText().toString());
        tap(middle.findViewById(R.id.rl2));
        PublishVideoCreativeActivity publish = follow(middle, PublishVideoCreativeActivity.class);
        assertEquals("type=6", awaitRequest("/category/type").query);

        VideoSelectorActivity selector = pickClip(publish);
        assertTrue(waitFor(() -> shadowOf(selector).getResultIntent() != null));   // compressed copy handed back
        Intent picked = shadowOf(selector).getResultIntent();
        assertEquals("15000", picked.getStringExtra("duration"));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("00:15", ((TextView) publish.findViewById(R.id.tv_video_length)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_pics_title)).setText("Street food");
        ((EditText) publish.findViewById(R.id.et_content)).setText("Noodles at night");
        // the dialog keeps the categories it was built with: tap once their reply is in
        assertTrue(waitFor(() -> ReflectionHelpers.getField(publish, "categoryBeans") != null));
        tap(publish.findViewById(R.id.ll_category));
        Dialog categories = ShadowDialog.getLatestDialog();
        RecyclerView grid = categories.findViewById(R.id.rv_gird);
        assertTrue(waitFor(() -> grid.getChildCount() == 2));   // the first of the server's list ("All") is left out
        tap(grid.getChildAt(0));
        tap(categories.findViewById(R.id.tv_confirm));
        assertEquals("#Food#", ((TextView) publish.findViewById(R.id.tv_category)).getText().toString());

        shadowOf(publish).setCurrentFocus(publish.findViewById(R.id.et_content));   // where the user typed last
        screenshot(publish, "J17-video-creative");
        tap(publish.findViewById(R.id.tv_right));
        awaitRequest("/upload/aliyun/video/auth");
        // the VOD upload to the address the server gave: its endpoint is a host name, as the app's own
        // oss_endpoint is, so the OSS SDK puts the file name in the path, to http://localhost:18080/video/v1.mp4
        ContentServer.Request put = awaitRequest("/video/v1.mp4");
        assertEquals("PUT", put.method);
        ContentServer.Request creative = awaitRequest("/creative/publish");
        assertTrue(creative.body, creative.body.contains("\"title\":\"Street food\"")
                && creative.body.contains("\"content\":\"Noodles at night\"")
                && creative.body.contains("\"categoryId\":\"c1\"")
                && creative.body.contains("\"videoDuration\":15000")
                && creative.body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(publish::isFinishing));
        assertEquals("发布成功", toast());
    }

    @Test
    public void anUploadWhoseAuthExpiresResumesWithTheRenewedAuth() throws Exception {
        PublishVideoCreativeActivity publish = titledClip();
        // the screen's VOD client, its upload kept in flight, noting the auth it is resumed with (resumeWithAuth, named c)
        List<String> uploading = new ArrayList<>();
        List<String> resumedWith = new ArrayList<>();
        com.alibaba.sdk.android.b.a.g uploader = new com.alibaba.sdk.android.b.a.g(app()) {
            @Override
            public void a(com.alibaba.sdk.android.b.a.e.e_2 info, String uploadAuth, String uploadAddress) {
                uploading.add(uploadAuth);
            }

            @Override
            public void c(String uploadAuth) {
                resumedWith.add(uploadAuth);
            }
        };
        ReflectionHelpers.setField(publish, "uploader", uploader);
        tap(publish.findViewById(R.id.tv_right));
        assertTrue(waitFor(() -> !uploading.isEmpty()));
        // mid-upload the SDK reports the auth expired (onUploadTokenExpired): the screen asks for a new one
        ReflectionHelpers.<com.alibaba.sdk.android.b.a.e_2>getField(uploader, "listener").a();
        assertEquals("videoId=v1", awaitRequest("/upload/aliyun/video/refresh").query);
        assertTrue(waitFor(() -> resumedWith.contains("eyJBY2Nlc3NLZXlJZCI6ImtleTIiLCJBY2Nlc3NLZXlTZWNyZXQiOiJzZWNyZXQyIiwiU2VjdXJpdHlUb2tlbiI6InRva2VuMiJ9")));
    }

    /** The video creative screen with a 15 s clip picked and a title typed. */
    private PublishVideoCreativeActivity titledClip() throws Exception {
        videoOf(15000);
        PublishVideoCreativeActivity publish = openVideoCreative();
        VideoSelectorActivity selector = pickClip(publish);
        assertTrue(waitFor(() -> shadowOf(selector).getResultIntent() != null));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        ((EditText) publish.findViewById(R.id.et_pics_title)).setText("Street food");
        return publish;
    }

    @Test
    public void tooShortAVideoIsRefused() throws Exception {
        videoOf(5000);
        PublishVideoCreativeActivity publish = openVideoCreative();
        VideoSelectorActivity selector = pickClip(publish);
        assertEquals("视频有点短", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_title)).getText().toString());
        assertFalse(selector.isFinishing());
        assertFalse(publish.findViewById(R.id.tv_right).isEnabled());
        assertTrue(pick.getBooleanExtra("creative", false));
        // one picker serves the whole app: the next video pick (the feed's) hands its clip to the preview, not back
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.getInstance(feed).setSelectVideo(true).startSelector(feed, 1);
        assertFalse(shadowOf(feed).getNextStartedActivityForResult().intent.getBooleanExtra("creative", true));
    }

    @Test
    public void aFolderWithANamelessFileOpens() throws Exception {
        File nameless = new File(new File(clip).getParentFile(), "nameless.mp4");
        Files.copy(new File(clip).toPath(), nameless.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Gallery.install(Gallery.file(clip, "video/mp4", "duration", 15000L),
                Gallery.file(nameless.getAbsolutePath(), "video/mp4", "_display_name", ""));
        VideoSelectorActivity selector = openSelector(openVideoCreative());
        tap(selector.findViewById(R.id.category_btn));
        ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        resetClickGuards();
        folders.performItemClick(folders.getAdapter().getView(1, null, folders), 1, 1);   // the camera folder
        idleFor(200);
        assertEquals("DCIM", ((TextView) selector.findViewById(R.id.category_btn)).getText().toString());
        assertEquals(1, ((GridView) selector.findViewById(R.id.grid)).getAdapter().getCount());   // its one video, once
    }

    @Test
    public void deletingThePickedVideoDisablesPublishing() throws Exception {
        PublishVideoCreativeActivity publish = titledClip();
        assertTrue(publish.findViewById(R.id.tv_right).isEnabled());
        tap(publish.findViewById(R.id.iv_delete));
        assertFalse(publish.findViewById(R.id.tv_right).isEnabled());
    }

    @Test
    public void leavingAnUntouchedCreativeScreenClosesIt() throws Exception {
        PublishVideoCreativeActivity video = openVideoCreative();
        video.onBackPressed();   // nothing typed, so no field has focus
        assertTrue(video.isFinishing());
        PublishMiddleActivity middle = openCreatives();
        tap(middle.findViewById(R.id.rl1));
        PublishImageCreativeActivity pictures = follow(middle, PublishImageCreativeActivity.class);
        tap(pictures.findViewById(R.id.btn_back));
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void aPictureAddedAfterTheTitleEnablesPublishingUntilItIsDeleted() throws Exception {
        PublishMiddleActivity middle = openCreatives();
        tap(middle.findViewById(R.id.rl1));
        PublishImageCreativeActivity publish = follow(middle, PublishImageCreativeActivity.class);
        ((EditText) publish.findViewById(R.id.et_pics_title)).setText("Cat cafe");
        RecyclerView images = publish.findViewById(R.id.rv_image);
        tap(row(images, 0));
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new File(dataDir(), "gallery/cat1.png").getAbsolutePath());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertTrue(publish.findViewById(R.id.tv_right).isEnabled());
        tap(row(images, 0).findViewById(R.id.iv_delete_goods_img));
        assertFalse(publish.findViewById(R.id.tv_right).isEnabled());
    }

    @Test
    public void pictureCreativeUploadsToOss() throws Exception {
        PublishMiddleActivity middle = openCreatives();
        tap(middle.findViewById(R.id.rl1));
        PublishImageCreativeActivity publish = follow(middle, PublishImageCreativeActivity.class);
        assertTrue(middle.isFinishing());
        assertFalse(publish.findViewById(R.id.tv_right).isEnabled());
        RecyclerView images = publish.findViewById(R.id.rv_image);
        assertTrue(waitFor(() -> images.getChildCount() == 1));   // the "add" cell
        tap(images.getChildAt(0));
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(5, pick.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        File picture = new File(app().getCacheDir(), "cat1.png");
        Files.copy(new File(dataDir(), "gallery/cat1.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        picked.add(picture.getAbsolutePath());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ((EditText) publish.findViewById(R.id.et_pics_title)).setText("Cat cafe");
        assertTrue(publish.findViewById(R.id.tv_right).isEnabled());

        shadowOf(publish).setCurrentFocus(publish.findViewById(R.id.et_pics_title));   // where the user typed last
        // while the picture cannot be read its upload fails: the wait ends, the user is told, nothing is published
        File away = new File(picture.getPath() + ".away");
        assertTrue(picture.renameTo(away));
        tap(publish.findViewById(R.id.tv_right));
        assertTrue(waitFor(() -> "发布失败".equals(toast())));
        assertFalse(publish.findViewById(R.id.rl_progress).isShown());
        assertTrue(requests("/creative/publish").isEmpty());
        assertTrue(away.renameTo(picture));

        tap(publish.findViewById(R.id.tv_right));
        awaitRequest("/upload/aliyun/token");
        // the picture is put to OSS (the oss_endpoint setting: the stand-in), then the creative names it
        ContentServer.Request creative = awaitRequest("/creative/publish");
        ContentServer.Request put = puts().get(0);
        assertTrue(put.path, put.path.matches("/images/[0-9]+u1"));
        assertTrue(creative.body, creative.body.contains("\"focusImg\":[\"https://images.example" + put.path + "\"]")
                && creative.body.contains("\"title\":\"Cat cafe\""));
        assertTrue(waitFor(publish::isFinishing));
        assertEquals("发布成功", toast());
        assertEquals(200, shadowOf(publish).getResultCode());
    }
}
