/*
 * Drives the settings screen under Robolectric by logging in a user, opening the Mine tab and
 * tapping its settings button. Each test then builds UserSettingActivity from the intent that tap
 * started and checks what the screen sends to the server and how its views change. openSettings is
 * the shared entry point, and it keeps the home activity and the settings intent in fields so the
 * log-out test can later hand the settings result back to that same home screen.
 * openChangePassword builds on it to reach the phone verification screen.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.user.EmailPhoneVerificationActivity;
import com.brataren.mmiahotspot.client.activity.user.UserSettingActivity;
import com.brataren.mmiahotspot.client.service.UpdateApkService;
import com.brataren.mmiahotspot.util.EncryptUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J46: settings from the Mine tab: update check and download, clear cache, change password, log out. */
public class J46SettingsTest extends JobTestBase {

    /**
     * Set by openSettings and read again after settings has finished, so the result can be
     * delivered to this home screen.
     */
    private HomeActivity home;
    /**
     * The intent that started settings, kept so receiveResult can answer that exact request.
     */
    private Intent settingsIntent;

    private UserSettingActivity openSettings() {
        // Logs in user u1 with phone 13800001234, which the settings screen must show as
        // 138****1234: the first three and last four digits kept, the middle four starred.
        login("{\"userId\":\"u1\",\"nickName\":\"Ann\",\"phone\":\"13800001234\",\"rdType\":1}");
        home = openTab("我的");
        tap(home.findViewById(R.id.btn_user_setting));
        settingsIntent = nextStarted(home);
        assertEquals(UserSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        // Built from the captured intent rather than started by the home screen, so the test holds
        // the instance and can read its views and loadState.
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, settingsIntent).setup().get();
        // Waits for both the version request and the masked account, so every test starts from a
        // loaded screen.
        assertTrue(waitFor(() -> !requests("/app/version").isEmpty()
                && "138****1234".equals(text(settings.getWindow().getDecorView(), R.id.tv_account_email))));
        return settings;
    }

    /** Types into a field as the user does, the field taking the focus. */
    private static void type(View field, String text) {
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    @Test
    public void checkForAnUpdateAndDownloadIt() throws Exception {
        UserSettingActivity settings = openSettings();
        // The first bind-info request recorded must ask with loginType=0.
        assertTrue(requests("/user/bind/info").get(0).query.contains("loginType=0"));
        View root = settings.getWindow().getDecorView();
        // The new-version mark and the 5.1.0 title are checked only once tv_hasnew has turned
        // visible.
        assertTrue(waitFor(() -> settings.findViewById(R.id.tv_hasnew).getVisibility() == View.VISIBLE));
        assertEquals("5.1.0", text(root, R.id.title));
        screenshot(settings, "J46-settings");

        tap(settings.findViewById(R.id.ll_checkupdate));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_update).getVisibility());
        // Both storage permissions are granted before the update tap, so the tap can lead straight
        // to the service start checked below.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(settings.findViewById(R.id.tv_update));
        // The tap hides the update panel again before the service starts.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_update).getVisibility());
        Intent service = shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built from the captured
        // intent and its start command is run by hand. That run makes the second /app/version
        // request and then fetches the APK.
        Robolectric.buildService(UpdateApkService.class, service).create().startCommand(0, 1);
        assertTrue(waitFor(() -> requests("/app/version").size() == 2));
        awaitRequest("/app/mmia.apk");
    }

    /** 修改密码 on the settings screen: the verification screen for the user's phone. */
    private EmailPhoneVerificationActivity openChangePassword() {
        UserSettingActivity settings = openSettings();
        // Waits until the screen has left its loading state, so the tap is not made while a reply
        // is still pending.
        assertTrue(waitFor(() -> settings.loadState != UserSettingActivity.LoadState.loading));
        tap(settings.findViewById(R.id.tv_pwd));
        Intent intent = nextStarted(settings);
        // type 1 picks the phone flow, and the code request below carries verifyType 1 for the
        // same number.
        assertEquals(1, intent.getIntExtra("type", -1));
        return Robolectric.buildActivity(EmailPhoneVerificationActivity.class, intent).setup().get();
    }

    @Test
    public void changeThePasswordWithACodeSentToThePhone() {
        EmailPhoneVerificationActivity verify = openChangePassword();
        // The verification screen shows the same masked number as settings.
        assertEquals("138****1234", text(verify.getWindow().getDecorView(), R.id.edit_phone_email));

        tap(verify.findViewById(R.id.bt_sendcode));
        String body = awaitRequest("/user/identity/verify").body;
        // The code request carries the full number 13800001234, so the masking only affects what
        // is displayed.
        assertTrue(body, body.contains("\"verifyType\":1") && body.contains("\"verifyMaterial\":\"13800001234\""));
        // After a successful send, the send button is disabled and loadState reads loadingSuccess.
        assertTrue(waitFor(() -> !verify.findViewById(R.id.bt_sendcode).isEnabled()
                && verify.loadState == EmailPhoneVerificationActivity.LoadState.loadingSuccess));

        // Only the code field goes through type; the two password fields are filled directly.
        type(verify.findViewById(R.id.edit_vcode), "4321");
        ((EditText) verify.findViewById(R.id.edit_input_password)).setText("secret1");
        ((EditText) verify.findViewById(R.id.edit_makesure_password)).setText("secret1");
        tap(verify.findViewById(R.id.btn_next));
        body = awaitRequest("/user/password/change").body;
        // The password is sent as EncryptUtil.md5 of the typed text, next to the code and the full
        // phone number as account.
        assertTrue(body, body.contains("\"code\":\"4321\"") && body.contains("\"account\":\"13800001234\"")
                && body.contains("\"password\":\"" + EncryptUtil.md5("secret1") + "\""));
        // A successful change closes the verification screen.
        assertTrue(waitFor(verify::isFinishing));
    }

    @Test
    public void passwordsThatDifferSendNothing() {
        EmailPhoneVerificationActivity verify = openChangePassword();
        type(verify.findViewById(R.id.edit_vcode), "4321");
        ((EditText) verify.findViewById(R.id.edit_input_password)).setText("secret1");
        ((EditText) verify.findViewById(R.id.edit_makesure_password)).setText("secret2");
        tap(verify.findViewById(R.id.btn_next));
        // A confirmation that differs is rejected on the device with the limit_repwd toast.
        assertEquals(verify.getString(R.string.limit_repwd), toast());
        // Leaves time for any request to go out before asserting that none did.
        settle(300);
        assertTrue(requests("/user/password/change").isEmpty());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void clearTheCache() throws Exception {
        // A 300 KB file is written to the cache directory before settings opens, so the size read
        // on open counts it and ends in M.
        File cached = new File(app().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        UserSettingActivity settings = openSettings();
        View root = settings.getWindow().getDecorView();
        assertTrue(text(root, R.id.text_cache).endsWith("M"));
        tap(settings.findViewById(R.id.ll_cleanCache));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirms through the dialog's positive button; idle then lets the deletion and the label
        // update run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cached.exists());
        // Once cleared, the file is gone and the label reads a bare 0 with no unit.
        assertEquals("0", text(root, R.id.text_cache));
    }

    @Test
    public void logOutReturnsTheMineTabToItsLoginPrompt() {
        UserSettingActivity settings = openSettings();
        assertTrue(waitFor(() -> settings.loadState != UserSettingActivity.LoadState.loading));
        tap(settings.findViewById(R.id.btn_logout));
        // The logout request carries the logged-in userId u1.
        assertTrue(awaitRequest("/user/logout").body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(settings::isFinishing));
        // The screen closes and the stored login is cleared.
        assertFalse(UserPrefs.isLoggedIn(app()));

        // Settings was started from home for a result. Delivering RESULT_CANCELED for that same
        // intent makes the Mine tab show its login prompt.
        shadowOf(home).receiveResult(settingsIntent, android.app.Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_login).getVisibility());
    }

    @Test
    public void offlineLogoutKeepsTheUser() {
        UserSettingActivity settings = openSettings();
        // the version reply in too (tv_hasnew): each reply sets the screen's one loadState, a late one over the offline error
        assertTrue(waitFor(() -> settings.loadState != UserSettingActivity.LoadState.loading
                && settings.findViewById(R.id.tv_hasnew).getVisibility() == View.VISIBLE));
        // With Wi-Fi off, logout ends in networkError with the no-network toast; the user stays
        // logged in and the screen stays open.
        wifi(false);
        tap(settings.findViewById(R.id.btn_logout));
        assertTrue(waitFor(() -> settings.loadState == UserSettingActivity.LoadState.networkError));
        assertEquals(settings.getString(R.string.warning_network_none), toast());
        assertTrue(UserPrefs.isLoggedIn(app()));
        assertFalse(settings.isFinishing());
    }
}
