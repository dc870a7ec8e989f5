package com.obsatix.mobile.shandianyue.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obsatix.mobile.shandianyue.TestUsers.str;
import static com.obsatix.mobile.shandianyue.TestUsers.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.alipay.sdk.AlipayClient;
import com.google.gson.JsonObject;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.wish.ApplicantsListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.api.ApiServer;

/**
 * The rules the payments rest on, as the pay screens meet them: which way a price may be paid,
 * what each payment result does, and the refusal when the balance is short.
 */
public class PaymentRulesTest extends PaymentFixtures {

    @Test
    public void theServerRefusesTheBalanceWhenItIsShortAndThePlatformPaysOnlyOncePaid() throws Exception {
        JsonObject renter = renter("13900000301");
        int me = loggedIn("13900000302", 200).getUserId();
        OrderActivity order = orderScreen(renter);
        // The balance offered here is selected because the 200 coins loaded at login still cover
        // the price; only the server's copy is lowered next, so the refusal that follows can come
        // only from the server's reply.
        assertTrue(order.findViewById(R.id.paycash_payplatform_available).isSelected());
        // Spent elsewhere meanwhile: the server's balance no longer covers the 100 coins.
        TestUsers.userRow("13900000302").addProperty("user_money", 60);
        order.findViewById(R.id.order_buy_button).performClick();
        // Waits until the server's answer has shown as a toast before asserting on it.
        TestUsers.until(TestUsers.toast());
        assertEquals(str(R.string.paycash_appointment_fail), ShadowToast.getTextOfLatestToast());
        // A refused payment leaves the screen idle and starts no chat, so the same screen can be
        // tapped again below.
        assertFalse(order.isPaying());
        assertNull(shadowOf(order).getNextStartedActivity());

        // The platform is chosen while its paid flag is still false, because the fixtures' @After
        // resets it to unpaid, so this tap is refused as unpaid.
        order.findViewById(R.id.paycash_payplatform_alipay).performClick();
        order.findViewById(R.id.order_buy_button).performClick();
        TestUsers.until(TestUsers.toast());
        assertEquals(str(R.string.support_pay_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(order.isPaying());
        assertNull(shadowOf(order).getNextStartedActivity());

        // Only now does the platform report paid; the third tap must open the chat within 3000 ms.
        AlipayClient.setPaidForTest(true);
        order.findViewById(R.id.order_buy_button).performClick();
        Intent chat = TestUsers.nextStarted(3000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Adds pay_status over this user's order rows only; a sum of exactly 1 means the two
        // refused taps left no row with a nonzero status behind.
        int paid = 0;
        for (JsonObject booking : ApiServer.store().table("orders").values()) {
            paid += booking.get("user_id").getAsInt() == me ? booking.get("pay_status").getAsInt() : 0;
        }
        assertEquals(1, paid);
        // The platform payment does not touch the server's balance, which stays at the 60 set
        // above.
        assertEquals(60, TestUsers.userRow("13900000302").get("user_money").getAsInt());
    }

    @Test
    public void aShortBalanceIsCoveredAndAPaidDatingIsNotPaidAgain() throws Exception {
        loggedIn("13900000303", 30);
        DatingInfo dating = announce(3);
        // The gift id 3 passed to announce is the dating's 50-coin gift that the 30-coin balance
        // falls short of.
        PayCashActivity pay = payScreen(dating);
        // 30 coins don't reach the 50-coin gift: the balance is covered, a tap says why.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.paycash_cover_view).getVisibility());
        // It covers that option only: the platform's and the pay button stay on the screen.
        assertEquals(pay.findViewById(R.id.paycash_payplatform_available).getHeight(),
                pay.findViewById(R.id.paycash_cover_view).getHeight());
        // getGlobalVisibleRect returns true only when part of the view is on screen, so the cover
        // has not hidden the pay button.
        assertTrue(pay.findViewById(R.id.recharge_charge_button).getGlobalVisibleRect(new Rect()));
        pay.findViewById(R.id.paycash_cover_view).performClick();
        assertEquals(str(R.string.paycash_appointment_fail), ShadowToast.getTextOfLatestToast());
        AlipayClient.setPaidForTest(true);
        pay.findViewById(R.id.recharge_charge_button).performClick();
        assertEquals(ApplicantsListActivity.class.getName(), TestUsers.nextStarted(3000).getComponent().getClassName());

        // A fresh pay screen for the same dating, which the server now holds as paid.
        pay = payScreen(dating);
        pay.findViewById(R.id.recharge_charge_button).performClick();
        TestUsers.until(TestUsers.toast());
        assertEquals(str(R.string.pay_cash_activity_has_payed), ShadowToast.getTextOfLatestToast());
        // Unlike the order screen's refusals, this one leaves isPaying true, and still no screen
        // is started.
        assertTrue(pay.isPaying());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // Neither the covered balance nor the second tap changed the server's balance.
        assertEquals(30, TestUsers.userRow("13900000303").get("user_money").getAsInt());
    }

    /** The order screen for booking the renter, its theme chosen, as the user's space opens it. */
    private static OrderActivity orderScreen(JsonObject renter) throws Exception {
        UserInfo booked = new UserInfo();
        // The renter row passes through its JSON text into a UserInfo, handed over as the
        // user_info extra.
        booked.parseJson(new JSONObject(renter.toString()));
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class,
                new Intent().putExtra("user_info", booked)).setup().get();
        // Tapping the theme row only records a started picker, since Robolectric runs no started
        // screen; its result, skill 吃饭, one of the renter's offline skills, is handed back by
        // hand.
        order.findViewById(R.id.order_appointment_viewgroup).performClick();
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("skill", "吃饭"));
        return order;
    }
}
