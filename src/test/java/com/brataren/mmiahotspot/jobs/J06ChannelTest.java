package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.ChannelActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.fragment.NewHomePageFragment;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;


/** J6 channel editing: from the home tab's channel button, reorder, hide, pick, saved, and the tabs rebuilt on that channel. */
public class J06ChannelTest extends JobTestBase {

    private RecyclerView grid;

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

    @Test
    public void editedChannelsAreSavedAndTheTabsRebuilt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ChannelActivity channels = openChannels(home);
        row(grid, 5).findViewById(R.id.tvChannel).performClick();      // pick Marketing: last of mine
        row(grid, 3).findViewById(R.id.tv_channel_delete).performClick(); // hide Design
        channels.onItemMoved(4, 1);                                    // a drag onto the first places is refused
        channels.onItemMoved(3, 2);                                    // drag Marketing before Recommended
        assertEquals("Marketing", channelName(2));
        tap(row(grid, 2).findViewById(R.id.tvChannel));                // tap it: save and show it

        assertEquals("categoryIds=0%2C3%2C1", awaitRequest("/channel/save").query);
        assertTrue(waitFor(channels::isFinishing));
        assertEquals(1001, shadowOf(channels).getResultCode());
        Intent result = shadowOf(channels).getResultIntent();
        assertEquals("Marketing", result.getStringExtra("data"));
        assertTrue(PreferenceUtils.getString(app(), "explore_title_unselected", "").contains("Design"));

        shadowOf(home).receiveResult(new Intent(home, ChannelActivity.class), 1001, result);
        idle();
        NewHomePageFragment tab = (NewHomePageFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        assertEquals(4, tab.pagerAdapter.getCount());
        assertEquals("Marketing", tab.pagerAdapter.getPageTitle(2).toString());
        assertEquals(2, tab.tabLayout.currentTab);
    }

    @Test
    public void unchangedOfflineOrRefusedEditsAreNotSaved() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String tabs = PreferenceUtils.getString(app(), "explore_title_selected", "");
        // unchanged: closes at once with 1002, nothing sent
        ChannelActivity channels = openChannels(home);
        tap(channels.findViewById(R.id.tv_finish));
        assertEquals(1002, shadowOf(channels).getResultCode());
        assertTrue(requests("/channel/save").isEmpty());
        // changed while offline: closes without a result, nothing sent
        channels = openChannels(home);
        row(grid, 1).findViewById(R.id.tv_channel_delete).performClick();
        wifi(false);
        channels.onBackPressed();
        assertTrue(channels.isFinishing());
        assertEquals(0, shadowOf(channels).getResultCode());
        assertTrue(requests("/channel/save").isEmpty());
        wifi(true);
        // the server refuses: closes without a result, nothing stored
        serve("fail");
        ChannelActivity refused = openChannels(home);
        row(grid, 1).findViewById(R.id.tv_channel_delete).performClick();
        tap(refused.findViewById(R.id.tv_finish));
        awaitRequest("/channel/save");
        assertTrue(waitFor(refused::isFinishing));
        assertEquals(0, shadowOf(refused).getResultCode());
        assertEquals(tabs, PreferenceUtils.getString(app(), "explore_title_selected", ""));
    }
}
