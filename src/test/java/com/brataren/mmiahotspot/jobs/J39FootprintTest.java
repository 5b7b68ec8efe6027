/*
 * Tests the footprint screen reached from the Mine tab. openFootprints logs in and follows the
 * activity started by the footprint button on the tab4 fragment. The first test checks the list
 * request, then walks ROWS and OPENS in step: every row's text must be visible, and each item row
 * must start its screen. Day header rows are skipped for touching, and the test then clears
 * everything and checks the empty state. The offline test opens with the network already off and
 * expects no request and no clear button.
 */
package com.brataren.mmiahotspot.jobs;

import static com.brataren.mmiahotspot.jobs.J28SearchTest.nextScreen;
import static com.brataren.mmiahotspot.jobs.J28SearchTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.MyFootPrintActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** J39: my footprints, from the Mine tab: a day header before each day's items, items of every kind open their screens; clear. */
public class J39FootprintTest extends JobTestBase {

    private static String day(long time) {
        // Formats epoch milliseconds as month and day in the JVM's default time zone, so the
        // expected header uses the same zone as the app running in the same process.
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(time));
    }

    /** The rows in order: the day headers (their date) and the items (their title), and the screen each item opens. */
    private static final String[] ROWS = {day(1700000000000L), "Trip one", "Plain notes", "Three views", "Photo set",
            day(1699800000000L), "Clip", "Poster idea", "Ad film idea", "Need a printer", "Offer of banners"};
    private static final Class<?>[] OPENS = {null, WebArticleDetailActivity.class, WebArticleDetailActivity.class,
            WebArticleDetailActivity.class, PicDetailActivity.class, null, VideoDetailActivity.class, CreativeDetailActivity.class,
            CreativeVideoDetailActivity.class, NeedsDetailActivity.class, NeedsDetailActivity.class};

    private MyFootPrintActivity openFootprints() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.btn_user_foot));
        return follow(home, MyFootPrintActivity.class);
    }

    @Test
    public void everyKindShowsUnderItsDayOpensThenClear() throws Exception {
        MyFootPrintActivity a = openFootprints();
        // The first page is asked for with pageSize=10 as the whole query.
        assertEquals("pageSize=10", awaitRequest("/footprint/list").query);
        assertTrue(waitFor(() -> shows(a, "Trip one")));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The adapter count includes the headers, so it must equal ROWS.length, eleven, and not
        // the nine items alone.
        assertEquals(ROWS.length, list.getAdapter().getItemCount());
        for (int i = 0; i < ROWS.length; i++) {
            View row = rowOnScreen(list, i);
            View title = withText(row, ROWS[i]);
            assertTrue("row " + i + " shows " + ROWS[i], title != null && title.getGlobalVisibleRect(new Rect()));
            if (i == 0) screenshot(a, "J39-footprints");
            // Header rows start nothing, so the loop moves to the next row without touching them.
            if (OPENS[i] == null) continue;
            touch(row);
            assertEquals("row " + i, OPENS[i].getName(), nextScreen(a).getComponent().getClassName());
        }

        tap(a.findViewById(R.id.tv_right));                         // 清空
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest("/footprint/clear");
        // The toast is waited for because it appears only after the clear response is handled.
        assertTrue(waitFor(() -> "清除足迹成功".equals(toast())));
        // After clearing, the title's count drops to 0, the empty image shows and the clear button
        // is hidden.
        assertEquals("足迹(0)", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_nofoot).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void offlineShowsNoClearButton() {
        // Turning the network off before opening means the first load never happens, so the clear
        // button never becomes visible.
        wifi(false);
        MyFootPrintActivity a = openFootprints();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());
        assertTrue(requests("/footprint/list").isEmpty());
    }
}
