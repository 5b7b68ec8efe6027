package com.brataren.mmiahotspot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start (README): the stand-in server on stubs/server/data, the manifest's launcher activity with
 * HotSpotApp, the main looper run as the app goes on. A new user first sees the privacy dialog over the
 * splash screen (target/screens/start-1-privacy.png); the one tap the app waits for, "agree", takes
 * them home, where the feed arrives from the server (target/screens/start-2-home.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends JobTestBase {

    @Override
    protected File dataDir() {
        return new File("stubs/server/data");
    }

    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle(500); // nothing else happens until the user answers
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        screenshot(splash, "start-1-privacy", privacy.getWindow().getDecorView());

        privacy.findViewById(R.id.tv_sure).performClick();
        HomeActivity home = follow(splash, HomeActivity.class);
        assertTrue(waitFor(() -> !requests("/home/list").isEmpty()));
        settle(1500); // the reply and its images
        assertTrue(requests("/home/list").stream().noneMatch(r -> r.query.contains("page=2"))); // a full screen: no load-more, no row twice
        assertFalse(shows(home, "#null#")); // each row with its category
        screenshot(home, "start-2-home");
    }
}
