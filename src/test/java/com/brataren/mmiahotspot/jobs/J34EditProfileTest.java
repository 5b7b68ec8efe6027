package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.activity.user.EditHotProfileActivity;
import com.brataren.mmiahotspot.client.activity.user.EditProfileActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.PhotoCutOutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** J34: edit the profile (nickname, signature, sex) and the avatar (action sheet, camera, crop) from one's own homepage. */
public class J34EditProfileTest extends JobTestBase {

    /** Types into the app's edit-text dialog (the latest one) and presses OK. */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private EditProfileActivity openEditor() {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        awaitRequest("/user/profile/rookie");
        assertTrue(waitFor(() -> "Bob".equals(text(edit, R.id.text_nickname))));
        return edit;
    }

    @Test
    public void editFromOwnHomepageAndSave() {
        login("{\"userId\":\"u1\"}");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                HomePageActivity.createIntent(app(), "u1", 0)).setup().get();
        assertTrue(waitFor(() -> "Bob".equals(text(home, R.id.text_nickname))));
        tap(home.findViewById(R.id.tv_edit));
        EditProfileActivity edit = follow(home, EditProfileActivity.class);
        assertTrue(awaitRequest("/user/profile/rookie").body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(() -> "Bob".equals(text(edit, R.id.text_nickname))));
        assertEquals("女", text(edit, R.id.text_sex));
        assertEquals("Old words", text(edit, R.id.text_desc));

        tap(edit.findViewById(R.id.ll_nickname));
        answer("Bobby");
        tap(edit.findViewById(R.id.ll_sex));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        tap(edit.findViewById(R.id.ll_desc));
        answer("New words");
        assertEquals("Bobby", text(edit, R.id.text_nickname));
        assertEquals("男", text(edit, R.id.text_sex));

        Posted posted = listen();
        tap(edit.findViewById(R.id.tv_save));
        String body = awaitRequest("/user/profile/edit").body;
        for (String part : new String[]{"\"userId\":\"u1\"", "\"nickName\":\"Bobby\"", "\"signature\":\"New words\"", "\"sex\":0"}) {
            assertTrue(body, body.contains(part));
        }
        assertTrue(waitFor(() -> "保存成功".equals(toast())));
        assertEquals("New words", text(edit, R.id.text_desc));
        tap(edit.findViewById(R.id.btn_back));
        assertTrue(edit.isFinishing());
        assertTrue(posted.strings.contains("editProfile"));
    }

    @Test
    public void hotAccountEditsTheHotProfile() {
        login("{\"userId\":\"u1\",\"rdType\":1}");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                HomePageActivity.createIntent(app(), "u1", 0)).setup().get();
        assertTrue(waitFor(() -> "Bob".equals(text(home, R.id.text_nickname))));
        tap(home.findViewById(R.id.tv_edit));
        EditHotProfileActivity hot = follow(home, EditHotProfileActivity.class);
        awaitRequest("/user/profile/rookie");
        assertTrue(waitFor(() -> "女".equals(text(hot, R.id.text_sex))));
        tap(hot.findViewById(R.id.ll_sex));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        tap(hot.findViewById(R.id.tv_save));
        String body = awaitRequest("/user/profile/edit").body;
        assertTrue(body, body.contains("\"sex\":0") && body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(() -> "保存成功".equals(toast())));
        // the saved profile is read again
        assertTrue(waitFor(() -> requests("/user/profile/rookie").size() == 2));
    }

    @Test
    public void nicknameMustBeTwoToFourteen() {
        login("{\"userId\":\"u1\"}");
        EditProfileActivity edit = openEditor();
        tap(edit.findViewById(R.id.ll_nickname));
        answer("B");
        assertEquals(app().getString(R.string.limit_nickname), toast());
        assertEquals("Bob", text(edit, R.id.text_nickname));
        // nothing changed: saving sends nothing
        tap(edit.findViewById(R.id.tv_save));
        settle(300);
        assertTrue(requests("/user/profile/edit").isEmpty());
    }

    @Test
    public void avatarFromCameraIsCroppedThenNeedsTheUploadToken() throws Exception {
        login("{\"userId\":\"u1\"}");
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditProfileActivity edit = openEditor();
        tap(edit.findViewById(R.id.ll_head_pic));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.sheet_take_photo));
        assertFalse(sheet.isShowing());
        Intent camera = nextStarted(edit);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        File photo = File.createTempFile("photo", ".jpg");
        ArrayList<String> taken = new ArrayList<>();
        taken.add(photo.getPath());
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgList", taken));
        Intent crop = nextStarted(edit);
        assertEquals(PhotoCutOutActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("filepath"));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("targetByte", photo.getPath()));

        tap(edit.findViewById(R.id.tv_save));
        awaitRequest("/upload/aliyun/token");
        assertTrue(waitFor(() -> app().getString(R.string.warning_network_none).equals(toast())));
        assertTrue(requests("/user/profile/edit").isEmpty());
    }
}
