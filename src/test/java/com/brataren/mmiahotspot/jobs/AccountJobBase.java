package com.brataren.mmiahotspot.jobs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.bean.User;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertTrue;

/**
 * Base of the account job tests (J28–J35): a test whose name has a folder of its own under the class's
 * data folder (jobs/&lt;Class&gt;/&lt;testName&gt;/, e.g. an error reply) is served from it; the latest toast's text;
 * a signed-in user saved as LoginActivity saves it.
 */
public abstract class AccountJobBase extends JobTestBase {
    @Rule
    public TestName testName = new TestName();

    @Override
    protected File dataDir() {
        File own = new File(super.dataDir(), testName.getMethodName());
        return own.isDirectory() ? own : super.dataDir();
    }

    /**
     * Clicks a view as a user would after a pause: ClickUtil's last click time and ButterKnife's debouncing
     * flag are statics that outlive a test (and the fake clock restarts with each test).
     */
    public static void tap(View view) {
        idle();
        try {
            Field last = ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue("click on " + view, view.performClick());
        idle();
    }

    /** Saves a signed-in user through UserPrefs as LoginActivity does (phone login). */
    public static void logIn(Context context, String userId, int rdType) {
        User user = new Gson().fromJson("{\"userId\":\"" + userId + "\",\"nickName\":\"Bob\",\"rdType\":" + rdType + "}", User.class);
        UserPrefs.saveUser(context, user, "13800000000", "phone");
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
    public static Posted listen() {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        return posted;
    }

    /** Text of the latest toast (the app's toasts carry their own view with tost_tv); null when none. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tost_tv)).getText().toString();
    }
}
