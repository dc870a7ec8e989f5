/*
 * Runs the recharge screen, a grid of top-up cards loaded from the server. Tapping a card
 * snapshots the current balance and requests a pay string, which goes to startPay. When
 * inflateActionBar runs, the activity requests the session info and compares the new balance with
 * the snapshot. If the balance changed, it stores the new value and returns it as the result.
 * RechargeClickHandler's mode field tells its shared response callbacks which of the two requests
 * they are answering. The screen's button opens the withdrawal screen.
 */
package com.obsatix.mobile.shandianyue.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.Catalog;
import com.obsatix.mobile.shandianyue.model.Rating;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import java.util.List;

import org.apache.http.Header;

public class RechargeActivity extends PayActivity {
    private GridView chargeGrid;
    private ChargeGridAdapter chargeAdapter;
    private UserInfo currentUser;
    private float monkeyBeforeCharge;

    private RechargeClickHandler clickHandler = new RechargeClickHandler();

    public static Intent createIntent(Context context) {
        return new Intent(context, RechargeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recharge_activity_layout);
        currentUser = TriangelApplication.currentUser;
        // The early return stops the rest of setup, which relies on currentUser and its user code.
        if ((null == currentUser) || TextUtils.isEmpty(currentUser.getUserCode())) {
            finish();
            return;
        }

        setRightText(R.string.recharge_menu);

        chargeGrid = (GridView) findViewById(R.id.recharge_charge_gridview);
        chargeGrid.setOnItemClickListener(clickHandler);
        findViewById(R.id.recharge_charge_button).setOnClickListener(clickHandler);

        refreshBalanceText();
        // The grid stays empty until this reply fills it.
        ApiRequests.getNotifications(TriangelApplication.currentUser.getUserCode(), rechargeInfoHandler);
    }

    /**
     * A null request, null payload or null card list leaves the grid unchanged. The first valid
     * reply creates and attaches the adapter, and later replies swap its items and call
     * notifyDataSetChanged.
     */
    private TextHttpResponseHandler rechargeInfoHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            Request request = ResponseParser.checkAdStatus(RechargeActivity.this, i, s);
            if (null == request || null == request.getPayload()) {
                return;
            }

            Catalog catalog = (Catalog) request.getPayload();
            if (null == catalog.getCards()) {
                return;
            }

            List<Rating> cards = catalog.getCards();
            if (null != cards) {
                if (null == chargeAdapter) {
                    chargeAdapter = new ChargeGridAdapter();
                    chargeAdapter.items = cards;
                    chargeGrid.setAdapter(chargeAdapter);
                } else {
                    chargeAdapter.items = cards;
                    chargeAdapter.notifyDataSetChanged();
                }
            }
        }

        // Failures are ignored, so the grid keeps whatever it showed before.
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        }
    };

    /**
     * Shows the balance of currentUser truncated to an int, rendered as HTML from the string
     * resource.
     */
    private void refreshBalanceText() {
        ((TextView) findViewById(R.id.recharge_balance_textview))
                .setText(Html.fromHtml(getString(R.string.recharge_monkey,
                        (int) currentUser.getBalance())));
    }

    private class RechargeClickHandler extends TextHttpResponseHandler
            implements View.OnClickListener, AdapterView.OnItemClickListener {

        // 1 = requesting the pay string, 2 = refreshing the balance after payment
        private int mode;

        @Override
        public void onClick(View v) {

            // Only the charge button is registered for clicks, so this always leads to the
            // withdrawal screen, or to phone login when no user is logged in.
            if (TriangelApplication.isUserLoggedIn()) {
                startActivity(TakeCashActivity.createIntent(getApplicationContext(), TriangelApplication.currentUser.getBalance()));
            } else {
                AppHelper.startPhoneLogin((Context) RechargeActivity.this);
            }

        }

        /**
         * The toast depends on which request failed. Either way the paying state is cleared so the
         * screen unlocks.
         */
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            if (1 == mode) {
                Toast.makeText(getApplicationContext(), R.string.recharge_get_paystring_fail, Toast.LENGTH_SHORT).show();
            } else if (2 == mode) {
                Toast.makeText(getApplicationContext(), R.string.recharge_alipaysuccess_updatemonkey_fail, Toast.LENGTH_SHORT).show();
            }

            resetPayState();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            if (1 == mode) {
                Request request = ResponseParser.fetchNoticeResult(RechargeActivity.this, i, s);
                String payString = (String) request.getPayload();
                Logger.logVerboseTagged("RechargeActivity", "payString === " + payString);
                // An empty pay string unlocks the screen without any message.
                if (! TextUtils.isEmpty(payString)) {
                    startPay(payString);
                } else {
                    resetPayState();
                }

                return;
            }

            if (2 == mode) {
                UserInfo userInfo = ResponseParser.parseUserInfo(getApplicationContext(), false, s);
                // An unchanged balance counts as a failed update. Example: with a snapshot of 300,
                // a reply of 300 shows the toast and closes, while a reply of 800 returns "monkey"
                // = 800.
                if ((null == userInfo) || floatEquals(userInfo.getBalance(), monkeyBeforeCharge)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.recharge_alipaysuccess_updatemonkey_fail, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // currentUser was taken from TriangelApplication.currentUser in onCreate, so
                    // setBalance updates that shared object before the field is repointed to the
                    // parsed user.
                    currentUser.setBalance(userInfo.getBalance());
                    currentUser = userInfo;
                    refreshBalanceText();
                    Intent data = new Intent();
                    data.putExtra("monkey", userInfo.getBalance());
                    setResult(RESULT_OK, data);
                    finish();
                }

                resetPayState();
                return;
            }

            // Reached when mode is neither 1 nor 2.
            showToast(R.string.connect_server_error);
            resetPayState();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            getLayoutForMode(position);
        }

    }

    /**
     * Ignored while a payment is open. Otherwise it snapshots the balance for the later mode-2
     * check and sets mode to 1 before sending, so the reply is routed to the pay-string branch.
     */
    private void getLayoutForMode(int position) {
        if (isPaying()) {
            return;
        }

        monkeyBeforeCharge = currentUser.getBalance();
        showProgressDialog(R.string.my_wish_activity_handle_dialog_text);
        clickHandler.mode = 1;

        // The card's rating is divided by 100 before sending. Example: a rating of 600 sends 6.0.
        float amount = getChargeAmount(position) / 100.f;
        ApiRequests.recharge(TriangelApplication.currentUser.getUserCode(), amount, clickHandler);
    }

    @Override
    protected void inflateActionBar() {
        super.inflateActionBar();
        // Mode is set before the request so its reply takes the balance-check branch.
        clickHandler.mode = 2;
        ApiRequests.getSessionInfo(currentUser.getUserCode(), clickHandler);
    }

    private float getChargeAmount(int position) {
        // Depends on the adapter existing, which holds once the grid shows items to tap.
        Rating rating = (Rating) chargeAdapter.getItem(position);
        return rating.getRating();
    }

    private class ChargeGridAdapter extends BaseAdapter {
        private List<Rating> items;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows reuse convertView when given. A card with weight above 0 uses the coins1 text with
         * count and weight, otherwise only its count. The button shows rating / 100 truncated, so
         * a rating of 650 shows 6.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Rating score = (Rating) getItem(position);

            View view = convertView;
            if (null == view) {
                view = getLayoutInflater().inflate(R.layout.recharge_griditem_layout, parent, false);
            }

            ((TextView) view.findViewById(R.id.recharge_griditem_charge_textview))
                    .setText(Html.fromHtml(score.getWeight() > 0
                            ? getString(R.string.recharge_charge_coins1, score.getCount(), score.getWeight())
                            : getString(R.string.recharge_charge_coins, score.getCount())));

            ((TextView) view.findViewById(R.id.recharge_griditem_recharge_button))
                    .setText(getString(R.string.recharge_charge_money, (int) (score.getRating() / 100)));

            return view;
        }
    }

    @Override
    public void onMenuAction() {
        startActivity(BillListActivity.createIntent(getApplicationContext()));
    }

    @Override
    protected boolean onActionBarLeftClick() {
        // While paying, the back action is consumed (true) so the screen stays open; otherwise the
        // base class decides.
        return isPaying() || super.onActionBarLeftClick();

    }

    @Override
    protected boolean onActionBarRightClick() {
        if (!isPaying()) {
            startActivity(BillListActivity.createIntent(getApplicationContext()));
        }
        return true;
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }
}
