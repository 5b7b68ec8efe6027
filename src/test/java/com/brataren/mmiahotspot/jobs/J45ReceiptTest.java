/*
 * Tests the shop income screen. openReceipts logs in, taps 收款 on the Mine tab and follows
 * ReceipActivity. The first test checks the page-1 request, the rows and the formatted balance. It
 * then starts WithdrawActivity with the balance as a raw number string, submits the form, and
 * returns the 200 result to the list, which asks for page 1 again. The other tests check that a
 * blank field blocks the request and that, with no balance loaded offline, the withdraw button
 * starts nothing.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.store.ReceipActivity;
import com.brataren.mmiahotspot.client.activity.store.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J45: the Mine tab's 收款 opens the shop's income and withdrawals; a withdrawal goes to the server and reloads the list. */
public class J45ReceiptTest extends JobTestBase {

    private static ReceipActivity openReceipts() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.findViewById(R.id.tv_receipt));
        return follow(home, ReceipActivity.class);
    }

    @Test
    public void seeIncomeAndWithdraw() throws Exception {
        ReceipActivity receipts = openReceipts();
        assertTrue(awaitRequest("/shop/receipts").query.contains("page=1"));
        RecyclerView list = receipts.findViewById(R.id.rv_receipt);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertTrue(appears(receipts, "Mug"));
        assertTrue(appears(receipts, receipts.getString(R.string.receiptToAlipay)));
        // The balance is shown with grouping and two decimals plus the currency string, so 1234.5
        // reads 1,234.50.
        assertEquals("1,234.50" + receipts.getString(R.string.moneyType), text(receipts.getWindow().getDecorView(), R.id.tv_balance));
        // A second layout at a height of 1280 brings the window back to screen size before the
        // screenshot.
        layOut(receipts.getWindow().getDecorView(), 1280);   // the screen again, after the tall layout that bound every row
        screenshot(receipts, "J45-receipts");

        tap(receipts.findViewById(R.id.tv_withdraw));
        Intent intent = nextStarted(receipts);
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the unformatted number as a string, 1234.5, not the displayed text.
        assertEquals("1234.5", intent.getStringExtra("count"));
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        assertEquals("1,234.50" + withdraw.getString(R.string.moneyType), text(withdraw.getWindow().getDecorView(), R.id.tv_balance_count));
        ((EditText) withdraw.findViewById(R.id.tv_name_receiver)).setText(" Ann ");
        ((EditText) withdraw.findViewById(R.id.tv_account)).setText("ann@pay");
        tap(withdraw.findViewById(R.id.tv_confirm));
        String body = awaitRequest("/shop/withdraw").body;
        // Spaces around the name are trimmed before sending, while the account goes as typed.
        assertTrue(body, body.contains("\"name\":\"Ann\"") && body.contains("\"account\":\"ann@pay\""));
        assertTrue(waitFor(withdraw::isFinishing));
        assertEquals(200, shadowOf(withdraw).getResultCode());

        // the result reaches the list, which loads page 1 again
        shadowOf(receipts).receiveResult(intent, 200, null);
        // A size of exactly two means the result caused one reload, and the following check shows
        // it asked for page 1.
        assertTrue(waitFor(() -> requests("/shop/receipts").size() == 2));
        assertTrue(requests("/shop/receipts").get(1).query.contains("page=1"));
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        ReceipActivity receipts = openReceipts();
        // Waiting until loading ends ensures the balance is in before the tap; the offline test
        // shows the button starts nothing without it.
        assertTrue(waitFor(() -> receipts.loadState != ReceipActivity.LoadState.loading));
        tap(receipts.findViewById(R.id.tv_withdraw));
        WithdrawActivity withdraw = follow(receipts, WithdrawActivity.class);
        ((EditText) withdraw.findViewById(R.id.tv_name_receiver)).setText("Ann");
        ((EditText) withdraw.findViewById(R.id.tv_account)).setText("  ");
        tap(withdraw.findViewById(R.id.tv_confirm));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tv_notice).getVisibility());
        assertEquals(withdraw.getString(R.string.pleaseInPutRight), toast());
        // Settling gives any late request time to arrive, so the empty check below is meaningful.
        settle(300);
        assertTrue(requests("/shop/withdraw").isEmpty());
    }

    @Test
    public void offlineTheWithdrawButtonWaitsForTheBalance() {
        wifi(false);
        ReceipActivity receipts = openReceipts();
        settle(300);
        tap(receipts.findViewById(R.id.tv_withdraw));
        // With no balance loaded, the tap starts no WithdrawActivity at all.
        assertFalse(started(receipts).contains(WithdrawActivity.class.getName()));
    }
}
