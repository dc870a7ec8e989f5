/*
 * Shows one dating and lets its owner confirm it. The dating comes either from the intent's
 * serialized DatingInfo or, when only a positive id is given and a user is logged in, from a
 * server request behind a loading dialog. showDating fills every view and is run again after each
 * change. Confirming disables the button while the request runs, updates the dating's fields from
 * the reply, redraws, and posts an AppointChangedEvent on the default EventBus. Both back and the
 * bar's left button go through handleBackKey, which opens the main tabs when the screen came from
 * a push.
 */
package com.obsatix.mobile.shandianyue.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.adapter.AppointListAdapter;
import com.obsatix.mobile.shandianyue.adapter.OrderInfoListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.eventbus.event.AppointChangedEvent;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.DatingStatus;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

import org.apache.http.Header;

/**
 * One dating: its theme, time and reward, and its state as the user sees it (owner or not). Its
 * owner confirms a dating in progress (state 3) once it has taken place. Opened with the
 * DatingInfo, or from a push with only "dating_id" and "from_notification" (leaving then opens the
 * main tabs), as ApplicantsListActivity is.
 */
public class OrderDetailActivity extends ActionBarActivity implements View.OnClickListener {
    private DatingInfo datingInfo;
    private boolean fromNotification;
    private TextView contentText;
    private TextView attrText;
    private TextView stateText;
    private View confirmButton;
    private LoadingDialog loadingDialog;

    /**
     * Builds the intent for the usual entry with the full dating. It does not set dating_id or
     * from_notification, so such a screen never opens the main tabs on leaving.
     */
    public static Intent createIntent(Context context, DatingInfo datingInfo) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("datinginfo", datingInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity_layout);
        setTitle(R.string.order_detail_activity_title);
        contentText = (TextView) findViewById(R.id.order_detail_content_textview);
        attrText = (TextView) findViewById(R.id.order_detail_attr_textview);
        stateText = (TextView) findViewById(R.id.order_detail_state_textview);
        confirmButton = findViewById(R.id.order_detail_confirm_button);
        // This is the only view given this listener, so onClick does not check which view was
        // tapped.
        confirmButton.setOnClickListener(this);

        datingInfo = (DatingInfo) getIntent().getSerializableExtra("datinginfo");
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        // Defaults to 0 when the extra is absent, and only a positive id leads to a request.
        int datingId = getIntent().getIntExtra("dating_id", 0);
        // A passed DatingInfo takes precedence over an id. With neither, or with no logged-in
        // user, the views are left as the layout set them.
        if (datingInfo != null) {
            showDating();
        } else if (datingId > 0 && TriangelApplication.isUserLoggedIn()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.ta_wish_activity_is_loading));
            ApiRequests.cancelDating(TriangelApplication.currentUser.getUserCode(), datingId, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The dialog is dismissed on both outcomes. On failure only a toast appears
                    // and the views stay unfilled.
                    loadingDialog.dismiss();
                    AppHelper.showNetworkErrorToast(OrderDetailActivity.this, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    loadingDialog.dismiss();
                    datingInfo = ResponseParser.fetchWishPrice(OrderDetailActivity.this, statusCode, responseString);
                    // A null parse result leaves the views unfilled, and datingInfo stays null.
                    if (datingInfo != null) {
                        showDating();
                    }
                }
            });
        }
    }

    private void showDating() {
        contentText.setText(datingInfo.getContent());
        // Produces the formatted spend time, then ", ", the gift's gold and its unit string. The
        // gold part is added only when there is a gift worth more than zero.
        StringBuilder attr = new StringBuilder(AppHelper.formatSpendTime(this, datingInfo.getNeedTime()));
        GiftItem gift = datingInfo.getGift();
        if (gift != null && gift.getGold() > 0) {
            attr.append(", ").append(gift.getGold()).append(getString(R.string.my_announce_wish_spend_money));
        }
        attrText.setText(attr);
        OrderInfoListAdapter.bindStatus(stateText, datingInfo);
        // The button shows only on the viewer's own dating whose owner status is 3; every other
        // state, and every other user's dating, hides it. This means onClick, and its use of
        // datingInfo and currentUser, is reachable only in that case.
        boolean canConfirm = AppointListAdapter.isOwnAppoint(datingInfo) && datingInfo.getOwnerStatus() == 3;
        confirmButton.setVisibility(canConfirm ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Disabled so a second tap cannot send a second confirmation while the request runs. It is
        // enabled again on both outcomes; showDating then hides it if the new status no longer
        // allows confirming.
        confirmButton.setEnabled(false);
        ApiRequests.confirmDating(TriangelApplication.currentUser.getUserCode(), datingInfo.getDatingId(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                confirmButton.setEnabled(true);
                AppHelper.showNetworkErrorToast(OrderDetailActivity.this, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                confirmButton.setEnabled(true);
                Request response = ResponseParser.fetchAdPlacement(OrderDetailActivity.this, statusCode, responseString);
                DatingStatus status = (DatingStatus) response.getPayload();
                // Only a non-null status payload changes anything. The fields are updated before
                // the redraw and the event, so listeners receive the changed dating.
                if (status != null) {
                    datingInfo.setUpdateTime(status.getApplyNum());
                    datingInfo.setIsApply(status.getApplied());
                    datingInfo.setOwnerStatus(status.getDatingOwnerStatus());
                    showDating();
                    EventBus.getDefault().post(new AppointChangedEvent(OrderDetailActivity.this, datingInfo));
                }
            }
        });
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }

    @Override
    public boolean handleBackKey() {
        // Only a screen opened from a push opens the main tabs on leaving; both paths return
        // false.
        if (fromNotification) {
            AppHelper.startMainTabActivity(this);
        }
        return false;
    }

    @Override
    protected boolean onActionBarLeftClick() {
        // Sends the bar's back button through the same push check as the back key before the base
        // handling runs.
        handleBackKey();
        return super.onActionBarLeftClick();
    }
}
