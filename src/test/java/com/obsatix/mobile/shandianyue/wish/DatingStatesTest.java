package com.obsatix.mobile.shandianyue.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImService;

import com.codec.util.DataEncoder;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.model.Account;
import com.obsatix.mobile.shandianyue.model.DatingStats;
import com.obsatix.mobile.shandianyue.model.DatingStatus;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.parser.AccountParser;
import com.obsatix.mobile.shandianyue.parser.InfoParser;
import com.obsatix.mobile.shandianyue.parser.ItemParser;
import com.obsatix.mobile.shandianyue.util.IntentKeys;

import it.sauronsoftware.base64.Base64;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.api.ApiServer;
import server.api.Datings;

/**
 * The states a dating goes through on the server, as the client's parsers read them: requests
 * encoded as util/ApiRequests does (announce, apply and withdraw, the countdown, pick, confirm).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatingStatesTest {
    private final Map<String, Account> accounts = new HashMap<String, Account>();

    @Before
    public void startServer() throws Exception {
        System.setProperty("api.server", "http://127.0.0.1:0/");
        System.setProperty("api.server.store",
                Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "api-server").toString());
        ApiServer.start();
    }

    @Test
    public void aPaidDatingTakesApplicantsAndItsOwnerPicksOneWhoIsToldThroughIm() throws Exception {
        String owner = register("13800000021");
        String alice = register("13800000022");
        String bob = register("13800000023");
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
        DatingStats stats = (DatingStats) new InfoParser().parse(200, call(IntentKeys.DATING_DETAIL_URL, dating(id), owner)).getPayload();
        assertTrue(stats.getExpireTime() > 3500 && stats.getExpireTime() <= 3600);

        Map<String, Object> pick = dating(id);
        pick.put("dating_user_id", userId(bob));
        assertEquals(131039, new ItemParser().parse(200, call(IntentKeys.EVALUATE_DATING_URL, pick, owner)).getSize());
        pick.put("dating_user_id", userId(alice));
        assertEquals(131039, new ItemParser().parse(200, call(IntentKeys.EVALUATE_DATING_URL, pick, alice)).getSize());
        DatingStatus picked = (DatingStatus) new ItemParser().parse(200, call(IntentKeys.EVALUATE_DATING_URL, pick, owner)).getPayload();
        assertEquals(Datings.DATING, picked.getDatingOwnerStatus());
        assertEquals(userId(alice), picked.getDatingUserId());
        assertEquals(271016, new ItemParser().parse(200, call(IntentKeys.EVALUATE_DATING_URL, pick, owner)).getSize());
        Account told = accounts.get(alice);
        ImService.get().login(told.getUsername(), told.getPassword());
        Conversation withOwner = ImService.get().conversations().get(0);
        assertEquals(accounts.get(owner).getUsername(), withOwner.getTargetId());
        assertTrue(((TextContent) withOwner.getLatestMessage().getContent()).getText().contains("选择了你"));

        assertEquals(Datings.DONE, ((DatingStatus) new ItemParser().parse(200,
                call(IntentKeys.CONFIRM_DATING_URL, dating(id), alice)).getPayload()).getDatingOwnerStatus());
    }

    @Test
    public void whenItsTimeRunsOutADatingTakesNoMoreApplicantsAndClosesIfNobodyApplied() throws Exception {
        String owner = register("13800000024");
        String alice = register("13800000025");
        int lonely = announce(owner);
        int wanted = announce(owner);
        pay(lonely);
        pay(wanted);
        apply(alice, wanted, 1);
        ApiServer.store().table("datings").get(lonely).addProperty("expire_at", 1);
        ApiServer.store().table("datings").get(wanted).addProperty("expire_at", 1);

        assertEquals(131043, apply(alice, lonely, 1).getSize());
        DatingStats closed = (DatingStats) new InfoParser().parse(200, call(IntentKeys.DATING_DETAIL_URL, dating(lonely), owner)).getPayload();
        assertEquals(0, closed.getExpireTime());
        Map<String, Object> pick = dating(lonely);
        pick.put("dating_user_id", userId(alice));
        assertEquals(131043, new ItemParser().parse(200, call(IntentKeys.EVALUATE_DATING_URL, pick, owner)).getSize());
        pick.put("dating_id", wanted);
        assertEquals(Datings.DATING, ((DatingStatus) new ItemParser().parse(200,
                call(IntentKeys.EVALUATE_DATING_URL, pick, owner)).getPayload()).getDatingOwnerStatus());
    }

    /** Announces a dating as AnnounceWishActivity does (ApiRequests.updateDatingInfo); its id. */
    private static int announce(String session) throws Exception {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("need_time", "120");
        p.put("content", "#吃饭#今晚一起去吃火锅吧");
        p.put("gift_id", 2);
        p.put("longitude", 116.4f);
        p.put("latitude", 39.9f);
        p.put("city_code", "010");
        return new JSONObject(call(IntentKeys.UPDATE_DATING_URL, p, session)).getJSONObject("data").getJSONObject("data").getInt("dating_id");
    }

    /** The payment of the announced dating, the orders domain's step: it is published now. */
    private static void pay(int id) {
        JsonObject row = ApiServer.store().table("datings").get(id);
        row.addProperty("dating_owner_status", Datings.OPEN);
        row.addProperty("time_stamps_pay", System.currentTimeMillis() / 1000);
    }

    /** Applies (1) or withdraws (0) as the appointment list does (ApiRequests.updateDatingStatus). */
    private static Request apply(String session, int id, int type) throws Exception {
        Map<String, Object> p = dating(id);
        p.put("type", type);
        return new ItemParser().parse(200, call(IntentKeys.UPDATE_DATING_STATUS_URL, p, session));
    }

    private static Map<String, Object> dating(int id) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("dating_id", id);
        return p;
    }

    private int userId(String session) {
        return ApiServer.store().sessions.get(session);
    }

    private String register(String phone) throws Exception {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("phone", phone);
        call(IntentKeys.VERIFY_CODE_URL, p, null);
        p.put("user_pass", "abc123");
        p.put("verify_code", ApiServer.store().verifyCodes.get(phone));
        p.put("from", "2");
        Account account = (Account) new AccountParser().parse(200, call(IntentKeys.LOGIN_URL, p, null)).getPayload();
        accounts.put(account.getToken(), account);
        return account.getToken();
    }

    /** A GET as ApiRequests sends it: data = URL-encoded Base64 of the encoder's text. */
    private static String call(String url, Map<String, ?> data, String session) throws Exception {
        RequestParams params = new RequestParams();
        params.put("data", URLEncoder.encode(Base64.encode(new DataEncoder().encode(data), "UTF-8"), "UTF-8"));
        if (session != null) {
            params.put("session_id", session);
        }
        final String[] body = new String[1];
        new SyncHttpClient().get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                body[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throw new AssertionError("HTTP " + statusCode, throwable);
            }
        });
        return body[0];
    }
}
