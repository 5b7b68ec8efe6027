/*
 * Exercises the gold-coin screen opened from the Mine tab after login, plus the task and mall web
 * pages, whose JavaScript bridge methods are called directly as those pages would call them. The
 * coin tests read the balance and sign-in state bound from the coin home reply, then sign in,
 * switch the reminder on and collect a daily task, checking each request's path and query. The web
 * tests build WebTaskActivity from its createIntent factory with a local page address and check
 * which activities each bridge call starts. Replies arrive asynchronously, so most checks poll
 * with waitFor before reading views.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebGoldCoinMallActivity;
import com.brataren.mmiahotspot.client.activity.WebTaskActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.activity.user.SingRuleActivity;


import org.junit.Test;
import org.robolectric.Robolectric;

/** J42: gold coins, from the Mine tab: sign in, the reminder, a daily task's coins, the rules and the mall. */
public class J42GoldCoinTest extends JobTestBase {

    /**
     * Logs in first so the coin screen loads for a user. The button is found in the fragment
     * tagged tab4 after the Mine tab is opened.
     */
    private MyGoldCoinActivity openCoins() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.btn_user_goldcoin));
        return follow(home, MyGoldCoinActivity.class);
    }

    @Test
    public void signInRemindAndCollect() throws Exception {
        MyGoldCoinActivity a = openCoins();
        awaitRequest("/coin/home");
        // The balance is read from the decor view, that is, the whole window, and polled until the
        // coin home reply is bound.
        assertTrue(waitFor(() -> "120".equals(text(a.getWindow().getDecorView(), R.id.tv_gold_num))));
        assertEquals(a.getString(R.string.txt_sign_in), text(a, R.id.tv_sign));   // receive: not signed yet today
        assertTrue(a.findViewById(R.id.tv_sign).isEnabled());
        screenshot(a, "J42-gold-coins");

        tap(a.findViewById(R.id.tv_sign));
        awaitRequest("/coin/sign");
        // A successful sign-in reloads the page, so a second coin home request shows that it went
        // through. settle then gives that reply time to be bound before the switch is touched.
        assertTrue(waitFor(() -> requests("/coin/home").size() == 2));   // signed: the page reloads
        settle(1000);                                                    // and its reply is bound

        ((CompoundButton) a.findViewById(R.id.switchBtn)).setChecked(true);
        // Checking the switch sends the reminder request, and the query the app sends for the
        // checked state is remind=0.
        assertEquals("remind=0", awaitRequest("/coin/sign/remind").query);
        assertTrue(waitFor(() -> a.loadState != MyGoldCoinActivity.LoadState.loading));   // its reply is in: one request at a time

        RecyclerView daily = a.findViewById(R.id.normal_recyclerView);
        // The list is laid out on each poll because a RecyclerView creates item views only during
        // layout. Without that, the task row would never be found.
        assertTrue(waitFor(() -> { layOut(daily); return shows(daily, "Read news"); }));
        tap(daily.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status));
        // The first row's status button sends that task's coin id and task type in the query.
        assertEquals("goldCoinId=g1&taskType=3", awaitRequest("/coin/receive").query);
        assertTrue(waitFor(() -> "领取成功".equals(toast())));
        // The balance goes from 120 to 135 once the task is collected, a gain of 15. It is read
        // right after the success toast, with no further wait.
        assertEquals("135", text(a.getWindow().getDecorView(), R.id.tv_gold_num));

        tap(a.findViewById(R.id.tv_sign_rule));
        // The rules screen is checked only by the class name it started, not followed.
        assertTrue(started(a).contains(SingRuleActivity.class.getName()));
        tap(a.findViewById(R.id.iv_right));
        WebGoldCoinMallActivity mall = follow(a, WebGoldCoinMallActivity.class);
        assertTrue(mall.getIntent().toUri(0).contains("mall.html"));
        mall.jsCallNativeTaskCenter();                              // the mall page's "task centre" link
        assertTrue(started(mall).contains(MyGoldCoinActivity.class.getName()));
    }

    @Test
    public void signedTodayShowsTheDaysAndNoButton() {
        MyGoldCoinActivity a = openCoins();
        String signed = String.format(a.getString(R.string.txt_sign), 3);
        assertTrue(waitFor(() -> signed.equals(text(a, R.id.tv_sign))));   // this folder: receive false, signNum 3
        // Once today's sign-in is done, the button shows the day count and is disabled.
        assertTrue(!a.findViewById(R.id.tv_sign).isEnabled());
    }

    @Test
    public void offlineSignInOnlyWarns() {
        MyGoldCoinActivity a = openCoins();
        assertTrue(waitFor(() -> "120".equals(text(a.getWindow().getDecorView(), R.id.tv_gold_num))));
        wifi(false);
        tap(a.findViewById(R.id.tv_sign));
        assertEquals(a.getString(R.string.warning_network_none), toast());
        // Offline, the warning is shown at once and no sign-in request is recorded.
        assertTrue(requests("/coin/sign").isEmpty());
    }

    @Test
    public void taskPageBridge() {
        // as the older home list's task banner opens it (HotspotListFragment, the only starter); the H5 page calls these through its JS bridge
        WebTaskActivity task = Robolectric.buildActivity(WebTaskActivity.class,
                WebTaskActivity.createIntent(app(), "http://127.0.0.1:18080/task.html")).setup().get();
        task.jsCallNativeClickPublish();                                   // logged out: log in first
        assertTrue(started(task).contains(LoginActivity.class.getName()));
        // An articleType of 3 with an empty url opens PicDetailActivity.
        task.jsCallNativePushArticalDetail("{\"articleType\":3,\"articleId\":\"p1\",\"url\":\"\"}");
        assertTrue(started(task).contains(PicDetailActivity.class.getName()));
        task.jsCallNativeTaskCenter();
        assertTrue(started(task).contains(MyGoldCoinActivity.class.getName()));
        // Opening the task centre also finishes the task page, so the user does not come back to
        // it.
        assertTrue(task.isFinishing());
    }

    @Test
    public void taskPageAndMallOpenOutsideLinksOutsideTheApp() {
        WebTaskActivity task = Robolectric.buildActivity(WebTaskActivity.class,
                WebTaskActivity.createIntent(app(), "http://127.0.0.1:18080/task.html")).setup().get();
        // The same link check runs on the task page and then on the mall page reached from the
        // coin screen, each with its own web view and a second page on the same local host.
        outsideLinksLeaveTheBridge(task, task.findViewById(R.id.webview), "http://127.0.0.1:18080/task2.html");
        MyGoldCoinActivity a = openCoins();
        assertTrue(waitFor(() -> "120".equals(text(a.getWindow().getDecorView(), R.id.tv_gold_num))));
        tap(a.findViewById(R.id.iv_right));
        WebGoldCoinMallActivity mall = follow(a, WebGoldCoinMallActivity.class);
        outsideLinksLeaveTheBridge(mall, mall.findViewById(R.id.webview), "http://127.0.0.1:18080/mall2.html");
    }

    @Test
    public void taskPagePublishOpensThePickerForManyOrOnePicture() throws Exception {
        login();
        // Read-storage permission is granted up front for the picture picker that the publish
        // choice opens.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WebTaskActivity task = Robolectric.buildActivity(WebTaskActivity.class,
                WebTaskActivity.createIntent(app(), "http://127.0.0.1:18080/task.html")).setup().get();
        for (int option = 1; option <= 2; option++) {
            // Each round calls publish again and reads the latest popup window, so the grid from
            // an earlier round is not reused.
            fromPage(task::jsCallNativeClickPublish);
            GridView grid = shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.publish_grid);
            // Clicks the grid item at the option's position, passing the option number as both
            // position and id.
            grid.performItemClick(grid, option, option);
            // option 1 picks many (mode 1), option 2 one (mode 0)
            assertEquals(2 - option, shadowOf(task).getNextStartedActivityForResult().intent.getIntExtra("select_count_mode", -1));
        }
    }
}
