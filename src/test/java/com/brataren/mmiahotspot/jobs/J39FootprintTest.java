package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.MyFootPrintActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J39: my footprints, from the Mine tab: browse, open, clear. */
public class J39FootprintTest extends JobTestBase {

    private MyFootPrintActivity openFootprints() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.btn_user_foot));
        return follow(home, MyFootPrintActivity.class);
    }

    @Test
    public void browseOpenAndClear() {
        MyFootPrintActivity a = openFootprints();
        assertEquals("pageSize=10", awaitRequest("/footprint/list").query);
        assertTrue(waitFor(() -> shows(a, "Trip one")));

        RecyclerView list = a.findViewById(R.id.recyclerview);
        tap(row(list, 1));   // row 0 is the day header
        assertTrue(started(a).contains(WebArticleDetailActivity.class.getName()));

        tap(a.findViewById(R.id.tv_right));                         // 清空
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest("/footprint/clear");
        assertTrue(waitFor(() -> "清除足迹成功".equals(toast())));
        assertEquals("足迹(0)", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_nofoot).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void offlineShowsNoClearButton() {
        wifi(false);
        MyFootPrintActivity a = openFootprints();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());
        assertTrue(requests("/footprint/list").isEmpty());
    }
}
