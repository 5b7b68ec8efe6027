/*
 * Covers registration reached from the login screen. openRegister reuses the login test's helpers
 * to reach LoginActivity from the Mine tab, taps the register link and follows RegisterActivity.
 * The tests type the phone number, SMS code and password, and tap the send-code and confirm
 * buttons. They then check the recorded requests, the countdown on the send button, the saved
 * UserPrefs and the activities started next. The login screen is kept in a field so the main test
 * can hand it the registration result and see it close as well.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.RegisterActivity;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J30: from the login screen (Mine tab), register with phone, SMS code and password; each button waits for
 * its input; with the checkbox on, on to the account upgrade; the refusals a user can meet; the agreement.
 */
public class J30RegisterTest extends JobTestBase {

    /**
     * Set by openRegister. It is used only to deliver RegisterActivity's result back to the screen
     * that started it.
     */
    private LoginActivity login;

    private RegisterActivity openRegister() {
        // The HomeActivity controller is not kept here, because these tests never return to the
        // home screen.
        login = J29LoginTest.openLogin(J29LoginTest.mineTab().get());
        tap(login.findViewById(R.id.login_goto_register));
        return follow(login, RegisterActivity.class);
    }

    /** Types the phone number and taps 发送验证码, which is on for a phone number only. */
    private static TextView sendCode(RegisterActivity register, String phone) {
        TextView send = register.findViewById(R.id.register_btn_sendvcode);
        type(register, R.id.register_edit_username, phone);
        // Fails here, before any tap, if the typed value does not enable the send button, for
        // example when it is not a phone number.
        assertTrue(send.isEnabled());
        tap(send);
        return send;
    }

    @Test
    public void registerFromLoginWithCodeThenUpgrade() throws Exception {
        RegisterActivity register = openRegister();
        TextView send = register.findViewById(R.id.register_btn_sendvcode);
        View ok = register.findViewById(R.id.register_btn_ok);
        // With an empty account field the send button starts disabled, and a five-digit number
        // still leaves it off.
        assertFalse(send.isEnabled());
        type(register, R.id.register_edit_username, "12345");
        assertFalse("not a phone number", send.isEnabled());

        sendCode(register, "13900000000");
        String body = awaitRequest("/user/code/send").body;
        // Registration sends codeType 0, while the password-reset flow sends 1 to the same path.
        assertTrue(body, body.contains("\"account\":\"13900000000\"") && body.contains("\"codeType\":0"));
        String tick59 = String.format(register.getString(R.string.text_code_tick), 59);
        String tick60 = String.format(register.getString(R.string.text_code_tick), 60);
        // Both 59 and 60 are accepted because the countdown may or may not have ticked once by the
        // time of the check. The button stays disabled while it counts.
        assertTrue(waitFor(() -> tick59.contentEquals(send.getText()) || tick60.contentEquals(send.getText())));
        assertFalse(send.isEnabled());

        type(register, R.id.register_edit_vcode, "1234");
        // Confirm needs the account, code and password together, so it stays off until the
        // password is typed.
        assertFalse("no password yet", ok.isEnabled());
        type(register, R.id.register_edit_password, "secret1");
        assertTrue(ok.isEnabled());
        tap(register.findViewById(R.id.checkbox));
        assertTrue(((CheckBox) register.findViewById(R.id.checkbox)).isChecked());
        idleFor(500);
        screenshot(register, "J30-register");
        tap(ok);
        // The phone number and code go in the query. The password goes only in the body, in
        // encoded form, as at login.
        assertEquals("phone=13900000000&verifyCode=1234", awaitRequest("/user/register").query);
        body = awaitRequest("/user/register").body;
        assertTrue(body, body.contains("\"password\":\"e5e86212b9af265ceaa0d65f329d0f32\""));
        assertTrue(waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("u7", UserPrefs.getUserId(app()));
        assertEquals("phone", UserPrefs.getLoginType(app()));
        // With the checkbox on, a successful registration goes on to UpdateAccountActivity as the
        // next screen.
        assertEquals(UpdateAccountActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // the login screen that opened registration closes with the same result
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aShortPasswordSendsNothing() {
        RegisterActivity register = openRegister();
        type(register, R.id.register_edit_username, "13900000000");
        type(register, R.id.register_edit_vcode, "1234");
        type(register, R.id.register_edit_password, "abc");
        tap(register.findViewById(R.id.register_btn_ok));
        // A three-character password is refused on the device with the limit_pwd toast. settle
        // then gives any stray request time to be recorded before checking that none was sent.
        assertEquals(app().getString(R.string.limit_pwd), toast());
        settle(300);
        assertTrue(requests("/user/register").isEmpty());
        assertFalse(UserPrefs.isLoggedIn(app()));
    }

    @Test
    public void sendCodeErrorReenablesTheButton() {
        RegisterActivity register = openRegister();
        TextView send = sendCode(register, "13900000000");
        // When the server refuses the code request, its message is shown as a toast and the send
        // button is enabled again instead of counting down.
        assertTrue(waitFor(() -> "该手机号已注册".equals(toast())));
        assertTrue(send.isEnabled());
    }

    @Test
    public void registerRefusedKeepsTheScreen() {
        RegisterActivity register = openRegister();
        type(register, R.id.register_edit_username, "13900000000");
        type(register, R.id.register_edit_vcode, "0000");
        type(register, R.id.register_edit_password, "secret1");
        tap(register.findViewById(R.id.register_btn_ok));
        // The request does go out, but the refusal message is shown and the screen stays open with
        // the user still logged out.
        awaitRequest("/user/register");
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertFalse(register.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(app()));
    }

    @Test
    public void agreementLinkOpensTheTerms() {
        RegisterActivity register = openRegister();
        TextView agreement = register.findViewById(R.id.tv_agreement);
        // The agreement text carries clickable spans. The first span's onClick is called directly,
        // which does what a tap on the linked words would do.
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        spans[0].onClick(agreement);
        Intent intent = nextStarted(register);
        assertEquals(AgreementWebActivity.class.getName(), intent.getComponent().getClassName());
        // The terms page address reaches AgreementWebActivity as its url extra.
        assertEquals("http://www.agreement-site.example/fuwuxieyi.html", intent.getStringExtra("url"));
        // Building the web activity from that intent checks that it starts up without throwing.
        Robolectric.buildActivity(AgreementWebActivity.class, intent).setup();
    }
}
