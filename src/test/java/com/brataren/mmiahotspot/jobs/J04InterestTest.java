/*
 * Runs InterestActivity with the agreement preference already set and checks when it lets the user
 * leave: only with the checkbox ticked and at least one category picked does tv_choose store the
 * picks, upload them and start HomeActivity. open waits until the grid holds the expected number
 * of tags, which shows whether the server's list or the bundled string array was used. The
 * "refused" and "fail" folders make that list request fail, and because each tap toggles a row,
 * the order of picks decides the final set.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.InterestActivity;
import com.brataren.mmiahotspot.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;


/**
 * J4 first-run interests. Nothing in the app opens InterestActivity (survey: orphan), so it is run
 * from the intent the host would use: tick the agreement, pick categories, saved and uploaded, home.
 */
public class J04InterestTest extends JobTestBase {

    /**
     * Set by open and used by pick; each test runs on a new instance, so it never points at an
     * earlier activity.
     */
    private RecyclerView grid;

    private InterestActivity open(int expectedTags) {
        // Set before the activity is built, so the agreement step is skipped.
        PreferenceUtils.putBoolean(app(), "AGREEPRIVACY210308new", true);
        InterestActivity activity = Robolectric.buildActivity(InterestActivity.class).setup().get();
        grid = activity.findViewById(R.id.rv_interest);
        // The count is the check: 2 means the server's list arrived, and the bundled array's
        // length means the fallback was used.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == expectedTags));
        idle();
        return activity;
    }

    /**
     * Looks the view up by id and uses the base tap, which asserts that the click was handled.
     */
    private static void tap(InterestActivity activity, int id) {
        tap(activity.findViewById(id));
    }

    private void pick(int position) {
        // Uses row, which lays the grid out taller when needed, so a tag below the screen can
        // still be picked.
        tap(row(grid, position));
    }

    @Test
    public void picksAreUploadedThenHome() throws Exception {
        InterestActivity activity = open(2);
        pick(1);
        pick(0);
        // Row 1 ends off, leaving only row 0 picked, which is why the upload carries a single
        // title.
        pick(1); // picked again: off
        screenshot(activity, "J04-interests");
        tap(activity, R.id.checkbox_interest);
        tap(activity, R.id.tv_choose);

        assertEquals("titles=c1", awaitRequest("/user/interest/save").query);
        // HomeActivity is started after the upload's reply, so this waits rather than checking at
        // once.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("[\"c1\"]", PreferenceUtils.getString(app(), "interest_channel_choosed", ""));
        assertTrue(PreferenceUtils.getBoolean(app(), "upload_interest_success", false));
        assertTrue(PreferenceUtils.getBoolean(app(), "open_interest_activity2_5", false));
    }

    @Test
    public void nothingLeavesWithoutTickAndPick() {
        InterestActivity activity = open(2);
        tap(activity, R.id.tv_choose); // nothing picked, not ticked
        pick(0);
        tap(activity, R.id.tv_choose); // picked, not ticked
        tap(activity, R.id.checkbox_interest);
        pick(0); // picked off again
        tap(activity, R.id.tv_choose); // ticked, nothing picked
        // Gives any request time to be sent before asserting that none was.
        settle(300);
        assertTrue(requests("/user/interest/save").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineUsesTheBundledTagsAndGoesHome() {
        wifi(false);
        InterestActivity activity = open(app().getResources().getStringArray(R.array.interest_choose).length);
        pick(0); // the first two are preset and cannot be toggled
        pick(2);
        ((CheckBox) activity.findViewById(R.id.checkbox_interest)).setChecked(true);
        tap(activity, R.id.tv_choose);
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The stored list holds ids from interest_choose_id rather than the shown names, and only
        // row 2's id, since rows 0 and 1 do not toggle.
        String third = app().getResources().getStringArray(R.array.interest_choose_id)[2];
        assertEquals("[\"" + third + "\"]", PreferenceUtils.getString(app(), "interest_channel_choosed", ""));
        // While wifi is off, no request reaches the server at all.
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void aRefusedCategoryListShowsTheBundledTags() {
        serve("refused"); // the category list answers an error status
        InterestActivity activity = open(app().getResources().getStringArray(R.array.interest_choose).length);
        assertEquals("暂无兴趣", toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_interest).getVisibility());
    }

    @Test
    public void failedRepliesFallBackAndStillGoHome() throws Exception {
        serve("fail"); // no category list (404), the upload answers an error status
        InterestActivity activity = open(app().getResources().getStringArray(R.array.interest_choose).length);
        pick(3);
        tap(activity, R.id.checkbox_interest);
        tap(activity, R.id.tv_choose);
        awaitRequest("/user/interest/save");
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The upload failed, so the success flag stays false, yet the picks are still stored as a
        // JSON array.
        assertFalse(PreferenceUtils.getBoolean(app(), "upload_interest_success", false));
        assertTrue(PreferenceUtils.getString(app(), "interest_channel_choosed", "").startsWith("[\""));
    }
}
