/*
 * Drives phone-number registration: it checks the phone and password, confirms the number in a
 * dialog, requests an SMS verification code, then submits phone, password and code and, if the
 * server accepts, logs into JMessage and opens the profile screen. A single click listener sends
 * the two buttons to requestVerifyCode or submitRegistration. Three asynchronous HTTP handlers
 * carry the results back. The handlers share the dialog fields, the countdown timer and
 * pendingPhone with the methods that started the requests. A separate config request fills
 * agreementUrl so the tappable agreement link can open the agreement page.
 */
package com.obsatix.mobile.shandianyue.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.model.Account;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.jim.tools.JimErrorHandler;
import com.obsatix.mobile.shandianyue.widget.LinkTouchMovementMethod;
import com.obsatix.mobile.shandianyue.wish.WishLocationStorePhotoActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * Each network step shows a modal dialog before its request starts, and the matching handler
 * dismisses that dialog when the response arrives, whether it succeeded or failed.
 */
public class PhoneSettingsActivity extends ActionBarActivity {

    private EditText phoneNumberEdit;
    private EditText passwordEdit;
    /**
     * Read only by submitRegistration; the user types the SMS code here after the verification
     * request succeeds.
     */
    private EditText verifyCodeEdit = null;
    /**
     * Reassigned every time showPhoneConfirmDialog runs; the dialog's own buttons dismiss it
     * through this field.
     */
    private AlertDialog confirmDialog = null;
    private AlertDialog sendingDialog = null;
    private AlertDialog registeringDialog = null;
    private TextView dialogOkView;
    private TextView dialogModifyView;
    private TextView getVerifyButton = null;
    private TextView registerButton = null;
    /**
     * Created again on each successful code request, and never stored before that first success.
     */
    private VerifyCountDownTimer countDownTimer = null;

    private CheckBox agreementCheckBox = null;
    private TextView agreementText = null;
    /**
     * Stays null until the config request returns a payload. The agreement link uses this null to
     * decide whether to fetch the URL again before opening the page.
     */
    private String agreementUrl = null;

    /**
     * Phone number of the registration request in flight. submitRegistration sets it before
     * sending, and registerHandler copies it onto the new UserInfo, because the response handler
     * has no access to the submitted parameters.
     */
    private String pendingPhone;

    /**
     * Set when the user taps the agreement link. Only agreementHandler clears it, and only after
     * it has opened the page for the tapped link.
     */
    private boolean openAgreementPending = false;

    /**
     * Handles the config response. A non-null payload is stored as the agreement URL, and if a tap
     * is waiting the agreement page opens at once. A null parse result or payload only shows a
     * server error toast, and the previous URL is kept.
     */
    private TextHttpResponseHandler agreementHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            Request result = ResponseParser.fetchWishCount(PhoneSettingsActivity.this, statusCode, responseBody);
            if (result != null && result.getPayload() != null) {
                // The payload is cast straight to String, so the config parser must return the URL
                // as a String payload.
                agreementUrl = (String) result.getPayload();
                if (openAgreementPending) {
                    openAgreementPending =false;
                    getActivityLabel();
                }
            } else {
                Toast.makeText(PhoneSettingsActivity.this, R.string.connect_server_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
            AppHelper.showNetworkErrorToast(PhoneSettingsActivity.this, error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_settings_activity_layout);

        phoneNumberEdit = (EditText) findViewById(R.id.phone_setting_activity_number_edit);
        passwordEdit = (EditText) findViewById(R.id.phone_setting_activity_password_edit);
        verifyCodeEdit = (EditText) findViewById(R.id.phone_setting_activity_verify_edit);
        agreementCheckBox = (CheckBox) findViewById(R.id.phone_settings_activity_user_agreement_check);
        agreementText = (TextView) findViewById(R.id.phone_settings_activity_user_agreement_text);
        registerButton = (TextView) findViewById(R.id.phone_setting_activity_register_button);
        getVerifyButton = (TextView) findViewById(R.id.phone_setting_activity_get_verify_button);
        getVerifyButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);

        // Style the agreement title (from the last "《" to the end) as a clickable link
        String agreementStr = getResources().getString(R.string.phone_settings_activity_user_agreement_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(agreementStr);
        int start = agreementStr.lastIndexOf("《");
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(70, 144, 213));
        ssb.setSpan(fcs, start, agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument true makes 12 a density-independent size, so the link keeps the same
        // physical size on every screen density.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ssb.setSpan(ass, start, agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan l = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (!openAgreementPending) {
                    openAgreementPending = true;
                }
                if (agreementUrl == null) {
                    inflateActionBar();
                } else {
                    getActivityLabel();
                }
            }
        };
        ssb.setSpan(l, start, agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(ssb);
        // A TextView does not pass taps to a ClickableSpan unless it has a movement method, so
        // without this line the agreement link would not respond.
        agreementText.setMovementMethod(new LinkTouchMovementMethod(this));

        // Starts loading the agreement URL as soon as the screen is created, so a later tap can
        // usually open the page without waiting.
        inflateActionBar();
    }

    /**
     * Only starts the config request. The result arrives in agreementHandler.
     */
    private void inflateActionBar() {
        ApiRequests.getConfig(agreementHandler);
    }

    /**
     * Opens the agreement in WishLocationStorePhotoActivity, passing the title and URL extras.
     * agreementUrl may be null here only if the method were called before a config response, and
     * both callers check for that first.
     */
    private void getActivityLabel() {
        Intent intent = new Intent(PhoneSettingsActivity.this, WishLocationStorePhotoActivity.class);
        intent.putExtra("title", getResources().getString(R.string.personal_profile_user_agreement_content));
        intent.putExtra("html5_url", agreementUrl);
        startActivity(intent);
    }

    /**
     * Shows the number for the user to confirm. The OK button dismisses this dialog, shows the
     * sending dialog and requests the code for the phone argument. The modify button only
     * dismisses the dialog, so the user can edit the number.
     */
    private void showPhoneConfirmDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogContent = inflater.inflate(R.layout.phone_settings_dialog_content, null);

        TextView areaView = (TextView) dialogContent.findViewById(R.id.phone_settings_dialog_content_area);
        TextView numberView = (TextView) dialogContent.findViewById(R.id.phone_settings_dialog_content_number);

        dialogOkView = (TextView) dialogContent.findViewById(R.id.phone_settings_dialog_ok);
        dialogOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }

                showSendingDialog();
                ApiRequests.requestVerifyCode(phone, verifyCodeHandler);
            }
        });

        dialogModifyView = (TextView) dialogContent.findViewById(R.id.phone_settings_dialog_modify);
        dialogModifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });

        areaView.setText(R.string.phone_login_activity_tips);
        // Shows the raw field text, which is the same untrimmed text that requestVerifyCode passed
        // in as phone.
        numberView.setText(phoneNumberEdit.getText().toString());

        builder.setView(dialogContent);

        confirmDialog = builder.create();
        // Touches outside the dialog are ignored, so the user must choose one of its two buttons.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Blocks the screen while the code request is running. verifyCodeHandler dismisses it in both
     * onSuccess and onFailure.
     */
    private void showSendingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogContent = inflater.inflate(R.layout.phone_settings_activity_sending_content, null);

        builder.setView(dialogContent);
        sendingDialog = builder.create();
        sendingDialog.setCanceledOnTouchOutside(false);
        sendingDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The onPause and onResume analytics calls must be made in pairs to mark the start and end
        // of a session for this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Dismisses the sending dialog first in both outcomes. On a parsed success it locks the
     * get-code button for 120 seconds so the user cannot request codes repeatedly. A negative
     * parse result leaves the button enabled, so the user can retry straight away.
     */
    private TextHttpResponseHandler verifyCodeHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            if (sendingDialog != null && sendingDialog.isShowing()) {
                sendingDialog.dismiss();
            }
            boolean result = ResponseParser.parsePhoneVerifyResult(PhoneSettingsActivity.this, arg2);
            if (result) {
                getVerifyButton.setEnabled(false);
                getVerifyButton.setBackgroundColor(getResources().getColor(R.color.announce_wish_activity_button_solid_color));
                // 120000 ms total with a 1000 ms interval gives about one tick per second over two
                // minutes, and onFinish then re-enables the button.
                countDownTimer = new VerifyCountDownTimer(120000, 1000);
                countDownTimer.start();
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            Logger.logInfo("mPhoneVerifyCodeHandler onFailure arg0 = " + arg0);
            if (sendingDialog != null && sendingDialog.isShowing()) {
                sendingDialog.dismiss();
            }
            Toast.makeText(PhoneSettingsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_setting_activity_get_verify_button:
                    requestVerifyCode();
                    break;
                case R.id.phone_setting_activity_register_button:
                    submitRegistration();
                    break;
            }
        }
    };

    /**
     * Trims the three inputs and checks them in order: phone, password, verification code, then
     * the agreement checkbox. At the first failure it shows a toast and returns without sending
     * anything. It does not repeat the phone and password format checks from requestVerifyCode.
     */
    private void submitRegistration() {
        String phone = phoneNumberEdit.getText().toString().trim();
        if (phone == null || TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.verify_phone_activity_phone_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (password == null || org.apache.http.util.TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.verify_phone_activity_password_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        if (verifyCode == null || TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, R.string.verify_phone_activity_verify_code_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!agreementCheckBox.isChecked()) {
            Toast.makeText(this, R.string.phone_settings_activity_please_user_agreement, Toast.LENGTH_SHORT).show();
            return;
        }

        showRegisteringDialog();
        // Set after every check has passed, so pendingPhone always holds the phone of the request
        // that was actually sent.
        pendingPhone = phone;
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("user_pass", password);
        params.put("verify_code", verifyCode);
        ApiRequests.submitLogin(this, params, registerHandler, true);
    }

    /**
     * Both callbacks dismiss the registering dialog. A null result or an empty token is reported
     * as a failed registration.
     */
    private TextHttpResponseHandler registerHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            Logger.logInfo("mUserRegisterHandler onFailure arg0 = " + statusCode);
            dismissRegisteringDialog();
            Toast.makeText(PhoneSettingsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            Account result = ResponseParser.parseResultWithFlag(PhoneSettingsActivity.this, statusCode, response, false);
            dismissRegisteringDialog();
            // Registration counts as successful only when the parsed account carries a non-empty
            // token.
            if (result == null || result.getToken() == null || TextUtils.isEmpty(result.getToken())) {
                Toast.makeText(PhoneSettingsActivity.this, R.string.verify_phone_activity_register_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            UserInfo currentUser = new UserInfo(PhoneSettingsActivity.this);
            if (pendingPhone != null) {
                currentUser.setPhone(pendingPhone);
            }
            // Without an IM username and password the user cannot log into JMessage. In that case
            // the half-built UserInfo is dropped and is never stored on the application.
            if (result.getUsername() == null || TextUtils.isEmpty(result.getUsername()) || result.getPassword() == null || TextUtils.isEmpty(result.getPassword())) {
                Toast.makeText(PhoneSettingsActivity.this, R.string.verify_phone_activity_register_fail, Toast.LENGTH_SHORT).show();
                return;
            } else {
                currentUser.setUserCode(result.getToken());
                currentUser.setExternalId(result.getUsername());
                ((TriangelApplication) getApplication()).setCurrentUser(currentUser);
                Log.i("devtrace", "PhoneSettingsActivity JMessageClient.login start xxxxxxxxxxx");
                JMessageClient.login(result.getUsername(), result.getPassword(), new BasicCallback() {
                    @Override
                    public void gotResult(final int code, String errmsg) {
                        Log.i("devtrace", "PhoneSettingsActivity JMessageClient.login finish xxxxxxxxxxx");
                        // Moves the error handling to the UI thread with runOnUiThread. A zero
                        // code means success, and nothing is done for it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (0 != code) {
                                    JimErrorHandler.handleErrorCode(PhoneSettingsActivity.this, code);
                                }
                            }
                        });
                    }
                });
                
                // Opens the profile screen straight away, without waiting for the IM login result,
                // so IM errors may appear after the profile screen has opened.
                Intent intent = new Intent(PhoneSettingsActivity.this, PersonalProfileActivity.class);
                intent.putExtra("userinfo", currentUser);
                startActivity(intent);
            }
        }
    };

    /**
     * Uses the same layout as the sending dialog but replaces its loading text with the
     * registering message.
     */
    private void showRegisteringDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogContent = inflater.inflate(R.layout.phone_settings_activity_sending_content, null);

        TextView contentText = (TextView) dialogContent.findViewById(R.id.phone_settings_activity_loading_text);
        contentText.setText(R.string.verify_phone_activity_registering_tips);

        builder.setView(dialogContent);
        registeringDialog = builder.create();
        registeringDialog.setCanceledOnTouchOutside(false);
        registeringDialog.show();
    }

    /**
     * The null check covers responses that arrive when no registering dialog has been created.
     */
    private void dismissRegisteringDialog() {
        if (registeringDialog != null && registeringDialog.isShowing()) {
            registeringDialog.dismiss();
        }
    }

    private class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder. For example, 59,400 ms remaining shows "59s".
            getVerifyButton.setText((int) (millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the enabled state, label and background colour that verifyCodeHandler
            // changed when the countdown started.
            getVerifyButton.setEnabled(true);
            getVerifyButton.setText(R.string.phone_login_activity_get_verify_button);
            getVerifyButton.setBackgroundColor(getResources().getColor(R.color.phone_login_button_background));
        }
    }

    /**
     * Uses the untrimmed field text. Both fields must be non-empty; otherwise one combined error
     * toast is shown. A code is requested only after the confirm dialog is accepted.
     */
    private void requestVerifyCode() {
        String phone = phoneNumberEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        if (phone == null || TextUtils.isEmpty(phone) || password == null || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.phone_settings_activity_error_tips, Toast.LENGTH_SHORT).show();
        } else {
            // With matches() the whole text must fit, so the number must be exactly 11 digits and
            // start with 1. A leading or trailing space makes it fail.
            Pattern pattern = Pattern.compile("^1[\\d]{10}");
            Matcher matcher = pattern.matcher(phone);

            if (!matcher.matches()) {
                Toast.makeText(this, R.string.phone_settings_activity_phone_format_error, Toast.LENGTH_SHORT).show();
                return;
            }

            // The password must be 6 to 16 ASCII letters or digits. For example, "abc12" fails
            // because it is too short, "abc123" passes, and any symbol or space fails.
            pattern = Pattern.compile("[0-9a-zA-Z]{6,16}");
            matcher = pattern.matcher(password);
            if (!matcher.matches()) {
                Toast.makeText(this, R.string.phone_settings_activity_password_format_error, Toast.LENGTH_SHORT).show();
                return;
            }

            showPhoneConfirmDialog(phone);
        }
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }

}
