/*
 * Checks the display rules of helper code directly, with no server: AppHelper's distance and
 * duration formatters, the dating list adapter after a refresh, the city database singleton, the
 * city screen's letter bar, and ErrorToaster's mapping of codes to toasts or a login screen. Each
 * test builds what it needs from the Robolectric application context, and the city database
 * singleton is the only object the tests reach in common.
 */
package com.obsatix.mobile.shandianyue.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.MyAnnounceWishListAdapter;
import com.obsatix.mobile.shandianyue.filter.CitiesListActivity;
import com.obsatix.mobile.shandianyue.filter.city.CityDatabase;
import com.obsatix.mobile.shandianyue.login.PhoneLoginActivity;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.SearchFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The rules the wish and dating screens show their data by: distances, times left and spent
 * (a dating list's countdown), the city list, and what each of the server's codes tells the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WishRulesTest {
    /**
     * The Robolectric application, used as the Context for every helper, adapter, database and
     * toast check below.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void distancesShowInMetresThenKilometresWithOneDecimalThenWhole() {
        // Equal points give "0m". A latitude step of 0.0041 degrees, about 455 metres at roughly
        // 111 km per degree, stays in metres. A step of 0.011 degrees, about 1.2 km, moves to
        // kilometres with one decimal. The last pair, about a thousand kilometres apart, shows
        // whole kilometres with no decimal.
        assertEquals("0m", AppHelper.formatDistance(116.4f, 39.9f, 116.4f, 39.9f));
        assertEquals("455m", AppHelper.formatDistance(116.4f, 39.9f, 116.4f, 39.9041f));
        assertEquals("1.2km", AppHelper.formatDistance(116.4f, 39.9f, 116.4f, 39.911f));
        assertEquals("1067km", AppHelper.formatDistance(116.4f, 39.9f, 121.47f, 31.23f));
    }

    @Test
    public void aDatingListRefreshedEmptyStopsTheCountdownOfItsOldRows() {
        MyAnnounceWishListAdapter datings = new MyAnnounceWishListAdapter(context, false);
        DatingInfo dating = new DatingInfo();
        dating.setExpireTime(60);
        // The sixty-unit expiry gives the row a countdown. The second setItems replaces the list
        // with an empty one before any tick runs.
        datings.setItems(new ArrayList<DatingInfo>(Collections.singletonList(dating)));
        datings.setItems(new ArrayList<DatingInfo>());
        // Running three seconds of the main looper lets any countdown tick still scheduled for the
        // removed row fire. The adapter must still hold no rows afterwards.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, datings.getCount());
    }

    @Test
    public void aCityLookupLeavesTheCitiesOpenForTheListBeingRead() {
        CityDatabase cities = CityDatabase.getInstance(context);
        // The readable database is taken before the lookup, so the test can see whether
        // getCityName closes the connection that a list still being read shares.
        SQLiteDatabase listBeingRead = cities.getReadableDatabase();
        assertEquals("长春", cities.getCityName("0431"));
        assertTrue(listBeingRead.isOpen());
        // The full list is read after the lookup through the same singleton, and it must still
        // return all 41 cities.
        assertEquals(41, cities.getAllCities().size());
    }

    @Test
    public void theLetterBarCanBeTouchedWhileTheCitiesLoad() {
        // Only create() runs, so the cities may still be loading when the bar is touched.
        CitiesListActivity cities = Robolectric.buildActivity(CitiesListActivity.class).create().get();
        View letters = cities.findViewById(R.id.filter_city_activity_sidrbar);
        // The bar gets a 20 by 540 pixel frame by hand, because nothing lays it out in the test. A
        // touch at y 30, near the top, must put "B" in the screen's letter dialog.
        letters.layout(0, 0, 20, 540);
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 30, 0));
        assertEquals("B", ((TextView) cities.findViewById(R.id.filter_city_activity_dialog)).getText().toString());
    }

    @Test
    public void timesLeftAndSpentShowInTheirLargestUnitsFirst() {
        // formatElapsedTime takes seconds. 3725 is 3600 + 120 + 5, and 90061 is 86400 + 3600 + 60
        // + 1; each is shown from the largest unit down.
        assertEquals("59秒", AppHelper.formatElapsedTime(context, 59));
        assertEquals("1小时2分5秒", AppHelper.formatElapsedTime(context, 3725));
        assertEquals("1天1小时1分1秒", AppHelper.formatElapsedTime(context, 90061));
        // formatSpendTime takes minutes. 1500 minutes is 25 hours, shown as 1天1小时 with no minutes
        // part.
        assertEquals("45分钟", AppHelper.formatSpendTime(context, 45));
        assertEquals("1小时30分钟", AppHelper.formatSpendTime(context, 90));
        assertEquals("1天1小时", AppHelper.formatSpendTime(context, 1500));
        // killTime takes minutes. A very large timeout reads as long-term, 2940 minutes as two
        // days one hour, and exactly 2880 as just two days. 180 minutes still shows hours, while
        // 90 minutes already reads as ending soon.
        assertEquals("长期有效", killTime(9999999));
        assertEquals("2天1小时", killTime(49 * 60));
        assertEquals("2天", killTime(48 * 60));
        assertEquals("3小时", killTime(3 * 60));
        assertEquals("即将结束", killTime(90));
    }

    @Test
    public void theServersCodesAreToldAndAGoneSessionAsksToLogInAgain() {
        // Each known code shows its own text as a toast.
        ErrorToaster.showErrorToast(context, 131025);
        assertEquals("你已经报过名了", ShadowToast.getTextOfLatestToast());
        ErrorToaster.showErrorToast(context, 131043);
        assertEquals("约会已关闭或已结束", ShadowToast.getTextOfLatestToast());
        // 100000 shows no toast: the count stays at the two toasts above.
        ErrorToaster.showErrorToast(context, 100000);
        assertEquals(2, ShadowToast.shownToastCount());

        // Code 111 shows no text. It starts the phone login screen with the sessionFailure extra
        // set.
        ErrorToaster.showErrorToast(context, 111);
        Intent login = shadowOf(context).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("sessionFailure", false));
    }

    /**
     * Takes minutes and wraps them in a SearchFilter through setTimeout, because
     * getWishKillTimeText reads the time left from a wish rather than from a number.
     */
    private String killTime(long minutes) {
        SearchFilter wish = new SearchFilter();
        wish.setTimeout(minutes);
        return AppHelper.getWishKillTimeText(context, wish);
    }
}
