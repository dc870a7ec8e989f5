package com.obsatix.mobile.shandianyue.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.DatingStats;
import com.obsatix.mobile.shandianyue.model.DatingStatus;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.api.ApiServer;
import server.api.Datings;
import server.api.TestServer;

/**
 * The rules of a dating's states as the app's requests and parsers meet them: who may apply and
 * when, withdrawing, the countdown, who may be picked and by whom, the end of the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class DatingStatesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void aPaidDatingTakesApplicantsUntilOneIsPickedByItsOwner() throws Exception {
        String owner = TestUsers.register("13800000021", TestUsers.PASSWORD);
        String alice = TestUsers.register("13800000022", TestUsers.PASSWORD);
        String bob = TestUsers.register("13800000023", TestUsers.PASSWORD);
        int id = announce(owner);
        assertEquals(131043, apply(alice, id, 1).getSize());

        pay(id);
        assertEquals(131042, apply(owner, id, 1).getSize());
        DatingStatus applied = (DatingStatus) apply(alice, id, 1).getPayload();
        assertEquals(1, applied.getApplied());
        assertEquals(Datings.OPEN, applied.getDatingOwnerStatus());
        assertEquals(131025, apply(alice, id, 1).getSize());
        apply(bob, id, 1);
        DatingStatus withdrawn = (DatingStatus) apply(bob, id, 0).getPayload();
        assertEquals(0, withdrawn.getApplied());
        assertEquals(1, withdrawn.getApplyNum());
        String[] stats = new String[1];
        ApiRequests.getDatingDetail(owner, id, TestUsers.replyInto(stats));
        long left = ResponseParser.fetchUserProfile(context, 200, Screens.await(stats)).getExpireTime();
        assertTrue(left > 3500 && left <= 3600);

        assertEquals(131039, pick(owner, id, bob).getSize());
        assertEquals(131039, pick(alice, id, alice).getSize());
        assertEquals(Datings.DATING, ((DatingStatus) pick(owner, id, alice).getPayload()).getDatingOwnerStatus());
        assertEquals(271016, pick(owner, id, alice).getSize());
    }

    @Test
    public void whenItsTimeRunsOutADatingTakesNoMoreApplicantsAndClosesIfNobodyApplied() throws Exception {
        String owner = TestUsers.register("13800000024", TestUsers.PASSWORD);
        String alice = TestUsers.register("13800000025", TestUsers.PASSWORD);
        int lonely = announce(owner);
        int wanted = announce(owner);
        pay(lonely);
        pay(wanted);
        apply(alice, wanted, 1);
        ApiServer.store().table("datings").get(lonely).addProperty("expire_at", 1);
        ApiServer.store().table("datings").get(wanted).addProperty("expire_at", 1);

        assertEquals(131043, apply(alice, lonely, 1).getSize());
        String[] stats = new String[1];
        ApiRequests.getDatingDetail(owner, lonely, TestUsers.replyInto(stats));
        DatingStats closed = ResponseParser.fetchUserProfile(context, 200, Screens.await(stats));
        assertEquals(0, closed.getExpireTime());
        assertEquals(131043, pick(owner, lonely, alice).getSize());
        assertEquals(Datings.DATING, ((DatingStatus) pick(owner, wanted, alice).getPayload()).getDatingOwnerStatus());
    }

    /** Announces a dating as AnnounceWishActivity does; its id. */
    private int announce(String session) throws Exception {
        DatingInfo dating = new DatingInfo();
        dating.setContent("#吃饭#今晚一起去吃火锅吧");
        dating.setNeedTime(120);
        dating.setGiftId(2);
        dating.setLongitude(116.4f);
        dating.setLatitude(39.9f);
        dating.setCityCode("010");
        String[] announced = new String[1];
        ApiRequests.updateDatingInfo(session, dating, TestUsers.replyInto(announced));
        return ResponseParser.parseUserProfile(context, Screens.await(announced)).getDatingId();
    }

    /** The payment of the announced dating (the orders domain's step): it is published now. */
    private static void pay(int id) {
        JsonObject row = ApiServer.store().table("datings").get(id);
        row.addProperty("dating_owner_status", Datings.OPEN);
        row.addProperty("time_stamps_pay", System.currentTimeMillis() / 1000);
    }

    /** Applies (1) or withdraws (0) as the appointment list does. */
    private Request apply(String session, int id, int type) throws Exception {
        String[] answer = new String[1];
        ApiRequests.updateDatingStatus(session, id, type, TestUsers.replyInto(answer));
        return ResponseParser.fetchUserWishes(context, 200, Screens.await(answer));
    }

    /** The owner's pick as ApplicantsListActivity sends it. */
    private Request pick(String session, int id, String applicant) throws Exception {
        String[] answer = new String[1];
        ApiRequests.evaluateDating(session, id, ApiServer.store().sessions.get(applicant), TestUsers.replyInto(answer));
        return ResponseParser.fetchAdPlacement(context, 200, Screens.await(answer));
    }
}
