package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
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
import com.brataren.mmiahotspot.model.http.response.store.ResponseGoodsDetail;
import com.brataren.mmiahotspot.receiver.MyReceiver;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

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

    @Test
    public void buyTwoAndPayUnpaid() {
        login();
        StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class,
                StoreDetailActivity.newIntent(app(), "s9")).setup().get();      // as the followed-feed opens a store
        RecyclerView list = store.findViewById(R.id.rv_store_list);
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "Green tea"); }));
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent toGoods = shadowOf(store).getNextStartedActivityForResult().intent;
        CommodityActivity goods = Robolectric.buildActivity(CommodityActivity.class, toGoods).setup().get();
        assertEquals("goodsId=c1", awaitRequest("/goods/detail").query);
        assertTrue(waitFor(() -> shows(goods, "Spring leaves")));

        tap(goods.findViewById(R.id.tv_buy));
        Intent toConfirm = shadowOf(goods).getNextStartedActivityForResult().intent;
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, toConfirm).setup().get();
        awaitRequest("/address/list");
        assertTrue(waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tv_address_commodity).contains("1 Tea Road")));
        tap(confirm.findViewById(R.id.iv_plus));
        assertEquals("2", text(confirm.getWindow().getDecorView(), R.id.tv_count));
        tap(confirm.findViewById(R.id.tv_commit_order));
        String order = awaitRequest("/order/submit").body;
        assertTrue(order, order.contains("\"sum\":2") && order.contains("\"addressId\":\"ad1\"") && order.contains("\"goodsId\":\"c1\""));

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_pay_now).performClick();
        assertTrue(waitFor(() -> "支付失败".equals(toast())));              // the stand-in answers unpaid
        assertTrue(requests("/order/query").isEmpty());
    }

    @Test
    public void aPaidOrderIsQueriedAndCloses() {
        login();
        PayTask.answerPaid(true);                                           // the test's own call
        ResponseGoodsDetail goods = new Gson().fromJson(
                "{\"goodsId\":\"c1\",\"goodsTitle\":\"Green tea\",\"goodsImages\":[\"x\"],\"price\":12,\"stock\":5}", ResponseGoodsDetail.class);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(app(), ConfirmOrderActivity.class).putExtra("goodsBean", goods)).setup().get();   // as CommodityActivity's 购买
        assertTrue(waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tv_address_commodity).contains("1 Tea Road")));
        tap(confirm.findViewById(R.id.tv_commit_order));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_now).performClick();
        assertTrue(awaitRequest("/order/query").body.contains("\"outTradeNo\":\"o100\""));
        assertEquals("支付成功", toast());
        assertEquals(200, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void confirmReceiptInMyOrders() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tv_my_order));
        MyOrderActivity orders = follow(home, MyOrderActivity.class);
        awaitRequest("/order/mine");
        assertTrue(waitFor(() -> requests("/order/mine").stream().anyMatch(r -> r.body.contains("\"type\":0"))));    // 我买到的
        RecyclerView list = firstShownList(orders.getWindow().getDecorView());
        assertTrue(waitFor(() -> { layOut(list); return shows(list, "确认收货"); }));
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_state));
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
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof MySaleOrderFragment) list = firstShownList(f.getView());
        }
        RecyclerView sold = list;
        assertTrue(waitFor(() -> { layOut(sold); return shows(sold, "2 Leaf Lane"); }));
        tap(sold.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_order_state));   // 填写快递单
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入快递单号", toast());
        ((EditText) input.findViewById(R.id.et_input_deliver)).setText("SF123");
        input.findViewById(R.id.tv_sure).performClick();
        String body = awaitRequest("/order/deliver").body;
        assertTrue(body, body.contains("\"expressId\":\"SF123\"") && body.contains("\"orderId\":\"o8\""));
        assertTrue(waitFor(() -> { layOut(sold); return shows(sold, "等待收货"); }));
    }
}
