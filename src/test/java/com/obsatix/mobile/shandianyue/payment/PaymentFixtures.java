package com.obsatix.mobile.shandianyue.payment;

import com.alipay.sdk.AlipayClient;
import com.google.gson.JsonObject;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.api.ApiServer;
import server.api.TestServer;

/**
 * The base of the payment tests: the backend stand-in started and the platform answering unpaid
 * again after each test; users (one who rents out time, a logged-in one with a balance), announced
 * datings, their pay screen and the server's rows.
 */
@RunWith(RobolectricTestRunner.class)
abstract class PaymentFixtures {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Sets the platform back to unpaid after each test, so a test that turned payment on does not
     * carry it into the next.
     */
    @After
    public void unpaid() {
        AlipayClient.setPaidForTest(false);
    }

    /** A registered user who rents out time: 50 coins an hour, online and offline skills. */
    static JsonObject renter(String phone) {
        TestUsers.register(phone, TestUsers.PASSWORD);
        JsonObject renter = TestUsers.userRow(phone);
        JsonObject price = new JsonObject();
        // The order screen prices from this: 50 coins an hour, and the text shown beside it.
        price.addProperty("id", "50");
        price.addProperty("description", "50金币/小时");
        renter.add("rent_price", price);
        renter.addProperty("rent_range_online", "聊天 游戏");
        renter.addProperty("rent_range_offline", "吃饭 看电影");
        return renter;
    }

    /** A registered user with this balance on the server, logged in through the login screen. */
    static UserInfo loggedIn(String phone, int balance) {
        TestUsers.register(phone, TestUsers.PASSWORD);
        // Set on the server before logging in, so the profile read at login carries it.
        TestUsers.userRow(phone).addProperty("user_money", balance);
        return TestUsers.logIn(phone);
    }

    /** A dating the logged-in user announces as AnnounceWishActivity sends it and reads the reply. */
    static DatingInfo announce(int giftId) throws Exception {
        DatingInfo wish = new DatingInfo();
        wish.setContent("#看电影#周末一起看电影");
        wish.setNeedTime(120);
        // The gift sets the dating's price. The payment test uses 3 for 50 coins and 2 for 20.
        wish.setGiftId(giftId);
        wish.setLongitude(116.3975f);
        wish.setLatitude(39.9087f);
        wish.setCityCode("010");
        String[] reply = new String[1];
        // The callback fills reply[0]; await waits for it and returns it.
        ApiRequests.updateDatingInfo(TriangelApplication.currentUser.getUserCode(), wish, TestUsers.replyInto(reply));
        return ResponseParser.parseUserProfile(RuntimeEnvironment.getApplication(), TestUsers.await(reply));
    }

    /** The pay screen of a dating, as the announce screen opens it. */
    static PayCashActivity payScreen(DatingInfo dating) {
        return Robolectric.buildActivity(PayCashActivity.class,
                PayCashActivity.createIntent(RuntimeEnvironment.getApplication(), dating)).setup().get();
    }

    /** The server's row of a dating. */
    static JsonObject dating(DatingInfo dating) {
        // Rows of "datings" are keyed by dating id.
        return ApiServer.store().table("datings").get(dating.getDatingId());
    }
}
