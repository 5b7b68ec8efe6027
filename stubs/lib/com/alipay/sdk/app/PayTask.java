package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: the served SDK reports to Alipay's live gateway before it pays,
 * which cannot be reached here. No payment is made: payV2 answers unpaid (resultStatus 6001, the user
 * left the payment) unless a test has called {@link #answerPaid(boolean)}.
 */
public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the following payments answer paid (9000). */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /**
     * Both arguments are ignored, while the SDK pays the given order.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
