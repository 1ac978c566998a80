/*
 * Keeps two string entries of a payment result map.
 */
package com.sy.westudy.user.bean;

import java.util.Map;

/** Result map of Alipay's PayTask.payV2, read by MyVipCenterKtActivity. */
public class PayResult {
    private String result;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields, and so both getters, null.
        if (rawResult == null) return;
        // Other keys are ignored; a missing key yields null.
        result = rawResult.get("result");
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
