/*
 * Stand-in for the Alipay payment client: the platform where PayActivity has the user pay the
 * pay string that the server gave for an order or a recharge. No payment can be made here, so
 * every payment answers unpaid; only a test may set the answer to paid (setPaidForTest). A paid
 * pay string is told to the merchant's server that listens (setNotify), as the platform's
 * payment notification does.
 */
package com.alipay.sdk;

import android.app.Activity;

public class AlipayClient {
    /** The merchant server's side of the platform's payment notification. */
    public interface Notify {
        void paid(String payString);
    }

    private static boolean paid = false;
    private static Notify notify;

    /**
     * Pays the order that payString describes; true when it was paid.
     */
    public static boolean pay(Activity activity, String payString) {
        if (paid && notify != null) {
            notify.paid(payString);
        }
        return paid;
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static void setNotify(Notify value) {
        notify = value;
    }
}
