/*
 * Exercises buying a commodity and handling orders. The helpers chain: Mine tab, then my orders,
 * then the commodity of an earlier order, then the confirmation page. The goods and toConfirm
 * fields carry state between them, so buy() only works after goods has been set. Tests later hand
 * toConfirm back to goods through receiveResult to see whether the commodity page closes.
 * PayTask.answerPaid decides how payment answers, and unpaidAgain restores false after each test
 * so a paid answer cannot leak into the next one. The last two tests confirm a receipt and, after
 * a sale push, enter an express number.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.store.CommodityActivity;
import com.brataren.mmiahotspot.client.activity.store.ConfirmOrderActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.user.MyOrderActivity;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;
import com.brataren.mmiahotspot.client.fragment.MySaleOrderFragment;
import com.brataren.mmiahotspot.receiver.MyReceiver;
import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J44: buying a commodity in someone's store: quantity, address, order, payment; my orders: confirm receipt. */
public class J44OrderTest extends JobTestBase {

    @After
    public void unpaidAgain() {
        PayTask.answerPaid(false);
    }

    /** From the Mine tab's 我的订单 row to the list of what I bought. */
    private MyOrderActivity myOrders() {
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tv_my_order));
        MyOrderActivity orders = follow(home, MyOrderActivity.class);
        // Waiting on the body's type rather than on any /order/mine request means a request for
        // the other list does not end the wait.
        assertTrue(waitFor(() -> requests("/order/mine").stream().anyMatch(r -> r.body.contains("\"type\":0"))));    // 我买到的
        return orders;
    }

    /**
     * Set by commodityOfMyOrder or by the feed test, and read by buy(); calling buy() first would
     * dereference null.
     */
    private CommodityActivity goods;
    /**
     * The intent the commodity page started for a result; it is kept so the confirmation's result
     * code can be delivered back to the same request.
     */
    private Intent toConfirm;

    /** From my orders, the commodity of an earlier order: its page. */
    private CommodityActivity commodityOfMyOrder() {
        MyOrderActivity orders = myOrders();
        RecyclerView list = firstShownList(orders.getWindow().getDecorView());
        // layOut runs inside the wait, so every poll searches freshly bound rows.
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "Green tea"); }));
        tap(rowOnScreen(list, 0).findViewById(R.id.tv_name_commodity));
        goods = follow(orders, CommodityActivity.class);
        return goods;
    }

    /** The commodity page's 购买: the order confirmation with the address the server gives. */
    private ConfirmOrderActivity buy() {
        tap(goods.findViewById(R.id.tv_buy));
        // The confirmation is started for a result, which is why goods can later receive the code
        // it sets.
        toConfirm = shadowOf(goods).getNextStartedActivityForResult().intent;
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, toConfirm).setup().get();
        awaitRequest("/address/list");
        // The address comes from /address/list, so its text is waited for after that request.
        assertTrue(waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tv_address_commodity).contains("1 Tea Road")));
        return confirm;
    }

    /** The commodity of an earlier order, bought again: two of them, paid with the stand-in, which answers unpaid. */
    @Test
    public void buyTwoAgainFromMyOrdersAndPayUnpaid() throws Exception {
        login();
        commodityOfMyOrder();
        assertEquals("goodsId=c1", awaitRequest("/goods/detail").query);
        assertTrue(waitFor(() -> shows(goods, "Spring leaves")));
        assertEquals("¥12.50", text(goods, R.id.tv_price));
        assertEquals("购买", text(goods, R.id.tv_buy));
        settle(300);
        screenshot(goods, "J44-commodity");

        ConfirmOrderActivity confirm = buy();
        View page = confirm.getWindow().getDecorView();
        assertEquals("Bo tea shop", text(page, R.id.tv_name_store));
        tap(confirm.findViewById(R.id.iv_plus));
        // One tap on plus raises the quantity from 1 to 2; at 12.50 each the total becomes 2 ×
        // 12.50 = 25.00.
        assertEquals("2", text(page, R.id.tv_count));
        assertEquals("¥25.00", text(page, R.id.tv_total_price));
        tap(confirm.findViewById(R.id.tv_commit_order));
        String order = awaitRequest("/order/submit").body;
        // The submitted order carries the quantity, the address id from the address list and the
        // goods id from the detail request.
        assertTrue(order, order.contains("\"sum\":2") && order.contains("\"addressId\":\"ad1\"") && order.contains("\"goodsId\":\"c1\""));

        // The pay dialog appears only after the submit response, so it is waited for.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_pay_now).performClick();
        // unpaid: the user is told, the order stays on screen to pay again, nothing is queried, nothing closes
        assertTrue(waitFor(() -> "支付失败".equals(toast())));
        assertFalse(pay.isShowing());
        assertFalse(confirm.isFinishing());
        assertEquals("2", text(page, R.id.tv_count));
        assertEquals("¥25.00", text(page, R.id.tv_total_price));
        settle(300);
        assertTrue(requests("/order/query").isEmpty());
        // Delivering the confirmation's own result code checks that an unpaid result leaves the
        // commodity page open.
        shadowOf(goods).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), null);
        assertFalse(goods.isFinishing());
    }

    /** A commodity from the 关注 feed's goods row: its 店铺 opens that seller's store, its order names the store. */
    @Test
    public void goodsFromTheFollowingFeedOpenTheSellersStore() {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Channel 0 is the 关注 feed; its row 1 is the goods row, so at least two rows must be
        // loaded first.
        RecyclerView feed = homeChannel(home, 0);
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() >= 2));
        tap(rowOnScreen(feed, 1));                                          // the goods row, under the recommended users
        goods = follow(home, CommodityActivity.class);
        assertTrue(waitFor(() -> shows(goods, "Spring leaves")));
        tap(goods.findViewById(R.id.tv_store));
        follow(goods, StoreDetailActivity.class);
        String store = awaitRequest("/shop/home").body;
        assertTrue(store, store.contains("\"userId\":\"u9\""));          // the seller, not u1
        // buy() reuses the commodity reached from the feed, and the confirmation still names the
        // seller's store.
        assertEquals("Bo tea shop", text(buy().getWindow().getDecorView(), R.id.tv_name_store));
    }

    @Test
    public void aPaidOrderIsQueriedAndCloses() {
        login();
        PayTask.answerPaid(true);                                           // the test's own call
        commodityOfMyOrder();
        assertTrue(waitFor(() -> shows(goods, "Spring leaves")));
        ConfirmOrderActivity confirm = buy();
        tap(confirm.findViewById(R.id.tv_commit_order));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_now).performClick();
        // After a paid answer the order is queried by its trade number before anything closes.
        assertTrue(awaitRequest("/order/query").body.contains("\"outTradeNo\":\"o100\""));
        assertEquals("支付成功", toast());
        // The confirmation sets 200 and finishes; that same code passed back to goods below makes
        // the commodity page finish as well.
        assertEquals(200, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
        shadowOf(goods).receiveResult(toConfirm, 200, null);                // bought: the commodity page closes too
        assertTrue(goods.isFinishing());
    }

    @Test
    public void confirmReceiptInMyOrders() {
        login();
        MyOrderActivity orders = myOrders();
        RecyclerView list = firstShownList(orders.getWindow().getDecorView());
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "确认收货"); }));
        // The holder for position 0 exists only because the wait above laid the list out.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_state));
        // The confirm dialog's button sends the receive request for that order's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(awaitRequest("/order/receive").body.contains("\"orderId\":\"o7\""));
        assertTrue(waitFor(() -> "确认收货成功".equals(toast())));
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "交易完成"); }));
    }

    @Test
    public void sellerEntersTheExpressNumber() {
        login();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":5,\"target\":\"0\"}");   // "you sold something"
        new MyReceiver().onReceive(app(), push);
        Intent toOrders = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, toOrders).setup().get();
        RecyclerView list = null;
        // The sold list is the first shown list inside the MySaleOrderFragment; if no such
        // fragment is present, list stays null and the wait below fails.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof MySaleOrderFragment) list = firstShownList(f.getView());
        }
        // Copied to a final local so the lambdas can use it.
        RecyclerView sold = list;
        assertTrue(waitFor(() -> { layOut(sold); return shows(sold, "2 Leaf Lane"); }));
        tap(sold.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_order_state));   // 填写快递单
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.tv_sure).performClick();
        // Confirming with an empty field only shows this toast, and no deliver request goes out
        // for it.
        assertEquals("请输入快递单号", toast());
        ((EditText) input.findViewById(R.id.et_input_deliver)).setText("SF123");
        input.findViewById(R.id.tv_sure).performClick();
        String body = awaitRequest("/order/deliver").body;
        assertTrue(body, body.contains("\"expressId\":\"SF123\"") && body.contains("\"orderId\":\"o8\""));
        // After the deliver response the row's state text changes, which the wait polls for.
        assertTrue(waitFor(() -> { layOut(sold); return shows(sold, "等待收货"); }));
    }
}
