package com.brataren.mmiahotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the stand-in content server on 127.0.0.1:18080 (the app's base_url) serving
 * the test's own data folder, wifi as the active network, and helpers to let the main looper run while
 * replies come back, to read what the app sent, and to follow the app from screen to screen.
 * Singletons that outlive one test in Robolectric's sandbox are cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTestBase {
    public static final int PORT = 18080;

    /** Statics kept across tests by the sandbox's class loader: "class#field" set to null/false/0 or cleared ("class#field#true": true). */
    private static final String[] STATICS = {
            "com.brataren.mmiahotspot.manager.ApiManager#instance",
            "com.brataren.mmiahotspot.manager.HttpRequestManager#instance",
            "com.brataren.mmiahotspot.manager.TraceManager#instance",
            "com.brataren.mmiahotspot.manager.CacheManager#instance",
            "org.greenrobot.eventbus.EventBus#defaultInstance",
            "com.lzy.okgo.request.base.Request#CACHE",
            "com.lzy.okgo.request.base.Request#defaultClient", // its pooled connections to the last test's server
            "com.brataren.mmiahotspot.client.activity.HomeActivity#homeCreated",
            "com.brataren.mmiahotspot.application.HotSpotApp#networkReady",
            "com.brataren.mmiahotspot.util.ClickUtil#lastClickTime",
            "butterknife.internal.DebouncingOnClickListener#enabled#true", // stays off when a click's re-enable post never ran
    };

    protected ContentServer server;

    /** The data folder the server answers from: src/test/resources/jobs/&lt;test class name&gt; unless overridden. */
    protected File dataDir() {
        return new File("src/test/resources/jobs/" + getClass().getSimpleName());
    }

    @Before
    public void startServer() throws Exception {
        for (String s : STATICS) {
            String[] cf = s.split("#");
            try {
                Field f = Class.forName(cf[0]).getDeclaredField(cf[1]);
                f.setAccessible(true);
                if (Map.class.isAssignableFrom(f.getType())) {
                    ((Map<?, ?>) f.get(null)).clear();
                } else {
                    f.set(null, f.getType() == boolean.class ? (Boolean) (cf.length > 2) : f.getType() == long.class ? (Object) 0L : null);
                }
            } catch (ClassNotFoundException ignored) {
                // not in the build yet
            }
        }
        wifi(true);
        serve(dataDir());
    }

    /** Restarts the server on another data folder (e.g. an empty one: every request gets 404). */
    protected void serve(File dir) throws Exception {
        if (server != null) server.stop();
        // the port may be held for a while by another test run on this machine
        for (long end = System.currentTimeMillis() + 300_000; ; Thread.sleep(200)) {
            try {
                server = new ContentServer(PORT, dir).start();
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** true: a connected wifi network is the active one; false: no network at all. */
    protected static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the fake clock by ms, running the delayed posts that fall due (timers). */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the main looper run while background replies are posted to it, until cond holds (true) or 10 s pass (false). */
    protected static boolean waitFor(BooleanSupplier cond) {
        return waitFor(cond, 10_000);
    }

    /** Lets the main looper run for ms of real time (replies that may or may not come, images). */
    protected static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    protected static boolean waitFor(BooleanSupplier cond, long ms) {
        long deadline = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return true;
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) return false;
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(Math.min(left, 50));
        }
    }

    /**
     * Clicks a view after 550 ms of real time (ClickUtil drops taps closer than 500 ms apart on the real clock).
     * A list row's holder may be rebound meanwhile: for rows, settle(600) first, then look the row up and click it.
     */
    protected static void tap(View view) {
        settle(550);
        view.performClick();
    }

    /** The requests the server received for a path (e.g. "/ad/splash"), oldest first. */
    protected List<ContentServer.Request> requests(String path) {
        List<ContentServer.Request> out = new ArrayList<>();
        for (ContentServer.Request r : server.getRequests()) {
            if (r.path.equals(path)) out.add(r);
        }
        return out;
    }

    /** Waits until the server has received a request for path and returns the latest one. */
    protected ContentServer.Request awaitRequest(String path) {
        if (!waitFor(() -> !requests(path).isEmpty())) {
            throw new AssertionError("no request for " + path + "; received: " + server.getRequests());
        }
        List<ContentServer.Request> r = requests(path);
        return r.get(r.size() - 1);
    }

    /** The latest intent the activity started, not yet taken (most recent first); fails when there is none. */
    protected static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Follows the next intent started from an activity: checks its target and builds it through resume. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Saves target/screens/&lt;name&gt;.png: the activity's window and, drawn over it (dimmed behind when the
     * window asks for it, placed by its gravity), the other windows given (e.g. a dialog's decor view). Real pixels need @GraphicsMode(NATIVE).
     */
    protected static File screenshot(Activity activity, String name, View... over) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View v : over) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()), at);
            canvas.save();
            canvas.translate(at.left, at.top);
            v.draw(canvas);
            canvas.restore();
        }
        // target/screens (beside test-classes, whose test_config the build writes)
        File config = new File(JobTestBase.class.getClassLoader().getResource("com/android/tools/test_config.properties").toURI());
        File file = new File(config.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile(), "screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
