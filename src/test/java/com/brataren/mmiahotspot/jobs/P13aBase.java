package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.bean.User;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Small helpers shared by the tests of jobs J7–J12. */
abstract class P13aBase extends JobTestBase {

    /** From now on the server answers from the sub-folder name of the test's data folder (other replies). */
    void serve(String name) {
        try {
            serve(new File(dataDir(), name));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Saves a logged-in user in the app's user store. */
    static void login(String userId) {
        User user = new Gson().fromJson("{\"userId\":\"" + userId + "\",\"nickName\":\"我\"}", User.class);
        UserPrefs.saveUser(app(), user, "13800000000", "phone");
    }

    /** The list row at position, laid out on demand. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** Opens HomeActivity, waits for the recommend feed and taps the row of article n; follows the started screen. */
    <T extends Activity> T openFromFeed(int n, Class<T> expected) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = find(home, NewsListFragment.class).recyclerView;
        // row 0 is the search row of the recommend feed
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > n + 1));
        tap(row(list, n + 1));
        return follow(home, expected);
    }

    /** The shown view under root whose text is text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first fragment of a class in an activity, searching child fragments too. */
    static <F extends Fragment> F find(FragmentActivity activity, Class<F> type) {
        List<Fragment> todo = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The text of the app's latest toast (its own layout), or null. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        TextView text = view == null ? null : view.findViewById(R.id.tost_tv);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
