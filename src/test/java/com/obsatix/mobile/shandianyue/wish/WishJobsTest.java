/*
 * Drives whole user journeys through the real activities against the API server the tests start.
 * Each test logs a seed user in by phone, opens a screen, and taps and types through Screens and
 * TestUsers. It then checks both what the views show and what the store returned by
 * ApiServer.store() holds. Screen changes are followed with TestUsers.next or nextStarted, and
 * asynchronous loads are waited for by polling with TestUsers.until or by settling for a set time,
 * so each check has to come after its wait. Results between screens are handed back by hand with
 * receiveResult, and the helpers at the end read the store directly and search view trees for
 * texts and coloured spans.
 */
package com.obsatix.mobile.shandianyue.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.obsatix.mobile.shandianyue.TestUsers.row;
import static com.obsatix.mobile.shandianyue.TestUsers.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImService;

import com.amap.api.location.LocationManagerProxy;
import com.google.gson.JsonObject;
import com.obsatix.mobile.shandianyue.MainActivity;
import com.obsatix.mobile.shandianyue.MainTabActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.filter.CitiesListActivity;
import com.obsatix.mobile.shandianyue.jim.BrowserViewPagerActivity;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.label.WishLabelActivity;
import com.obsatix.mobile.shandianyue.login.PhoneLoginActivity;
import com.obsatix.mobile.shandianyue.model.Catalog;
import com.obsatix.mobile.shandianyue.model.DatingDetail;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.payment.OrderDetailActivity;
import com.obsatix.mobile.shandianyue.payment.PayCashActivity;
import com.obsatix.mobile.shandianyue.person.AdmirePeopleListActivity;
import com.obsatix.mobile.shandianyue.person.PersonInfoActivity;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.api.ApiServer;
import server.api.Datings;
import server.api.TestServer;

/**
 * The home, wish and dating jobs as the seed users (see stubs/server/api/seed.json) do them on the
 * real screens, through the server stand-in (each test on a fresh store).
 */
@RunWith(RobolectricTestRunner.class)
public class WishJobsTest {
    /**
     * Phone numbers that TestUsers.logIn signs the seed users in with.
     */
    private static final String RED = "13700000001";
    private static final String JIE = "13700000002";
    private static final String YU = "13700000003";

    /**
     * Runs before each test. The application counts and dating states checked below rely on every
     * test starting from the seed rows.
     */
    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void homeShowsLiveDatingsAndTheAppointmentsNearTheCityPicked() throws Exception {
        TestUsers.logIn(RED);
        MainActivity main = Screens.open(MainActivity.class);
        waitForText(main, R.id.main_activity_nearby_dating_people, "附近有");
        final View pager = main.findViewById(R.id.main_activity_dating_viewpager);
        // The banner fragments in the pager fill in after their request returns. The test
        // therefore polls until some banner text exists, then reads them all.
        TestUsers.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(pager, R.id.main_fragment_start_text).isEmpty();
            }
        });
        List<String> banner = texts(pager, R.id.main_fragment_start_text);
        assertTrue(banner.contains("小雨赠送玫瑰10金币,2小时约到小红一起'看展'"));
        assertTrue(banner.contains("小红赠送咖啡20金币,1小时约到阿杰一起'喝咖啡'"));

        // The bar's city button (which the home screen keeps hidden) opens the city list.
        main.onLeftViewClick();
        CitiesListActivity cities = TestUsers.next();
        ListView cityList = (ListView) cities.findViewById(R.id.filter_city_activity_country_lvcountry);
        // Waits for at least two rows, so the full count is taken after the list has loaded.
        // Typing "上海" must filter it to one row, and clearing the text must restore that count.
        TestUsers.until(TestUsers.rows(cityList, 2));
        int all = cityList.getAdapter().getCount();
        Screens.type(cities, R.id.filter_city_activity_edit, "上海");
        assertEquals(1, cityList.getAdapter().getCount());
        Screens.type(cities, R.id.filter_city_activity_edit, "");
        assertEquals(all, cityList.getAdapter().getCount());
        Screens.type(cities, R.id.filter_city_activity_edit, "上海");
        // The single filtered row is picked. Robolectric does not hand the result back on its own,
        // so it is fed into the home screen with receiveResult.
        shadowOf(cityList).performItemClick(0);
        shadowOf(main).receiveResult(cities.getIntent(), Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        // Switches the action bar segment to the appointments list and forces a refresh, then
        // waits a second for it to load.
        tapSegment(main, "约单");
        ((PullToRefreshListView) main.findViewById(R.id.lastest_wish_activity_listview)).setRefreshing();
        ListView appointments = Screens.list(main, R.id.lastest_wish_activity_listview);
        TestUsers.settle(1000);
        assertTrue(appointments.getAdapter().getCount() > 1);
        View first = row(appointments, 0);
        assertEquals("#唱歌#下班后去KTV唱两个小时，麦霸优先", text(first, R.id.appoint_fragment_title_textview));
        assertEquals("我要报名", text(first, R.id.appoint_fragment_appoint_button));
        // Tapping the button's parent applies. A second later the same row view shows the applied
        // label, and the store holds two applications for dating 4, this one included.
        first.findViewById(R.id.appoint_fragment_appoint_button_parent).performClick();
        TestUsers.settle(1000);
        assertEquals("已报名", text(first, R.id.appoint_fragment_appoint_button));
        assertEquals(2, applicants(4));
    }

    @Test
    public void hotWishesPageOnAndTheirRowsOpenTheWishItsLabelPhotoAndOwner() throws Exception {
        HotWishActivity hot = hotWishesOf(YU);
        ListView rows = Screens.list(hot, R.id.lastest_wish_activity_listview);
        // A wish's text is read through getProvince, and the first row must hold the expected seed
        // wish.
        assertEquals("三里屯新开了一家川菜馆，求一个能吃辣的饭搭子", ((SearchFilter) rows.getAdapter().getItem(0)).getProvince());
        ((PullToRefreshListView) hot.findViewById(R.id.lastest_wish_activity_listview)).setRefreshing();
        // Each setRefreshing here loads the following page. The first brings the list to six rows;
        // the second finds nothing more and toasts so.
        TestUsers.until(TestUsers.rows(rows, 6));
        ((PullToRefreshListView) hot.findViewById(R.id.lastest_wish_activity_listview)).setRefreshing();
        TestUsers.until(TestUsers.toast());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // Row 0 belongs to another user and opens the wish detail, while row 5 is the logged-in
        // user's own and opens MyWishActivity. Row 0's image opens the photo browser, its photo
        // opens the owner's space with user_id 10002, and its tag opens the label's wish list.
        View other = row(rows, 0);
        other.findViewById(R.id.main_activity_list_item_wish_image_parent).performClick();
        assertEquals(WishDetailActivity.class.getName(), TestUsers.next().getClass().getName());
        row(rows, 5).findViewById(R.id.main_activity_list_item_wish_image_parent).performClick();
        assertEquals(MyWishActivity.class.getName(), TestUsers.next().getClass().getName());
        other.findViewById(R.id.common_wish_listitem_wishimg_imageview).performClick();
        assertEquals(BrowserViewPagerActivity.class.getName(), TestUsers.next().getClass().getName());
        other.findViewById(R.id.main_activity_list_item_photo_image).performClick();
        Activity space = TestUsers.next();
        assertEquals(10002, space.getIntent().getIntExtra("user_id", 0));
        other.findViewById(R.id.common_wish_listitem_tag_textview).performClick();
        WishLabelActivity label = TestUsers.next();
        ListView labelled = Screens.list(label, R.id.lastest_wish_activity_listview);
        TestUsers.until(TestUsers.rows(labelled, 1));
        // The label screen lists wishes under the tapped label, so its first item carries the same
        // label text.
        assertEquals("吃饭", ((SearchFilter) labelled.getAdapter().getItem(0)).getPageInfo().getText());
    }

    @Test
    public void anAnnouncedDatingIsSavedAndGoesToItsPayment() throws Exception {
        TestUsers.logIn(JIE);
        // The tab frame's announce control opens the announce screen, as the home screen's does.
        Activity tabs = Screens.open(MainTabActivity.class);
        // The announce control must be visible in the tab frame and must start
        // AnnounceWishActivity within a second.
        assertTrue(tabs.findViewById(R.id.maintab_item_announce_textview).isShown());
        Screens.tap(tabs, R.id.maintab_item_announce_textview);
        assertEquals(AnnounceWishActivity.class.getName(), TestUsers.nextStarted(1000).getComponent().getClassName());
        // The rest of the test goes through the home screen's dating button.
        MainActivity main = Screens.open(MainActivity.class);
        Screens.tap(main, R.id.main_activity_dating_button_parent);
        Activity announce = TestUsers.next();
        GridView gifts = (GridView) announce.findViewById(R.id.announce_activity_gift_gridview);
        // The gift grid fills asynchronously, so the test waits for its four gifts before any tap.
        TestUsers.until(TestUsers.rows(gifts, 4));
        // With no theme typed, announcing stops at a toast and opens nothing.
        Screens.tap(announce, R.id.announce_dating_button);
        assertEquals("请填写约会主题", ShadowToast.getTextOfLatestToast());

        Screens.type(announce, R.id.announce_activity_theme_describe_edit, "#吃饭#周五晚上一起去吃日料");
        GridView times = (GridView) announce.findViewById(R.id.announce_activity_spendtime_gridview);
        // Picks the second spend-time option and the third gift. The saved row below shows them as
        // need_time 120 and the gift 电影票.
        times.performItemClick(null, 1, 1);
        gifts.performItemClick(null, 2, 2);
        Screens.tap(announce, R.id.announce_dating_button);
        TestUsers.until(TestUsers.toast());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful announce opens the payment screen with the new DatingInfo, and its id finds
        // the stored row.
        PayCashActivity pay = TestUsers.next();
        DatingInfo dating = (DatingInfo) pay.getIntent().getSerializableExtra("datingInfo");
        JsonObject saved = ApiServer.store().table("datings").get(dating.getDatingId());
        // The stored order id must equal what PayCashActivity derives from the dating. The state
        // stays unpaid until payment, and order_tag is taken from the #吃饭# prefix of the theme.
        assertEquals(PayCashActivity.getOrderInfo(dating), saved.get("order_id").getAsString());
        assertEquals(Datings.UNPAID, saved.get("dating_owner_status").getAsInt());
        assertEquals(120, saved.get("need_time").getAsInt());
        assertEquals("电影票", saved.getAsJsonObject("gift").get("gift_title").getAsString());
        assertEquals("吃饭", saved.get("order_tag").getAsString());
    }

    @Test
    public void applyingToAWishTellsItsOwnerAndOpensTheChat() throws Exception {
        HotWishActivity hot = hotWishesOf(YU);
        ListView rows = Screens.list(hot, R.id.lastest_wish_activity_listview);
        // Row 2 is another user's wish.
        row(rows, 2).findViewById(R.id.main_activity_list_item_wish_image_parent).performClick();
        WishDetailActivity detail = TestUsers.next();
        // Waits for the button text, then settles 300 ms so the detail has finished loading before
        // the tap.
        waitForText(detail, R.id.wish_detail_activity_apply_button, "报名");
        TestUsers.settle(300);
        Screens.tap(detail, R.id.wish_detail_activity_apply_button);
        Activity apply = TestUsers.next();
        // tapMenu submits the application with its input left empty.
        TestUsers.tapMenu(apply);
        TestUsers.until(TestUsers.toast());
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        ChatActivity chat = TestUsers.next();
        // The chat opens with the wish owner's IM id.
        assertEquals("seed10001", chat.getIntent().getStringExtra("targetID"));
        // The input was left empty: only the wish itself went to its owner.
        assertEquals(1, ImService.get().find(ConversationType.single, "seed10001")
                .getAllMessage().size());
        assertEquals(2, applicants(1));
        // The server tells the owner too, in the system conversation.
        ImService.get().login("seed10001", "abc123");
        // Logging in to IM as the owner changes whose conversations find returns. "10000" is the
        // system conversation, and it must hold one message.
        assertEquals(1, ImService.get().find(ConversationType.single, "10000").getAllMessage().size());

        // The apply screen's OK result is delivered by hand. On it, the detail's button shows the
        // applied label without a reload.
        shadowOf(detail).receiveResult(apply.getIntent(), Activity.RESULT_OK, null);
        assertEquals("已报名", text(detail, R.id.wish_detail_activity_apply_button));
    }

    @Test
    public void theOwnerPicksAnApplicantWhoIsToldThroughIm() throws Exception {
        Activity total = openMyDatings(JIE);
        Screens.tap(total, R.id.wish_total_activity_announced_row);
        Activity announced = TestUsers.next();
        ListView mine = Screens.list(announced, R.id.lastest_wish_activity_listview);
        TestUsers.until(TestUsers.rows(mine, 2));
        // indexOf returns a position without headers, so the header count is added back for the
        // click.
        int eating = indexOf(mine, "#吃饭#三里屯新开了一家川菜馆，求一个能吃辣的饭搭子");
        shadowOf(mine).performItemClick(mine.getHeaderViewsCount() + eating);
        Activity applicantsScreen = TestUsers.next();
        ListView applicants = Screens.list(applicantsScreen, R.id.applicants_list_activity_listview);
        TestUsers.until(TestUsers.rows(applicants, 2));
        // Row 1 of the applicants is the one picked.
        View yu = row(applicants, 1);
        assertEquals("小雨", text(yu, R.id.attention_list_activity_item_title));

        yu.findViewById(R.id.applicants_list_activity_attention_state).performClick();
        // The left dialog button cancels, and the dating stays OPEN in the store. The right button
        // confirms; after that the store shows DATING and the row's button changes.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_left_btn).performClick();
        assertEquals(Datings.OPEN, state(2));
        yu.findViewById(R.id.applicants_list_activity_attention_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_right_btn).performClick();
        TestUsers.settle(1000);
        assertEquals(Datings.DATING, state(2));
        assertEquals("和TA约会", text(row(applicants, 1), R.id.applicants_list_activity_attention_state));
        ImService.get().login("seed10003", "abc123");
        Conversation told = ImService.get().find(ConversationType.single, "seed10002");
        // The chosen applicant's IM account must hold a message from the owner that starts with
        // the owner's name and the choice.
        assertTrue(((TextContent) told.getLatestMessage().getContent()).getText().startsWith("阿杰选择了你"));

        // The action bar's right text opens the order of this dating, now shown in the dating
        // state.
        Screens.tap(applicantsScreen, R.id.common_actionbar_right_textview);
        OrderDetailActivity order = TestUsers.next();
        assertEquals("约会中", text(order, R.id.order_detail_state_textview));
    }

    @Test
    public void myApplicationsAndOrdersOpenTheirDatingsAndADatingIsConfirmed() throws Exception {
        Activity total = openMyDatings(RED);
        // The applied datings list is shown first on this screen.
        ListView applied = Screens.list(total, R.id.lastest_wish_activity_listview);
        TestUsers.until(TestUsers.rows(applied, 3));
        shadowOf(applied).performItemClick(applied.getHeaderViewsCount());
        assertEquals(OrderDetailActivity.class.getName(), TestUsers.next().getClass().getName());

        // The orders tab reuses the same list view id. A short settle lets the tab swap before the
        // list is looked up again.
        Screens.tap(total, R.id.wish_total_activity_orders_tab);
        TestUsers.settle(100);
        ListView orders = Screens.list(total, R.id.lastest_wish_activity_listview);
        TestUsers.until(TestUsers.rows(orders, 3));
        // Orders have no fixed place, so the loop walks the items, reading each through getName,
        // until it reaches D00000005.
        int coffee = 0;
        while (!"D00000005".equals(((DatingDetail) orders.getAdapter().getItem(orders.getHeaderViewsCount() + coffee)).getName())) {
            coffee++;
        }
        assertEquals("约会中", text(row(orders, coffee), R.id.orderlist_status_textview));
        shadowOf(orders).performItemClick(orders.getHeaderViewsCount() + coffee);
        OrderDetailActivity order = TestUsers.next();
        waitForText(order, R.id.order_detail_state_textview, "约会中");
        // Confirming changes the shown state to done and sets the store's dating 5 to DONE.
        Screens.tap(order, R.id.order_detail_confirm_button);
        waitForText(order, R.id.order_detail_state_textview, "已完成");
        assertEquals(Datings.DONE, state(5));
    }

    @Test
    public void allMyWishesOpenAsMineWhereICanDeleteAComment() throws Exception {
        Activity total = openMyDatings(RED);
        // Settles half a second before the tap, so the screen's first load is done.
        TestUsers.settle(500);
        Screens.tap(total, R.id.wish_total_activity_all_wish_row);
        Activity all = TestUsers.next();
        ListView wishes = (ListView) all.findViewById(R.id.all_wish_list_activity_listview);
        TestUsers.until(TestUsers.rows(wishes, 2));
        // The count the title shows is the one the list shows, on the action bar.
        assertEquals(TestUsers.str(R.string.all_wish_list_activity_name) + "(" + wishes.getAdapter().getCount() + ")",
                all.getTitle().toString());
        // The title check above and this one both depend on the screen using the platform action
        // bar.
        assertTrue(all.getActionBar().isShowing());
        // indexOf's position is used directly for getView and for the click. It matches the
        // adapter position only while the list has no header views.
        int movie = indexOf(wishes, "周末想去看新上映的科幻片，找个同好一起");
        assertEquals("进行中", text(wishes.getAdapter().getView(movie, null, wishes), R.id.all_wish_list_activity_state_text));
        shadowOf(wishes).performItemClick(movie);
        MyWishActivity mine = TestUsers.next();
        ListView comments = Screens.list(mine, R.id.wish_detail_activity_listview);
        TestUsers.until(TestUsers.rows(comments, 2));
        int head = comments.getHeaderViewsCount();
        // Long-clicking the first comment, the first position after the headers, asks for
        // deletion, and the positive button confirms it.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, head, head);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.settle(1000);
        // One comment is left in the list, counted without header and footer views, and one in the
        // store's comments table.
        assertEquals(1, comments.getAdapter().getCount() - head - comments.getFooterViewsCount());
        assertEquals(1, ApiServer.store().table("comments").size());
    }

    @Test
    public void aWishIsReportedOnceAndItsAdmirersAreListed() throws Exception {
        HotWishActivity hot = hotWishesOf(JIE);
        ListView rows = Screens.list(hot, R.id.lastest_wish_activity_listview);
        ((PullToRefreshListView) hot.findViewById(R.id.lastest_wish_activity_listview)).setRefreshing();
        TestUsers.until(TestUsers.rows(rows, 6));
        // After paging on, row 5 is a wish of another user for this user, so it opens
        // WishDetailActivity rather than MyWishActivity.
        row(rows, 5).findViewById(R.id.main_activity_list_item_wish_image_parent).performClick();
        WishDetailActivity detail = TestUsers.next();
        // The admirers text opens the list of users who admired the wish.
        Screens.tap(detail, R.id.wish_detail_activity_admirers_text);
        AdmirePeopleListActivity admirers = TestUsers.next();
        ListView people = Screens.list(admirers, R.id.friends_tab_activity_listview);
        TestUsers.until(TestUsers.rows(people, 1));
        assertEquals("小红", text(row(people, 0), R.id.attention_list_activity_item_title));

        // The detail screen is still tapped after the admirers screen has opened, and its action
        // bar's right text opens the report screen.
        Screens.tap(detail, R.id.common_actionbar_right_textview);
        ReportWishActivity report = TestUsers.next();
        ListView reasons = (ListView) report.findViewById(R.id.report_wish_listview);
        TestUsers.until(TestUsers.rows(reasons, 5));
        // Sending with no reason picked gives the parameter error toast. After reason 1 is picked,
        // the report succeeds and the screen finishes.
        TestUsers.tapMenu(report);
        TestUsers.until(TestUsers.toast());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        shadowOf(reasons).performItemClick(1);
        TestUsers.tapMenu(report);
        TestUsers.until(TestUsers.toast());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        // The finishing screen still sends a third report, which the server refuses as already
        // reported.
        TestUsers.tapMenu(report);
        TestUsers.until(TestUsers.toast());
        assertEquals("你已经举报过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVisitorWhoLogsInToApplyAppliesOnComingBack() throws Exception {
        // No login happens before opening, so the user is a visitor.
        HotWishActivity hot = Screens.open(HotWishActivity.class);
        ListView rows = Screens.list(hot, R.id.lastest_wish_activity_listview);
        TestUsers.until(TestUsers.rows(rows, 5));
        shadowOf(rows).performItemClick(rows.getHeaderViewsCount() + 2);
        // The detail is wrapped in an ActivityController, so its lifecycle can be driven by hand
        // below.
        ActivityController<? extends Activity> detail = TestUsers.controller(TestUsers.nextStarted(5000));
        waitForText(detail.get(), R.id.wish_detail_activity_apply_button, "报名");
        // Applying as a visitor opens the phone login screen instead.
        Screens.tap(detail.get(), R.id.wish_detail_activity_apply_button);
        assertEquals(PhoneLoginActivity.class.getName(), TestUsers.nextStarted(1000).getComponent().getClassName());
        // Stopping, logging in and restarting mimics coming back from the login screen. After the
        // restart the same tap opens ApplyWishActivity.
        detail.pause().stop();
        TestUsers.logIn(YU);
        detail.restart().resume();
        TestUsers.settle(300);
        Screens.tap(detail.get(), R.id.wish_detail_activity_apply_button);
        assertEquals(ApplyWishActivity.class.getName(), TestUsers.next().getClass().getName());
    }

    @Test
    public void aRewardIsPickedFromTheGiftsBelowTheGridHeader() throws Exception {
        TestUsers.logIn(RED);
        OfferRewardActivity offer = Screens.open(OfferRewardActivity.class);
        final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) offer.findViewById(R.id.offerreward_gridview);
        TestUsers.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getOriginalAdapter counts only the gifts, not the header and footer cells.
                return grid.getOriginalAdapter().getCount() == 4;
            }
        });
        // Three columns: the header's row, the four gifts in two rows, then the footer's row.
        grid.performItemClick(null, 9, 0);
        // Position 9 lies past the header row (0 to 2) and the two gift rows (3 to 8), in the
        // footer row, so nothing is picked. Position 4 minus the three header cells is gift index
        // 1, which is returned and finishes the screen.
        assertFalse(offer.isFinishing());
        grid.performItemClick(null, 4, 1);
        assertTrue(offer.isFinishing());
        GiftItem reward = (GiftItem) shadowOf(offer).getResultIntent().getSerializableExtra("OfferRewardActivity-KEY_SELECT_GIFT");
        assertEquals("咖啡", reward.getTitle());
    }

    @Test
    public void withNoGiftsInTheConfigTheAnnounceAsksForOne() throws Exception {
        TestUsers.logIn(JIE);
        Catalog config = new Catalog();
        // The replacement config has two tag ids and an empty gift list.
        config.setTagIds(Arrays.asList(60, 120));
        config.setGifts(new ArrayList<GiftItem>());
        Catalog before = TriangelApplication.getAppConfig();
        // The app config is static state for the whole process, so the previous one is put back in
        // finally even when an assertion fails.
        TriangelApplication.setAppConfig(config);
        try {
            Activity announce = Screens.open(AnnounceWishActivity.class);
            Screens.type(announce, R.id.announce_activity_theme_describe_edit, "#吃饭#周五晚上一起去吃日料");
            Screens.tap(announce, R.id.announce_dating_button);
            assertEquals(TestUsers.str(R.string.announce_activity_wish_need_gift), ShadowToast.getTextOfLatestToast());
        } finally {
            TriangelApplication.setAppConfig(before);
        }
    }

    @Test
    public void aBannerReplyAfterTheHomeScreenClosedIsDropped() throws Exception {
        TestUsers.logIn(RED);
        // The server answers nothing while its store is held, so the banner comes after the close.
        synchronized (ApiServer.store()) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // Settling a second lets the late reply arrive. The test passes as long as handling that
        // reply after destruction throws nothing.
        TestUsers.settle(1000);
    }

    @Test
    public void aBannerUserNamedWithTheBannersWordsIsColouredByTheNames() throws Exception {
        // The nickname contains 一起, a word the banner sentence also uses. The colouring therefore
        // has to follow the names' positions rather than a search for words.
        TestUsers.userRow(YU).addProperty("nick_name", "一起小雨");
        TestUsers.logIn(RED);
        MainActivity main = Screens.open(MainActivity.class);
        final View pager = main.findViewById(R.id.main_activity_dating_viewpager);
        final String shown = "一起小雨赠送玫瑰10金币,2小时约到小红一起'看展'";
        TestUsers.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(pager, R.id.main_fragment_start_text).contains(shown);
            }
        });
        Spanned row = (Spanned) shownText(pager, shown);
        // The blue span must cover 0-4, the nickname's four characters, and the red span must
        // cover the two characters of the other name.
        assertEquals("0-4", span(row, Color.rgb(82, 129, 200)));
        assertEquals(shown.indexOf("小红") + "-" + (shown.indexOf("小红") + 2), span(row, Color.rgb(227, 113, 113)));
    }

    @Test
    public void theDescriptionIsVerifiedWhenSentAndComesBackAsTheResult() throws Exception {
        TestUsers.logIn(RED);
        // Records the latest dialog before opening, so the equality check proves that opening
        // shows no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        DetailDescriptionActivity describe = Screens.open(DetailDescriptionActivity.class);
        assertEquals(before, ShadowDialog.getLatestDialog());
        Screens.type(describe, R.id.announce_activity_theme_describe_edit, "周末想找人一起去爬香山看红叶，顺便野餐");
        // Sending shows a LoadingDialog while the description is verified. Once the screen
        // finishes, the dialog is hidden and the typed text comes back as wish_content.
        TestUsers.tapMenu(describe);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestUsers.until(TestUsers.finished(describe));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("周末想找人一起去爬香山看红叶，顺便野餐", shadowOf(describe).getResultIntent().getStringExtra("wish_content"));
    }

    @Test
    public void anAnnouncedDatingTakesTheDevicesPosition() throws Exception {
        TestUsers.logIn(JIE);
        // Keeps the earlier location setting, so finally can restore it or clear it.
        String fix = System.getProperty(LocationManagerProxy.SETTING);
        // The setting gives latitude, longitude, city code and city name, separated by commas. The
        // saved dating must carry the first three.
        System.setProperty(LocationManagerProxy.SETTING, "31.2304,121.4737,021,上海市");
        try {
            Activity announce = Screens.open(AnnounceWishActivity.class);
            TestUsers.until(TestUsers.rows((GridView) announce.findViewById(R.id.announce_activity_gift_gridview), 4));
            Screens.type(announce, R.id.announce_activity_theme_describe_edit, "#吃饭#周五晚上一起去吃日料");
            Screens.tap(announce, R.id.announce_dating_button);
            PayCashActivity pay = TestUsers.next();
            DatingInfo dating = (DatingInfo) pay.getIntent().getSerializableExtra("datingInfo");
            JsonObject saved = ApiServer.store().table("datings").get(dating.getDatingId());
            assertEquals(31.2304, saved.get("latitude").getAsDouble(), 0.001);
            assertEquals(121.4737, saved.get("longitude").getAsDouble(), 0.001);
            assertEquals("021", saved.get("city_code").getAsString());
        } finally {
            if (fix == null) {
                System.clearProperty(LocationManagerProxy.SETTING);
            } else {
                System.setProperty(LocationManagerProxy.SETTING, fix);
            }
        }
    }

    /** Logs the user in and opens the hot wishes, their first page shown. */
    private static HotWishActivity hotWishesOf(String phone) throws Exception {
        TestUsers.logIn(phone);
        HotWishActivity hot = Screens.open(HotWishActivity.class);
        // Waits for at least five rows. Callers that read row 5 refresh once more first.
        TestUsers.until(TestUsers.rows(Screens.list(hot, R.id.lastest_wish_activity_listview), 5));
        return hot;
    }

    /** Logs the user in and taps my profile's "published" row: my datings, the applied ones first. */
    private static Activity openMyDatings(String phone) throws Exception {
        TestUsers.logIn(phone);
        Activity person = Screens.open(PersonInfoActivity.class);
        Screens.tap(person, R.id.person_info_publish_viewgroup);
        // Returns the screen started by the tap, whose list shows the applied datings first.
        return TestUsers.next();
    }

    /**
     * Clicks each TextView child of the custom action bar whose text equals the name. When none
     * matches, nothing is clicked.
     */
    private static void tapSegment(MainActivity main, String name) {
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.custom_action_bar_view_root);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && name.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    /** How many applied to the dating, as the server keeps it. */
    private static int applicants(int datingId) {
        // Counts by scanning the whole applications table, so a dating with no applications gives
        // 0.
        int count = 0;
        for (JsonObject application : ApiServer.store().table("applications").values()) {
            count += application.get("dating_id").getAsInt() == datingId ? 1 : 0;
        }
        return count;
    }

    private static int state(int datingId) {
        // The owner status as stored. The tests compare it with Datings constants such as OPEN,
        // DATING and DONE.
        return ApiServer.store().table("datings").get(datingId).get("dating_owner_status").getAsInt();
    }

    /** The position of the list's item whose text (a wish's or a dating's) is the one given. */
    private static int indexOf(ListView list, String text) {
        // Only SearchFilter items (through getProvince) and DatingInfo items (through getContent)
        // are matched; any other item counts as having no text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String itemText = item instanceof SearchFilter ? ((SearchFilter) item).getProvince()
                    : item instanceof DatingInfo ? ((DatingInfo) item).getContent() : null;
            if (text.equals(itemText)) {
                // The result is relative to the first non-header row. Callers that click through
                // performItemClick add getHeaderViewsCount back.
                return i - list.getHeaderViewsCount();
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static void waitForText(final Activity screen, final int id, final String start) throws Exception {
        TestUsers.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches on the start of the text, so a label followed by counts or extra words
                // still passes.
                return text(screen, id).startsWith(start);
            }
        });
    }

    /** The text of the view under the view that shows the text given; null when none. */
    private static CharSequence shownText(View view, String text) {
        // Searches depth first and returns the first match as its CharSequence, so any spans are
        // kept.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Where the text is in the colour, as "start-end"; null when nowhere. */
    private static String span(Spanned text, int color) {
        // Returns the first span whose colour is exactly equal, alpha included. Color.rgb gives
        // full alpha.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == color) {
                return text.getSpanStart(span) + "-" + text.getSpanEnd(span);
            }
        }
        return null;
    }

    /** The texts of the views with the id under the view. */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<String>();
        // Any view carrying the id is cast to TextView, so the id must belong only to text views.
        // Children are searched depth first.
        if (view.getId() == id) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return texts;
    }
}
