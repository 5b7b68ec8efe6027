/*
 * Drives the profile editors through Robolectric against the local server and checks the JSON
 * bodies the app posts. Each test logs in with a user record, then reaches an editor either from
 * one's own homepage or by building the activity directly, and changes fields through the app's
 * dialogs. An avatar change runs through the action sheet, camera and crop; then the app must
 * fetch an upload token, put exactly one picture to the store, and only then post
 * /user/profile/edit with that picture's address. A failed upload must leave the edit request
 * unsent. The home picture screen picks from the gallery, crops, and posts the address made from
 * the joint setting and a uuid-named key.
 */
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
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.user.EditHomePicActivity;
import com.brataren.mmiahotspot.client.activity.user.EditHotProfileActivity;
import com.brataren.mmiahotspot.client.activity.user.EditProfileActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.server.ContentServer;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J34: edit the profile (nickname, signature, sex) and the avatar (action sheet, camera, crop, uploaded before the save) from one's own homepage; the home picture at its own screen. */
public class J34EditProfileTest extends JobTestBase {

    /** Types into the app's edit-text dialog (the latest one) and presses OK. */
    private static void answer(String text) {
        // Takes the most recently shown alert dialog, so answer must run right after the tap that
        // opens it; an older dialog would otherwise get the text.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(text);
        // The OK listener runs here, and idle() then drains the main looper, so the caller's
        // checks see the updated row or the toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Builds the editor without going through the homepage. It waits for the profile fetch and for
     * the nickname the server gives, so later checks compare against loaded values rather than the
     * empty layout.
     */
    private EditProfileActivity openEditor() {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        awaitRequest("/user/profile/rookie");
        assertTrue(waitFor(() -> "Bob".equals(text(edit, R.id.text_nickname))));
        return edit;
    }

    /** From the Mine tab's 个人主页 row to one's own homepage. */
    private HomePageActivity ownHomepage() {
        // The Mine fragment is found by its tag tab4.
        HomeActivity mine = openTab("我的");
        tap(mine.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tv_homepage));
        HomePageActivity home = follow(mine, HomePageActivity.class);
        // Waiting for the nickname means the homepage's own profile load has finished before its
        // edit button is tapped.
        assertTrue(waitFor(() -> "Bob".equals(text(home, R.id.text_nickname))));
        return home;
    }

    @Test
    public void editFromOwnHomepageAndSave() throws Exception {
        // A record without rdType makes tv_edit open EditProfileActivity;
        // hotAccountEditsTheHotProfile logs in with rdType 1 and gets EditHotProfileActivity
        // instead.
        login("{\"userId\":\"u1\"}");
        HomePageActivity home = ownHomepage();
        tap(home.findViewById(R.id.tv_edit));
        EditProfileActivity edit = follow(home, EditProfileActivity.class);
        assertTrue(awaitRequest("/user/profile/rookie").body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(() -> "Bob".equals(text(edit, R.id.text_nickname))));
        // Both prefilled values come from the server's profile record, not from the login record.
        assertEquals("女", text(edit, R.id.text_sex));
        assertEquals("Old words", text(edit, R.id.text_desc));

        // the signature before the nickname: both dialogs keep their text in one field (pendingText)
        tap(edit.findViewById(R.id.ll_desc));
        answer("New words");
        tap(edit.findViewById(R.id.ll_nickname));
        answer("Bobby");
        tap(edit.findViewById(R.id.ll_sex));
        // Item 0 of the sex list shows as 男 and is sent as "sex":0 in the save body.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("Bobby", text(edit, R.id.text_nickname));
        assertEquals("男", text(edit, R.id.text_sex));
        screenshot(edit, "J34-edit-profile");

        // Listening starts before the save, so the "editProfile" broadcast checked at the end is
        // caught.
        Posted posted = listen();
        tap(edit.findViewById(R.id.tv_save));
        String body = awaitRequest("/user/profile/edit").body;
        // Checked as substrings, so the order of fields in the JSON does not matter.
        for (String part : new String[]{"\"userId\":\"u1\"", "\"nickName\":\"Bobby\"", "\"signature\":\"New words\"", "\"sex\":0"}) {
            assertTrue(body, body.contains(part));
        }
        assertTrue(waitFor(() -> "保存成功".equals(toast())));
        assertEquals("New words", text(edit, R.id.text_desc));
        // The saved signature is kept in UserPrefs as well as shown on the row.
        assertEquals("New words", UserPrefs.getSignature(app()));
        tap(edit.findViewById(R.id.btn_back));
        assertTrue(edit.isFinishing());
        assertTrue(posted.strings.contains("editProfile"));
    }

    @Test
    public void hotAccountEditsTheHotProfile() {
        login("{\"userId\":\"u1\",\"rdType\":1}");
        HomePageActivity home = ownHomepage();
        tap(home.findViewById(R.id.tv_edit));
        EditHotProfileActivity hot = follow(home, EditHotProfileActivity.class);
        awaitRequest("/user/profile/rookie");
        // The wait makes sure the profile has loaded before the sex is changed; otherwise the load
        // could overwrite the choice.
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
        // One character is below the two-character minimum, so the editor toasts limit_nickname
        // and keeps the old nickname.
        answer("B");
        assertEquals(app().getString(R.string.limit_nickname), toast());
        assertEquals("Bob", text(edit, R.id.text_nickname));
        // nothing changed: saving sends nothing
        tap(edit.findViewById(R.id.tv_save));
        // The pause gives a request time to arrive. Since nothing changed, none may arrive.
        settle(300);
        assertTrue(requests("/user/profile/edit").isEmpty());
    }

    /** Takes a new avatar through the action sheet, the camera and the crop; the cropped file's path. */
    private static String newAvatar(Activity editor, int headRow) throws Exception {
        // Granted up front, so the camera path goes on without a runtime permission prompt.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(editor.findViewById(headRow));
        // The action sheet is a plain Dialog; it must close before the camera starts.
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.sheet_take_photo));
        assertFalse(sheet.isShowing());
        return J32UpgradeAccountTest.takeAndCrop(editor);
    }

    /** The one picture put to the store (the oss_endpoint setting: the stand-in): its key. */
    private String putKey() {
        List<ContentServer.Request> puts = puts();
        // Exactly one put: a second upload of the same avatar fails here.
        assertEquals(1, puts.size());
        // The put path begins with a slash, so "/images/x-u1" gives the key "images/x-u1". The key
        // must end with the userId.
        String key = puts.get(0).path.substring(1);
        assertTrue(key, key.startsWith("images/") && key.endsWith("u1"));
        return key;
    }

    @Test
    public void newAvatarIsUploadedThenSaved() throws Exception {
        login("{\"userId\":\"u1\"}");
        EditProfileActivity edit = openEditor();
        String cropped = newAvatar(edit, R.id.ll_head_pic);
        tap(edit.findViewById(R.id.tv_save));
        // The token request is awaited before the edit request, so the upload comes before the
        // save.
        awaitRequest("/upload/aliyun/token");
        String body = awaitRequest("/user/profile/edit").body;
        // Compares the stored bytes under the key with the cropped file.
        J32UpgradeAccountTest.assertStored(putKey(), cropped);
        String url = "https://static.example/" + putKey();
        assertTrue(body, body.contains("\"headPicture\":\"" + url + "\""));
        // A field the user did not choose is left out of the body rather than sent empty.
        assertFalse(body, body.contains("\"sex\""));   // the sex was not chosen: left out
        assertTrue(waitFor(() -> "保存成功".equals(toast())));
        assertEquals(url, UserPrefs.getHeadPic(app()));
        // only the avatar changed: the shown signature stays
        assertEquals("Old words", text(edit, R.id.text_desc));
        tap(edit.findViewById(R.id.btn_back));
        // Going back hands the new address to the caller in the "url" extra.
        assertEquals(url, shadowOf(edit).getResultIntent().getStringExtra("url"));

        // the 告知号 account's editor does the same
        login("{\"userId\":\"u1\",\"rdType\":1}");
        // The request record starts over, so putKey and the request counts below see only the
        // second editor's traffic.
        serve(dataDir());   // a fresh record of requests
        Posted posted = listen();
        EditHotProfileActivity hot = Robolectric.buildActivity(EditHotProfileActivity.class).setup().get();
        awaitRequest("/user/profile/rookie");
        // The hot editor's avatar row is rl_head rather than ll_head_pic.
        cropped = newAvatar(hot, R.id.rl_head);
        tap(hot.findViewById(R.id.tv_save));
        String hotBody = awaitRequest("/user/profile/edit").body;
        J32UpgradeAccountTest.assertStored(putKey(), cropped);
        String hotUrl = "https://static.example/" + putKey();
        assertTrue(hotBody, hotBody.contains("\"headPicture\":\"" + hotUrl + "\""));
        assertFalse(hotBody, hotBody.contains("\"sex\""));
        assertTrue(waitFor(() -> posted.strings.contains("CHANGE_HEAD")));   // the first editor's toast said the same
        assertEquals("保存成功", toast());
        // the saved profile is read again: the stored avatar is the one it gives (entry 0), not the account name
        assertTrue(waitFor(() -> requests("/user/profile/rookie").size() == 2));
        // After the second profile read, the stored avatar is the one that read returns, replacing
        // the uploaded address.
        assertTrue(waitFor(() -> "http://127.0.0.1:18080/images/old-u1".equals(UserPrefs.getHeadPic(app()))));
    }

    @Test
    public void aFailedAvatarUploadSavesNothing() throws Exception {
        login("{\"userId\":\"u1\"}");
        EditProfileActivity edit = openEditor();
        newAvatar(edit, R.id.ll_head_pic);
        tap(edit.findViewById(R.id.tv_save));
        // this server's token has no secret: the SDK cannot sign the upload
        assertTrue(waitFor(() -> "上传失败".equals(toast()), 30000));

        // The second editor gets the same unsigned token, so its upload fails the same way.
        EditHotProfileActivity hot = Robolectric.buildActivity(EditHotProfileActivity.class).setup().get();
        newAvatar(hot, R.id.rl_head);
        // Clears the first failure's toast, so the wait below sees this editor's own toast and not
        // the old one.
        ShadowToast.reset();
        tap(hot.findViewById(R.id.tv_save));
        assertTrue(waitFor(() -> "上传失败".equals(toast()), 30000));
        // One token request per editor, and neither save reaches the edit endpoint.
        assertEquals(2, requests("/upload/aliyun/token").size());
        assertTrue(requests("/user/profile/edit").isEmpty());
    }

    /** The home picture screen (nothing opens it: tried at its own screen): a gallery picture, cropped, uploaded, set. */
    @Test
    public void newHomePictureIsUploadedAndSet() throws Exception {
        login("{\"userId\":\"u1\"}");
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditHomePicActivity edit = Robolectric.buildActivity(EditHomePicActivity.class).setup().get();
        tap(edit.findViewById(R.id.btn_pick));
        // The pick goes through the app's own image selector, started for a result.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(new File(dataDir(), "gallery/cat1.png").getAbsolutePath());
        // The selector's result carries the chosen paths in the "select_result" list extra.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        String cropped = J32UpgradeAccountTest.crop(edit);

        // This screen asks for the qiniu token, while the avatar flows above ask for the aliyun
        // one.
        awaitRequest("/upload/qiniu/token");
        String body = awaitRequest("/user/homepic/set").body;      // the picture's address: the joint setting + key
        String joint = app().getString(R.string.joint);
        // Removes the joint prefix and keeps the rest as the key.
        String key = body.replaceFirst(".*\"homePicture\":\"" + joint + "([^\"]*)\".*", "$1");
        // The key is 36 hex digits and dashes (8-4-4-4-12) followed by ".png".
        assertTrue(body, key.matches("[0-9a-f-]{36}\\.png") && body.contains("\"userId\":\"u1\""));
        J32UpgradeAccountTest.assertStored(key, cropped);
        assertTrue(waitFor(() -> "设置成功".equals(toast())));
        // The full address is also saved under the homeHeaderPic preference.
        assertEquals(joint + key, PreferenceUtils.getString(app(), "homeHeaderPic", ""));
        settle(500);                                                  // the cover loads back from its address
        screenshot(edit, "J34-home-picture");
    }
}
