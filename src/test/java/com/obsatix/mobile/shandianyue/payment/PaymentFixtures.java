package com.obsatix.mobile.shandianyue.payment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.UserInfo;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.api.ApiServer;

/**
 * Users and waits for the payment tests (the backend stand-in started): a user who rents out
 * time, a logged-in user with a balance, the server's row of a user, and running the main looper
 * until a reply has done its work.
 */
class PaymentFixtures {

    /** Runs the main looper (and its clock) while the server answers, until done (3 s at most). */
    static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 3000; !done.call() && System.currentTimeMillis() < end; ) {
            TestUsers.idle(20);
        }
    }

    static Callable<Boolean> toast() {
        ShadowToast.reset();
        return new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        };
    }

    static Callable<Boolean> finished(final Activity screen) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    /** A registered user who rents out time: 50 coins an hour, online and offline skills. */
    static JsonObject renter(String phone) {
        TestUsers.register(phone, TestUsers.PASSWORD);
        JsonObject renter = user(phone);
        JsonObject price = new JsonObject();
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
        user(phone).addProperty("user_money", balance);
        TestUsers.submit(TestUsers.loginScreen(), phone, TestUsers.PASSWORD);
        TestUsers.nextStarted(5000);
        return TriangelApplication.currentUser;
    }

    static JsonObject user(String phone) {
        return ApiServer.store().find("users", "phone", phone);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
