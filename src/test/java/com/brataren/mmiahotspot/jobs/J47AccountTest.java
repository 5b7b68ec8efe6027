package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.AccountAndPwdActivity;
import com.brataren.mmiahotspot.client.activity.user.BindPasswordActivity;
import com.brataren.mmiahotspot.client.activity.user.BindPhoneActivity;
import com.brataren.mmiahotspot.client.activity.user.LogOffConfirmActivity;
import com.brataren.mmiahotspot.client.activity.user.UserSettingActivity;
import com.brataren.mmiahotspot.client.activity.user.VerificationActivity;
import com.brataren.mmiahotspot.util.EncryptUtil;

import org.junit.Test;
import org.robolectric.Robolectric;


/** J47: account and password from the settings: bind a phone, set a password, delete the account. */
public class J47AccountTest extends JobTestBase {

    private UserSettingActivity settings;

    private AccountAndPwdActivity openAccount() {
        login("{\"userId\":\"u1\",\"nickName\":\"Ann\",\"phone\":\"13800001234\"}");
        settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.rl_account_bind));
        AccountAndPwdActivity account = follow(settings, AccountAndPwdActivity.class);
        assertEquals("13800001234", text(account.getWindow().getDecorView(), R.id.tv_account));
        return account;
    }

    @Test
    public void bindAPhone() {
        AccountAndPwdActivity account = openAccount();
        tap(account.findViewById(R.id.tv_bind_phone));
        BindPhoneActivity bind = follow(account, BindPhoneActivity.class);
        type(bind, R.id.edit_username, "13900005678");
        tap(bind.findViewById(R.id.btn_sendvcode));
        String body = awaitRequest("/user/code/send").body;
        assertTrue(body, body.contains("\"account\":\"13900005678\"") && body.contains("\"codeType\":0"));
        assertTrue(waitFor(() -> "sent".equals(toast())));

        type(bind, R.id.edit_vcode, "1234");
        type(bind, R.id.edit_password, "secret1");
        assertTrue(bind.findViewById(R.id.btn_submit).isEnabled());
        tap(bind.findViewById(R.id.btn_submit));
        String q = awaitRequest("/user/phone/bind").query;
        assertTrue(q, q.contains("account=13900005678") && q.contains("verifyCode=1234")
                && q.contains("password=" + EncryptUtil.md5("secret1")));
        assertTrue(waitFor(bind::isFinishing));
        assertEquals("bound", toast());
    }

    @Test
    public void aWrongPhoneNumberGetsNoCode() {
        AccountAndPwdActivity account = openAccount();
        tap(account.findViewById(R.id.tv_bind_phone));
        BindPhoneActivity bind = follow(account, BindPhoneActivity.class);
        type(bind, R.id.edit_username, "12345");
        assertFalse(bind.findViewById(R.id.btn_sendvcode).isEnabled());
        bind.findViewById(R.id.btn_sendvcode).setEnabled(true);
        tap(bind.findViewById(R.id.btn_sendvcode));
        assertEquals(bind.getString(R.string.toast_phone_error), toast());
        settle(300);
        assertTrue(requests("/user/code/send").isEmpty());
    }

    @Test
    public void setAPassword() {
        AccountAndPwdActivity account = openAccount();
        tap(account.findViewById(R.id.tv_change_pwd));
        BindPasswordActivity pwd = follow(account, BindPasswordActivity.class);
        type(pwd, R.id.edit_input_password, "secret1");
        type(pwd, R.id.edit_makesure_password, "secret1");
        tap(pwd.findViewById(R.id.btn_ok));
        String body = awaitRequest("/user/password/change").body;
        assertTrue(body, body.contains("\"userId\":\"u1\"") && body.contains("\"password\":\"" + EncryptUtil.md5("secret1") + "\""));
        assertTrue(waitFor(pwd::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
    }

    @Test
    public void deleteTheAccount() {
        AccountAndPwdActivity account = openAccount();
        tap(account.findViewById(R.id.tv_log_off));
        Intent verifyIntent = nextStarted(account);
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, verifyIntent).setup().get();
        tap(verify.findViewById(R.id.bt_sendcode));
        String body = awaitRequest("/user/code/send").body;
        assertTrue(body, body.contains("\"account\":\"13800001234\"") && body.contains("\"codeType\":1"));
        assertTrue(waitFor(() -> verify.loadState == VerificationActivity.LoadState.loadingSuccess));

        type(verify, R.id.edit_vcode, "5678");
        tap(verify.findViewById(R.id.tv_next));
        body = awaitRequest("/user/code/check").body;
        assertTrue(body, body.contains("\"code\":\"5678\"") && body.contains("\"phone\":\"13800001234\""));
        assertTrue(waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null));
        Intent confirmIntent = nextStarted(verify);
        assertEquals("5678", confirmIntent.getStringExtra("code"));
        LogOffConfirmActivity confirm = Robolectric.buildActivity(LogOffConfirmActivity.class, confirmIntent).setup().get();
        tap(confirm.findViewById(R.id.tv_confirm));
        assertTrue(awaitRequest("/user/logoff").query.contains("code=5678"));
        assertTrue(waitFor(confirm::isFinishing));
        assertFalse(UserPrefs.isLoggedIn(app()));

        // each screen hands RESULT_OK back and closes, up to the settings
        shadowOf(verify).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        assertTrue(verify.isFinishing());
        shadowOf(account).receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertTrue(account.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }

    @Test
    public void wrongCodeKeepsTheAccount() {
        login("{\"userId\":\"u1\",\"phone\":\"13800001234\"}");
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        type(verify, R.id.edit_vcode, "0000");
        tap(verify.findViewById(R.id.tv_next));
        awaitRequest("/user/code/check");
        assertTrue(waitFor(() -> "wrong code".equals(toast())));
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertTrue(UserPrefs.isLoggedIn(app()));
    }
}
