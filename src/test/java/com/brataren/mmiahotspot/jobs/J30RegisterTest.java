package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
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

/** J30: register with phone, SMS code and password; the agreement; with the checkbox on to the account upgrade. */
public class J30RegisterTest extends JobTestBase {

    private RegisterActivity openRegister() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private static void type(Activity a, String phone, String code, String password) {
        ((EditText) a.findViewById(R.id.register_edit_username)).setText(phone);
        ((EditText) a.findViewById(R.id.register_edit_vcode)).setText(code);
        ((EditText) a.findViewById(R.id.register_edit_password)).setText(password);
    }

    @Test
    public void registerFromLoginWithCodeThenUpgrade() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.login_goto_register));
        RegisterActivity register = follow(login, RegisterActivity.class);
        TextView send = register.findViewById(R.id.register_btn_sendvcode);
        assertFalse(send.isEnabled());

        ((EditText) register.findViewById(R.id.register_edit_username)).setText("13900000000");
        assertTrue(send.isEnabled());
        tap(send);
        String body = awaitRequest("/user/code/send").body;
        assertTrue(body, body.contains("\"account\":\"13900000000\"") && body.contains("\"codeType\":0"));
        assertTrue(waitFor(() -> !send.isEnabled() && send.getText().toString().startsWith("Resend in")));

        type(register, "13900000000", "1234", "secret1");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        tap(register.findViewById(R.id.register_btn_ok));
        assertEquals("phone=13900000000&password=" + "e52d98c459819a11775936d8dfbb7929" + "&verifyCode=1234",
                awaitRequest("/user/register").query);
        assertTrue(waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("u7", UserPrefs.getUserId(app()));
        assertEquals("phone", UserPrefs.getLoginType(app()));
        assertEquals(UpdateAccountActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // the login screen that opened registration closes with the same result
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void fieldsAreCheckedBeforeSending() {
        RegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.register_edit_username)).setText("12345");
        tap(register.findViewById(R.id.register_btn_sendvcode));
        assertEquals(app().getString(R.string.toast_phone_error), toast());
        type(register, "13900000000", "", "secret1");
        tap(register.findViewById(R.id.register_btn_ok));
        assertEquals(app().getString(R.string.input_vcode), toast());
        type(register, "13900000000", "1234", "abc");
        tap(register.findViewById(R.id.register_btn_ok));
        assertEquals(app().getString(R.string.limit_pwd), toast());
        settle(300);
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void sendCodeErrorReenablesTheButton() {
        RegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.register_edit_username)).setText("13900000000");
        TextView send = register.findViewById(R.id.register_btn_sendvcode);
        tap(send);
        assertTrue(waitFor(() -> "该手机号已注册".equals(toast())));
        assertTrue(send.isEnabled());
    }

    @Test
    public void agreementLinkOpensTheTerms() {
        RegisterActivity register = openRegister();
        TextView agreement = register.findViewById(R.id.tv_agreement);
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        spans[0].onClick(agreement);
        Intent intent = nextStarted(register);
        assertEquals(AgreementWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.agreement-site.example/fuwuxieyi.html", intent.getStringExtra("url"));
        Robolectric.buildActivity(AgreementWebActivity.class, intent).setup();
    }
}
