/*
 * Runs the screen that pays for a dating's gift, either through Alipay or from the user's balance.
 * onCreate reads the dating from the intent, takes the gift's gold as the price and compares it
 * with the current user's balance. If the balance is short, a cover view blocks the pay options.
 * PayCashClickHandler handles taps on the options and the charge button, and it is also the
 * response handler for the order request. Its reply either finishes the payment, passes a pay
 * string to startPay, or shows an error. The paying flag kept by PayActivity through isPaying and
 * resetPayState stops duplicate orders and navigation while a request is open.
 */
package com.obsatix.mobile.shandianyue.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.ProfileSyncer;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.eventbus.event.AppointChangedEvent;
import com.obsatix.mobile.shandianyue.model.DatingDetail;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.wish.ApplicantsListActivity;

import org.apache.http.Header;

public class PayCashActivity extends PayActivity {
    private DatingInfo datingInfo;
    /**
     * Price the balance must reach. It stays 0 when no dating arrives in the intent.
     */
    private float requiredMonkey;

    private int intentReceived;
    private View availableView;
    private View alipayView;
    private View coverView;

    private PayCashClickHandler clickHandler = new PayCashClickHandler();
    public static Intent createIntent(Context context, DatingInfo datingInfo) {
        Intent intent = new Intent(context, PayCashActivity.class);
        intent.putExtra("datingInfo", datingInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycash_activity_layout);

        Intent intent = getIntent();
        if (null != intent) {
            datingInfo = (DatingInfo) intent.getSerializableExtra("datingInfo");
            if (null != datingInfo) {
                requiredMonkey = datingInfo.getGift().getGold();
            }

            intentReceived = 1;
        }

        availableView = findViewById(R.id.paycash_payplatform_available);
        availableView.setOnClickListener(clickHandler);
        alipayView = findViewById(R.id.paycash_payplatform_alipay);
        alipayView.setOnClickListener(clickHandler);
        coverView = findViewById(R.id.paycash_cover_view);
        coverView.setOnClickListener(clickHandler);

        findViewById(R.id.recharge_charge_button).setOnClickListener(clickHandler);

        // Selects Alipay by default through the shared click handler, so getPayType returns 1
        // until the user picks the balance option.
        alipayView.performClick();
        // Starts covered before the balance is known. showMonkeyBalance below removes the cover
        // only when the balance covers the price.
        coverView.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.paycash_monkey_textview))
                .setText(getString(R.string.paycash_available_monkey, 0));

        showMonkeyBalance(TriangelApplication.currentUser);
    }

    @Override
    public void onMenuAction() {
        // While a payment is open the bill list is not opened, so the user stays on this screen
        // until the reply arrives.
        if (!isPaying()) {
            startActivity(BillListActivity.createIntent(getApplicationContext()));
        }
    }

    /**
     * A single instance serves as the click listener for all four views and as the response
     * handler passed to ApiRequests.payOrder, so order replies arrive in onSuccess and onFailure
     * below.
     */
    private class PayCashClickHandler extends TextHttpResponseHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.paycash_payplatform_alipay:
                    selectPayMethod(alipayView, availableView);
                    break;

                case R.id.paycash_payplatform_available:
                    selectPayMethod(availableView, alipayView);
                    break;

                case R.id.recharge_charge_button:
                    payByPlatform();
                    break;

                case R.id.paycash_cover_view:
                    showToast(R.string.paycash_appointment_fail);
                    break;
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            showToast(R.string.network_error);
            resetPayState();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            Request request = ResponseParser.fetchNoticeResult(PayCashActivity.this, i, s);
            String payString = (String) request.getPayload();
            Logger.logVerboseTagged("PayCashActivity", "payString === " + payString);

            // The result code is read from request.getSize(). 100000 completes the payment with no
            // external pay step.
            if (100000 == request.getSize()) {
                resetPayState();
                onPaymentSuccess();
                return;
            }

            // 261007 hands the payload to startPay and leaves the paying state set while that flow
            // runs.
            if (261007 == request.getSize()) {
                startPay(payString);
                return;
            }

            // 261005 shows the same message as tapping the cover view and unlocks the screen.
            if (261005 == request.getSize()) {
                showToast(R.string.paycash_appointment_fail);
                resetPayState();
                return;
            }

            // 271004, already paid, has been shown by fetchNoticeResult; the paying state stays
            // set, so the screen stays locked and the dating is not paid again.
            if (271004 == request.getSize()) {
                return;
            }

            // Any other code is reported as a server error and unlocks the screen.
            showToast(R.string.connect_server_error);
            resetPayState();
        }
    }

    /**
     * Keeps the two options mutually exclusive. Tapping an option that is already selected changes
     * nothing.
     */
    private void selectPayMethod(View selectedView, View backup) {
        if (!selectedView.isSelected()) {
            selectedView.setSelected(true);
            backup.setSelected(false);
        }
    }

    private void payByPlatform() {
        // The guard blocks a second order while isPaying() reports one in progress, for example
        // after a double tap.
        if (!isPaying()) {
            showProgressDialog(R.string.my_wish_activity_handle_dialog_text);

            int payType = getPayType();
            ApiRequests.payOrder(TriangelApplication.currentUser.getUserCode(), getOrderInfo(datingInfo), payType, clickHandler);
        }
    }

    @Override
    protected void inflateActionBar() {
        super.inflateActionBar();

        // Runs the same sequence as result code 100000: it unlocks the screen and then takes the
        // success path.
        resetPayState();
        onPaymentSuccess();
    }

    private void onPaymentSuccess() {
        Intent data = new Intent();
        data.putExtra("pay_result", 1);
        setResult(RESULT_OK, data);
        // finish() only schedules closing, so the steps below still run: the dating is marked, the
        // change is broadcast and the applicants list opens.
        finish();

        // Owner status 2 is set on the same object posted in AppointChangedEvent, so subscribers
        // see the updated status.
        datingInfo.setOwnerStatus(2);
        EventBus.getDefault().post(new AppointChangedEvent(this, datingInfo));

        Intent intent = ApplicantsListActivity.createIntent(this.getApplicationContext(), datingInfo);
        ProfileSyncer.getInstance(this).fetchUserProfile();
        startActivity(intent);
    }

    // 1 = alipay, 2 = available balance
    private int getPayType() {

        if (alipayView.isSelected()) {
            return 1;
        }

        if (availableView.isSelected()) {
            return 2;
        }

        // Returned only when neither option is selected.
        return -1;
    }

    /**
     * Builds the order description from the dating's place name. It gives an empty string when the
     * dating has no detail or the name is null.
     */
    public static String getOrderInfo(DatingInfo datingInfo) {
        DatingDetail place = datingInfo.getDetail();
        String detail = null;
        if (null != place) {
            detail = place.getName();
        }

        return (detail != null) ? detail : "";
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }

    @Override
    protected boolean onActionBarRightClick() {
        // The click counts as handled (true) whether or not the bill list opens.
        if (!isPaying()) {
            startActivity(BillListActivity.createIntent(getApplicationContext()));
        }
        return true;
    }

    /**
     * The balance shows truncated to an int. Example: with a balance of 49.5 and a price of 50,
     * the text shows 49 and the cover stays visible.
     */
    private void showMonkeyBalance(UserInfo userInfo) {
        ((TextView) findViewById(R.id.paycash_monkey_textview))
                .setText(getString(R.string.paycash_available_monkey, (int) userInfo.getBalance()));

        if (userInfo.getBalance() < requiredMonkey) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }
}
