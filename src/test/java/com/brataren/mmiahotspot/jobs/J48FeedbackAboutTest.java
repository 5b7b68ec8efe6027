/*
 * Tests the feedback form and the about and agreement pages reached from the Mine tab.
 * openFeedback logs in and follows the feedback entry to FadebackActivity. A filled form must be
 * posted with the user's id and close the screen. An empty message or an unaccepted contact must
 * be refused with a toast and no request. The about tests run without logging in and check the
 * version shown, an update check that finds nothing newer, and the title and URL of each agreement
 * web page.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.user.AboutActivity;
import com.brataren.mmiahotspot.client.activity.user.AboutUsActivity;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.activity.user.FadebackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J48: feedback, the about pages and the agreements, from the Mine tab. */
public class J48FeedbackAboutTest extends JobTestBase {

    private FadebackActivity openFeedback() {
        login();
        HomeActivity home = openTab("我的");
        // The ll_feed_back row on the Mine tab opens the feedback screen.
        tap(home.findViewById(R.id.ll_feed_back));
        return follow(home, FadebackActivity.class);
    }

    @Test
    public void sendFeedback() throws Exception {
        FadebackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.edit_fadeback)).setText("The font is too small");
        ((EditText) feedback.findViewById(R.id.edit_contact)).setText("ann@mail.example");
        screenshot(feedback, "J48-feedback");
        // tv_right sends the form. The body maps the message to content, the contact to
        // information, and adds userId u1 from login.
        tap(feedback.findViewById(R.id.tv_right));
        String body = awaitRequest("/feedback/add").body;
        assertTrue(body, body.contains("\"content\":\"The font is too small\"")
                && body.contains("\"information\":\"ann@mail.example\"") && body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(feedback::isFinishing));
        // The success toast is checked after the screen has finished.
        assertEquals("反馈成功", toast());
    }

    @Test
    public void emptyFeedbackOrAWrongContactSendsNothing() {
        FadebackActivity feedback = openFeedback();
        // With both fields empty, the message is checked first, so the input_fadeback toast
        // appears.
        tap(feedback.findViewById(R.id.tv_right));
        assertEquals(feedback.getString(R.string.input_fadeback), toast());
        ((EditText) feedback.findViewById(R.id.edit_fadeback)).setText("Hello");
        ((EditText) feedback.findViewById(R.id.edit_contact)).setText("not a contact");
        tap(feedback.findViewById(R.id.tv_right));
        assertEquals(feedback.getString(R.string.input_contact), toast());
        // Leaves time for a request to go out before asserting none did and that the screen stays
        // open.
        settle(300);
        assertTrue(requests("/feedback/add").isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreements() {
        // No login here: the about pages open for a guest.
        HomeActivity home = openTab("我的");
        tap(home.findViewById(R.id.btn_user_job));
        AboutUsActivity aboutUs = follow(home, AboutUsActivity.class);

        tap(aboutUs.findViewById(R.id.tv_about));
        AboutActivity about = follow(aboutUs, AboutActivity.class);
        // The installed version reads 5.0.4. Once the version reply is in, tv_hasnew stays hidden,
        // and a check-update tap only toasts no_new_version without showing the update panel.
        assertEquals("5.0.4", text(about.getWindow().getDecorView(), R.id.text_version));
        awaitRequest("/app/version");
        assertTrue(waitFor(() -> about.loadState == AboutActivity.LoadState.loadingSuccess));
        assertEquals(View.GONE, about.findViewById(R.id.tv_hasnew).getVisibility());
        tap(about.findViewById(R.id.ll_checkupdate));
        assertEquals(about.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, about.findViewById(R.id.rl_update).getVisibility());

        // Back on the about-us screen, the privacy entry opens the web screen titled
        // hotspot_privacy and loads the privacy page.
        tap(aboutUs.findViewById(R.id.tv_privacy));
        AgreementWebActivity privacy = follow(aboutUs, AgreementWebActivity.class);
        assertEquals(privacy.getString(R.string.hotspot_privacy), text(privacy.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("http://www.company.example/yinsi-h5.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void platformCooperationOpensItsPage() {
        HomeActivity home = openTab("我的");
        tap(home.findViewById(R.id.ll_platform_cooperation));
        AgreementWebActivity page = follow(home, AgreementWebActivity.class);
        // Platform cooperation uses the same web screen, with its own title and page.
        assertEquals("平台合作", text(page.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("https://cdn.example/h5/h5_pingtaihezuo.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
