/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing). Payment cannot be made
 * here: payV2 always answers unpaid (resultStatus 6001), never 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers the order as not paid: resultStatus "6001", with a memo saying why. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "当前环境不支持支付宝支付，订单未支付");
        return result;
    }
}
