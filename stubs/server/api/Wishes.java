/*
 * Part of the stand-in for the app's backend (see ApiServer): wishes, the posts of the feeds. Each
 * announced dating (see Datings) is a wish: its text (a leading "#label#" names its label), place,
 * photos and counters; its gift, countdown and applicants come from its dating. The feeds show the
 * wishes whose dating is paid and not closed: the hot ones (paged_hot) and a label's
 * (search_words). Besides: the user's own wishes of any state (notices), one wish by id
 * (wish_by_id, counted as a view), a wish's admirers (wish_detail), its comments (comment_wish,
 * wish_page_items, and update_wish, as MyWishActivity deletes one), the report reasons and reports
 * (session_only, report_wish), the labels of a category (category_wishes, LabelActivity's) and the
 * check of a text for sensitive words (feedback, as DetailDescriptionActivity uses it).
 *
 * Tables: "wishes" (keyed by id; user_id the owner, dating_id its dating), "favorites" (who
 * admired which wish), "comments", "reports". The seed data (users who announce, labels, wishes
 * with their datings, report reasons, sensitive words) is stored on the first start.
 */
package server.api;

import cn.jpush.im.android.api.model.ImService;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Wishes extends Domain {
    /** Rows per page of every list. */
    static final int PAGE = 5;

    @Override
    protected String[] names() {
        return new String[]{"paged_hot", "search_words", "notices", "wish_by_id", "wish_detail", "comment_wish",
                "wish_page_items", "update_wish", "session_only", "report_wish", "category_wishes", "feedback"};
    }

    @Override
    protected void started(Store store) {
        if (store.table("wishes").isEmpty()) {
            seed(store, ApiServer.seed());
        }
    }

    @Override
    protected String answer(String name, ApiRequest request) {
        Store store = ApiServer.store();
        JsonObject user = request.user();
        int me = user == null ? 0 : user.get("user_id").getAsInt();
        int page = request.number("page", 1);
        if (name.equals("paged_hot") || name.equals("search_words")) {
            List<JsonObject> wishes = visible(store);
            if (name.equals("paged_hot")) {
                Collections.sort(wishes, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(hotness(b), hotness(a));
                    }
                });
            } else if (name.equals("search_words")) {
                String word = request.text("word") == null ? "" : request.text("word");
                for (JsonObject wish : new ArrayList<JsonObject>(wishes)) {
                    if (!word.equals(label(wish)) && !wish.get("content").getAsString().contains(word)) {
                        wishes.remove(wish);
                    }
                }
            }
            return Reply.ok(Reply.OK, page(store, wishes, page, me)).with("total_num", new JsonPrimitive(wishes.size())).toString();
        }
        if (name.equals("category_wishes")) {
            JsonArray labels = new JsonArray();
            for (JsonElement label : ApiServer.seed().getAsJsonArray("labels")) {
                if (label.getAsJsonObject().getAsJsonArray("cats").contains(request.data.get("cat_id"))) {
                    JsonObject mark = label.getAsJsonObject().deepCopy();
                    mark.remove("cats");
                    labels.add(mark);
                }
            }
            return Reply.ok(Reply.OK, null).with("mark_info_new", labels).toString();
        }
        // Reading a wish, its admirers and its comments needs no session; the rest does.
        if (user == null && !name.equals("wish_by_id") && !name.equals("wish_detail") && !name.equals("wish_page_items")) {
            return Reply.fail(Reply.SESSION_GONE).toString();
        }
        if (name.equals("notices")) {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject wish : newestFirst(store.table("wishes"))) {
                if (wish.get("user_id").getAsInt() == me) {
                    mine.add(wish);
                }
            }
            return Reply.ok(Reply.OK, page(store, mine, page, me)).toString();
        }
        if (name.equals("feedback")) {
            String text = request.text("content") == null ? "" : request.text("content");
            String masked = mask(text);
            return Reply.ok(masked.equals(text) ? 131048 : 131046, new JsonPrimitive(masked)).toString();
        }
        if (name.equals("session_only")) {
            return Reply.ok(Reply.OK, ApiServer.seed().get("report_reasons")).toString();
        }
        JsonObject wish = store.table("wishes").get(request.number(name.equals("wish_by_id") ? "id" : "wish_id", 0));
        if (wish == null) {
            return Reply.fail(131027).toString();
        }
        int wishId = wish.get("id").getAsInt();
        if (name.equals("wish_by_id")) {
            if (wish.get("user_id").getAsInt() != me) {
                wish.addProperty("view_num", wish.get("view_num").getAsInt() + 1);
            }
            return Reply.ok(Reply.OK, json(store, wish, me)).toString();
        }
        if (name.equals("wish_detail")) {
            JsonArray admirers = new JsonArray();
            List<JsonObject> rows = rows(store, "favorites", "wish_id", wishId);
            for (JsonObject admirer : slice(rows, page, PAGE)) {
                JsonObject u = publicUser(store, admirer.get("user_id").getAsInt());
                u.add("avatar_img", u.get("avatar"));
                admirers.add(u);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("num", rows.size());
            payload.add("list", admirers);
            return Reply.ok(Reply.OK, payload).toString();
        }
        if (name.equals("comment_wish")) {
            String text = request.text("content") == null ? "" : request.text("content").trim();
            if (text.isEmpty()) {
                return Reply.fail(111001).toString();
            }
            JsonObject comment = link(wishId, me);
            comment.addProperty("content", mask(text));
            JsonObject saved = store.insert("comments", "id", 1, comment);
            if (wish.get("user_id").getAsInt() != me) {
                Messages.notice(store.table("users").get(wish.get("user_id").getAsInt()), user, wishId,
                        comment.get("content").getAsString());
            }
            return Reply.ok(Reply.OK, comment(store, saved)).toString();
        }
        if (name.equals("wish_page_items")) {
            List<JsonObject> rows = rows(store, "comments", "wish_id", wishId);
            Collections.reverse(rows);
            JsonArray comments = new JsonArray();
            for (JsonObject comment : slice(rows, page, PAGE)) {
                comments.add(comment(store, comment));
            }
            return Reply.ok(Reply.OK, comments).with("total_num", new JsonPrimitive(rows.size())).toString();
        }
        if (name.equals("update_wish")) {
            // Deletes the comment "id" of the wish: its author's or the wish owner's.
            JsonObject comment = store.table("comments").get(request.number("id", 0));
            if (comment == null || comment.get("wish_id").getAsInt() != wishId) {
                return Reply.fail(131007).toString();
            }
            if (comment.get("user_id").getAsInt() != me && wish.get("user_id").getAsInt() != me) {
                return Reply.fail(131032).toString();
            }
            store.table("comments").remove(comment.get("id").getAsInt());
            return Reply.ok(131008, null).toString();
        }
        // report_wish: once per user and wish, for one of the reasons.
        if (row(store, "reports", "wish_id", wishId, me) != null) {
            return Reply.fail(221001).toString();
        }
        boolean known = false;
        for (JsonElement reason : ApiServer.seed().getAsJsonArray("report_reasons")) {
            known |= reason.getAsJsonObject().get("id").getAsInt() == request.number("report_type", -1);
        }
        if (!known) {
            return Reply.fail(111001).toString();
        }
        JsonObject report = link(wishId, me);
        report.addProperty("report_type", request.number("report_type", -1));
        store.insert("reports", "id", 1, report);
        return Reply.ok(Reply.OK, null).toString();
    }

    /** The rows (with a longitude and latitude) sorted by their distance from the point, nearest first. */
    static List<JsonObject> nearest(List<JsonObject> rows, final double[] from) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(from, a), distance(from, b));
            }
        });
        return rows;
    }

    /** The wishes the feeds show: those whose dating is paid and not closed, newest first. */
    private static List<JsonObject> visible(Store store) {
        List<JsonObject> wishes = new ArrayList<JsonObject>();
        for (JsonObject wish : newestFirst(store.table("wishes"))) {
            JsonObject dating = store.table("datings").get(wish.get("dating_id").getAsInt());
            if (Datings.state(store, dating) >= Datings.OPEN) {
                wishes.add(wish);
            }
        }
        return wishes;
    }

    private static long hotness(JsonObject wish) {
        Store store = ApiServer.store();
        int id = wish.get("id").getAsInt();
        return wish.get("view_num").getAsLong() + rows(store, "favorites", "wish_id", id).size()
                + Datings.applicants(store, store.table("datings").get(wish.get("dating_id").getAsInt())).size();
    }

    private static JsonArray page(Store store, List<JsonObject> wishes, int page, int viewer) {
        JsonArray items = new JsonArray();
        for (JsonObject wish : slice(wishes, page, PAGE)) {
            items.add(json(store, wish, viewer));
        }
        return items;
    }

    /**
     * A wish as parser/WishItemParser reads it: its own keys, with the viewer's and the counters' parts
     * (apply, up_status; join_num, up_num), the owner's name and avatar, its dating's gift, state
     * (flag) and the minutes left to apply (need_time).
     */
    static JsonObject json(Store store, JsonObject wish, int viewer) {
        JsonObject o = wish.deepCopy();
        JsonObject dating = store.table("datings").get(wish.get("dating_id").getAsInt());
        int id = wish.get("id").getAsInt();
        o.addProperty("apply", Datings.applied(store, dating, viewer) ? 1 : 0);
        o.addProperty("join_num", Datings.applicants(store, dating).size());
        o.addProperty("up_num", rows(store, "favorites", "wish_id", id).size());
        o.addProperty("up_status", row(store, "favorites", "wish_id", id, viewer) != null ? 1 : 0);
        JsonObject owner = publicUser(store, wish.get("user_id").getAsInt());
        o.add("nick_name", owner.get("nick_name"));
        o.add("avatar", owner.get("avatar"));
        o.add("gift", dating.get("gift"));
        int state = Datings.state(store, dating);
        o.addProperty("need_time", state == Datings.OPEN ? Datings.secondsLeft(dating) / 60 : 0);
        // Its state as all_wish_list_activity_state_array names it: waiting (for its payment), on, over.
        o.addProperty("flag", state == Datings.UNPAID ? 0 : state == Datings.OPEN || state == Datings.DATING ? 1 : 2);
        return o;
    }

    /** A new wish of the user, the post of a dating being announced: its label from a leading "#label#". */
    static JsonObject create(Store store, JsonObject user, String content, double longitude, double latitude, String cityCode) {
        JsonObject wish = new JsonObject();
        wish.add("user_id", user.get("user_id"));
        wish.addProperty("content", content);
        wish.addProperty("longitude", longitude);
        wish.addProperty("latitude", latitude);
        wish.addProperty("city_code", cityCode);
        wish.addProperty("time_stamps", String.valueOf(now()));
        wish.addProperty("view_num", 0);
        wish.addProperty("is_public", 1);
        wish.addProperty("need_num", 1);
        wish.addProperty("need_sex", 9);
        String label = content.matches("#[^#]+#.*") ? content.substring(1, content.indexOf('#', 1)) : null;
        if (label != null) {
            JsonObject mark = new JsonObject();
            mark.addProperty("id", 0);
            for (JsonElement known : ApiServer.seed().getAsJsonArray("labels")) {
                if (known.getAsJsonObject().get("characters").getAsString().equals(label)) {
                    mark.add("id", known.getAsJsonObject().get("id"));
                }
            }
            mark.addProperty("characters", label);
            wish.add("marks", mark);
        }
        return store.insert("wishes", "id", 1, wish);
    }

    /** The wish's label, or null. */
    static String label(JsonObject wish) {
        return wish.has("marks") ? wish.getAsJsonObject("marks").get("characters").getAsString() : null;
    }

    /** The text with each sensitive word of the seed data masked by as many '*'. */
    static String mask(String text) {
        for (JsonElement word : ApiServer.seed().getAsJsonArray("sensitive_words")) {
            text = text.replace(word.getAsString(), word.getAsString().replaceAll(".", "*"));
        }
        return text;
    }

    /** A comment as ResponseParser.parseCommentList reads it: with its author's name, sex, avatar... */
    private static JsonObject comment(Store store, JsonObject row) {
        JsonObject o = publicUser(store, row.get("user_id").getAsInt());
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    /** A row of a table of (wish_id, user_id) links, made now. */
    private static JsonObject link(int wishId, int userId) {
        JsonObject row = new JsonObject();
        row.addProperty("wish_id", wishId);
        row.addProperty("user_id", userId);
        row.addProperty("timestamps", String.valueOf(now()));
        return row;
    }

    /** What other users see of a user: its profile without the phone number. */
    static JsonObject publicUser(Store store, int userId) {
        JsonObject user = store.table("users").get(userId).deepCopy();
        user.remove("phone");
        return user;
    }

    /** The gift of the app config (seed data) with the id, or null. */
    static JsonObject gift(int giftId) {
        for (JsonElement gift : ApiServer.seed().getAsJsonArray("gifts")) {
            if (gift.getAsJsonObject().get("gift_id").getAsInt() == giftId) {
                return gift.getAsJsonObject();
            }
        }
        return null;
    }

    /** The great-circle distance in metres from the point {longitude, latitude} to a row's longitude and latitude. */
    static double distance(double[] from, JsonObject place) {
        return AMapUtils.calculateLineDistance(new LatLng(from[1], from[0]),
                new LatLng(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()));
    }

    /**
     * Stores the seed data: its users (with their log-in and IM accounts), and its wishes, each
     * with a dating paid now that takes applicants for the given seconds (or is picked, or done),
     * and its applicants, admirers and comments (users given as indexes into the users).
     */
    private static void seed(Store store, JsonObject seed) {
        List<Integer> users = new ArrayList<Integer>();
        for (JsonElement element : seed.getAsJsonArray("wish_users")) {
            JsonObject account = element.getAsJsonObject().deepCopy();
            JsonObject user = account.deepCopy();
            user.remove("user_pass");
            int id = store.insert("users", "user_id", 10001, user).get("user_id").getAsInt();
            user.addProperty("j_user", "seed" + id);
            account.addProperty("user_id", id);
            account.addProperty("im_user", "seed" + id);
            account.addProperty("im_password", account.get("user_pass").getAsString());
            store.table("accounts").put(id, account);
            ImService.get().register("seed" + id, account.get("user_pass").getAsString());
            users.add(id);
        }
        for (JsonElement element : seed.getAsJsonArray("wishes")) {
            JsonObject given = element.getAsJsonObject();
            JsonObject owner = store.table("users").get(users.get(given.get("user").getAsInt()));
            JsonObject wish = create(store, owner, given.get("content").getAsString(), given.get("longitude").getAsDouble(),
                    given.get("latitude").getAsDouble(), given.get("city_code").getAsString());
            for (String key : new String[]{"img_str", "city", "block", "address", "store_name", "addr_id", "view_num", "need_sex"}) {
                if (given.has(key)) {
                    wish.add(key, given.get(key));
                }
            }
            JsonObject dating = Datings.create(store, owner, wish, gift(given.get("gift_id").getAsInt()), given.get("need_time").getAsInt());
            dating.addProperty("dating_owner_status", Datings.OPEN);
            dating.addProperty("time_stamps_pay", wish.get("time_stamps").getAsString());
            dating.addProperty("expire_at", now() + given.get("expire_in").getAsLong());
            for (JsonElement applicant : given.getAsJsonArray("applicants")) {
                Datings.apply(store, dating, users.get(applicant.getAsInt()));
            }
            for (JsonElement admirer : given.getAsJsonArray("admirers")) {
                store.insert("favorites", "id", 1, link(wish.get("id").getAsInt(), users.get(admirer.getAsInt())));
            }
            for (JsonElement said : given.has("comments") ? given.getAsJsonArray("comments") : new JsonArray()) {
                JsonObject comment = link(wish.get("id").getAsInt(), users.get(said.getAsJsonObject().get("user").getAsInt()));
                comment.add("content", said.getAsJsonObject().get("content"));
                store.insert("comments", "id", 1, comment);
            }
            if (given.has("picked")) {
                dating.addProperty("dating_user_id", users.get(given.get("picked").getAsInt()));
                dating.add("dating_owner_status", given.get("state"));
            }
        }
    }
}
