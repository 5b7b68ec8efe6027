/*
 * Launches SplashActivity under Robolectric and checks each way out of it. The first paths cover
 * the consent dialog: agreeing, declining and its two policy links. The later paths cover the
 * splash ad after consent: shown until the countdown ends, tapped, skipped, absent, and the double
 * back press. Which activity the splash opens is read from the intents it started. The stub
 * server's request log is checked to see whether the ad was fetched. The ad tests preset the
 * consent flag so the splash goes straight to the ad path.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.SplashActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** J1 launch: privacy consent (agree, decline, the two policy links), the splash ad (shown, tapped, skipped, timed out), then home. */
public class J01LaunchTest extends JobTestBase {

    /**
     * setup() runs create, start and resume, so the consent dialog or ad request is already under
     * way when this returns.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private SplashActivity launchAgreed() {
        // The same key the agree test reads back after the tap, so presetting it lets the launch
        // skip the dialog.
        PreferenceUtils.putBoolean(app(), "AGREEPRIVACY210308new", true);
        return launch();
    }

    /**
     * Each call takes the most recent started intent off the queue, so two calls in a row read two
     * different launches.
     */
    private static String started(SplashActivity splash) {
        return nextStarted(splash).getComponent().getClassName();
    }

    @Test
    public void newUserAgreesAndGoesHome() {
        SplashActivity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_sure).performClick();

        // Agreeing has to persist the flag, or the next launch would show the dialog again.
        assertTrue(PreferenceUtils.getBoolean(app(), "AGREEPRIVACY210308new", false));
        assertEquals(HomeActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
        // The ad is fetched only after consent, so the first launch must make no ad request at
        // all.
        assertTrue("no ad before consent", requests("/ad/splash").isEmpty());
    }

    @Test
    public void declineQuitsAndLinksOpenThePolicies() {
        SplashActivity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView text = privacy.findViewById(R.id.tv_privacy_full);
        // The links are ClickableSpans inside the dialog text, and clicking each one starts an
        // activity.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(text);
        }
        Intent second = nextStarted(splash); // most recent first
        Intent first = nextStarted(splash);
        // the first 《…》 is the service agreement, the second the privacy policy
        assertEquals(AgreementWebActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getStringExtra("url").endsWith("fuwuxieyi.html"));
        assertTrue(second.getStringExtra("url").endsWith("yinsi-h5.html"));
        // Setting up the agreement page with the captured intent shows the page can open from what
        // the link sent.
        Robolectric.buildActivity(AgreementWebActivity.class, first).setup();

        privacy.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Declining finishes the splash without opening anything.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PreferenceUtils.getBoolean(app(), "AGREEPRIVACY210308new", false));
    }

    @Test
    public void adShownThenHomeWhenTheTimerEnds() throws Exception {
        SplashActivity splash = launchAgreed();
        View ad = splash.findViewById(R.id.iv_ad);
        assertTrue(waitFor(() -> ad.getVisibility() == View.VISIBLE));
        assertEquals(1, requests("/ad/splash").size());
        // After 4000 ms the countdown label reads the skip text with 1 left, and nothing has been
        // started yet. After 1100 ms more the countdown has passed its end and home opens.
        idleFor(4000);
        TextView countdown = splash.findViewById(R.id.tv_countdown);
        assertEquals(splash.getString(R.string.skip_ad, 1), countdown.getText().toString());
        screenshot(splash, "J01-splash-ad");
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1100);
        assertEquals(HomeActivity.class.getName(), started(splash));
    }

    @Test
    public void adTappedOpensItOverHomeAndSkipGoesHome() {
        SplashActivity splash = launchAgreed();
        View ad = splash.findViewById(R.id.iv_ad);
        assertTrue(waitFor(() -> ad.getVisibility() == View.VISIBLE));
        ad.performClick();
        // The tap starts two activities: the ad page is taken first because it is the most recent,
        // then home.
        Intent adPage = nextStarted(splash); // started together, home underneath
        assertEquals(HomeActivity.class.getName(), started(splash));
        assertEquals(WebADDetailActivity.class.getName(), adPage.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/web/ad.html", adPage.getStringExtra("url"));
        // The ad page receives the splash's START_AD_TAG as its "data" extra.
        assertEquals(SplashActivity.START_AD_TAG, adPage.getStringExtra("data"));
        Robolectric.buildActivity(WebADDetailActivity.class, adPage).setup();

        SplashActivity again = launchAgreed();
        View ad2 = again.findViewById(R.id.iv_ad);
        assertTrue(waitFor(() -> ad2.getVisibility() == View.VISIBLE));
        // The countdown label doubles as the skip button.
        again.findViewById(R.id.tv_countdown).performClick();
        assertEquals(HomeActivity.class.getName(), started(again));
        // 6000 ms is longer than the whole countdown, so if the skip left the timer running a
        // second home would appear here.
        idleFor(6000);
        assertNull("the timer was cancelled", shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void noAdGoesStraightHome() throws Exception {
        // no network: no request at all
        wifi(false);
        assertEquals(HomeActivity.class.getName(), started(launchAgreed()));
        assertTrue(requests("/ad/splash").isEmpty());
        wifi(true);
        // an error reply (404)
        serve("none");
        SplashActivity splash = launchAgreed();
        // Home follows the reply, which arrives later. peek waits for it without taking it, so
        // started can still read it.
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), started(splash));
        // a reply without an image
        serve("noimg");
        SplashActivity noImage = launchAgreed();
        assertTrue(waitFor(() -> shadowOf(noImage).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), started(noImage));
        // Without an image the ad view stays hidden, yet the app still goes home.
        assertEquals(View.GONE, noImage.findViewById(R.id.iv_ad).getVisibility());
    }

    @Test
    public void backTwiceWithinThreeSecondsQuits() {
        SplashActivity splash = launchAgreed();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // The second press comes 2500 ms after the first, inside the three-second window, so it
        // quits where the first one did not.
        idleFor(2500);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
