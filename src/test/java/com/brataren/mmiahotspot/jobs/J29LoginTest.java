/*
 * Drives the login screen in Robolectric. Each test builds HomeActivity, switches to the Mine tab,
 * taps the logged-out row and follows the LoginActivity that the tap starts. It then types and
 * taps through the JobTestBase helpers. Assertions read the requests recorded for each server
 * path, the saved UserPrefs, the activity's result and the latest toast. The static mineTab and
 * openLogin helpers are also used by the register and password-reset tests, which start from the
 * same login screen.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * J29: a logged-out user logs in from the Mine tab with phone or e-mail and password; the button waits for
 * both fields; the server's refusal and no network; third-party login on a device without those apps.
 */
public class J29LoginTest extends JobTestBase {

    /**
     * Set by the private openLogin so that logInFromTheMineTab can later pause and resume the same
     * HomeActivity. It stays null until that helper runs.
     */
    private ActivityController<HomeActivity> home;

    /** HomeActivity on its Mine tab, kept by its controller (the user leaves it and comes back). */
    static ActivityController<HomeActivity> mineTab() {
        // setup() runs the activity through create, start and resume, so its tab strip exists
        // before the loop below searches it.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewGroup tabs = home.get().findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View t = tabs.getChildAt(i);
            // Tabs are matched by their label text, not by position. Every TextView child with
            // that label is tapped, and if none matches, the strip stays on its first tab.
            if (t instanceof TextView && "我的".contentEquals(((TextView) t).getText())) tap(t);
        }
        return home;
    }

    /** A logged-out user's tap on the Mine tab's login row: the login screen. */
    static LoginActivity openLogin(HomeActivity home) {
        // The row is looked up inside MineFragment's view, so the Mine tab must already be
        // showing, as mineTab arranges.
        tap(findFragment(home, MineFragment.class).getView().findViewById(R.id.rl_no_login));
        return follow(home, LoginActivity.class);
    }

    private LoginActivity openLogin() {
        home = mineTab();
        return openLogin(home.get());
    }

    @Test
    public void logInFromTheMineTab() throws Exception {
        LoginActivity login = openLogin();
        View button = login.findViewById(R.id.login_btn);
        type(login, R.id.login_edit_username, "13800000000");
        // The button stays disabled until both fields hold text, so it is checked once after each
        // field is typed.
        assertFalse("no password yet", button.isEnabled());
        type(login, R.id.login_edit_password, "secret");
        assertTrue(button.isEnabled());
        screenshot(login, "J29-login");
        // Listening starts before the tap, so anything posted while the login completes is
        // recorded.
        Posted posted = listen();
        tap(button);

        // the password travels in the body, never in the address that logs and proxies keep
        assertEquals("account=13800000000", awaitRequest("/user/login").query);
        // A second awaitRequest on the same path reads the body. The query carries only the
        // account, and the password appears in the body in its encoded form.
        String body = awaitRequest("/user/login").body;
        assertTrue(body, body.contains("\"password\":\"5eb65d433a752f20d1da4eb86c784c8a\""));
        assertTrue(waitFor(login::isFinishing));
        // These values come from the server's login reply, which is saved before the screen
        // finishes.
        assertEquals("u1", UserPrefs.getUserId(app()));
        assertEquals("phone", UserPrefs.getLoginType(app()));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The coin amount goes back to the caller as the loginCoin extra. The default of 0 makes a
        // missing extra fail the check.
        assertEquals(5, shadowOf(login).getResultIntent().getIntExtra("loginCoin", 0));
        assertTrue(posted.strings.contains("loginSuccess"));
        assertTrue(awaitRequest("/coin/login").body.contains("\"userId\":\"u1\""));

        // back on the Mine tab: the user's own header
        home.pause().resume();
        assertTrue(awaitRequest("/user/refresh").body.contains("\"userId\":\"u1\""));
        View mine = findFragment(home.get(), MineFragment.class).getView();
        // The nickname is bound from the refresh reply after it arrives, so the check polls
        // instead of reading at once.
        assertTrue(waitFor(() -> "Bob".equals(text(mine, R.id.text_nickname))));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_no_login).getVisibility());
    }

    @Test
    public void emailLoginIsSavedAsEmail() {
        LoginActivity login = openLogin();
        type(login, R.id.login_edit_username, "bob@example.com");
        type(login, R.id.login_edit_password, "secret");
        tap(login.findViewById(R.id.login_btn));
        // The same flow with an e-mail address as the account saves email as the login type and
        // keeps the typed address as the username.
        assertTrue(waitFor(login::isFinishing));
        assertEquals("email", UserPrefs.getLoginType(app()));
        assertEquals("bob@example.com", UserPrefs.getUsername(app()));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = openLogin();
        type(login, R.id.login_edit_username, "13800000000");
        type(login, R.id.login_edit_password, "wrong");
        tap(login.findViewById(R.id.login_btn));
        awaitRequest("/user/login");
        // The toast shows the message from the server's refusal. The screen stays open and no
        // login is saved.
        assertTrue(waitFor(() -> "密码错误".equals(toast())));
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(app()));
    }

    @Test
    public void noNetworkSaysSo() {
        LoginActivity login = openLogin();
        wifi(false);
        type(login, R.id.login_edit_username, "13800000000");
        type(login, R.id.login_edit_password, "secret");
        tap(login.findViewById(R.id.login_btn));
        // Offline, the warning comes before any request is made, so the toast is read right after
        // the tap without waiting.
        assertEquals(app().getString(R.string.warning_network_none), toast());
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(app()));
    }

    @Test
    public void thirdPartyLoginWithoutTheAppsSaysNotInstalled() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.iv_login_weixinlogin));
        assertEquals(app().getString(R.string.toast_not_install_weixin), toast());
        tap(login.findViewById(R.id.iv_login_qqlogin));
        assertEquals(app().getString(R.string.toast_not_install_qq), toast());
        tap(login.findViewById(R.id.iv_login_weibologin));
        assertEquals(app().getString(R.string.toast_not_install_weibo), toast());
        // Gives any request the three taps might have sent time to be recorded before checking
        // that none reached the third-party login path.
        settle(300);
        assertTrue(requests("/user/login/third").isEmpty());
        assertFalse(login.isFinishing());
    }
}
