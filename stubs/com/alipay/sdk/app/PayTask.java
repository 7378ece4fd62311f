package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, which can't be had here. A plain stand-in: it pays
 * nothing. payV2 answers a cancelled, unpaid result ("6001") in the form VipActivity's
 * PayHandler reads; only a test's own call to {@link #setNextResult} sets another answer, for the
 * next call alone.
 */
public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payV2 call (then back to cancelled). */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> next = takeNextResult();
        if (next != null) {
            return new HashMap<>(next);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "{\"resultStatus\":\"6001\",\"memo\":\"用户中途取消\"}");
        return result;
    }
}
