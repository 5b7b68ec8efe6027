package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.bean.User;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Jobs reached from HomeActivity's tabs with a logged-in user (part 15). */
public abstract class MineJobTestBase extends JobTestBase {

    /** ClickUtil drops a tap within 500 ms (real time) of the previous one; a test's taps are a user's slow ones. */
    protected static void resetClicks() {
        try {
            Field f = ClickUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves the user as LoginActivity does after a login reply. */
    protected static void login(String userJson) {
        UserPrefs.saveUser(app(), new Gson().fromJson(userJson, User.class), "13800000000", "phone");
    }

    protected static void login() {
        login("{\"userId\":\"u1\",\"nickName\":\"Ann\",\"rdType\":1,\"userType\":1}");
    }

    /** Builds HomeActivity and taps the bottom tab with the given title. */
    protected static HomeActivity openTab(String title) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(com.brataren.mmiahotspot.client.R.id.ll_tabs);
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

    /** Taps a view as a user would, after the click throttle's interval. */
    protected static void tap(View v) {
        assertNotNull(v);
        resetClicks();
        v.performClick();
        idle();
    }

    /** Whether a shown TextView under root reads s. */
    protected static boolean shows(View root, String s) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && s.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), s)) return true;
            }
        }
        return false;
    }

    protected static String dump(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + "\n");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(dump(((ViewGroup) v).getChildAt(i), indent + " "));
        }
        return sb.toString();
    }

    protected static boolean shows(android.app.Activity a, String s) {
        return shows(a.getWindow().getDecorView(), s);
    }

    /** The class names of every activity a started that the test has not yet read. */
    protected static java.util.List<String> started(android.app.Activity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName());
        }
        return out;
    }

    /** Lays a list out tall enough for all its rows to be bound. */
    protected static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
    }

    /** The text of the latest toast (the app's toasts carry their own view with tost_tv). */
    protected static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        TextView tv = t.getView() == null ? null : (TextView) t.getView().findViewById(com.brataren.mmiahotspot.client.R.id.tost_tv);
        return tv != null ? tv.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
