/*
 * Walks the upgrade to a 告知号 account, starting from the Mine tab. openMiddle opens the
 * intermediate screen and keeps it in middle, and applyScreen follows that screen's button to the
 * form. fill types every field with the given code and picks the sex last. An avatar passes
 * through the header sheet, the camera and the crop screen; each screen is built from the intent
 * the previous one started, and each result is handed back with receiveResult. The main test
 * checks the one upload, that the stored bytes equal the cropped file, the register body, the
 * saved account type, and that both screens finish. The other tests cover a stored phone, an
 * upgraded account, name checks, a wrong code and a failed upload.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.GaozhiMiddleActivity;
import com.brataren.mmiahotspot.client.activity.user.EditUpdateHeaderActivity;
import com.brataren.mmiahotspot.client.activity.user.PhotoCutOutActivity;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;
import com.cjt2325.cameralibrary.JCameraView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

/** J32: upgrade to a 告知号 account from the Mine tab — the apply screen, the form with phone and code, the avatar by camera and crop, uploaded before the upgrade. */
public class J32UpgradeAccountTest extends JobTestBase {

    /**
     * Set by openMiddle. The main test later hands it the form's result code and expects it to
     * finish.
     */
    private GaozhiMiddleActivity middle;

    private UpdateAccountActivity fill(String code) {
        UpdateAccountActivity update = applyScreen();
        type(update, R.id.edit_name, "Hot News");
        type(update, R.id.edit_introduce, "News as it happens, every day");
        type(update, R.id.edit_run_name, "BobSmith");
        type(update, R.id.edit_phone, "13900000000");
        type(update, R.id.edit_vcode, code);
        // The sex is tapped last because the main test shows the upgrade button staying disabled
        // until a sex is picked.
        tap(update.findViewById(R.id.tv_female));
        return update;
    }

    /** From the Mine tab's 升级 row through the apply screen's button to the form. */
    private UpdateAccountActivity applyScreen() {
        openMiddle();
        // The apply title shows only for an account that is not yet upgraded; with rdType 1 the
        // same screen reads 我的告知号.
        assertEquals("申请告知号", text(middle, R.id.tv_title));
        tap(middle.findViewById(R.id.tv_btn));
        return follow(middle, UpdateAccountActivity.class);
    }

    private void openMiddle() {
        HomeActivity home = openTab("我的");
        // The Mine tab's fragment is looked up by its tag "tab4".
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tv_account_update));
        middle = follow(home, GaozhiMiddleActivity.class);
    }

    /** The camera stand-in's capture button. */
    private static View captureButton(JCameraView cameraView) throws Exception {
        // Reads the capture layout's private captureButton by reflection on its runtime class, so
        // the test can tap the real button.
        Field f = cameraView.getmCaptureLayout().getClass().getDeclaredField("captureButton");
        f.setAccessible(true);
        return (View) f.get(cameraView.getmCaptureLayout());
    }

    /** The bytes the picture store keeps under key (the stand-in serves them back). */
    static byte[] stored(String key) throws Exception {
        // Reads back from the local server the bytes stored under key, on port PORT.
        try (InputStream in = new URL("http://127.0.0.1:" + PORT + "/" + key).openStream()) {
            return in.readAllBytes();
        }
    }

    /** From the camera screen that from just started, through the capture and the real crop, back to from; the cropped file's path. */
    static String takeAndCrop(Activity from) throws Exception {
        Intent toCamera = nextStarted(from);
        assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        tap(captureButton(camera.findViewById(R.id.camera)));
        // The camera's result must reach from before crop runs, because from starts the crop
        // screen only in answer to that result, and crop reads the next started intent.
        shadowOf(from).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        return crop(from);
    }

    /** From the crop screen that from just started, through the real crop, back to from; the cropped file's path. */
    static String crop(Activity from) {
        Intent toCrop = nextStarted(from);
        assertEquals(PhotoCutOutActivity.class.getName(), toCrop.getComponent().getClassName());
        PhotoCutOutActivity crop = Robolectric.buildActivity(PhotoCutOutActivity.class, toCrop).setup().get();
        ImageView picture = crop.findViewById(R.id.id_clipImageLayout);
        // Waits for the picture to load into the clip view before confirming, so the crop has an
        // image to cut.
        assertTrue(waitFor(() -> picture.getDrawable() != null));
        tap(crop.findViewById(R.id.tv_right));
        shadowOf(from).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The "targetByte" extra of the crop result holds the cropped file's path.
        return shadowOf(crop).getResultIntent().getStringExtra("targetByte");
    }

    /** The store holds the cropped picture itself: the bytes the stand-in serves back under key. */
    static void assertStored(String key, String cropped) throws Exception {
        byte[] bytes = stored(key);
        // The stored bytes must equal the cropped file byte for byte, and must also decode as a
        // bitmap.
        assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), bytes);
        assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    @Test
    public void upgradeWithACroppedAvatarPickingTheSexLast() throws Exception {
        login("{\"userId\":\"u1\"}");
        // Granting the camera and storage permissions up front keeps the sheet's camera path from
        // stopping at a permission request.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateAccountActivity update = applyScreen();

        // the avatar: the sheet's camera, the real crop
        tap(update.findViewById(R.id.iv_upload_header));
        Intent headIntent = nextStarted(update);
        EditUpdateHeaderActivity header = Robolectric.buildActivity(EditUpdateHeaderActivity.class, headIntent).setup().get();
        tap(header.findViewById(R.id.btn_take));
        String cropped = takeAndCrop(header);
        // The header sheet finishes once it gets the crop result; only then is its result handed
        // to the form.
        assertTrue(header.isFinishing());
        shadowOf(update).receiveResult(headIntent, Activity.RESULT_OK, shadowOf(header).getResultIntent());

        type(update, R.id.edit_name, "Hot News");
        type(update, R.id.edit_introduce, "News as it happens, every day");
        type(update, R.id.edit_run_name, "BobSmith");
        type(update, R.id.edit_phone, "13900000000");
        tap(update.findViewById(R.id.tv_send_vcode));
        assertTrue(awaitRequest("/user/code/send").body.contains("\"account\":\"13900000000\""));
        // The send button turns disabled after the code request has gone out.
        assertTrue(waitFor(() -> !update.findViewById(R.id.tv_send_vcode).isEnabled()));
        type(update, R.id.edit_vcode, "1234");
        // With every text field filled but no sex picked, the upgrade button stays disabled; the
        // tap below enables it.
        assertFalse(update.findViewById(R.id.tv_update).isEnabled());
        tap(update.findViewById(R.id.tv_female));                          // the sex last
        assertTrue(update.findViewById(R.id.tv_update).isEnabled());
        settle(300);
        screenshot(update, "J32-upgrade-account");

        // Records the strings posted from here on; the upgrade must post both updateAccount and
        // CHANGE_HEAD.
        Posted posted = listen();
        tap(update.findViewById(R.id.tv_update));
        // The upload token is requested before the picture is put, and the register request comes
        // after.
        awaitRequest("/upload/aliyun/token");
        String body = awaitRequest("/user/register/hot").body;
        assertEquals(1, puts().size());
        // Dropping the leading slash of the single PUT path gives the store key. The key must
        // start with images/ and end with the user id u1.
        String key = puts().get(0).path.substring(1);
        assertTrue(key, key.startsWith("images/") && key.endsWith("u1"));
        assertStored(key, cropped);
        // The register body names the uploaded picture by the same key.
        assertTrue(body, body.contains("\"headPicture\":\"https://cdn.example/" + key + "\""));
        for (String part : new String[]{"\"hotName\":\"Hot News\"", "\"hotContent\":\"News as it happens, every day\"",
                "\"operatorName\":\"BobSmith\"", "\"sex\":1", "\"phone\":\"13900000000\"", "\"code\":\"1234\"", "\"userId\":\"u1\""}) {
            assertTrue(body, body.contains(part));
        }
        // A successful upgrade saves account type 1; the two failure tests expect it to stay 0.
        assertTrue(waitFor(() -> UserPrefs.getRdType(app()) == 1));
        assertEquals("升级成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_title)).getText().toString());
        assertTrue(posted.strings.contains("updateAccount") && posted.strings.contains("CHANGE_HEAD"));
        // The form finishes only after 3 s of idle time, not at once.
        idleFor(3000);
        assertTrue(update.isFinishing());
        Intent toUpdate = new Intent(middle, UpdateAccountActivity.class);
        // The intent is rebuilt only to carry the form's result code back to middle, which then
        // finishes as well.
        shadowOf(middle).receiveResult(toUpdate, shadowOf(update).getResultCode(), null);
        assertTrue(middle.isFinishing());
    }

    @Test
    public void aStoredPhoneNeedsNoCode() {
        login("{\"userId\":\"u1\",\"phone\":\"13800000000\"}");
        UpdateAccountActivity update = applyScreen();
        // When the login data holds a phone, the phone row is hidden and the body has no code.
        assertFalse(update.findViewById(R.id.rl_phone).isShown());
        type(update, R.id.edit_name, "Hot News");
        type(update, R.id.edit_introduce, "News as it happens, every day");
        type(update, R.id.edit_run_name, "BobSmith");
        tap(update.findViewById(R.id.tv_male));                            // the sex last
        assertTrue(update.findViewById(R.id.tv_update).isEnabled());
        tap(update.findViewById(R.id.tv_update));
        String body = awaitRequest("/user/register/hot").body;
        // Picking male sends sex 0; the main test's female sends sex 1.
        assertTrue(body, body.contains("\"sex\":0") && !body.contains("\"code\""));
    }

    @Test
    public void upgradedAccountShowsPublishing() {
        // A login with rdType 1 shows the upgraded title and the publish icon on the same screen.
        login("{\"userId\":\"u1\",\"rdType\":1}");
        openMiddle();
        assertEquals("我的告知号", text(middle, R.id.tv_title));
        assertTrue(middle.findViewById(R.id.iv_publish_article).isShown());
    }

    @Test
    public void operatorNameIsChecked() {
        login("{\"userId\":\"u1\"}");
        UpdateAccountActivity update = fill("1234");
        type(update, R.id.edit_run_name, "");
        tap(update.findViewById(R.id.tv_update));
        assertEquals("请填写运营者姓名", toast());
        type(update, R.id.edit_run_name, "Bo");
        tap(update.findViewById(R.id.tv_update));
        // An empty name and the two-letter "Bo" each stop the upgrade with their own toast.
        assertEquals("运营者姓名格式错误", toast());
        // The settle gives any late request time to arrive before the test asserts that none was
        // sent.
        settle(300);
        assertTrue(requests("/user/register/hot").isEmpty());
    }

    @Test
    public void wrongCodeClearsTheCode() {
        login("{\"userId\":\"u1\"}");
        // The server rejects code 9999: the code field is cleared, the form stays open and the
        // account type stays 0.
        UpdateAccountActivity update = fill("9999");
        tap(update.findViewById(R.id.tv_update));
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertEquals("", ((EditText) update.findViewById(R.id.edit_vcode)).getText().toString());
        assertFalse(update.isFinishing());
        assertEquals(0, UserPrefs.getRdType(app()));
    }

    @Test
    public void uploadFailsAndTheFormStays() throws Exception {
        login("{\"userId\":\"u1\"}");
        UpdateAccountActivity update = fill("1234");
        tap(update.findViewById(R.id.iv_upload_header));
        Intent headIntent = nextStarted(update);
        File picture = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An 8×8 PNG handed back in the "url" extra stands for the sheet's result, skipping the
        // camera and the crop.
        shadowOf(update).receiveResult(headIntent, Activity.RESULT_OK, new Intent().putExtra("url", picture.getAbsolutePath()));
        tap(update.findViewById(R.id.tv_update));
        // this server's token has no secret: the SDK cannot sign the upload
        assertTrue(waitFor(() -> "上传失败".equals(toast()), 30000));
        // A failed upload sends no register request, so the form stays open and nothing is saved.
        assertTrue(requests("/user/register/hot").isEmpty());
        assertFalse(update.isFinishing());
        assertEquals(0, UserPrefs.getRdType(app()));
    }
}
