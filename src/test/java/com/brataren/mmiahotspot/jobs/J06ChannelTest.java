package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.ChannelActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.NewHomePageFragment;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;


/** J6 channel editing: home shows the user's channels from the server; from the home tab's channel button, reorder, hide, pick, saved, and the tabs rebuilt on that channel. */
public class J06ChannelTest extends JobTestBase {

    private RecyclerView grid;

    /** HomeActivity as the user opens it: its home tab rebuilt on the user's channels (关注 first, then the server's). */
    private NewHomePageFragment home(HomeActivity home) {
        NewHomePageFragment tab = homeTab(home);
        awaitRequest("/channel/list");
        assertTrue(waitFor(() -> tab.pagerAdapter.getCount() == 4 && "资讯".contentEquals(tab.pagerAdapter.getPageTitle(1))));
        return tab;
    }

    private ChannelActivity openChannels(HomeActivity home) {
        tap(home.findViewById(R.id.icon_category));
        ChannelActivity channels = follow(home, ChannelActivity.class);
        grid = channels.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 6)); // 2 headers, 3 shown, 1 hidden
        return channels;
    }

    private String channelName(int position) {
        return text(row(grid, position), R.id.tvChannel);
    }

    /** Whether the cell at position shows its × (my channels but the first, kept in place, do; recommended ones don't). */
    private boolean deletable(int position) {
        return row(grid, position).findViewById(R.id.tv_channel_delete).getVisibility() == View.VISIBLE;
    }

    @Test
    public void editedChannelsAreSavedAndTheChosenTabShown() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewHomePageFragment tab = home(home);
        assertEquals("设计", tab.pagerAdapter.getPageTitle(3).toString());

        ChannelActivity channels = openChannels(home);
        tap(row(grid, 5).findViewById(R.id.tvChannel));                // pick 营销: last of mine, with its ×
        assertEquals("营销", channelName(4));
        assertTrue(deletable(4));
        tap(row(grid, 3).findViewById(R.id.tv_channel_delete));        // hide 设计: first recommended, no ×
        assertEquals("设计", channelName(5));
        assertFalse(deletable(5));
        tap(row(grid, 5).findViewById(R.id.tvChannel));                // pick it again: × again
        assertTrue(!deletable(1) && deletable(2) && deletable(3) && deletable(4)); // 资讯, first, has none
        tap(row(grid, 4).findViewById(R.id.tv_channel_delete));        // and hide it
        channels.onItemMoved(3, 1);                                    // a drag onto the first places is refused
        channels.onItemMoved(1, 3);                                    // and so is one of 资讯, the first, away
        assertEquals("资讯", channelName(1));
        channels.onItemMoved(3, 2);                                    // drag 营销 before 推荐
        assertEquals("营销", channelName(2));
        layOut(channels.getWindow().getDecorView(), 1280);
        screenshot(channels, "J06-channels");
        tap(row(grid, 2).findViewById(R.id.tvChannel));                // tap it: save and show it

        assertEquals("categoryIds=0%2C3%2C1", awaitRequest("/channel/save").query);
        assertTrue(waitFor(channels::isFinishing));
        assertEquals(1001, shadowOf(channels).getResultCode());
        Intent result = shadowOf(channels).getResultIntent();
        assertEquals("营销", result.getStringExtra("data"));
        assertTrue(PreferenceUtils.getString(app(), "explore_title_unselected", "").contains("设计"));

        shadowOf(home).receiveResult(new Intent(home, ChannelActivity.class), 1001, result);
        idle();
        assertEquals(4, tab.pagerAdapter.getCount());
        assertEquals("营销", tab.pagerAdapter.getPageTitle(2).toString());
        assertEquals(2, tab.tabLayout.currentTab);
        // the chosen channel's page lays out its topics
        BaseFragment page = tab.fragments.get(2);
        assertTrue(waitFor(() -> requests("/theme/list").size() > 0 && page.getView() != null));
        RecyclerView topics = page.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> { layOut(topics); return shows(topics, "夏日海报"); }));
    }

    @Test
    public void hidingAChannelWhileOnTheLastTabKeepsThatTabSelected() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewHomePageFragment tab = home(home);
        RecyclerView topics = homeChannel(home, 3);                    // 设计, the last tab, once its topics are in
        assertTrue(waitFor(() -> { layOut(topics); return shows(topics, "夏日海报"); }));
        ChannelActivity channels = openChannels(home);
        tap(row(grid, 2).findViewById(R.id.tv_channel_delete));        // hide 推荐, left of it
        tap(channels.findViewById(R.id.tv_finish));
        awaitRequest("/channel/save");
        assertTrue(waitFor(channels::isFinishing));
        assertEquals(1002, shadowOf(channels).getResultCode());

        // the topics list has reached its end (theme/list-2) before home rebuilds its pages
        assertTrue(waitFor(() -> tab.pagerAdapter.fragments.stream().noneMatch(f -> f.loadState == BaseFragment.LoadState.loading)));
        shadowOf(home).receiveResult(new Intent(home, ChannelActivity.class), 1002, null);
        idle();
        assertEquals(3, tab.pagerAdapter.getCount());
        assertEquals(2, tab.tabLayout.currentTab);
        assertEquals("设计", tab.pagerAdapter.getPageTitle(((ViewPager) tab.getView().findViewById(R.id.viewpager)).getCurrentItem()).toString());
    }

    @Test
    public void unchangedOfflineOrRefusedEditsAreNotSaved() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home(home);
        String tabs = PreferenceUtils.getString(app(), "explore_title_selected", "");
        // unchanged: closes at once with 1002, nothing sent
        ChannelActivity channels = openChannels(home);
        tap(channels.findViewById(R.id.tv_finish));
        assertEquals(1002, shadowOf(channels).getResultCode());
        assertTrue(requests("/channel/save").isEmpty());
        // changed while offline: closes without a result, nothing sent
        channels = openChannels(home);
        row(grid, 2).findViewById(R.id.tv_channel_delete).performClick();
        wifi(false);
        channels.onBackPressed();
        assertTrue(channels.isFinishing());
        assertEquals(0, shadowOf(channels).getResultCode());
        assertTrue(requests("/channel/save").isEmpty());
        wifi(true);
        // the server refuses: closes without a result, nothing stored
        serve("fail");
        ChannelActivity refused = openChannels(home);
        row(grid, 2).findViewById(R.id.tv_channel_delete).performClick();
        tap(refused.findViewById(R.id.tv_finish));
        awaitRequest("/channel/save");
        assertTrue(waitFor(refused::isFinishing));
        assertEquals(0, shadowOf(refused).getResultCode());
        assertEquals(tabs, PreferenceUtils.getString(app(), "explore_title_selected", ""));
    }
}
