/*
 * Sets up process-wide state at startup. It restores the saved user first, then the session
 * location, falling back to the user's stored city when none is saved. It then records the screen
 * size, initializes the messaging, photo-editing and analytics libraries, and requests
 * notifications for a signed-in user. Most of this state lives in static fields that are empty
 * until onCreate runs. updateSessionInfo, updateUserLocation and setCurrentUser change the static
 * state and persist it immediately, while setAppConfig keeps the catalog in memory only.
 */
package com.obsatix.mobile.shandianyue.application;

import android.app.Application;
import android.util.DisplayMetrics;

import cn.jpush.im.android.api.JMessageClient;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.c;
import com.obsatix.mobile.shandianyue.jim.ImLoginHelper;
import com.obsatix.mobile.shandianyue.model.Catalog;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.filter.city.CityInfo;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.PreferenceStore;
import com.obsatix.mobile.shandianyue.util.ProfileResponseHandler;
import com.obsatix.mobile.shandianyue.util.UserInfoStorage;

import us.renbenix.edit.sdk.base.PGEditSDK;

public class TriangelApplication extends Application {

    public static UserInfo currentUser = null;
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static boolean enableFlag = false;

    /**
     * Declared final, so this one CityInfo object is changed in place and never replaced, and
     * references held elsewhere stay current.
     */
    public static final CityInfo sessionInfo = new CityInfo();

    /**
     * The true default lasts only until onCreate overwrites it with the first-start flag from
     * preferences.
     */
    public static boolean profileLoaded = true;
    private static Catalog appConfig = null;

    @Override
    public void onCreate() {
        super.onCreate();
        profileLoaded = PreferenceStore.isFirstStart(this);
        // The user must be loaded before the session info because loadSessionInfo falls back to
        // the user's city.
        loadCurrentUser();
        loadSessionInfo();
        initScreenSize();

        // init IM sdk
        JMessageClient.init(getApplicationContext());
        JMessageClient.setNotificationMode(1);
        new ImLoginHelper(getApplicationContext());

        // init camera sdk
        us.renbenix.edit.sdk.EditSdk.init(this);
        PGEditSDK.instance().initSDK(this);

        // config umeng
        c.b(false);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);

        if (isUserLoggedIn()) {
            ApiRequests.getNotifications(currentUser.getUserCode(), new ProfileResponseHandler(this, null));
        }
    }

    public static boolean isUserLoggedIn() {
        // A user object without a user code counts as signed out.
        return currentUser != null && currentUser.getUserCode() != null;
    }

    private void loadSessionInfo() {
        CityInfo info = PreferenceStore.loadCityInfo(this.getApplicationContext());
        if (info == null) {
            // With no saved location and no city on the user, sessionInfo keeps the CityInfo
            // defaults. Coordinates become strings by concatenation, so a longitude of 116.5f is
            // stored as "116.5".
            if (currentUser != null && currentUser.getCity() != null) {
                sessionInfo.setCityName(currentUser.getCity());
                sessionInfo.setLongitude("" + currentUser.getLongitude());
                sessionInfo.setLatitude("" + currentUser.getLatitude());
                sessionInfo.setCityCode(currentUser.getZipCode());
            }
        } else {
            // Copied field by field because the final sessionInfo cannot be reassigned.
            sessionInfo.copyFrom(info);
        }
    }

    private void saveSessionInfo() {
        PreferenceStore.saveCityInfo(this.getApplicationContext(), sessionInfo);
    }

    public void updateSessionInfo(String cityname, String area, String longitude, String latitude) {
        sessionInfo.setCityName(cityname);
        sessionInfo.setCityCode(area);
        sessionInfo.setLongitude(longitude);
        sessionInfo.setLatitude(latitude);
        // Saved immediately so that loadSessionInfo finds this location on the next start.
        saveSessionInfo();
    }

    public void loadCurrentUser() {
        currentUser = UserInfoStorage.loadUserInfo(this.getApplicationContext());
    }

    public void saveCurrentUser() {
        UserInfoStorage.saveUserInfo(this.getApplicationContext(), currentUser);
    }

    public void updateUserLocation(String city, float longitude, float latitude, String zipCode) {
        // Requires currentUser to be non-null; each field is set before the whole user is
        // persisted.
        currentUser.setCity(city);
        currentUser.setLongitude(longitude);
        currentUser.setLatitude(latitude);
        currentUser.setZipCode(zipCode);
        this.saveCurrentUser();
    }

    public void setCurrentUser(UserInfo info) {
        currentUser = info;
        // Passing null makes isUserLoggedIn return false from then on.
        this.saveCurrentUser();
    }

    private void initScreenSize() {
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Null until setAppConfig is called, and not persisted, so it must be set again in each
     * process.
     */
    public static Catalog getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(Catalog catalog) {
        appConfig = catalog;
    }
}
