/*
 * Runs the withdrawal form. It takes a balance from the intent, divides it by 10 for display and
 * for the minimum check, and collects a real name and an Alipay account. Submitting checks the
 * network, then checks that both fields are non-empty after trimming, then checks the amount. Only
 * then does it send applyWithdraw, whose reply either closes the screen and refreshes the profile
 * or shows a short-funds message. The menu and the right action-bar button open the bill list.
 */
package com.obsatix.mobile.shandianyue.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.application.ProfileSyncer;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import org.apache.http.Header;

/**
 * 提现界面
 */
public class TakeCashActivity extends ActionBarActivity {

    private Button submitButton = null;
    private EditText realNameEdit = null;
    private EditText alipayEdit = null;

    private float amount = 0;
    private TextView balanceView = null;

    public static Intent createIntent(Context context, float balance) {
        Intent intent = new Intent(context, TakeCashActivity.class);
        intent.putExtra("money", balance);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.takecash_activity_layout);
        setRightText(R.string.recharge_menu);

        Intent intent = getIntent();
        // A missing extra gives 0, which later fails the minimum check.
        amount = (float) intent.getFloatExtra("money", 0);
        // Example: a passed balance of 1500 becomes 150, and the screen shows 150.
        amount = amount / 10;
        realNameEdit = (EditText) findViewById(R.id.recharge_realname_edit);
        alipayEdit = (EditText) findViewById(R.id.recharge_alipay_edit);
        balanceView = (TextView) findViewById(R.id.recharge_balance_textview);
        balanceView.setText(getString(R.string.takecash_monkey, (int) amount));

        submitButton = (Button) findViewById(R.id.recharge_charge_button);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitTakeCash();
            }
        });
    }

    private void submitTakeCash() {
        if (AppHelper.isNetworkAvailable((Context) this)) {
            String realName = realNameEdit.getText().toString().trim();
            String alipayAccount = alipayEdit.getText().toString().trim();
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(alipayAccount)) {
                Toast.makeText(this, R.string.take_cash_activity_name_pay_no_empty, Toast.LENGTH_SHORT).show();
            } else {
                // The check is strict: 1000 becomes 100 and is rejected, while 1010 becomes 101
                // and is sent.
                if (amount <= 100) {
                    Toast.makeText(this, R.string.take_cash_activity_insufficient_fund, Toast.LENGTH_SHORT).show();
                } else {
                    // The request carries only the user code, name and account; the amount is not
                    // sent.
                    ApiRequests.applyWithdraw(TriangelApplication.currentUser.getUserCode(), realName, alipayAccount,
                            takeCashHandler);
                }
            }
        } else {
            Toast.makeText(this, R.string.take_cash_activity_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    private TextHttpResponseHandler takeCashHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int i, Header[] headers, String s) {

            // A false parse result shows the same short-funds message as the local minimum check.
            if (ResponseParser.parseTakeCashResult(TakeCashActivity.this, s)) {
                Toast.makeText(TakeCashActivity.this, R.string.take_cash_activity_take_success, Toast.LENGTH_SHORT)
                        .show();
                finish();
                // The profile is refreshed after finish() so other screens pick up the balance
                // after the withdrawal.
                ProfileSyncer.getInstance(TakeCashActivity.this).fetchUserProfile();
            } else {
                Toast.makeText(TakeCashActivity.this, R.string.take_cash_activity_insufficient_fund, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            Toast.makeText(TakeCashActivity.this, R.string.take_cash_activity_network_error, Toast.LENGTH_SHORT)
                    .show();
        }

    };

    @Override
    public int getMenuResId() {
        // Supplies the same menu resource name as the recharge screen.
        return R.menu.recharge_activity_menu;
    }

    @Override
    public void onMenuAction() {
        startActivity(BillListActivity.createIntent(getApplicationContext()));
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }

    @Override
    protected boolean onActionBarRightClick() {

        // Unlike the pay screens, this has no paying check, so it always opens the bill list and
        // reports the click as handled.
        startActivity(BillListActivity.createIntent(getApplicationContext()));
        return true;
    }
}
