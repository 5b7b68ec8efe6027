package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeActivity;
import com.brataren.mmiahotspot.client.fragment.CommonWealFragment;
import com.brataren.mmiahotspot.client.fragment.MusicFragment;
import com.brataren.mmiahotspot.client.fragment.SpecialNewsListFragment;
import com.brataren.mmiahotspot.client.fragment.StoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J51: tabs of earlier versions that nothing opens (公益, music, shops, topics) hosted as HomeActivity
 * hosts its tabs, and the creative library from its own intent: each loads its list from the server
 * and shows it.
 */
public class J51OlderTabsTest extends MineJobTestBase {

    /** Adds the tab to HomeActivity's content frame, as HomeActivity adds its own tabs. */
    private static HomeActivity host(Fragment tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, tab, "older").commitNow();
        idle();
        return home;
    }

    /** Waits until a TextView with this text is laid out in the activity's window (tall enough for every list row). */
    static boolean appears(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        return waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 20000);
            return shows(root, text);
        });
    }

    @Test
    public void publicWelfareTab() {
        HomeActivity home = host(new CommonWealFragment());
        awaitRequest("/public/list");
        assertTrue(appears(home, "Volunteer Zhang"));
    }

    @Test
    public void shopsTab() {
        login();
        HomeActivity home = host(new StoreFragment());
        assertTrue(awaitRequest("/shop/list").body.contains("\"userId\":\"u1\""));
        assertTrue(appears(home, "Ann shop"));
    }

    @Test
    public void topicsTab() {
        HomeActivity home = host(new SpecialNewsListFragment());
        awaitRequest("/special/list");
        assertTrue(appears(home, "Spring topic"));
    }

    @Test
    public void musicTab() {
        HomeActivity home = host(new MusicFragment());
        awaitRequest("/music/recommend");
        assertTrue(appears(home, "Morning songs"));
    }

    @Test
    public void creativeLibrary() {
        CreativeActivity library = Robolectric.buildActivity(CreativeActivity.class,
                new Intent(app(), CreativeActivity.class)).setup().get();
        assertTrue(awaitRequest("/category/type").query.contains("type=6"));
        assertTrue(awaitRequest("/creative/list").query.contains("type=c1"));
        assertTrue(appears(library, "Red poster"));
    }
}
