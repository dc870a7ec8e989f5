/*
 * Checks that starting the application rebuilds the session from what an earlier run stored. Each
 * test writes a user, and sometimes a chosen city, through the application's setters. relaunch
 * then clears the static currentUser and sessionInfo and runs onCreate again. The assertions read
 * the same static fields, so every test depends on relaunch emptying them first.
 */
package com.obsatix.mobile.shandianyue.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsatix.mobile.shandianyue.filter.city.CityInfo;
import com.obsatix.mobile.shandianyue.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.api.TestServer;

/**
 * The start rests on the session that the last run left: the stored user and the chosen city
 * come back when the application starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {

    /** A logged-in start asks the server for the app config. */
    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Builds a user whose own city, code and coordinates differ from the city chosen in the first
     * test, so each test can tell which source filled the session.
     */
    private static UserInfo user() {
        UserInfo user = new UserInfo();
        user.setUserCode("token42");
        user.setNickName("小明");
        user.setCity("上海");
        user.setZipCode("021");
        // The user holds coordinates as floats while the session holds strings, which is why the
        // second test parses the longitude back.
        user.setLongitude(121.47f);
        user.setLatitude(31.23f);
        return user;
    }

    /** What a new process holds before the application starts. */
    private static TriangelApplication relaunch() {
        // Clearing the statics takes the place of a new process; sessionInfo is emptied in place
        // with copyFrom of a blank CityInfo rather than being reassigned.
        TriangelApplication.currentUser = null;
        TriangelApplication.sessionInfo.copyFrom(new CityInfo());
        TriangelApplication app = (TriangelApplication) RuntimeEnvironment.getApplication();
        // After the two resets nothing is left in memory, so whatever the checks find must come
        // from what onCreate reads back.
        app.onCreate();
        return app;
    }

    @Test
    public void storedUserAndChosenCityComeBackOnTheNextLaunch() {
        TriangelApplication app = (TriangelApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUser(user());
        // Arguments go in as city name, city code, longitude and latitude, matching the four
        // getters checked after the relaunch.
        app.updateSessionInfo("杭州", "0571", "120.15", "30.28");

        // The returned app is not needed; the checks read the static fields that onCreate
        // refilled.
        relaunch();

        assertTrue(TriangelApplication.isUserLoggedIn());
        assertEquals("token42", TriangelApplication.currentUser.getUserCode());
        assertEquals("小明", TriangelApplication.currentUser.getNickName());
        assertEquals("杭州", TriangelApplication.sessionInfo.getCityName());
        assertEquals("0571", TriangelApplication.sessionInfo.getCityCode());
        assertEquals("120.15", TriangelApplication.sessionInfo.getLongitude());
        assertEquals("30.28", TriangelApplication.sessionInfo.getLatitude());
    }

    /**
     * Only the user is stored here, so the session is expected to take city 上海, code 021 and
     * longitude 121.47 from the user's own fields.
     */
    @Test
    public void withoutAChosenCityTheStoredUsersCityIsTheSessionCity() {
        ((TriangelApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user());

        relaunch();

        assertEquals("上海", TriangelApplication.sessionInfo.getCityName());
        assertEquals("021", TriangelApplication.sessionInfo.getCityCode());
        // The float 121.47f comes back as a string, so the check parses it and allows a 0.001
        // difference instead of comparing text.
        assertEquals(121.47f, Float.parseFloat(TriangelApplication.sessionInfo.getLongitude()), 0.001f);
    }
}
