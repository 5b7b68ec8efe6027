package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ArticleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.GaozhiMiddleActivity;
import com.brataren.mmiahotspot.client.activity.user.EditUpdateHeaderActivity;
import com.brataren.mmiahotspot.client.activity.user.PhotoCutOutActivity;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;
import com.cjt2325.cameralibrary.JCameraView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** J32: upgrade to a 告知号 account — the apply screen, the form with phone and code, the avatar by camera and crop, uploaded before the upgrade. */
public class J32UpgradeAccountTest extends JobTestBase {

    private UpdateAccountActivity fill(String code) {
        UpdateAccountActivity update = Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();
        tap(update.findViewById(R.id.tv_female));
        ((EditText) update.findViewById(R.id.edit_name)).setText("Hot News");
        ((EditText) update.findViewById(R.id.edit_introduce)).setText("News as it happens, every day");
        ((EditText) update.findViewById(R.id.edit_run_name)).setText("BobSmith");
        ((EditText) update.findViewById(R.id.edit_phone)).setText("13900000000");
        ((EditText) update.findViewById(R.id.edit_vcode)).setText(code);
        return update;
    }

    /** The camera stand-in's capture button. */
    private static android.view.View captureButton(JCameraView cameraView) throws Exception {
        java.lang.reflect.Field f = cameraView.getmCaptureLayout().getClass().getDeclaredField("captureButton");
        f.setAccessible(true);
        return (android.view.View) f.get(cameraView.getmCaptureLayout());
    }

    @Test
    public void applyWithPhoneAndCodeUpgrades() {
        login("{\"userId\":\"u1\"}");
        // a plain user (type 0) who wants to publish from the article library is offered the upgrade
        ArticleActivity articles = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        tap(articles.findViewById(R.id.iv_publish));
        GaozhiMiddleActivity middle = follow(articles, GaozhiMiddleActivity.class);
        assertEquals("申请告知号", ((TextView) middle.findViewById(R.id.tv_title)).getText().toString());
        tap(middle.findViewById(R.id.tv_btn));
        Intent intent = nextStarted(middle);
        assertEquals(UpdateAccountActivity.class.getName(), intent.getComponent().getClassName());
        UpdateAccountActivity update = fill("1234");

        tap(update.findViewById(R.id.tv_send_vcode));
        String code = awaitRequest("/user/code/send").body;
        assertTrue(code, code.contains("\"account\":\"13900000000\""));
        assertTrue(waitFor(() -> !update.findViewById(R.id.tv_send_vcode).isEnabled()));

        assertTrue(update.findViewById(R.id.tv_update).isEnabled());
        Posted posted = listen();
        tap(update.findViewById(R.id.tv_update));
        String body = awaitRequest("/user/register/hot").body;
        for (String part : new String[]{"\"hotName\":\"Hot News\"", "\"hotContent\":\"News as it happens, every day\"",
                "\"operatorName\":\"BobSmith\"", "\"sex\":1", "\"phone\":\"13900000000\"", "\"code\":\"1234\"", "\"userId\":\"u1\""}) {
            assertTrue(body, body.contains(part));
        }
        assertTrue(waitFor(() -> UserPrefs.getRdType(app()) == 1));
        assertEquals("升级成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_title)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertTrue(posted.strings.contains("updateAccount") && posted.strings.contains("CHANGE_HEAD"));
        idleFor(3000);
        assertTrue(update.isFinishing());

        shadowOf(middle).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(middle.isFinishing());
    }

    @Test
    public void upgradedAccountShowsPublishing() {
        Intent intent = new Intent(app(), GaozhiMiddleActivity.class).putExtra("type", 1);
        GaozhiMiddleActivity middle = Robolectric.buildActivity(GaozhiMiddleActivity.class, intent).setup().get();
        assertEquals("我的告知号", ((TextView) middle.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(middle.findViewById(R.id.iv_publish_article).isShown());
    }

    @Test
    public void operatorNameIsChecked() {
        login("{\"userId\":\"u1\"}");
        UpdateAccountActivity update = fill("1234");
        ((EditText) update.findViewById(R.id.edit_run_name)).setText("");
        tap(update.findViewById(R.id.tv_update));
        assertEquals("请填写运营者姓名", toast());
        ((EditText) update.findViewById(R.id.edit_run_name)).setText("Bo");
        tap(update.findViewById(R.id.tv_update));
        assertEquals("运营者姓名格式错误", toast());
        settle(300);
        assertTrue(requests("/user/register/hot").isEmpty());
    }

    @Test
    public void wrongCodeClearsTheCode() {
        login("{\"userId\":\"u1\"}");
        UpdateAccountActivity update = fill("9999");
        tap(update.findViewById(R.id.tv_update));
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertEquals("", ((EditText) update.findViewById(R.id.edit_vcode)).getText().toString());
        assertFalse(update.isFinishing());
        assertEquals(0, UserPrefs.getRdType(app()));
    }

    @Test
    public void avatarByCameraAndCropIsUploadedThenUpgrades() throws Exception {
        login("{\"userId\":\"u1\"}");
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateAccountActivity update = fill("1234");
        tap(update.findViewById(R.id.iv_upload_header));
        Intent headIntent = nextStarted(update);
        EditUpdateHeaderActivity header = Robolectric.buildActivity(EditUpdateHeaderActivity.class, headIntent).setup().get();
        tap(header.findViewById(R.id.btn_take));
        Intent cameraIntent = nextStarted(header);
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        JCameraView cameraView = camera.findViewById(R.id.camera);
        tap(captureButton(cameraView));
        assertTrue(camera.isFinishing());
        shadowOf(header).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

        Intent cropIntent = nextStarted(header);
        assertEquals(PhotoCutOutActivity.class.getName(), cropIntent.getComponent().getClassName());
        assertTrue(new File(cropIntent.getStringExtra("filepath")).isFile());
        PhotoCutOutActivity crop = Robolectric.buildActivity(PhotoCutOutActivity.class, cropIntent).setup().get();
        settle(500);
        tap(crop.findViewById(R.id.tv_right));
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("targetByte");
        assertTrue(new File(cropped).isFile());
        shadowOf(header).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertTrue(header.isFinishing());
        assertEquals(cropped, shadowOf(header).getResultIntent().getStringExtra("url"));
        shadowOf(update).receiveResult(headIntent, Activity.RESULT_OK, shadowOf(header).getResultIntent());

        // with an avatar the form first asks for an upload token, puts the picture to the store, then upgrades
        tap(update.findViewById(R.id.tv_update));
        awaitRequest("/upload/aliyun/token");
        String body = awaitRequest("/user/register/hot").body;
        assertEquals(1, puts().size());
        String key = puts().get(0).path.substring(1);
        assertTrue(key, key.startsWith("images/") && key.endsWith("u1"));
        assertTrue(body, body.contains("\"headPicture\":\"https://cdn.example/" + key + "\""));
        assertTrue(body, body.contains("\"hotName\":\"Hot News\""));
        assertTrue(waitFor(() -> UserPrefs.getRdType(app()) == 1));
        assertEquals("升级成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_title)).getText().toString());
    }

    @Test
    public void uploadFailsAndTheFormStays() throws Exception {
        login("{\"userId\":\"u1\"}");
        UpdateAccountActivity update = fill("1234");
        tap(update.findViewById(R.id.iv_upload_header));
        Intent headIntent = nextStarted(update);
        File picture = File.createTempFile("head", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(update).receiveResult(headIntent, Activity.RESULT_OK, new Intent().putExtra("url", picture.getAbsolutePath()));
        tap(update.findViewById(R.id.tv_update));
        // this server's token has no secret: the SDK cannot sign the upload
        assertTrue(waitFor(() -> "上传失败".equals(toast()), 30000));
        assertTrue(requests("/user/register/hot").isEmpty());
        assertFalse(update.isFinishing());
        assertEquals(0, UserPrefs.getRdType(app()));
    }
}
