/*
 * Part of the stand-in for the app's backend (see ApiServer): people. Who follows whom (follow:
 * FOLLOW_URL, type 1 follows and 0 unfollows), and the lists the client pages through: the
 * friends, users who follow each other (messages, as FriendsTabActivity calls it), the users one
 * follows (favorites), and the fans of the user "id", "flag" being the page (mark_wish_flag, as
 * FriendsTabActivity and FansListActivity call it); each row says whether the session's user
 * follows that one. The users who show themselves for rent (paged_account, NeighborsActivity's
 * list; no session comes with it, so it is everyone who shows, the most recently seen first) come
 * with their rent settings in words.
 *
 * A user's rent settings live in its row (saved through update_profile, see Users), the rent
 * price as the choice that account_wallet offers (seed "rent_options"), {id, description}; its job
 * and income, which the client sends as codes and shows as they come back, are kept in words.
 * Tables: "follows" (user_id follows follow_id).
 */
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class People extends Domain {
    /** Rows per page of every list. */
    private static final int PAGE = 10;

    @Override
    protected String[] names() {
        return new String[]{"follow", "messages", "favorites", "mark_wish_flag", "paged_account"};
    }

    /** Gives the seed users named by phone in seed "people" their rent settings, once. */
    @Override
    protected void started(Store store) {
        for (Map.Entry<String, JsonElement> given : ApiServer.seed().getAsJsonObject("people").getAsJsonObject("rent").entrySet()) {
            JsonObject account = store.find("accounts", "phone", given.getKey());
            JsonObject user = account == null ? null : store.table("users").get(account.get("user_id").getAsInt());
            if (user != null && !user.has("shows")) {
                for (Map.Entry<String, JsonElement> setting : given.getValue().getAsJsonObject().entrySet()) {
                    user.add(setting.getKey(), setting.getValue());
                }
            }
        }
    }

    @Override
    protected String answer(String name, ApiRequest request) {
        Store store = ApiServer.store();
        if (name.equals("paged_account")) {
            return Reply.ok(Reply.OK, shown(store, request.number("page", 1))).toString();
        }
        JsonObject user = request.user();
        if (user == null) {
            return Reply.fail(Reply.SESSION_GONE).toString();
        }
        int me = user.get("user_id").getAsInt();
        if (name.equals("follow")) {
            return follow(store, me, request.number("follow_id", 0), request.number("type", 1)).toString();
        }
        List<JsonObject> people = new ArrayList<JsonObject>();
        int page = request.number("page", 1);
        if (name.equals("mark_wish_flag")) {
            page = request.number("flag", 1);
            people = linked(store, "follow_id", request.number("id", me), "user_id");
        } else {
            for (JsonObject followed : linked(store, "user_id", me, "follow_id")) {
                if (name.equals("favorites") || follows(store, followed.get("user_id").getAsInt(), me)) {
                    people.add(followed);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject person : slice(people, page, PAGE)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"user_id", "nick_name", "sex", "avatar", "constellation", "age", "signature", "j_user"}) {
                if (person.has(key)) {
                    row.add(key, person.get(key));
                }
            }
            row.addProperty("follow_and_follower", follows(store, me, person.get("user_id").getAsInt()) ? "1" : "0");
            rows.add(row);
        }
        return Reply.ok(Reply.OK, rows).with("total_num", new JsonPrimitive(String.valueOf(people.size()))).toString();
    }

    private static Reply follow(Store store, int me, int other, int type) {
        if (other == me) {
            return Reply.fail(121008);
        }
        if (store.table("users").get(other) == null) {
            return Reply.fail(type == 1 ? 121004 : 121010);
        }
        JsonObject link = link(store, me, other);
        if (type == 1) {
            if (link != null) {
                return Reply.fail(121007);
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me);
            row.addProperty("follow_id", other);
            row.addProperty("time_stamps", now());
            store.insert("follows", "id", 1, row);
            return Reply.ok(121003, null);
        }
        if (link == null) {
            return Reply.fail(121010);
        }
        store.table("follows").remove(link.get("id").getAsInt());
        return Reply.ok(121011, null);
    }

    private static JsonObject link(Store store, int from, int to) {
        for (JsonObject row : store.table("follows").values()) {
            if (row.get("user_id").getAsInt() == from && row.get("follow_id").getAsInt() == to) {
                return row;
            }
        }
        return null;
    }

    static boolean follows(Store store, int from, int to) {
        return link(store, from, to) != null;
    }

    /**
     * The users at the other end of the user's follows, the latest first: those it follows (by
     * "user_id", other end "follow_id") or its fans (the reverse).
     */
    private static List<JsonObject> linked(Store store, String by, int id, String other) {
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (JsonObject row : store.table("follows").values()) {
            if (row.get(by).getAsInt() == id) {
                users.add(0, store.table("users").get(row.get(other).getAsInt()));
            }
        }
        return users;
    }

    /** One page of the users who show themselves for rent, as parseNeighborsList reads them. */
    private static JsonArray shown(Store store, int page) {
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (JsonObject user : store.table("users").values()) {
            if (user.has("shows") && user.get("shows").getAsString().equals("1")) {
                users.add(user);
            }
        }
        Collections.sort(users, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = Long.compare(seen(b), seen(a));
                return byTime != 0 ? byTime : b.get("user_id").getAsInt() - a.get("user_id").getAsInt();
            }
        });
        // A setting's code is the index of its words.
        JsonObject words = ApiServer.seed().getAsJsonObject("people");
        JsonArray rows = new JsonArray();
        for (JsonObject user : slice(users, page, PAGE)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"user_id", "nick_name", "avatar", "sex", "declaration", "signature"}) {
                if (user.has(key)) {
                    row.add(key, user.get(key));
                }
            }
            for (String key : new String[]{"free_time", "meet"}) {
                int code = user.has(key) ? (int) Double.parseDouble(user.get(key).getAsString()) : -1;
                if (code >= 0 && code < words.getAsJsonArray(key).size()) {
                    row.add(key, words.getAsJsonArray(key).get(code));
                }
            }
            if (user.has("rent_price")) {
                row.add("rent_price", user.getAsJsonObject("rent_price").get("description"));
            }
            long seen = seen(user);
            if (seen > 0) {
                long minutes = Math.max(0, now() - seen) / 60;
                row.addProperty("last_active_time", minutes < 60 ? minutes + "分钟前"
                        : minutes < 24 * 60 ? minutes / 60 + "小时前" : minutes / (24 * 60) + "天前");
            }
            rows.add(row);
        }
        return rows;
    }

    /** When the user was last seen: its last location fix (see Users), or 0. */
    private static long seen(JsonObject user) {
        return user.has("located_at") ? user.get("located_at").getAsLong() : 0;
    }

    /** Keeps the user's job and income, given as codes, in words. */
    static void inWords(JsonObject user) {
        for (String key : new String[]{"job", "income"}) {
            JsonObject words = ApiServer.seed().getAsJsonObject("people").getAsJsonObject(key);
            if (user.has(key) && words.has(user.get(key).getAsString())) {
                user.add(key, words.get(user.get(key).getAsString()));
            }
        }
    }

    /** The rent price choice with that id, as account_wallet offers it, or null. */
    static JsonObject rentPrice(String id) {
        JsonObject options = ApiServer.seed().getAsJsonObject("rent_options");
        if (options != null && id != null) {
            for (JsonElement price : options.getAsJsonArray("price")) {
                if (price.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return price.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }
}
