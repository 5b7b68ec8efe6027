/*
 * Copies the resultStatus and result entries out of a raw string map and keeps them for reading.
 */
package com.brataren.mmiahotspot.bean.store;

import java.util.Map;

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 Map 解析而来。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing; a missing key also gives null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
