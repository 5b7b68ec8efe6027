/*
 * Drives the account screens under Robolectric as a user logged in by phone, each test first
 * reaching AccountAndPwdActivity through openAccount and then following one flow: binding another
 * phone, setting a password, deleting the account, or a wrong code that keeps it. The checks read
 * the requests the test server records, by path, and compare their body or query with what was
 * typed: passwords go out as EncryptUtil.md5 of the typed text, and the code request carries
 * codeType 0 when binding and 1 when deleting. In the deletion flow each next screen is built by
 * hand from the intent the last one started, so that its result can later be handed back with
 * receiveResult.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.user.AccountAndPwdActivity;
import com.brataren.mmiahotspot.client.activity.user.BindPasswordActivity;
import com.brataren.mmiahotspot.client.activity.user.BindPhoneActivity;
import com.brataren.mmiahotspot.client.activity.user.LogOffConfirmActivity;
import com.brataren.mmiahotspot.client.activity.user.UserSettingActivity;
import com.brataren.mmiahotspot.client.activity.user.VerificationActivity;
import com.brataren.mmiahotspot.util.EncryptUtil;

import org.junit.Test;
import org.robolectric.Robolectric;


/** J47: account and password, from the Mine tab's settings: bind a phone, set a password, delete the account. */
public class J47AccountTest extends JobTestBase {

    /** Mine tab → 设置 → 账号与密码, as a user logged in by phone. */
    private AccountAndPwdActivity openAccount() throws Exception {
        // This phone number is reused later: the account row shows it, and the deletion flow sends
        // it as the account and the phone.
        login("{\"userId\":\"u1\",\"nickName\":\"Ann\",\"phone\":\"13800001234\"}");
        HomeActivity home = openTab("我的");
        tap(home.findViewById(R.id.btn_user_setting));
        UserSettingActivity settings = follow(home, UserSettingActivity.class);
        tap(settings.findViewById(R.id.rl_account_bind));
        AccountAndPwdActivity account = follow(settings, AccountAndPwdActivity.class);
        // The account row is read from the window's decor view, so the check covers what is laid
        // out on screen.
        assertEquals("13800001234", text(account.getWindow().getDecorView(), R.id.tv_account));
        screenshot(account, "J47-account");
        return account;
    }

    @Test
    public void bindAPhone() throws Exception {
        AccountAndPwdActivity account = openAccount();
        tap(account.findViewById(R.id.tv_bind_phone));
        BindPhoneActivity bind = follow(account, BindPhoneActivity.class);
        View send = bind.findViewById(R.id.btn_sendvcode);
        // "12345" has 5 digits and keeps the send button off; the 11-digit "13900005678" turns it
        // on.
        type(bind, R.id.edit_username, "12345");
        assertFalse("not a phone number", send.isEnabled());
        type(bind, R.id.edit_username, "13900005678");
        assertTrue(send.isEnabled());
        tap(send);
        String body = awaitRequest("/user/code/send").body;
        // codeType 0 is the code sent for binding, where deletion sends 1.
        assertTrue(body, body.contains("\"account\":\"13900005678\"") && body.contains("\"codeType\":0"));
        assertTrue(waitFor(() -> "验证码已发送".equals(toast())));

        // Submitting needs both the code and a password: with only the code typed, the button
        // stays off.
        type(bind, R.id.edit_vcode, "1234");
        assertFalse("no password yet", bind.findViewById(R.id.btn_submit).isEnabled());
        type(bind, R.id.edit_password, "secret1");
        assertTrue(bind.findViewById(R.id.btn_submit).isEnabled());
        tap(bind.findViewById(R.id.btn_submit));
        // The bind request is checked twice: its query carries the new phone and the code, and its
        // body carries the user and the hashed password.
        assertEquals("account=13900005678&verifyCode=1234", awaitRequest("/user/phone/bind").query);
        body = awaitRequest("/user/phone/bind").body;
        // The expected hash is worked out with the app's own EncryptUtil.md5, so the check holds
        // whatever that hash gives for "secret1".
        assertTrue(body, body.contains("\"userId\":\"u1\"") && body.contains("\"password\":\"" + EncryptUtil.md5("secret1") + "\""));
        assertTrue(waitFor(bind::isFinishing));
        assertEquals("绑定成功", toast());
    }

    @Test
    public void setAPassword() throws Exception {
        AccountAndPwdActivity account = openAccount();
        tap(account.findViewById(R.id.tv_change_pwd));
        BindPasswordActivity pwd = follow(account, BindPasswordActivity.class);
        type(pwd, R.id.edit_input_password, "secret1");
        type(pwd, R.id.edit_makesure_password, "secret1");
        tap(pwd.findViewById(R.id.btn_ok));
        String body = awaitRequest("/user/password/change").body;
        assertTrue(body, body.contains("\"userId\":\"u1\"") && body.contains("\"password\":\"" + EncryptUtil.md5("secret1") + "\""));
        assertTrue(waitFor(pwd::isFinishing));
        // The password screen closes with RESULT_OK, which the account screen gets back.
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
    }

    @Test
    public void deleteTheAccount() throws Exception {
        AccountAndPwdActivity account = openAccount();
        tap(account.findViewById(R.id.tv_log_off));
        // nextStarted, not follow, keeps the intent, which receiveResult needs at the end to hand
        // the verification screen's result back.
        Intent verifyIntent = nextStarted(account);
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, verifyIntent).setup().get();
        tap(verify.findViewById(R.id.bt_sendcode));
        String body = awaitRequest("/user/code/send").body;
        assertTrue(body, body.contains("\"account\":\"13800001234\"") && body.contains("\"codeType\":1"));
        // The screen's loadState reaching loadingSuccess is the sign that the send was accepted.
        assertTrue(waitFor(() -> verify.loadState == VerificationActivity.LoadState.loadingSuccess));

        type(verify, R.id.edit_vcode, "5678");
        tap(verify.findViewById(R.id.tv_next));
        body = awaitRequest("/user/code/check").body;
        assertTrue(body, body.contains("\"code\":\"5678\"") && body.contains("\"phone\":\"13800001234\""));
        // peekNextStartedActivity is null until the code check is answered, so each step is
        // null-checked before the class name is compared.
        assertTrue(waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null
                && shadowOf(verify).peekNextStartedActivity().getComponent() != null && LogOffConfirmActivity.class.getName()
                .equals(shadowOf(verify).peekNextStartedActivity().getComponent().getClassName())));
        Intent confirmIntent = nextStarted(verify);
        // The checked code travels on as the "code" extra, and the logoff request then sends it as
        // code=5678.
        assertEquals("5678", confirmIntent.getStringExtra("code"));
        LogOffConfirmActivity confirm = Robolectric.buildActivity(LogOffConfirmActivity.class, confirmIntent).setup().get();
        tap(confirm.findViewById(R.id.tv_confirm));
        assertTrue(awaitRequest("/user/logoff").query.contains("code=5678"));
        assertTrue(waitFor(confirm::isFinishing));
        // Once the account is deleted, the stored login is gone.
        assertFalse(UserPrefs.isLoggedIn(app()));

        // each screen hands RESULT_OK back and closes, up to the settings
        shadowOf(verify).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        assertTrue(verify.isFinishing());
        shadowOf(account).receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertTrue(account.isFinishing());
        // The account screen closes with RESULT_OK too, so the settings screen learns that the
        // account is gone.
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }

    @Test
    public void wrongCodeKeepsTheAccount() throws Exception {
        AccountAndPwdActivity account = openAccount();
        tap(account.findViewById(R.id.tv_log_off));
        VerificationActivity verify = follow(account, VerificationActivity.class);
        type(verify, R.id.edit_vcode, "0000");
        tap(verify.findViewById(R.id.tv_next));
        awaitRequest("/user/code/check");
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        // No confirmation screen was started, and the user is still logged in.
        assertFalse(started(verify).contains(LogOffConfirmActivity.class.getName()));
        assertTrue(UserPrefs.isLoggedIn(app()));
    }
}
