/*
 * Keeps the stored user's balance in step with the server. fetchUserProfile requests session info
 * only when a user is signed in and reports whether it sent the request. The shared response
 * handler parses the reply and writes back nothing but the balance. A single instance, built on
 * the application context, lives in a static field and is reused for every call.
 */
package com.obsatix.mobile.shandianyue.application;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.UserInfoStorage;

import org.apache.http.Header;

/**
 * Sync online profile
 * 
 */
public class ProfileSyncer {

    private static ProfileSyncer instance;
    private Context context;

    private ProfileSyncer(Context context) {
        this.context = context;
    }

    /**
     * Created lazily on first call; only that first call's context is kept, converted to the
     * application context so no activity is retained.
     */
    public static ProfileSyncer getInstance(Context context) {

        if (instance == null) {
            instance = new ProfileSyncer(context.getApplicationContext());
        }
        return instance;
    }

    public boolean fetchUserProfile() {
        boolean result = false;
        if (TriangelApplication.isUserLoggedIn()) {
            // The request is asynchronous, so true only means it was started, not that the profile
            // has been refreshed.
            ApiRequests.getSessionInfo(TriangelApplication.currentUser.getUserCode(), responseHandler);
            result = true;
        }
        return result;
    }

    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            float oldBalance = 0;
            float newBalance = 0;
            UserInfo user = TriangelApplication.currentUser;
            if (user != null) {
                oldBalance = user.getBalance();
            }
            UserInfo result = ResponseParser.parseUserInfo(context, false, content);
            // A failed parse leaves newBalance at 0, so nothing is saved in that case.
            if (result != null) {
                newBalance = result.getBalance();
            }

            // Changes smaller than 1 are ignored: 10.0 to 10.5 is not saved, while 10.0 to 11.0
            // is. The current user is read again here, so the balance lands on whichever user is
            // signed in when the reply arrives.
            if (result != null && Math.abs(newBalance - oldBalance) >= 1) {
                // to save
                user = TriangelApplication.currentUser;
                if (user != null) {
                    user.setBalance(newBalance);
                    UserInfoStorage.saveUserInfo(context, user);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        }
    };
}
