package com.obsatix.mobile.shandianyue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.AppHelper;

/**
 * 欢迎画面，2秒后根据登录状态进入主界面或登录页。
 */
public class WelcomeActivity extends BaseStackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity_layout);

        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Message 1 is sent two seconds after creation. The handler does not finish this activity; the
     * pending message is removed in onDestroy if the activity leaves first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (TriangelApplication.isUserLoggedIn()) {
                AppHelper.startMainTabActivity(WelcomeActivity.this);
            } else {
                AppHelper.startPhoneLoginWithFlags(WelcomeActivity.this, true, false, true);
            }
        };
    };
}
