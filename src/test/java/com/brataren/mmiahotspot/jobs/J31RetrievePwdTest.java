package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.RetrievePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J31: reset the password with phone or e-mail, code and the new password twice. */
public class J31RetrievePwdTest extends JobTestBase {

    private RetrievePwdActivity openRetrieve() {
        return Robolectric.buildActivity(RetrievePwdActivity.class).setup().get();
    }

    private static void type(Activity a, String account, String code, String password, String again) {
        ((EditText) a.findViewById(R.id.retrieve_edit_username)).setText(account);
        ((EditText) a.findViewById(R.id.retrieve_edit_vcode)).setText(code);
        ((EditText) a.findViewById(R.id.retrieve_edit_password)).setText(password);
        ((EditText) a.findViewById(R.id.retrieve_edit_re_password)).setText(again);
    }

    @Test
    public void resetFromLoginByEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.login_goto_retrieve));
        RetrievePwdActivity retrieve = follow(login, RetrievePwdActivity.class);

        ((EditText) retrieve.findViewById(R.id.retrieve_edit_username)).setText("bob@example.com");
        TextView send = retrieve.findViewById(R.id.retrieve_btn_sendvcode);
        assertTrue(send.isEnabled());
        tap(send);
        String body = awaitRequest("/user/code/send").body;
        assertTrue(body, body.contains("\"account\":\"bob@example.com\"") && body.contains("\"codeType\":1"));
        assertTrue(waitFor(() -> "验证码已发送".equals(toast())));
        assertFalse(send.isEnabled());

        type(retrieve, "bob@example.com", "5678", "secret1", "secret1");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertEquals("account=bob%40example.com&password=e52d98c459819a11775936d8dfbb7929&verifyCode=5678",
                awaitRequest("/user/password/reset").query);
        assertTrue(waitFor(retrieve::isFinishing));
        assertEquals(app().getString(R.string.toast_pwd_success), toast());
    }

    @Test
    public void fieldsAreCheckedBeforeSending() {
        RetrievePwdActivity retrieve = openRetrieve();
        ((EditText) retrieve.findViewById(R.id.retrieve_edit_username)).setText("bob");
        assertFalse(retrieve.findViewById(R.id.retrieve_btn_sendvcode).isEnabled());
        tap(retrieve.findViewById(R.id.retrieve_btn_sendvcode));
        assertEquals(app().getString(R.string.account_format_error), toast());
        type(retrieve, "13900000000", "", "secret1", "secret1");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertEquals(app().getString(R.string.limit_full), toast());
        type(retrieve, "13900000000", "5678", "secret1", "secret2");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertEquals(app().getString(R.string.limit_repwd), toast());
        settle(300);
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void wrongCodeKeepsTheScreen() {
        RetrievePwdActivity retrieve = openRetrieve();
        type(retrieve, "13900000000", "0000", "secret1", "secret1");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertTrue(retrieve.findViewById(R.id.retrieve_btn_ok).isEnabled());
        assertFalse(retrieve.isFinishing());
    }

    @Test
    public void noNetworkSaysSo() {
        wifi(false);
        RetrievePwdActivity retrieve = openRetrieve();
        type(retrieve, "13900000000", "5678", "secret1", "secret1");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertEquals(app().getString(R.string.warning_network_none), toast());
        assertTrue(retrieve.findViewById(R.id.retrieve_btn_ok).isEnabled());
    }
}
