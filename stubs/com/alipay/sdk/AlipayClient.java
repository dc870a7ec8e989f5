/*
 * Stand-in for the Alipay payment client: the platform where PayActivity has the user pay the
 * pay string that the server gave for an order or a recharge. No payment can be made here, so
 * every payment answers unpaid; only a test may set the answer to paid (setPaidForTest).
 */
package com.alipay.sdk;

import android.app.Activity;

public class AlipayClient {
    private static boolean paid = false;

    /**
     * Pays the order that payString describes; true when it was paid.
     */
    public static boolean pay(Activity activity, String payString) {
        return paid;
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
