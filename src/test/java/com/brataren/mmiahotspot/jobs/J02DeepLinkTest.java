package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SpecialNewsActivity;
import com.brataren.mmiahotspot.client.activity.SplashActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J2 deep links: each articleType to its detail screen (home underneath when the app is not running), the unknown type to home. */
public class J02DeepLinkTest extends JobTestBase {

    /**
     * Every link carries this article url encoded, and the tests expect it back unchanged in the
     * "url" extra.
     */
    private static final String URL = "http://127.0.0.1:18080/web/a1.html";

    private static SplashActivity open(String query) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mmiahotspot://open?" + query));
        return Robolectric.buildActivity(SplashActivity.class, link).setup().get();
    }

    @Test
    public void sharedArticleOpensOverHome() throws Exception {
        SplashActivity splash = open("articleType=1&articleId=a1&articleUrl=" + Uri.encode(URL));
        Intent article = nextStarted(splash);
        assertEquals(WebArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra("data"));
        assertEquals(URL, article.getStringExtra("url"));
        // Each nextStarted call takes the following started intent, so the article must come first
        // and home second.
        assertEquals("Back lands on home", HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Builds the detail screen from the very intent the splash sent, to show that its extras
        // are enough to keep it open.
        Activity detail = Robolectric.buildActivity(WebArticleDetailActivity.class, article).setup().get();
        assertTrue(!detail.isFinishing());
        screenshot(detail, "J02-deep-link");
    }

    @Test
    public void eachTypeToItsScreen() {
        HomeActivity.homeCreated = true; // app running: the target alone
        // Maps type codes to screens: 5, 6, 8 and 12 share the web article screen, and 3 and 9
        // share the video screen.
        Object[][] cases = {
                {"5", WebArticleDetailActivity.class}, {"6", WebArticleDetailActivity.class},
                {"8", WebArticleDetailActivity.class}, {"12", WebArticleDetailActivity.class},
                {"2", PicDetailActivity.class}, {"3", VideoDetailActivity.class}, {"9", VideoDetailActivity.class},
                {"13", SubjectDetailActivity.class}, {"16", SpecialNewsActivity.class},
        };
        for (Object[] c : cases) {
            // The id is x plus the type (type 13 sends articleId=x13), so each case's extra is
            // distinct.
            SplashActivity splash = open("articleType=" + c[0] + "&articleId=x" + c[0] + "&title=T&articleUrl=" + Uri.encode(URL));
            Intent target = nextStarted(splash);
            assertEquals("type " + c[0], ((Class<?>) c[1]).getName(), target.getComponent().getClassName());
            assertEquals("x" + c[0], target.getStringExtra(c[1] == SpecialNewsActivity.class ? "id" : "data"));
            // A null here means the splash started nothing after the target, not even home.
            assertNull("only the target", shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void badLinksGoHomeOrNowhere() {
        // a web type without a valid url opens nothing
        SplashActivity noUrl = open("articleType=1&articleId=a1&articleUrl=notaurl");
        // notaurl fails the url check, so even type 1, which is valid, starts nothing and the
        // splash only finishes.
        assertNull(shadowOf(noUrl).getNextStartedActivity());
        assertTrue(noUrl.isFinishing());
        // an unknown or missing type goes home once the user has agreed to the privacy terms
        PreferenceUtils.putBoolean(app(), "AGREEPRIVACY210308new", true);
        assertEquals(HomeActivity.class.getName(), nextStarted(open("articleType=99")).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), nextStarted(open("articleId=a1")).getComponent().getClassName());
    }
}
