package com.obsatix.mobile.shandianyue.payment;

import android.widget.Toast;

import com.alipay.sdk.AlipayClient;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

/**
 * A screen that pays: it shows a dialog while a payment runs, hands the server's pay string to
 * the payment platform and, once paid, calls inflateActionBar.
 */
public class PayActivity extends ActionBarActivity {
    /**
     * Set by showProgressDialog and cleared only by resetPayState; a paid startPay leaves it set.
     */
    private boolean paying = false;
    private LoadingDialog payingDialog = null;

    public boolean isPaying() {
        return paying;
    }

    /**
     * Marks the screen as paying and shows the paying dialog with the given text.
     */
    protected void showProgressDialog(int stringRes) {
        paying = true;
        if (payingDialog == null) {
            // Created once and reused, so later calls only change the text and show it again.
            payingDialog = new LoadingDialog(this);
        }
        payingDialog.setMessage(getString(stringRes));
        payingDialog.show();
    }

    public void resetPayState() {
        paying = false;
        // Leaves the dialog alone when it was never created or is already hidden.
        if (payingDialog != null && payingDialog.isShowing()) {
            payingDialog.dismiss();
        }
    }

    /**
     * Pays payString on the platform (Alipay). A paid order goes on in inflateActionBar; an unpaid
     * one ends the paying state.
     */
    protected void startPay(String payString) {
        // A paid order keeps the paying state and the dialog; the subclass ends them in
        // inflateActionBar or later through resetPayState.
        if (AlipayClient.pay(this, payString)) {
            inflateActionBar();
        } else {
            resetPayState();
            showToast(R.string.support_pay_unpaid);
        }
    }

    /**
     * The platform payment has been made.
     */
    protected void inflateActionBar() {
    }

    /**
     * The payment platform this screen pays through: 1 Alipay, -1 none chosen.
     */
    public int getPayMode() {
        return 1;
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected boolean floatEquals(float a, float b) {
        // Tolerance 0.001: 1.0005f equals 1.0f, but 1.002f does not.
        return Math.abs(a - b) < 0.001f;
    }
}
