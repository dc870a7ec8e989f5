/*
 * Drives the payment screens end to end under Robolectric, using PaymentFixtures to seed and log
 * in users, then checking both the screen text and the rows ApiServer stored. Each test clicks
 * through real activities, passes results back with TestUsers.returnResult, and waits with
 * TestUsers.until, idle or nextStarted, because requests and screen changes finish asynchronously.
 * AlipayClient.setPaidForTest(true) switches platform payments from unpaid to paid, so the
 * recharge and dating tests first see the refusal and then the success. The private helpers build
 * the conditions these waits poll and read the business rows as text.
 */
package com.obsatix.mobile.shandianyue.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obsatix.mobile.shandianyue.TestUsers.str;
import static com.obsatix.mobile.shandianyue.TestUsers.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.AlipayClient;
import com.google.gson.JsonObject;
import com.obsatix.mobile.shandianyue.MainActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.application.ProfileSyncer;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.parser.RawDataParser;
import com.obsatix.mobile.shandianyue.person.PersonInfoActivity;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.UserInfoStorage;
import com.obsatix.mobile.shandianyue.wish.ApplicantsListActivity;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;
import com.obsatix.mobile.shandianyue.wish.WishLocationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.api.ApiServer;
import server.api.Datings;

/**
 * The payment jobs through the real screens, the backend stand-in and the billing stand-in: book
 * another user, recharge, take cash and the bills.
 */
public class PaymentJobsTest extends PaymentFixtures {

    @Test
    public void bookAnotherUser() throws Exception {
        JsonObject renter = renter("13900000201");
        // Starts with 100 coins, which is exactly the two-hour price shown below.
        UserInfo me = loggedIn("13900000202", 100);
        Activity space = Robolectric.buildActivity(TaSpaceActivity.class,
                TaSpaceActivity.createIntent(RuntimeEnvironment.getApplication(), renter.get("user_id").getAsInt())).setup().get();
        // The button books once the user's page has loaded.
        Intent orderScreen = null;
        // Clicks every 50 ms for up to 3 s and stops at the first started activity, because the
        // clicks made earlier start nothing.
        for (long end = System.currentTimeMillis() + 3000; orderScreen == null && System.currentTimeMillis() < end; ) {
            TestUsers.idle(50);
            space.findViewById(R.id.ta_space_activity_order_button).performClick();
            orderScreen = shadowOf(space).getNextStartedActivity();
        }
        OrderActivity order = (OrderActivity) TestUsers.open(orderScreen);
        // The default 2.0 hours at 50 coins an hour gives 100 coins.
        assertEquals("50金币/小时 × 2.0小时 = 100金币", text(order, R.id.order_money_textview));
        // A balance not above the price leaves only the platform.
        assertEquals(View.VISIBLE, order.findViewById(R.id.paycash_cover_view).getVisibility());

        order.findViewById(R.id.order_buy_button).performClick();
        // Buying before a theme is picked is refused with this toast.
        assertEquals("请选择约会主题", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.order_appointment_viewgroup).performClick();
        Intent themeRequest = TestUsers.nextStarted(1000);
        Activity theme = TestUsers.open(themeRequest);
        ListView themes = (ListView) theme.findViewById(R.id.announce_wish_theme_list);
        // There are four themes; item 2 is shown below as 聊天.
        assertEquals(4, themes.getAdapter().getCount());
        shadowOf(themes).performItemClick(2);
        // Hands the theme screen's result back to the order screen as the answer to themeRequest.
        TestUsers.returnResult(theme, order, themeRequest);
        assertEquals("聊天", text(order, R.id.order_label_textview));

        order.findViewById(R.id.announce_activity_item_meet_address_parent).performClick();
        Intent placeRequest = TestUsers.nextStarted(1000);
        Activity place = TestUsers.open(placeRequest);
        ListView businesses = (ListView) place.findViewById(android.R.id.list);
        TestUsers.until(TestUsers.rows(businesses, 1));
        // The places load asynchronously; populateItems then lays out the rows, so getChildAt(0)
        // has a view to click.
        shadowOf(businesses).populateItems();
        businesses.getChildAt(0).findViewById(R.id.wish_location_activity_list_item_layout).performClick();
        Intent detailRequest = TestUsers.nextStarted(1000);
        Activity detail = TestUsers.open(detailRequest);
        detail.findViewById(R.id.wish_location_detail_activity_choose_button).performClick();
        // Results go back in the reverse order of opening: the detail answers the places screen,
        // which then answers the order screen.
        TestUsers.returnResult(detail, place, detailRequest);
        TestUsers.returnResult(place, order, placeRequest);
        // The address shows the store name with its street in brackets, while the stored dating
        // keeps only the name, as checked below.
        assertEquals("慢时光咖啡(南池子大街12号)", text(order, R.id.announce_activity_item_meet_address_text));

        order.findViewById(R.id.announce_wish_activity_spend_time_parent).performClick();
        AlertDialog spendTime = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) spendTime.findViewById(R.id.dialog_numberpicker)).setValue(1);
        // Picker value 1 is 1.5 hours, as the new total shows: 50 × 1.5 = 75 coins.
        spendTime.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the total be recomputed before it is read.
        TestUsers.idle(50);
        assertEquals("50金币/小时 × 1.5小时 = 75金币", text(order, R.id.order_money_textview));
        assertTrue(order.findViewById(R.id.paycash_payplatform_available).isSelected());

        order.findViewById(R.id.order_buy_button).performClick();
        // A paid booking opens the chat with the renter, passed as the userinfo extra.
        Intent chat = TestUsers.nextStarted(2000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(renter.get("user_id").getAsInt(), ((UserInfo) chat.getSerializableExtra("userinfo")).getUserId());
        // The order is looked up by the booker's user_id in the orders table.
        JsonObject booking = ApiServer.store().find("orders", "user_id", String.valueOf(me.getUserId()));
        assertEquals(1, booking.get("pay_status").getAsInt());
        assertEquals("慢时光咖啡", booking.getAsJsonObject("dating").get("store_name").getAsString());
        // 100 − 75 = 25: the price came out of the stored balance.
        assertEquals(25, TestUsers.userRow("13900000202").get("user_money").getAsInt());
    }

    @Test
    public void searchTheMeetingPlace() throws Exception {
        loggedIn("13900000207", 0);
        // The home screen locates the user (the location stand-in: central Beijing).
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the home screen time to finish before the places screen is built.
        TestUsers.idle(500);
        WishLocationActivity place = Robolectric.buildActivity(WishLocationActivity.class).setup().get();
        ListView businesses = (ListView) place.findViewById(android.R.id.list);
        // count waits for exactly six rows, not for at least six.
        TestUsers.until(count(businesses, 6));
        // The businesses of the city within a kilometre, nearest first.
        assertEquals(Arrays.asList("慢时光咖啡 595m", "河畔西餐厅 768m", "星光影城 809m", "欢唱KTV 837m", "老街火锅 865m",
                "城墙边涮肉 940m"), rows(businesses));
        // Pulled up: no second page.
        PullToRefreshListView pull = (PullToRefreshListView) place.findViewById(R.id.wish_location_activity_listview);
        // The pull view's third child is read as its footer text.
        final TextView end = (TextView) pull.getChildAt(2);
        // Asks for the next page; the wait ends when the footer shows the no-more text.
        pull.setRefreshing();
        TestUsers.until(new Callable<Boolean>() {
            public Boolean call() {
                return end.getText().toString().equals(str(R.string.support_pull_no_more));
            }
        });
        // Still six rows: the empty page neither added nor repeated any.
        assertEquals(6, businesses.getAdapter().getCount());

        place.findViewById(R.id.wish_location_activity_category_tab).performClick();
        // The category tab opens a popup with a left and a right list; items 0 and 0 leave two of
        // the six places.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView left = (ListView) popup.getContentView().findViewById(R.id.wish_location_popup_left_list);
        ListView right = (ListView) popup.getContentView().findViewById(R.id.wish_location_popup_right_list);
        shadowOf(left).performItemClick(0);
        shadowOf(right).performItemClick(0);
        TestUsers.until(count(businesses, 2));
        assertEquals(Arrays.asList("老街火锅 865m", "城墙边涮肉 940m"), rows(businesses));

        // The region tab reuses the popup, so the left and right lists found above are clicked
        // again.
        place.findViewById(R.id.wish_location_activity_region_tab).performClick();
        shadowOf(left).performItemClick(1);
        shadowOf(right).performItemClick(0);
        TestUsers.until(count(businesses, 1));
        // The category and region choices combine, leaving one of the two places.
        assertEquals(Arrays.asList("老街火锅 865m"), rows(businesses));

        EditText keyword = (EditText) place.findViewById(R.id.wish_location_activity_keyword_edit);
        keyword.setText("涮肉");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The filters stay on alongside the keyword, so 涮肉 matches nothing: 城墙边涮肉 was already left
        // out by the region.
        TestUsers.until(count(businesses, 0));
        assertEquals(0, businesses.getAdapter().getCount());
        // An empty result shows the tips text.
        assertEquals(View.VISIBLE, place.findViewById(R.id.wish_location_activity_tips_text).getVisibility());
        keyword.setText("");
        // An empty keyword searches again under the same filters and brings back the one place.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestUsers.until(count(businesses, 1));
        shadowOf(businesses).populateItems();
        businesses.getChildAt(0).findViewById(R.id.wish_location_activity_list_item_layout).performClick();
        Activity detail = TestUsers.next();
        // The detail screen shows the branch in brackets after the store name.
        assertEquals("老街火锅(前门店)", text(detail, R.id.wish_location_detail_activity_name));
        assertEquals("010-67020002", text(detail, R.id.wish_location_detail_activity_phone));
        // A keyword with a sign that URLs reserve is sent as typed.
        keyword.setText("100%");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends only once the reply has emptied the list.
        TestUsers.until(count(businesses, 0));
    }

    @Test
    public void payForAnAnnouncedDating() throws Exception {
        // 60 coins is above the 50-coin gift and enough for the 20-coin one.
        UserInfo me = loggedIn("13900000206", 60);
        // Two datings announced as AnnounceWishActivity sends them, with a 50-coin and a 20-coin gift.
        DatingInfo byPlatform = announce(3);
        DatingInfo byBalance = announce(2);

        PayCashActivity pay = payScreen(byPlatform);
        assertEquals("可用余额60金币", text(pay, R.id.paycash_monkey_textview));
        // 60 is above the 50-coin gift, so the cover over the balance choice is gone; in
        // bookAnotherUser, a balance of 100 against a 100-coin price kept the cover.
        assertEquals(View.GONE, pay.findViewById(R.id.paycash_cover_view).getVisibility());
        // Payments are still unpaid, so this first try is refused and the dating stays UNPAID.
        pay.findViewById(R.id.recharge_charge_button).performClick();
        TestUsers.until(TestUsers.toast());
        assertEquals(str(R.string.support_pay_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals(Datings.UNPAID, dating(byPlatform).get("dating_owner_status").getAsInt());
        // From here on, platform payments succeed.
        AlipayClient.setPaidForTest(true);
        pay.findViewById(R.id.recharge_charge_button).performClick();
        Intent applicants = TestUsers.nextStarted(3000);
        assertEquals(ApplicantsListActivity.class.getName(), applicants.getComponent().getClassName());
        assertEquals(Datings.OPEN, dating(byPlatform).get("dating_owner_status").getAsInt());
        // The balance is still 60, because the platform paid the gift.
        assertEquals(60, TestUsers.userRow("13900000206").get("user_money").getAsInt());

        pay = payScreen(byBalance);
        // This click moves the payment off the platform, so the 20-coin gift comes from the
        // balance: 60 − 20 = 40.
        pay.findViewById(R.id.paycash_payplatform_available).performClick();
        pay.findViewById(R.id.recharge_charge_button).performClick();
        applicants = TestUsers.nextStarted(3000);
        // The applicants screen gets the paid dating as the datinginfo extra.
        assertEquals(byBalance.getDatingId(), ((DatingInfo) applicants.getSerializableExtra("datinginfo")).getDatingId());
        assertEquals(Datings.OPEN, dating(byBalance).get("dating_owner_status").getAsInt());
        assertEquals(40, TestUsers.userRow("13900000206").get("user_money").getAsInt());
        // The server row changes first and the app's user catches up later, so the balance is
        // polled.
        TestUsers.until(balance(40));
    }

    @Test
    public void recharge() throws Exception {
        loggedIn("13900000203", 0);
        PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The profile's account row opens the recharge screen.
        profile.findViewById(R.id.person_info_account_viewgroup).performClick();
        RechargeActivity recharge = (RechargeActivity) TestUsers.next();
        GridView packs = (GridView) recharge.findViewById(R.id.recharge_charge_gridview);
        TestUsers.until(TestUsers.rows(packs, 0));
        shadowOf(packs).populateItems();
        // There are four packs once the list has loaded.
        assertEquals(4, packs.getAdapter().getCount());
        assertEquals("¥6", text(packs.getChildAt(0), R.id.recharge_griditem_recharge_button));
        // Pack 2 shows 980 coins with 20 more given.
        assertEquals("980金币（送20金币）", text(packs.getChildAt(2), R.id.recharge_griditem_charge_textview));

        shadowOf(packs).performItemClick(0);
        TestUsers.until(TestUsers.toast());
        assertEquals(str(R.string.support_pay_unpaid), ShadowToast.getTextOfLatestToast());
        // After a refused payment the screen is no longer paying, so another pack can be tried.
        assertFalse(recharge.isPaying());
        assertEquals(0, TestUsers.userRow("13900000203").get("user_money").getAsInt());

        AlipayClient.setPaidForTest(true);
        // Pack 2 is paid: 980 + 20 = 1000 coins on the server.
        shadowOf(packs).performItemClick(2);
        // A paid recharge closes the screen.
        TestUsers.until(TestUsers.finished(recharge));
        assertEquals(1000, TestUsers.userRow("13900000203").get("user_money").getAsInt());
        // The in-memory user and the balance label both show the same 1000.
        assertEquals(1000f, TriangelApplication.currentUser.getBalance(), 0);
        assertEquals("余额：1000金币", text(recharge, R.id.recharge_balance_textview));
    }

    @Test
    public void takeCash() throws Exception {
        // 1200 coins is shown below as 120 yuan, at ten coins to the yuan.
        UserInfo me = loggedIn("13900000204", 1200);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        recharge.findViewById(R.id.recharge_charge_button).performClick();
        TakeCashActivity cash = (TakeCashActivity) TestUsers.next();
        assertEquals("可提现120元", text(cash, R.id.recharge_balance_textview));

        ((EditText) cash.findViewById(R.id.recharge_alipay_edit)).setText("zhang@example.com");
        // An account without a real name is refused with a toast.
        cash.findViewById(R.id.recharge_charge_button).performClick();
        assertEquals(str(R.string.take_cash_activity_name_pay_no_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) cash.findViewById(R.id.recharge_realname_edit)).setText(" 张三 ");
        // The name is typed with spaces around it; the server row keeps it trimmed.
        cash.findViewById(R.id.recharge_charge_button).performClick();
        TestUsers.until(TestUsers.finished(cash));
        assertEquals(str(R.string.take_cash_activity_take_success), ShadowToast.getTextOfLatestToast());
        JsonObject withdrawal = ApiServer.store().find("withdrawals", "user_id", String.valueOf(me.getUserId()));
        assertEquals("张三", withdrawal.get("real_name").getAsString());
        // The whole 120 yuan is taken, leaving 0 coins.
        assertEquals(120, withdrawal.get("money").getAsInt());
        assertEquals(0, TestUsers.userRow("13900000204").get("user_money").getAsInt());
        // The profile is fetched again after the cash-out.
        TestUsers.until(balance(0));
    }

    @Test
    public void aProfileThatCannotBeReadKeepsTheBalance() throws Exception {
        loggedIn("13900000208", 100);
        // Waits until the app has read the 100 coins at least once.
        TestUsers.until(balance(100));
        // The session has ended on the server, so the profile fetched again is not read.
        ApiServer.store().sessions.remove(TriangelApplication.currentUser.getUserCode());
        // Fetches the profile again and waits a second for the reply to be handled.
        ProfileSyncer.getInstance(RuntimeEnvironment.getApplication()).fetchUserProfile();
        TestUsers.settle(1000);
        // Neither the in-memory user nor the one saved on the device is reset: both still hold
        // 100.
        assertEquals(100f, TriangelApplication.currentUser.getBalance(), 0);
        assertEquals(100f, UserInfoStorage.loadUserInfo(RuntimeEnvironment.getApplication()).getBalance(), 0);
    }

    @Test
    public void bills() throws Exception {
        loggedIn("13900000205", 0);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The action bar's right text opens the bill list.
        recharge.findViewById(R.id.common_actionbar_right_textview).performClick();
        Activity empty = TestUsers.next();
        TestUsers.until(TestUsers.rows((ListView) empty.findViewById(android.R.id.list), 0));
        // With no bills, the loading text view shows the empty-list text.
        assertEquals(str(R.string.common_empty_bill_list), text(empty, R.id.lastest_wish_activity_is_loading));

        // Twelve packs bought on the platform, each a bill.
        AlipayClient.setPaidForTest(true);
        // Eleven packs of 6 and a last one of 30, so the newest bill can be told apart from the
        // rest.
        for (int i = 0; i < 12; i++) {
            String[] reply = new String[1];
            ApiRequests.recharge(TriangelApplication.currentUser.getUserCode(), i == 11 ? 30f : 6f,
                    TestUsers.replyInto(reply));
            TestUsers.await(reply);
            // Each reply's payload is handed to AlipayClient.pay with paid mode on, so each pack
            // becomes a paid bill.
            AlipayClient.pay(null, (String) new RawDataParser().parse(200, reply[0]).getPayload());
        }
        recharge.findViewById(R.id.common_actionbar_right_textview).performClick();
        Activity bills = TestUsers.next();
        ListView list = (ListView) bills.findViewById(android.R.id.list);
        TestUsers.until(TestUsers.rows(list, 1));
        // The first page holds 10 of the 12 bills.
        assertEquals(10, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("充值", text(list.getChildAt(0), R.id.billlist_listitem_title_textview));
        // Newest first: the 30 pack shows as +300 coins, at ten coins a unit as in takeCash.
        assertEquals("+300金币", text(list.getChildAt(0), R.id.billlist_listitem_content_textview));

        PullToRefreshListView pull = (PullToRefreshListView) bills.findViewById(R.id.lastest_wish_activity_listview);
        pull.setRefreshing();
        // This pull loads the last two bills.
        TestUsers.until(count(list, 12));
        pull.setRefreshing();
        // A further pull adds nothing and shows the no-more toast.
        TestUsers.until(TestUsers.toast());
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(str(R.string.wish_not_has_more), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polled by until: it is true only when the adapter holds exactly that many rows.
     */
    private static Callable<Boolean> count(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        };
    }

    /** The app's user has that balance. */
    private static Callable<Boolean> balance(final float coins) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Exact float equality works here because each balance compared is a whole number
                // of coins.
                return TriangelApplication.currentUser.getBalance() == coins;
            }
        };
    }

    /** Each business row's name and distance. */
    private static List<String> rows(ListView businesses) {
        // Lays out the rows first; only children that exist are read, so rows off screen are not
        // listed.
        shadowOf(businesses).populateItems();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < businesses.getChildCount(); i++) {
            // Joins the name and the distance with a space, as in 慢时光咖啡 595m.
            rows.add(text(businesses.getChildAt(i), R.id.wish_location_activity_list_title) + " "
                    + text(businesses.getChildAt(i), R.id.wish_location_activity_distance_text));
        }
        return rows;
    }
}
