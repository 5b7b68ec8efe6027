package com.brataren.mmiahotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brataren.mmiahotspot.bean.User;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.fragment.NewHomePageFragment;
import com.brataren.mmiahotspot.client.adapter.NewsListAdapter;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;
import com.brataren.mmiahotspot.server.ContentServer;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the stand-in content server on 127.0.0.1:18080 (the app's base_url) serving
 * the test's own data folder, wifi as the active network, and helpers to let the main looper run while
 * replies come back, to read what the app sent, to act as the user (log in, tap, read a list's rows, the
 * toasts) and to follow the app from screen to screen.
 * Singletons that outlive one test in Robolectric's sandbox are cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowInetAddresses.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTestBase {
    public static final int PORT = 18080;

    /** The click guards: ClickUtil drops a tap within 500 ms of the last; ButterKnife's listeners stay off until a post re-enables them. */
    private static final String CLICK_TIME = "com.brataren.mmiahotspot.util.ClickUtil#lastClickTime";
    private static final String CLICK_DEBOUNCING = "butterknife.internal.DebouncingOnClickListener#enabled#true"; // stays off when a click's re-enable post never ran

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
            "com.brataren.mmiahotspot.application.HotSpotApp#goldCoinClosed",
            CLICK_TIME,
            CLICK_DEBOUNCING,
            "com.brataren.mmiahotspot.util.SearchHistoryStore#instance",
            "com.brataren.mmiahotspot.util.ImagePicker#instance",
            "com.brataren.mmiahotspot.util.ImageFileUtils#instance", // its cache folder is the last test's
    };

    protected ContentServer server;

    @Rule
    public TestName testName = new TestName();

    /**
     * The data folder the server answers from: src/test/resources/jobs/&lt;test class name&gt;, or its sub-folder
     * named after the test when there is one (the test's own replies, e.g. an error), unless overridden.
     */
    protected File dataDir() {
        File shared = new File("src/test/resources/jobs/" + getClass().getSimpleName());
        File own = new File(shared, testName.getMethodName());
        return own.isDirectory() ? own : shared;
    }

    @Before
    public void startServer() throws Exception {
        for (String s : STATICS) {
            resetStatic(s);
        }
        wifi(true);
        serve(dataDir());
    }

    /** Sets a static ("class#field", see STATICS) back to null/false/0 or clears it. */
    private static void resetStatic(String s) {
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
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** From now on the server answers from the sub-folder name of the test's data folder (other replies). */
    protected void serve(String name) {
        try {
            serve(new File(dataDir(), name));
        } catch (Exception e) {
            throw new AssertionError(e);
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

    /** Calls the bridge as the page does, on the WebView's own thread, then runs what it posted to the main thread. */
    protected static void fromPage(Runnable call) throws Exception {
        FutureTask<Void> page = new FutureTask<>(call, null);
        new Thread(page).start();
        page.get();
        idle();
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
     * Clicks a view as a user would after a pause: the click guards are statics that neither the fake clock
     * nor a fresh main looper resets, so they are reset first; fails when nothing handles the click.
     */
    protected static void tap(View view) {
        idle();
        resetClickGuards();
        boolean handled = view.performClick();
        assertTrue("click on " + view, handled || view instanceof CompoundButton); // a check box toggles without a listener
        idle();
    }

    /** Resets the click guards (ClickUtil's last click time, ButterKnife's debouncing flag), as after a pause. */
    protected static void resetClickGuards() {
        resetStatic(CLICK_TIME);
        resetStatic(CLICK_DEBOUNCING);
    }

    /** The requests the server received for a path (e.g. "/ad/splash"), oldest first. */
    protected List<ContentServer.Request> requests(String path) {
        List<ContentServer.Request> out = new ArrayList<>();
        for (ContentServer.Request r : server.getRequests()) {
            if (r.path.equals(path)) out.add(r);
        }
        return out;
    }

    /** The PUTs of pictures to the store (the oss_endpoint setting: the stand-in), oldest first. */
    protected List<ContentServer.Request> puts() {
        List<ContentServer.Request> out = new ArrayList<>();
        for (ContentServer.Request r : server.getRequests()) {
            if (r.method.equals("PUT")) out.add(r);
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

    /** Lets the app run until it has sent no request for path for 300 ms (a list paging itself to a full screen). */
    protected void quiet(String path) {
        int n;
        do {
            n = requests(path).size();
            settle(300);
        } while (requests(path).size() != n);
    }

    /** The latest intent the activity started, not yet taken (most recent first); fails when there is none. */
    protected static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    /** A link off the page's own host opens outside the app, not in the view that carries the bridge; one on it stays there. */
    protected static void outsideLinksLeaveTheBridge(Activity a, WebView web, String sameHost) {
        String page = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/news"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Intent out = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW + " https://www.example.com/news", out.getAction() + " " + out.getDataString());
        client.shouldOverrideUrlLoading(web, sameHost);
        assertEquals(sameHost, shadowOf(web).getLastLoadedUrl());
    }

    /** Follows the next intent started from an activity: checks its target and builds it through resume. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The class names of every activity a started that the test has not yet read. */
    protected static List<String> started(Activity a) {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName());
        }
        return out;
    }

    /** Saves a signed-in user through UserPrefs as LoginActivity saves its reply's user (phone login). */
    protected static void login(String userJson) {
        UserPrefs.saveUser(app(), new Gson().fromJson(userJson, User.class), "13800000000", "phone");
    }

    /** Signs in user u1, an upgraded account (rdType 1, userType 1). */
    protected static void login() {
        login("{\"userId\":\"u1\",\"nickName\":\"Ann\",\"rdType\":1,\"userType\":1}");
    }

    /** The text of the latest toast (the app's toasts carry their own view with tost_tv; plain ones as usual); null when none. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tost_tv);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Types text into the field id as the user does. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the TextView id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The shown view under root whose text is text (a TextView, a button), or null. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Whether a shown TextView under root reads text. */
    protected static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Waits until a TextView with this text is laid out in the activity's window (tall enough for every list row). */
    protected static boolean appears(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        return waitFor(() -> {
            layOut(root);
            return shows(root, text);
        });
    }

    /** Lays a view out tall enough (720 x 20000 px) for all its list rows to be bound. */
    protected static void layOut(View view) {
        layOut(view, 20000);
    }

    /** Lays a view out 720 px wide (the screen's width) and height px tall. */
    protected static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }

    /**
     * The list row at position, the list laid out on demand at the screen's size (720 x 1280 px, what a user
     * sees) or, for a row below it, tall enough for every row; fails when there is none.
     */
    protected static View row(RecyclerView list, int position) {
        layOut(list, 1280);
        if (list.findViewHolderForAdapterPosition(position) == null) layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * The list row at position as the user reaches it on screen: the list is scrolled to it and the window's own
     * layout pass has run, so a tap on it is not lost to a row recycled by that pass; fails when there is none.
     */
    protected static View rowOnScreen(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        layOut(list.getRootView(), 1280); // the screen: 720 x 1280 px
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " on screen", holder);
        return holder.itemView;
    }

    /** The first shown list under root. */
    protected static RecyclerView firstShownList(View root) {
        if (root instanceof RecyclerView && root.isShown()) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView list = firstShownList(((ViewGroup) root).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** The first fragment of a class in an activity, searching child fragments too. */
    protected static <F extends Fragment> F findFragment(FragmentActivity activity, Class<F> type) {
        List<Fragment> todo = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Builds HomeActivity and taps the bottom tab with the given title. */
    protected static HomeActivity openTab(String title) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View v = tabs.getChildAt(i);
            if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
                v.performClick();
                idle();
                return home;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Adds a tab to HomeActivity's content frame, as HomeActivity adds its own tabs (older tabs nothing opens). */
    protected static HomeActivity hostTab(Fragment tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, tab, "hosted").commitNow();
        idle();
        return home;
    }

    /** J5's data: the 资讯 feed's reply holds every slot and article kind NewsListAdapter binds (19 rows). */
    protected static final File FEED = new File("src/test/resources/jobs/J05HomeFeedTest");

    /** The 资讯 feed of HomeActivity once its reply is in, every row of it bound; the footer's next page is in too. */
    protected static RecyclerView feed(HomeActivity home) {
        RecyclerView list = findFragment(home, NewsListFragment.class).recyclerView;
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().size() >= 19));
        layOut(list);
        assertTrue(waitFor(() -> adapter.getData().size() > 19));
        return list;
    }

    /** HomeActivity once its 资讯 feed, served from FEED, is bound (feed); the server then answers from data. */
    protected HomeActivity homeOnFeed(File data) throws Exception {
        serve(FEED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        feed(home);
        serve(data);
        return home;
    }

    /** HomeActivity's home tab, the one with the channels. */
    protected static NewHomePageFragment homeTab(HomeActivity home) {
        return (NewHomePageFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    /** Taps the home tab's channel n (0 关注, 1 资讯, 2 推荐 …) and returns its list once the pager has scrolled to it. */
    protected static RecyclerView homeChannel(HomeActivity home, int n) {
        NewHomePageFragment tab = homeTab(home);
        tap(((ViewGroup) tab.tabLayout.getChildAt(0)).getChildAt(n));
        idleFor(1000);   // the pager scrolls to the tab
        return tab.pagerAdapter.fragments.get(n).getView().findViewById(R.id.recyclerView);
    }

    /** Opens HomeActivity, waits for the recommend feed and taps the row of article n; follows the started screen. */
    protected <T extends Activity> T openFromFeed(int n, Class<T> expected) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = findFragment(home, NewsListFragment.class).recyclerView;
        // row 0 is the search row of the recommend feed
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > n + 1));
        tap(row(list, n + 1));
        return follow(home, expected);
    }

    /** The strings the app posts on EventBus (e.g. "loginSuccess") while registered. */
    public static class Posted {
        public final List<String> strings = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            strings.add(event);
        }
    }

    /** Starts recording the strings posted on the app's EventBus. */
    protected static Posted listen() {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        return posted;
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
