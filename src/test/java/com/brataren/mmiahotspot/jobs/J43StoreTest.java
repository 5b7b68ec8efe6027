/*
 * Robolectric tests of the signed-in user's own store, reached from the Mine tab: listing goods,
 * editing the description and cover, opening, editing and deleting a commodity, and publishing new
 * goods. mine signs in with a given rdType, and the tests show that 1 opens the store and 0 opens
 * NoStoreActivity. newGoods chains the store, the gallery picker and the goods form, and keeps the
 * store and the form's intent in fields so a test can hand the form's result back. Pictures are
 * uploaded with a token from /upload/qiniu/token before the publish or edit request is sent, and
 * the tests cover both a failed token request and a token the upload refuses.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.store.CommodityActivity;
import com.brataren.mmiahotspot.client.activity.store.NoStoreActivity;
import com.brataren.mmiahotspot.client.activity.store.PublishCommodityActivity;
import com.brataren.mmiahotspot.client.activity.store.StoreEditActivity;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * J43: my store, from the Mine tab: its goods, its description edited, a commodity deleted or opened; new
 * goods and the store's cover picture go to Qiniu with the server's token before the publish/save request.
 */
public class J43StoreTest extends JobTestBase {

    private HomeActivity mine(int rdType) {
        // The login JSON sets rdType and also the nickname Ann, which the store's title check
        // later relies on.
        login("{\"userId\":\"u1\",\"nickName\":\"Ann\",\"rdType\":" + rdType + ",\"userType\":1}");
        HomeActivity home = openTab("我的");
        // The method returns the home activity and does not follow, because the started screen
        // depends on rdType.
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tv_my_store));
        return home;
    }

    /** The pictures the gallery picker hands back ("select_result"): this test's picture. */
    private static Intent picked() {
        ArrayList<String> paths = new ArrayList<>();
        // The relative path resolves against the test run's working directory.
        paths.add(new File("src/test/resources/jobs/J43StoreTest/gallery/cat1.png").getAbsolutePath());
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    /** Taps the view that opens the gallery picker and picks this test's picture. */
    private static void pick(Activity from) {
        // The caller's last tap must have started the gallery picker for a result; anything else
        // fails the class check.
        Intent picker = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, picked());
    }

    /** Fills the new goods' fields and ticks the agreement, as the owner does. */
    private static void describe(PublishCommodityActivity publish) {
        // The values are a price of 20 and a stock of 3; publishing sends the stock as the number
        // 3.
        type(publish, R.id.et_name_commodity, "White tea");
        type(publish, R.id.et_describe_commodity, "Picked in spring");
        type(publish, R.id.et_price_publish, "20");
        type(publish, R.id.et_inventory_publish, "3");
        ((CheckBox) publish.findViewById(R.id.cb_goods_privacy)).setChecked(true);
    }

    /**
     * These fields are set only by newGoods and read by publishNewGoodsWithAPicture to return the
     * form's result to the store.
     */
    private StoreDetailActivity store;
    private Intent toPublish;

    /** From my store's 添加商品 through the gallery picker to the new goods' form, filled in. */
    private PublishCommodityActivity newGoods() {
        store = follow(mine(1), StoreDetailActivity.class);
        awaitRequest("/shop/home");
        // The permission is granted before the add tap so that the picker starts without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(store.findViewById(R.id.tv_add_commodity));
        pick(store);
        // After the picture is picked, the store starts the goods form for a result, and its
        // intent is kept in toPublish.
        toPublish = shadowOf(store).getNextStartedActivityForResult().intent;
        PublishCommodityActivity publish = Robolectric.buildActivity(PublishCommodityActivity.class, toPublish).setup().get();
        describe(publish);
        return publish;
    }

    @Test
    public void publishNewGoodsWithAPicture() {
        PublishCommodityActivity publish = newGoods();
        tap(publish.findViewById(R.id.tv_publish_goods));

        awaitRequest("/upload/qiniu/token");
        ContentServer.Request upload = awaitRequest("/");          // the qiniu_upload_url setting: the stand-in
        // The picture reaches "/" as a POST.
        assertEquals("POST", upload.method);
        String body = awaitRequest("/goods/publish").body;
        // The regex keeps the imgUrl value from the publish body.
        String key = body.replaceFirst(".*\"imgUrl\":\"([^\"]*)\".*", "$1");
        // The key is 36 characters of hex digits and dashes followed by .png, and the same key
        // appears in the upload body.
        assertTrue(body, key.matches("[0-9a-f-]{36}\\.png") && upload.body.contains(key));
        assertTrue(body, body.contains("\"goodsTitle\":\"White tea\"") && body.contains("\"stock\":3"));
        assertTrue(waitFor(publish::isFinishing));
        assertEquals("发布成功", toast());
        // The form's result code is passed to the store with a null intent, and that is enough for
        // the store to reload.
        shadowOf(store).receiveResult(toPublish, shadowOf(publish).getResultCode(), null);
        assertTrue(waitFor(() -> requests("/shop/home").size() >= 2));   // published: the store reloads
    }

    @Test
    public void theOwnerTypesANewPriceOverTheOldOne() {
        PublishCommodityActivity publish = newGoods();
        // A long price, 10000, is typed first.
        type(publish, R.id.et_price_publish, "10000");
        EditText price = publish.findViewById(R.id.et_price_publish);
        // Replacing the whole text stands in for selecting all and typing a new value.
        price.getText().replace(0, price.length(), "8");                  // the whole price selected, 8 typed
        // The field must hold exactly "8", with nothing left over from the old price.
        assertEquals("8", price.getText().toString());
    }

    @Test
    public void aFailedPictureLetsTheOwnerPublishAgain() {
        PublishCommodityActivity publish = newGoods();
        tap(publish.findViewById(R.id.tv_publish_goods));
        awaitRequest("/upload/qiniu/token");     // this server's token does not parse: Qiniu refuses it
        // Once the refused upload has failed, the publish button becomes clickable again.
        assertTrue(waitFor(() -> publish.findViewById(R.id.tv_publish_goods).isClickable()));
        // Neither the upload to "/" nor the publish request is ever sent.
        assertTrue(requests("/").isEmpty() && requests("/goods/publish").isEmpty());
    }

    @Test
    public void aFailedTokenRequestLetsTheOwnerPublishAgain() throws Exception {
        PublishCommodityActivity publish = newGoods();
        serve("gone");                               // the token request fails
        tap(publish.findViewById(R.id.tv_publish_goods));
        // The loading layout hides again once the failed token request has come back.
        assertTrue(waitFor(() -> publish.findViewById(R.id.loading_layout).getVisibility() == View.GONE));
        // The server is pointed back at this test's data, so the second try gets a token.
        serve(dataDir());
        tap(publish.findViewById(R.id.tv_publish_goods));
        // With a working token, the same form reaches /goods/publish.
        awaitRequest("/goods/publish");
    }

    @Test
    public void changeTheStoreCover() {
        StoreDetailActivity store = follow(mine(1), StoreDetailActivity.class);
        awaitRequest("/shop/home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The edit icon opens a dialog, and its sheet_pick_photo entry starts the picker.
        tap(store.findViewById(R.id.iv_store_edit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sheet_pick_photo));
        pick(store);
        // The cover goes through the same token-then-upload order as new goods, and then
        // /shop/edit is sent.
        awaitRequest("/upload/qiniu/token");
        ContentServer.Request upload = awaitRequest("/");
        String body = awaitRequest("/shop/edit").body;             // the cover's address: the joint setting + key
        // The regex keeps what follows the configured address prefix in "background"; the key must
        // again be the uploaded file's name.
        String key = body.replaceFirst(".*\"background\":\"http://127.0.0.1:18080/([^\"]*)\".*", "$1");
        assertTrue(body, key.matches("[0-9a-f-]{36}\\.png") && upload.body.contains(key));
        assertTrue(body, body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(() -> "成功".equals(toast())));
    }

    @Test
    public void describeAndDeleteGoods() throws Exception {
        StoreDetailActivity store = follow(mine(1), StoreDetailActivity.class);
        awaitRequest("/shop/home");
        RecyclerView list = store.findViewById(R.id.rv_store_list);
        // The list is laid out on every round until the row "Green tea" shows.
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "Green tea"); }));
        assertEquals("Ann tea shop", text(store.getWindow().getDecorView(), R.id.tv_title));
        // The window is laid out 1280 high before the screenshot is taken.
        layOut(store.getWindow().getDecorView(), 1280);
        screenshot(store, "J43-store");

        // The description is tapped inside the list, where it sits above the goods.
        tap(list.findViewById(R.id.tv_store_desc));                // the owner edits the description
        Intent toEdit = shadowOf(store).getNextStartedActivityForResult().intent;
        StoreEditActivity edit = Robolectric.buildActivity(StoreEditActivity.class, toEdit).setup().get();
        // The edit screen opens with the current description, Fresh tea.
        assertEquals("Fresh tea", ((EditText) edit.findViewById(R.id.et_store_desc)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_store_desc)).setText("Tea from the hills");
        // tv_right saves the description, which is sent as "describe".
        tap(edit.findViewById(R.id.tv_right));
        assertTrue(awaitRequest("/shop/edit").body.contains("\"describe\":\"Tea from the hills\""));
        assertTrue(waitFor(edit::isFinishing));
        // The edit screen's result is passed back by hand, and the list's header then shows the
        // new text.
        shadowOf(store).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(text(list, R.id.tv_store_desc).startsWith("Tea from the hills"));

        // the footer asked for a next page, which this server answers with the same commodity
        assertTrue(waitFor(() -> requests("/shop/home").size() == 2));
        // The row count is read after settle(300), so it includes the second page's rows.
        settle(300);
        int rows = list.getAdapter().getItemCount();
        // Adapter position 1 is the first commodity, because position 0 is the header.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete_goods));
        // The delete is confirmed with the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(awaitRequest("/goods/delete").body.contains("\"goodsId\":\"c1\""));
        assertTrue(waitFor(() -> "删除成功".equals(toast())));
        // After the delete, the list has exactly one row fewer.
        assertEquals(rows - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void noStoreForOrdinaryAccounts() {
        // An account with rdType 0 is sent to NoStoreActivity, and the store is never requested.
        HomeActivity home = mine(0);
        assertEquals(NoStoreActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(requests("/shop/home").isEmpty());
    }

    @Test
    public void ownerOpensACommodityAndEditsIt() {
        StoreDetailActivity store = follow(mine(1), StoreDetailActivity.class);
        RecyclerView list = store.findViewById(R.id.rv_store_list);
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "Green tea"); }));
        tap(rowOnScreen(list, 1));                                         // row 0 is the header
        // The commodity screen is started for a result, and it is built from that intent.
        Intent toGoods = shadowOf(store).getNextStartedActivityForResult().intent;
        assertEquals(CommodityActivity.class.getName(), toGoods.getComponent().getClassName());
        CommodityActivity goods = Robolectric.buildActivity(CommodityActivity.class, toGoods).setup().get();
        assertTrue(waitFor(() -> shows(goods, "Spring leaves")));         // its price has cents
        // The price is shown with two decimals, ¥12.50.
        assertEquals("¥12.50", text(goods, R.id.tv_price));
        assertEquals("管理", text(goods, R.id.tv_buy));                    // opened as its owner
        // As the owner, the 管理 button opens the goods form on this commodity for editing.
        tap(goods.findViewById(R.id.tv_buy));
        Intent toEdit = shadowOf(goods).getNextStartedActivityForResult().intent;
        PublishCommodityActivity edit = Robolectric.buildActivity(PublishCommodityActivity.class, toEdit).setup().get();
        // The form shows the price as 12.5 and the stock as 5, as loaded from the commodity.
        assertEquals("12.5", ((EditText) edit.findViewById(R.id.et_price_publish)).getText().toString());
        assertEquals("5", ((EditText) edit.findViewById(R.id.et_inventory_publish)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_inventory_publish)).setText("8");

        tap(edit.findViewById(R.id.tv_publish_goods));                     // the agreement not ticked
        // The first publish stops at the agreement and shows the goodsPrivacyNotice toast.
        assertEquals(edit.getString(R.string.goodsPrivacyNotice), toast());
        ((CheckBox) edit.findViewById(R.id.cb_goods_privacy)).setChecked(true);
        tap(edit.findViewById(R.id.tv_publish_goods));
        String body = awaitRequest("/goods/publish").body;                 // pictures unchanged: nothing uploaded
        // The edit is sent under the same goodsId, c1, with the new stock of 8 and the price as
        // the number 12.5.
        assertTrue(body, body.contains("\"stock\":8") && body.contains("\"goodsId\":\"c1\"") && body.contains("\"price\":12.5"));
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("发布成功", toast());
        // The form's result goes back to the commodity screen, which then asks for /goods/detail a
        // second time.
        shadowOf(goods).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        assertTrue(waitFor(() -> requests("/goods/detail").size() == 2));  // edited: the page reloads
    }
}
