package com.obsatix.mobile.shandianyue.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.jpush.im.android.api.model.ImService;

import com.codec.util.DataEncoder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.model.Account;
import com.obsatix.mobile.shandianyue.model.Catalog;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.parser.AccountParser;
import com.obsatix.mobile.shandianyue.parser.GiftInfoParser;
import com.obsatix.mobile.shandianyue.util.IntentKeys;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.api.ApiServer;
import server.api.TestServer;

/**
 * The server's account rules as the client reads them: requests encoded as util/ApiRequests does,
 * replies read by the app's parsers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRulesTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void registerNeedsTheSmsCodeAndLoginThePassword() throws Exception {
        String phone = "13800000001";
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        assertEquals(111013, new AccountParser().parse(200, get(IntentKeys.VERIFY_CODE_URL, params, null)).getSize());
        params.put("user_pass", "abc123");
        params.put("from", "2");
        params.put("verify_code", "000000".equals(sms(phone)) ? "111111" : "000000");
        Request refused = new AccountParser().parse(200, get(IntentKeys.LOGIN_URL, params, null));
        assertEquals(111002, refused.getSize());
        assertNull(refused.getPayload());

        params.put("verify_code", sms(phone));
        Account registered = (Account) new AccountParser().parse(200, get(IntentKeys.LOGIN_URL, params, null)).getPayload();
        assertEquals(ImService.OK, ImService.get().login(registered.getUsername(), registered.getPassword()));

        params.remove("from");
        params.remove("verify_code");
        params.put("user_pass", "abc124");
        refused = new AccountParser().parse(200, get(IntentKeys.LOGIN_URL, params, null));
        assertEquals(111017, refused.getSize());
        assertNull(refused.getPayload());

        params.put("user_pass", "abc123");
        Account login = (Account) new AccountParser().parse(200, get(IntentKeys.LOGIN_URL, params, null)).getPayload();
        assertEquals(registered.getUsername(), login.getUsername());
        JSONObject user = new JSONObject(get(IntentKeys.USER_URL, null, URLEncoder.encode(login.getToken(), "UTF-8")))
                .getJSONObject("data").getJSONObject("data");
        assertEquals(phone, user.getString("phone"));
    }

    @Test
    public void anUnknownSessionIsGoneAndAKnownOneGetsTheConfig() throws Exception {
        Request gone = new GiftInfoParser().parse(200, get(IntentKeys.NOTIFICATIONS_URL, null, "nosuchsession"));
        assertEquals(111, gone.getSize());
        assertNull(gone.getPayload());

        Catalog config = (Catalog) new GiftInfoParser().parse(200, get(IntentKeys.NOTIFICATIONS_URL, null, TestUsers.register("13800000002", "abc123")))
                .getPayload();
        assertNotNull(config.getGifts());
        assertNotNull(config.getTagIds());
        assertNotNull(config.getCards());
    }

    @Test
    public void anUploadedPhotoIsServedUnderTheImageUrl() throws Exception {
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        RequestParams params = new RequestParams();
        params.put("upload_type_id", "1");
        params.put("session_id", TestUsers.register("13800000003", "abc123"));
        params.put("file", new ByteArrayInputStream(jpeg), "file", "image/jpeg");
        final String[] body = new String[1];
        new SyncHttpClient().post(RuntimeEnvironment.getApplication(), IntentKeys.UPLOAD_AVATAR_URL, params, TestUsers.replyInto(body));
        String path = new JSONObject(body[0]).getString("data");
        try (InputStream in = new URL(IntentKeys.IMAGE_SERVER_URL + path + "?240*240").openStream()) {
            byte[] served = new byte[jpeg.length];
            assertEquals(jpeg.length, in.read(served));
            assertArrayEquals(jpeg, served);
        }
    }

    /** The code the server sent to the phone by SMS, as the user reads it. */
    private static String sms(String phone) {
        return ApiServer.store().verifyCodes.get(phone);
    }

    /** A GET as ApiRequests sends it: data = URL-encoded Base64 of the encoder's text. */
    private static String get(String url, Map<String, ?> data, String session) throws Exception {
        RequestParams params = new RequestParams();
        if (data != null) {
            params.put("data", URLEncoder.encode(Base64.encode(new DataEncoder().encode(data), "UTF-8"), "UTF-8"));
        }
        if (session != null) {
            params.put("session_id", session);
        }
        String[] body = new String[1];
        new SyncHttpClient().get(url, params, TestUsers.replyInto(body));
        return body[0];
    }
}
