/*
 * Covers password reset reached from the login screen. openRetrieve goes from the Mine tab to
 * LoginActivity, taps the retrieve link and follows RetrievePwdActivity. A four-argument type
 * helper fills the account, code, new password and its repeat in one call. The tests check when
 * the send-code button turns on, the recorded code and reset requests, the on-device field checks
 * and their toasts, and that the screen stays open and its confirm button usable after a refusal
 * or with no network.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.RetrievePwdActivity;
import com.brataren.mmiahotspot.client.view.ShapeShadowDrawable;

import org.junit.Test;

/**
 * J31: from the login screen (Mine tab), reset the password with phone or e-mail, code and the new password
 * twice; 发送验证码 waits for a phone number or an e-mail address; the refusals a user can meet.
 */
public class J31RetrievePwdTest extends JobTestBase {

    private static RetrievePwdActivity openRetrieve() {
        LoginActivity login = J29LoginTest.openLogin(J29LoginTest.mineTab().get());
        tap(login.findViewById(R.id.login_goto_retrieve));
        return follow(login, RetrievePwdActivity.class);
    }

    /**
     * Overloads the inherited type so that each call fills all four fields in screen order. An
     * empty string leaves a field blank, which the on-device check reports with limit_full.
     */
    private static void type(RetrievePwdActivity a, String account, String code, String password, String again) {
        type(a, R.id.retrieve_edit_username, account);
        type(a, R.id.retrieve_edit_vcode, code);
        type(a, R.id.retrieve_edit_password, password);
        type(a, R.id.retrieve_edit_re_password, again);
    }

    @Test
    public void resetFromLoginByEmail() throws Exception {
        RetrievePwdActivity retrieve = openRetrieve();
        TextView send = retrieve.findViewById(R.id.retrieve_btn_sendvcode);
        assertFalse(send.isEnabled());
        type(retrieve, R.id.retrieve_edit_username, "bob");
        // The account must be a phone number or an e-mail address before a code can be requested.
        assertFalse("neither a phone number nor an e-mail address", send.isEnabled());
        type(retrieve, R.id.retrieve_edit_username, "bob@example.com");
        assertTrue(send.isEnabled());
        tap(send);
        String body = awaitRequest("/user/code/send").body;
        // Reset codes are sent with codeType 1 to the same send path that registration uses with
        // 0.
        assertTrue(body, body.contains("\"account\":\"bob@example.com\"") && body.contains("\"codeType\":1"));
        assertTrue(waitFor(() -> "验证码已发送".equals(toast())));
        assertFalse(send.isEnabled());

        type(retrieve, "bob@example.com", "5678", "secret1", "secret1");
        screenshot(retrieve, "J31-retrieve");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        // The @ is percent-encoded in the query, so the account is matched in that form. The
        // password stays out of the query.
        assertEquals("account=bob%40example.com&verifyCode=5678", awaitRequest("/user/password/reset").query);
        body = awaitRequest("/user/password/reset").body;
        // This is the same encoded value the register test expects for secret1, so both screens
        // send a given password in the same form.
        assertTrue(body, body.contains("\"password\":\"e5e86212b9af265ceaa0d65f329d0f32\""));
        assertTrue(waitFor(retrieve::isFinishing));
        // The success toast is read after the screen is finishing, so it is shown on the way out.
        assertEquals(app().getString(R.string.toast_pwd_success), toast());
    }

    @Test
    public void confirmHasItsShadowedBackground() {
        RetrievePwdActivity retrieve = openRetrieve();
        assertTrue("确定 is white text on the white page without it",
                retrieve.findViewById(R.id.retrieve_btn_ok).getBackground() instanceof ShapeShadowDrawable);
    }

    @Test
    public void fieldsAreCheckedBeforeSending() {
        RetrievePwdActivity retrieve = openRetrieve();
        // The three taps check, in turn, a blank code, a three-character password and a repeat
        // that differs. Each is refused with its own toast, and no request is sent.
        type(retrieve, "13900000000", "", "secret1", "secret1");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertEquals(app().getString(R.string.limit_full), toast());
        type(retrieve, "13900000000", "5678", "abc", "abc");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertEquals(app().getString(R.string.limit_pwd), toast());
        type(retrieve, "13900000000", "5678", "secret1", "secret2");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertEquals(app().getString(R.string.limit_repwd), toast());
        settle(300);
        assertTrue(requests("/user/password/reset").isEmpty());
        assertFalse(retrieve.isFinishing());
    }

    @Test
    public void wrongCodeKeepsTheScreen() {
        RetrievePwdActivity retrieve = openRetrieve();
        type(retrieve, "13900000000", "0000", "secret1", "secret1");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        // After the refusal the confirm button is usable again, so the user can correct the code
        // and retry.
        assertTrue(retrieve.findViewById(R.id.retrieve_btn_ok).isEnabled());
        assertFalse(retrieve.isFinishing());
    }

    @Test
    public void noNetworkSaysSo() {
        RetrievePwdActivity retrieve = openRetrieve();
        wifi(false);
        type(retrieve, "13900000000", "5678", "secret1", "secret1");
        tap(retrieve.findViewById(R.id.retrieve_btn_ok));
        assertEquals(app().getString(R.string.warning_network_none), toast());
        // Offline, the warning comes at once and the button stays enabled for a later retry.
        assertTrue(retrieve.findViewById(R.id.retrieve_btn_ok).isEnabled());
        assertFalse(retrieve.isFinishing());
    }
}
