package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J29: log in with phone or e-mail and password; the fields it checks; third-party login on a device without those apps. */
public class J29LoginTest extends JobTestBase {

    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, String account, String password) {
        ((EditText) a.findViewById(R.id.login_edit_username)).setText(account);
        ((EditText) a.findViewById(R.id.login_edit_password)).setText(password);
    }

    @Test
    public void followWhenLoggedOutLogsInByPhone() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                HomePageActivity.createIntent(app(), "u2", 0)).setup().get();
        awaitRequest("/user/home");
        assertTrue(waitFor(() -> "Alice".equals(((TextView) home.findViewById(R.id.text_nickname)).getText().toString())));
        tap(home.findViewById(R.id.btn_follow));
        LoginActivity login = follow(home, LoginActivity.class);

        type(login, "13800000000", "secret");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        Posted posted = listen();
        tap(login.findViewById(R.id.login_btn));

        assertEquals("account=13800000000&password=5ebe2294ecd0e0f08eab7690d2a6ee69", awaitRequest("/user/login").query);
        assertTrue(waitFor(login::isFinishing));
        assertEquals("u1", UserPrefs.getUserId(app()));
        assertEquals("phone", UserPrefs.getLoginType(app()));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(5, shadowOf(login).getResultIntent().getIntExtra("loginCoin", 0));
        assertTrue(posted.strings.contains("loginSuccess"));
        assertTrue(awaitRequest("/coin/login").body.contains("\"userId\":\"u1\""));
    }

    @Test
    public void emailLoginIsSavedAsEmail() {
        LoginActivity login = openLogin();
        type(login, "bob@example.com", "secret");
        tap(login.findViewById(R.id.login_btn));
        assertTrue(waitFor(login::isFinishing));
        assertEquals("email", UserPrefs.getLoginType(app()));
        assertEquals("bob@example.com", UserPrefs.getUsername(app()));
    }

    @Test
    public void emptyFieldsDisableLoginAndAreRefused() {
        LoginActivity login = openLogin();
        type(login, "13800000000", "");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        tap(login.findViewById(R.id.login_btn));
        assertEquals("用户名或密码不能为空", toast());
        settle(300);
        assertTrue(server.getRequests().isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = openLogin();
        type(login, "13800000000", "wrong");
        tap(login.findViewById(R.id.login_btn));
        awaitRequest("/user/login");
        assertTrue(waitFor(() -> "密码错误".equals(toast())));
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(app()));
    }

    @Test
    public void noNetworkSaysSo() {
        wifi(false);
        LoginActivity login = openLogin();
        type(login, "13800000000", "secret");
        tap(login.findViewById(R.id.login_btn));
        assertEquals(app().getString(R.string.warning_network_none), toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void thirdPartyLoginWithoutTheAppsSaysNotInstalled() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.iv_login_weixinlogin));
        assertEquals(app().getString(R.string.toast_not_install_weixin), toast());
        tap(login.findViewById(R.id.iv_login_qqlogin));
        assertEquals(app().getString(R.string.toast_not_install_qq), toast());
        assertTrue(server.getRequests().isEmpty());
    }
}
