/*
 * Phone-number and password login screen. A login tap sends both values through
 * ApiRequests.submitLogin. loginHandler parses the reply into an Account and, if it has a token,
 * requests session info with it. userInfoHandler then builds the UserInfo and stores it as the
 * current user. It starts JMessageClient.login with the account's username and password, posts a
 * UserInfoEvent, and either opens the main tabs or finishes. The intent flags choose the startup
 * toast, the back-key behaviour and the destination after login. A clickable span in the register
 * text opens PhoneSettingsActivity.
 */
package com.obsatix.mobile.shandianyue.login;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Account;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.ActivityStack;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.eventbus.event.UserInfoEvent;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.jim.tools.JimErrorHandler;
import com.obsatix.mobile.shandianyue.widget.LinkTouchMovementMethod;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 手机号登录界面
 * 
 */
public class PhoneLoginActivity extends ActionBarActivity {
    
    private EditText phoneEdit = null;
    private EditText passwordEdit = null;
    private TextView loginButton = null;
    private TextView registerButton = null;
    
    private String phoneNumber = null;
    private String password = null;
    /**
     * Set by loginHandler and read later by userInfoHandler, so the session request depends on
     * this value still holding the first reply.
     */
    private Account loginInfo = null;
    /**
     * When set, back finishes every activity in ActivityStack, and the visitor tip toast is
     * skipped.
     */
    private boolean needExit = false;
    /**
     * When set, onCreate shows the session-failure toast instead of the visitor tip.
     */
    private boolean sessionFailure = false;
    /**
     * Chooses between opening the main tabs and just finishing after a successful login.
     */
    private boolean startMainActivity = false;
    
    /**
     * 登录接口的回调处理
     */
    private TextHttpResponseHandler loginHandler = new TextHttpResponseHandler() {
        
        @Override
        public void onFailure(int statusCode, Header[] headers, 
                String responseString, Throwable throwable) {
            Logger.logInfo("mResponceHandler onFailure arg3.getCause() = " + throwable.getCause());
            // The click handler changes the button text to the logging-in label, and this restores
            // the normal label.
            loginButton.setText(R.string.login_activity_name);
            AppHelper.showNetworkErrorToast(PhoneLoginActivity.this, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            /**
             * 登陆接口后，获取sessionCode 和 jim用户名 密码
             */
            loginInfo = UserInfo.parseToken(PhoneLoginActivity.this, responseString);
            // A missing Account or token is reported as a phone/password mismatch.
            if(loginInfo == null || loginInfo.getToken() == null) {
                loginButton.setText(R.string.login_activity_name);
                Toast.makeText(PhoneLoginActivity.this, 
                        R.string.login_user_password_not_match, Toast.LENGTH_SHORT).show();
            }else {
                // The token from the first reply is used for the second request, whose result goes
                // to userInfoHandler.
                ApiRequests.getSessionInfo(loginInfo.getToken(), userInfoHandler);
            }
                                
        }
    };
    
    private TextHttpResponseHandler userInfoHandler = new TextHttpResponseHandler(){

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                Throwable throwable) {
            Toast.makeText(PhoneLoginActivity.this, R.string.phone_login_activity_get_userinfo_fail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            UserInfo userInfo = UserInfo.load(PhoneLoginActivity.this, responseString);
            if(userInfo != null){
                // The token becomes the user code and the username becomes the external id before
                // the user is stored.
                userInfo.setUserCode(loginInfo.getToken());
                userInfo.setExternalId(loginInfo.getUsername());
                ((TriangelApplication)getApplication()).setCurrentUser(userInfo);
                
                // Without username or password, the user is already stored as current, but the
                // chat login, the event and navigation are all skipped, and the screen stays open.
                if(loginInfo.getUsername()==null||loginInfo.getPassword()==null){
                    loginButton.setText(R.string.login_activity_name);
                    return;
                }
                Logger.logInfo("JMessageClient.login start xxxxxxxxxxx");
                // The lines after this call do not depend on gotResult's status. Its result is
                // moved to the main thread with runOnUiThread, and only non-zero statuses reach
                // JimErrorHandler.
                JMessageClient.login(loginInfo.getUsername(), loginInfo.getPassword(), new BasicCallback() {
                    
                    @Override
                    public void gotResult(final int status, String desc) {
                        Log.i("devlog", "JMessageClient.login finish xxxxxxxxxxx");
                        runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                if (status != 0) {
                                    JimErrorHandler.handleErrorCode(PhoneLoginActivity.this, 
                                            status);
                                }
                            }
                        });
                        
                    }
                });
                loginButton.setText(R.string.login_activity_name);
                EventBus.getDefault().post(new UserInfoEvent(PhoneLoginActivity.this, userInfo));
                if (startMainActivity) {
                    AppHelper.startMainTabActivity(PhoneLoginActivity.this);
                }else {
                    finish();
                }
            }else{
                loginButton.setText(R.string.login_activity_name);
                Toast.makeText(PhoneLoginActivity.this, R.string.phone_login_activity_get_userinfo_fail, Toast.LENGTH_SHORT).show();
            }
            
        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLeftImage(8, -1);
        
        setContentView(R.layout.phone_login_activity_layout);
        
        needExit= getIntent().getBooleanExtra("needExit", false);
        sessionFailure = getIntent().getBooleanExtra("sessionFailure", false);
        startMainActivity = getIntent().getBooleanExtra("startMainActivity", false);
        loginButton = (TextView) findViewById(R.id.phone_login_activity_login_button);
        phoneEdit = (EditText) findViewById(R.id.phone_login_activity_phone_edit);
        passwordEdit = (EditText) findViewById(R.id.phone_login_activity_password_edit);
        registerButton =(TextView) findViewById(R.id.phone_login_activity_register_button);
        
        String registerStr=getResources().getString(R.string.phone_login_activity_register_text);
        SpannableStringBuilder registerStrBuilder=new SpannableStringBuilder(registerStr);
        // The register text must contain "注册"; otherwise indexOf gives -1 and setSpan throws. With
        // "还没有账号？注册", start is 6 and end is 8.
        int start = registerStr.indexOf("注册");
        int end = start+"注册".length();
        registerStrBuilder.setSpan(new ForegroundColorSpan(0xfff0fafa), start, end
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument true makes 14 a size in dip rather than pixels.
        registerStrBuilder.setSpan(new AbsoluteSizeSpan(14,true), start, end
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerStrBuilder.setSpan(new ClickableSpan(){

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the span's link colour but removes the default underline.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(PhoneLoginActivity.this,PhoneSettingsActivity.class));
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerButton.setText(registerStrBuilder);
        // Tapping a ClickableSpan needs a movement method on the TextView; this sets one.
        registerButton.setMovementMethod(new LinkTouchMovementMethod(this));
        
        loginButton.setOnClickListener(loginClickListener);
        // sessionFailure takes precedence over the visitor tip, and needExit suppresses the tip.
        if(sessionFailure){
            Toast.makeText(this, R.string.login_activity_session_failure, Toast.LENGTH_SHORT).show();
        }else{
            if(!needExit){
                Toast.makeText(this, R.string.login_activity_visitor_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With needExit, every tracked activity is finished before this one.
            if (needExit){
                ActivityStack.getInstance().finishAll();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_login_activity_login_button:
                    // The network check comes first, so an empty form with no network shows only
                    // the network error.
                    if (AppHelper.isNetworkAvailable(PhoneLoginActivity.this)) {
                        Map<String, String> params = new HashMap<String, String>();
                        phoneNumber = phoneEdit.getText().toString().trim();
                        password = passwordEdit.getText().toString().trim();
                        
                        // Both values are trimmed, and both must be non-empty before the request
                        // is sent.
                        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)) {
                            loginButton.setText(R.string.phone_login_activity_is_logining);
                            params.put("phone", phoneNumber);
                            params.put("user_pass", password);
                            ApiRequests.submitLogin(PhoneLoginActivity.this, params, loginHandler, false);
                        } else {
                            Toast.makeText(PhoneLoginActivity.this, 
                                    R.string.phone_settings_activity_error_tips, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PhoneLoginActivity.this, 
                                R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                    
                default:
                    break;
            }
        }
    };

    @Override
    protected int getActionBarMode() {
        return 2;
    }
}
