package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeActivity;
import com.brataren.mmiahotspot.client.fragment.CommonWealFragment;
import com.brataren.mmiahotspot.client.fragment.MusicFragment;
import com.brataren.mmiahotspot.client.fragment.NewDiscoverFragment;
import com.brataren.mmiahotspot.client.fragment.SpecialNewsListFragment;
import com.brataren.mmiahotspot.client.fragment.StoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J51: tabs of earlier versions that nothing opens (公益, music, shops, topics, discover) hosted as HomeActivity
 * hosts its tabs, and the creative library from its own intent: each loads its list from the server
 * and shows it.
 */
public class J51OlderTabsTest extends JobTestBase {

    @Test
    public void publicWelfareTab() {
        HomeActivity home = hostTab(new CommonWealFragment());
        awaitRequest("/public/list");
        assertTrue(appears(home, "Volunteer Zhang"));
    }

    @Test
    public void shopsTab() {
        login();
        HomeActivity home = hostTab(new StoreFragment());
        assertTrue(awaitRequest("/shop/list").body.contains("\"userId\":\"u1\""));
        assertTrue(appears(home, "Ann shop"));
    }

    @Test
    public void topicsTab() {
        HomeActivity home = hostTab(new SpecialNewsListFragment());
        awaitRequest("/special/list");
        assertTrue(appears(home, "Spring topic"));
    }

    @Test
    public void musicTab() {
        HomeActivity home = hostTab(new MusicFragment());
        awaitRequest("/music/recommend");
        assertTrue(appears(home, "Morning songs"));
    }

    @Test
    public void discoverTab() throws Exception {
        HomeActivity home = hostTab(new NewDiscoverFragment());
        awaitRequest("/theme/list");
        assertTrue(appears(home, "在沙发上睡了一下午"));
        layOut(home.getWindow().getDecorView(), 1280);
        screenshot(home, "J51-discover");
    }

    @Test
    public void creativeLibrary() throws Exception {
        CreativeActivity library = Robolectric.buildActivity(CreativeActivity.class,
                new Intent(app(), CreativeActivity.class)).setup().get();
        assertTrue(awaitRequest("/category/type").query.contains("type=6"));
        assertTrue(awaitRequest("/creative/list").query.contains("type=c1"));
        assertTrue(appears(library, "Red poster"));
        layOut(library.getWindow().getDecorView(), 1280);
        screenshot(library, "J51-creative");
    }
}
