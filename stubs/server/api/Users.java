/*
 * Part of the stand-in for the app's backend (see ApiServer): users and sessions. The SMS verify
 * code (sending an SMS is a sign-in service, not rebuilt) is made here, kept per phone and written
 * to the server's log; registering checks it, makes the user, its account and its IM account (in
 * the IM stand-in), and opens a session; logging in checks the password. The session's user is
 * read and updated (its location too), and photos uploaded are stored and then served under static/.
 */
package server.api;

import cn.jpush.im.android.api.model.ImService;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;

public class Users extends Domain {
    /** What a user may change of its profile and rent settings (UPDATE_PROFILE_URL). */
    private static final String[] PROFILE = {"nick_name", "sex", "height", "weight", "job", "income",
            "birthday", "avatar", "photo_wall", "signature", "hometown", "weixin", "qq", "weibo",
            "shows", "free_time", "meet", "knock_door_fee", "declaration", "rent_range_online", "rent_range_offline"};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The day of each month on which the next sign begins. */
    private static final int[] SIGN_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    @Override
    protected String[] names() {
        return new String[]{"verify_code", "login", "user", "update_profile", "upload_avatar", "location"};
    }

    @Override
    protected void started(Store store) {
        // The IM service keeps its accounts only in memory: it gets back those of the stored users.
        for (JsonObject account : store.table("accounts").values()) {
            ImService.get().register(account.get("im_user").getAsString(), account.get("im_password").getAsString());
        }
    }

    @Override
    protected String answer(String name, ApiRequest request) throws IOException {
        Store store = ApiServer.store();
        if (name.equals("verify_code")) {
            return sendCode(store, request.text("phone")).toString();
        }
        if (name.equals("login")) {
            return "2".equals(request.text("from")) ? register(store, request).toString() : login(store, request).toString();
        }
        JsonObject user = request.user();
        if (name.equals("upload_avatar")) {
            return upload(store, request, user);
        }
        if (user == null) {
            return Reply.fail(Reply.SESSION_GONE).toString();
        }
        if (name.equals("user")) {
            // With data.user_id it is another user's page, else the session's own profile.
            JsonObject other = request.text("user_id") == null ? user : store.table("users").get(request.number("user_id", 0));
            return (other == null ? Reply.fail(111020) : Reply.ok(Reply.OK, other)).toString();
        }
        if (name.equals("location")) {
            // Where the user is now (MainActivity reports each fix) and since when, and its push registration id.
            for (String key : new String[]{"longitude", "latitude", "registration_id"}) {
                user.add(key, request.data.get(key));
            }
            user.addProperty("located_at", now());
            return Reply.ok(Reply.OK, null).toString();
        }
        // The rent price is one of the choices offered (see People), kept as that choice.
        JsonObject rentPrice = People.rentPrice(request.text("rent_price"));
        if (request.data.has("rent_price") && rentPrice == null) {
            return Reply.fail(121002).toString();
        }
        if (rentPrice != null) {
            user.add("rent_price", rentPrice);
        }
        for (String key : PROFILE) {
            if (request.data.has(key)) {
                user.add(key, request.data.get(key));
            }
        }
        People.inWords(user);
        if (request.data.has("birthday")) {
            LocalDate birthday = Instant.ofEpochSecond(request.number("birthday", 0)).atZone(ZoneId.systemDefault()).toLocalDate();
            user.addProperty("age", Period.between(birthday, LocalDate.now()).getYears());
            int month = birthday.getMonthValue();
            user.addProperty("constellation", SIGNS[birthday.getDayOfMonth() < SIGN_STARTS[month - 1] ? month - 1 : month]);
        }
        return Reply.ok(121001, user).toString();
    }

    private static Reply sendCode(Store store, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.fail(111006);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.verifyCodes.put(phone, code);
        System.out.println("[api] SMS to " + phone + ": your verify code is " + code);
        return Reply.ok(111013, null);
    }

    private static Reply register(Store store, ApiRequest request) {
        String phone = request.text("phone");
        String password = request.text("user_pass");
        if (phone == null || password == null || password.isEmpty()) {
            return Reply.fail(111001);
        }
        if (store.find("accounts", "phone", phone) != null) {
            return Reply.fail(111003);
        }
        String code = store.verifyCodes.get(phone);
        if (code == null || !code.equals(request.text("verify_code"))) {
            return Reply.fail(111002);
        }
        store.verifyCodes.remove(phone);
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("user_money", 0);
        int id = store.insert("users", "user_id", 10001, user).get("user_id").getAsInt();
        // The IM name is unique beyond this store too: the IM service may outlive it.
        String imUser = "u" + id + "_" + token(6);
        user.addProperty("j_user", imUser);
        JsonObject account = new JsonObject();
        account.addProperty("user_id", id);
        account.addProperty("phone", phone);
        account.addProperty("user_pass", password);
        account.addProperty("im_user", imUser);
        account.addProperty("im_password", token(12));
        store.table("accounts").put(id, account);
        if (ImService.get().register(imUser, account.get("im_password").getAsString()) != ImService.OK) {
            return Reply.fail(111018);
        }
        return session(store, account, 111004);
    }

    private static Reply login(Store store, ApiRequest request) {
        String phone = request.text("phone");
        if (phone == null || request.text("user_pass") == null) {
            return Reply.fail(111001);
        }
        JsonObject account = store.find("accounts", "phone", phone);
        if (account == null) {
            return Reply.fail(111015);
        }
        if (!account.get("user_pass").getAsString().equals(request.text("user_pass"))) {
            return Reply.fail(111017);
        }
        return session(store, account, Reply.OK);
    }

    /** A new session of the user: its token in data.data, the IM account in data.acc. */
    private static Reply session(Store store, JsonObject account, int status) {
        String token = token(32);
        store.sessions.put(token, account.get("user_id").getAsInt());
        JsonObject acc = new JsonObject();
        acc.add("username", account.get("im_user"));
        acc.add("password", account.get("im_password"));
        return Reply.ok(status, new JsonPrimitive(token)).with("acc", acc);
    }

    /** Stores the "file" part under upload/ (its reply is {"code":1,"data":"<path>"}). */
    private static String upload(Store store, ApiRequest request, JsonObject user) throws IOException {
        JsonObject reply = new JsonObject();
        if (user == null || request.file == null || request.file.length == 0) {
            reply.addProperty("code", 0);
            reply.addProperty("data", "");
            return reply.toString();
        }
        String path = "upload/" + user.get("user_id").getAsString() + "_" + token(12) + ".jpg";
        File file = new File(ApiServer.dataDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), request.file);
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.add("user_id", user.get("user_id"));
        row.addProperty("upload_type_id", request.field("upload_type_id"));
        store.insert("uploads", "id", 1, row);
        reply.addProperty("code", 1);
        reply.addProperty("data", path);
        return reply.toString();
    }

    private static String token(int length) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return token.toString();
    }
}
