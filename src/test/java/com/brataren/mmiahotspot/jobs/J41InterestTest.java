/*
 * Tests the interests screen reached from the Mine tab, with its starting state seeded through
 * PreferenceUtils. When open_interest_activity2_5 is set and upload_interest_success is not, the
 * stored picks are sent to /user/interest/save before the list shows, and the success flag is then
 * set. With the success flag already set, the picks are only fetched. Offline, no request under
 * /user/interest goes out and no interest shows.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.user.MyInterestActivity;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import org.junit.Test;

/** J41: my interests, from the Mine tab; interests picked at first run and not yet sent go up first. */
public class J41InterestTest extends JobTestBase {

    private MyInterestActivity openInterests() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.btn_user_interest));
        return follow(home, MyInterestActivity.class);
    }

    @Test
    public void pendingPicksAreSentThenShown() throws Exception {
        // as InterestActivity leaves them when its upload failed
        PreferenceUtils.putBoolean(app(), "open_interest_activity2_5", true);
        // The picks are stored as a JSON array string; the save request joins them with an encoded
        // comma.
        PreferenceUtils.putString(app(), "interest_channel_choosed", "[\"Travel\",\"Music\"]");
        MyInterestActivity a = openInterests();
        assertEquals("titles=Travel%2CMusic", awaitRequest("/user/interest/save").query);
        assertTrue(waitFor(() -> shows(a, "Music")));
        assertTrue(shows(a, "Travel"));
        screenshot(a, "J41-interests");
        // With the flag set, the next opening takes the fetch-only path that the second test
        // covers.
        assertTrue(PreferenceUtils.getBoolean(app(), "upload_interest_success", false));
        assertEquals(View.GONE, a.findViewById(R.id.iv_none).getVisibility());
    }

    @Test
    public void sentPicksAreOnlyFetched() {
        PreferenceUtils.putBoolean(app(), "open_interest_activity2_5", true);
        PreferenceUtils.putBoolean(app(), "upload_interest_success", true);
        MyInterestActivity a = openInterests();
        awaitRequest("/user/interest");
        assertTrue(waitFor(() -> shows(a, "Music")));
        // The fetch alone is expected: the save must not go out when the success flag is already
        // true.
        assertTrue(requests("/user/interest/save").isEmpty());
    }

    @Test
    public void offlineSendsNothing() {
        wifi(false);
        MyInterestActivity a = openInterests();
        idle();
        // Matching on the path prefix covers both the save and the fetch in one check.
        assertTrue(server.getRequests().stream().noneMatch(r -> r.path.startsWith("/user/interest")));
        assertFalse(shows(a, "Music"));
    }
}
