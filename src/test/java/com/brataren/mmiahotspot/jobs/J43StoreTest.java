package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.store.CommodityActivity;
import com.brataren.mmiahotspot.client.activity.store.NoStoreActivity;
import com.brataren.mmiahotspot.client.activity.store.PublishCommodityActivity;
import com.brataren.mmiahotspot.client.activity.store.StoreEditActivity;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J43: my store, from the Mine tab: its goods, its description edited, a commodity deleted or opened. */
public class J43StoreTest extends JobTestBase {

    private HomeActivity mine(int rdType) {
        login("{\"userId\":\"u1\",\"nickName\":\"Ann\",\"rdType\":" + rdType + ",\"userType\":1}");
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tv_my_store));
        return home;
    }

    @Test
    public void describeAndDeleteGoods() {
        StoreDetailActivity store = follow(mine(1), StoreDetailActivity.class);
        awaitRequest("/shop/home");
        RecyclerView list = store.findViewById(R.id.rv_store_list);
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "Green tea"); }));
        assertEquals("Ann tea shop", text(store.getWindow().getDecorView(), R.id.tv_title));

        tap(list.findViewById(R.id.tv_store_desc));                // the owner edits the description
        Intent toEdit = shadowOf(store).getNextStartedActivityForResult().intent;
        StoreEditActivity edit = Robolectric.buildActivity(StoreEditActivity.class, toEdit).setup().get();
        assertEquals("Fresh tea", ((EditText) edit.findViewById(R.id.et_store_desc)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_store_desc)).setText("Tea from the hills");
        tap(edit.findViewById(R.id.tv_right));
        assertTrue(awaitRequest("/shop/edit").body.contains("\"describe\":\"Tea from the hills\""));
        assertTrue(waitFor(edit::isFinishing));
        shadowOf(store).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(text(list, R.id.tv_store_desc).startsWith("Tea from the hills"));

        tap(list.findViewHolderForAdapterPosition(1).itemView);    // row 0 is the header
        Intent detail = shadowOf(store).getNextStartedActivityForResult().intent;
        assertEquals(CommodityActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("edit", false));           // opened as its owner

        // the footer asked for a next page, which this server answers with the same commodity
        assertTrue(waitFor(() -> requests("/shop/home").size() == 2));
        settle(300);
        int rows = list.getAdapter().getItemCount();
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete_goods));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(awaitRequest("/goods/delete").body.contains("\"goodsId\":\"c1\""));
        assertTrue(waitFor(() -> "删除成功".equals(toast())));
        assertEquals(rows - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void noStoreForOrdinaryAccounts() {
        HomeActivity home = mine(0);
        assertEquals(NoStoreActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(requests("/shop/home").isEmpty());
    }

    @Test
    public void ownerEditsACommodity() {
        login();
        CommodityActivity goods = Robolectric.buildActivity(CommodityActivity.class,
                CommodityActivity.createIntent(app(), "c1", true, false, "Ann tea shop", null)).setup().get();  // as the store opens it
        assertTrue(waitFor(() -> shows(goods, "Spring leaves")));
        tap(goods.findViewById(R.id.tv_buy));                              // 管理
        Intent toEdit = shadowOf(goods).getNextStartedActivityForResult().intent;
        PublishCommodityActivity edit = Robolectric.buildActivity(PublishCommodityActivity.class, toEdit).setup().get();
        assertEquals("5", ((EditText) edit.findViewById(R.id.et_inventory_publish)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_inventory_publish)).setText("8");

        tap(edit.findViewById(R.id.tv_publish_goods));                     // the agreement not ticked
        assertEquals(edit.getString(R.string.goodsPrivacyNotice), toast());
        ((CheckBox) edit.findViewById(R.id.cb_goods_privacy)).setChecked(true);
        tap(edit.findViewById(R.id.tv_publish_goods));
        String body = awaitRequest("/goods/publish").body;                 // pictures unchanged: nothing uploaded
        assertTrue(body, body.contains("\"stock\":8") && body.contains("\"goodsId\":\"c1\""));
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("发布成功", toast());
        shadowOf(goods).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        assertTrue(waitFor(() -> requests("/goods/detail").size() == 2));  // edited: the page reloads
    }
}
