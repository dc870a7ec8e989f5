/*
 * Part of the stand-in for the app's backend (see ApiServer): datings. A user announces one
 * (AnnounceWishActivity: update_dating), which makes its wish in the feeds (see Wishes) and its row
 * here; once paid (PayCashActivity: pay_order, of the orders domain) others apply to it
 * (ApplyWishActivity: wish_request; the appointment list: update_dating_status, which also
 * withdraws), the owner sees its applicants (ApplicantsListActivity: dating_page, and dating_detail
 * polled while it counts down), picks one (evaluate_dating: the applicant is told through the IM
 * service, as the client sends nothing then) and the dating ends (confirm_dating). Lists: my
 * announced datings (comments, as MyAnnounceWishFragment calls it), those I applied to
 * (recommends), my orders (order_status), one dating by id (cancel_dating, as
 * ApplicantsListActivity loads it: nothing is cancelled), the published datings nearest to a point
 * (nearby_paged, the appointment list's).
 *
 * States (dating_owner_status, as my_announce_wish_dating_state_array names them): 0 closed,
 * 1 announced and waiting for its payment, 2 paid and open to applicants for APPLY_SECONDS (its
 * countdown, expire_time), 3 an applicant picked (dating_user_id), 4 done. An open dating whose
 * time ran out with nobody applied is closed. The payment of an announced dating (pay_order, of
 * the orders domain, finds it by its order_id and pays its gift's coins) sets 2 and
 * time_stamps_pay: it takes applicants for APPLY_SECONDS from then.
 *
 * Tables: "datings", keyed by dating_id: user_id (the owner), dating_user_id (the picked or booked
 * user, 0 while none), dating_owner_status, gift (the reward, a gift of the app config),
 * need_time, content and order_tag (its theme), longitude, latitude, city_code, wish_id,
 * time_stamps, order_id, time_stamps_pay once paid, expire_at where applying ends otherwise (the
 * seed data's); "applications" (dating_id, user_id, time_stamps).
 */
package server.api;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.ImService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Datings extends Domain {
    public static final int CLOSED = 0;
    public static final int UNPAID = 1;
    public static final int OPEN = 2;
    public static final int DATING = 3;
    public static final int DONE = 4;
    /** How long a paid dating takes applicants: its countdown fits the client's mm:ss panel. */
    static final long APPLY_SECONDS = 3600;

    @Override
    protected String[] names() {
        return new String[]{"update_dating", "comments", "recommends", "order_status", "wish_request", "cancel_dating",
                "dating_page", "dating_detail", "evaluate_dating", "confirm_dating", "update_dating_status", "nearby_paged"};
    }

    @Override
    protected String answer(String name, ApiRequest request) {
        Store store = ApiServer.store();
        JsonObject user = request.user();
        if (name.equals("nearby_paged")) {
            // The published datings nearest to the point (the city of the appointment list).
            List<JsonObject> published = new ArrayList<JsonObject>();
            for (JsonObject dating : store.table("datings").values()) {
                if (state(store, dating) >= OPEN) {
                    published.add(dating);
                }
            }
            double[] from = {request.real("longitude", 0), request.real("latitude", 0)};
            JsonArray page = new JsonArray();
            for (JsonObject dating : slice(Wishes.nearest(published, from), request.number("page", 1), Wishes.PAGE)) {
                page.add(json(store, dating, user == null ? 0 : user.get("user_id").getAsInt()));
            }
            return Reply.ok(Reply.OK, page).toString();
        }
        if (user == null) {
            return Reply.fail(Reply.SESSION_GONE).toString();
        }
        int me = user.get("user_id").getAsInt();
        if (name.equals("update_dating")) {
            return announce(store, request, user).toString();
        }
        if (name.equals("comments") || name.equals("recommends") || name.equals("order_status")) {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject dating : store.table("datings").values()) {
                boolean owner = dating.get("user_id").getAsInt() == me;
                if (name.equals("comments") ? owner : name.equals("recommends") ? applied(store, dating, me)
                        : (owner || dating.get("dating_user_id").getAsInt() == me)
                        && (request.number("status", 0) <= 0 || request.number("status", 0) == state(store, dating))) {
                    mine.add(dating);
                }
            }
            Collections.reverse(mine);
            JsonArray page = new JsonArray();
            for (JsonObject dating : slice(mine, request.number("page", 1), Wishes.PAGE)) {
                page.add(name.equals("order_status") ? order(store, dating) : json(store, dating, me));
            }
            return Reply.ok(Reply.OK, page).toString();
        }
        if (name.equals("wish_request")) {
            JsonObject wish = store.table("wishes").get(request.number("wish_id", 0));
            int status = wish == null ? 131027 : apply(store, store.table("datings").get(wish.get("dating_id").getAsInt()), me);
            if (status == 131020) {
                Messages.notice(store.table("users").get(wish.get("user_id").getAsInt()), user,
                        wish.get("id").getAsInt(), wish.get("content").getAsString());
            }
            return (status == 131020 ? Reply.ok(status, null) : Reply.fail(status)).toString();
        }
        JsonObject dating = store.table("datings").get(request.number("dating_id", 0));
        if (dating == null) {
            return Reply.fail(131027).toString();
        }
        boolean owner = dating.get("user_id").getAsInt() == me;
        int state = state(store, dating);
        if (name.equals("cancel_dating")) {
            return Reply.ok(Reply.OK, json(store, dating, me)).toString();
        }
        if (name.equals("dating_detail")) {
            JsonObject stats = new JsonObject();
            stats.addProperty("expire_time", expireTime(dating, state));
            // The users it was pushed to: those last seen near it.
            stats.addProperty("recommend_num", Home.usersNear(store, dating.get("longitude").getAsDouble(),
                    dating.get("latitude").getAsDouble(), dating.get("user_id").getAsInt()));
            stats.addProperty("apply_num", applicants(store, dating).size());
            return Reply.ok(Reply.OK, stats).toString();
        }
        if (name.equals("update_dating_status")) {
            if (request.number("type", 0) == 1) {
                int status = apply(store, dating, me);
                return (status == 131020 ? Reply.ok(status, status(store, dating, me)) : Reply.fail(status)).toString();
            }
            JsonObject application = application(store, dating, me);
            if (application == null || state != OPEN) {
                return Reply.fail(application == null ? 131039 : 131043).toString();
            }
            store.table("applications").remove(application.get("id").getAsInt());
            return Reply.ok(Reply.OK, status(store, dating, me)).toString();
        }
        if (!owner && !(name.equals("confirm_dating") && dating.get("dating_user_id").getAsInt() == me)) {
            return Reply.fail(131039).toString();
        }
        if (name.equals("dating_page")) {
            List<JsonObject> applicants = applicants(store, dating);
            JsonArray rows = new JsonArray();
            for (JsonObject application : slice(applicants, request.number("page", 1), Wishes.PAGE)) {
                JsonObject row = Wishes.publicUser(store, application.get("user_id").getAsInt());
                row.addProperty("time_stamps", application.get("time_stamps").getAsLong());
                row.addProperty("status", 1);
                row.add("order_id", dating.get("order_id"));
                rows.add(row);
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("dating_owner_status", state);
            extra.add("dating_user_id", dating.get("dating_user_id"));
            return Reply.ok(Reply.OK, rows).with("total_num", new JsonPrimitive(applicants.size())).with("extra", extra)
                    .with("money", dating.getAsJsonObject("gift").get("gift_gold")).toString();
        }
        if (name.equals("evaluate_dating")) {
            int picked = request.number("dating_user_id", 0);
            if (state != OPEN) {
                return Reply.fail(state == DATING ? 271016 : 131043).toString();
            }
            if (application(store, dating, picked) == null) {
                return Reply.fail(131039).toString();
            }
            dating.addProperty("dating_user_id", picked);
            dating.addProperty("dating_owner_status", DATING);
            tell(store, user, picked);
            return Reply.ok(Reply.OK, status(store, dating, me)).toString();
        }
        // confirm_dating: the owner or the picked user says the dating took place.
        if (state != DATING) {
            return Reply.fail(131043).toString();
        }
        dating.addProperty("dating_owner_status", DONE);
        return Reply.ok(Reply.OK, status(store, dating, me)).toString();
    }

    /** Announces a dating and its wish, waiting for its payment (its order_id is what pay_order gets). */
    private static Reply announce(Store store, ApiRequest request, JsonObject user) {
        String content = request.text("content") == null ? "" : request.text("content").trim();
        int needTime = request.number("need_time", 0);
        JsonObject gift = Wishes.gift(request.number("gift_id", 0));
        if (content.isEmpty() || needTime <= 0 || gift == null) {
            return Reply.fail(131001);
        }
        if (!Wishes.mask(content).equals(content)) {
            return Reply.fail(131046);
        }
        JsonObject wish = Wishes.create(store, user, content, request.real("longitude", 0),
                request.real("latitude", 0), request.text("city_code"));
        JsonObject dating = create(store, user, wish, gift, needTime);
        return Reply.ok(Reply.OK, json(store, dating, user.get("user_id").getAsInt()));
    }

    /** The dating of a new wish, announced now and waiting for its payment. */
    static JsonObject create(Store store, JsonObject owner, JsonObject wish, JsonObject gift, int needTime) {
        JsonObject dating = new JsonObject();
        dating.add("user_id", owner.get("user_id"));
        dating.add("wish_id", wish.get("id"));
        for (String key : new String[]{"content", "longitude", "latitude", "city_code", "time_stamps"}) {
            dating.add(key, wish.get(key));
        }
        String label = Wishes.label(wish);
        dating.addProperty("order_tag", label != null ? label : wish.get("content").getAsString());
        dating.add("gift", gift);
        dating.addProperty("need_time", needTime);
        dating.addProperty("dating_owner_status", UNPAID);
        dating.addProperty("dating_user_id", 0);
        store.insert("datings", "dating_id", 1, dating);
        dating.addProperty("order_id", String.format("D%08d", dating.get("dating_id").getAsInt()));
        wish.add("dating_id", dating.get("dating_id"));
        return dating;
    }

    /** The dating's state now: an open one whose time ran out with nobody applied is closed. */
    static int state(Store store, JsonObject dating) {
        int state = dating.get("dating_owner_status").getAsInt();
        if (state == OPEN && secondsLeft(dating) == 0 && applicants(store, dating).isEmpty()) {
            dating.addProperty("dating_owner_status", CLOSED);
            return CLOSED;
        }
        return state;
    }

    static long secondsLeft(JsonObject dating) {
        long end = dating.has("expire_at") ? dating.get("expire_at").getAsLong()
                : dating.has("time_stamps_pay") ? dating.get("time_stamps_pay").getAsLong() + APPLY_SECONDS : 0;
        return Math.max(0, end - now());
    }

    /** The seconds left to apply, as the client reads them: text, 0 unless the dating is open. */
    private static String expireTime(JsonObject dating, int state) {
        return String.valueOf(state == OPEN ? secondsLeft(dating) : 0);
    }

    /** Applies the user to the dating; the status code of the outcome (131020 when applied). */
    static int apply(Store store, JsonObject dating, int userId) {
        if (dating.get("user_id").getAsInt() == userId) {
            return 131042;
        }
        if (state(store, dating) != OPEN || secondsLeft(dating) == 0) {
            return 131043;
        }
        if (applied(store, dating, userId)) {
            return 131025;
        }
        JsonObject application = new JsonObject();
        application.add("dating_id", dating.get("dating_id"));
        application.addProperty("user_id", userId);
        application.addProperty("time_stamps", now());
        store.insert("applications", "id", 1, application);
        return 131020;
    }

    /** The applications to the dating, oldest first. */
    static List<JsonObject> applicants(Store store, JsonObject dating) {
        return rows(store, "applications", "dating_id", dating.get("dating_id").getAsInt());
    }

    static boolean applied(Store store, JsonObject dating, int userId) {
        return application(store, dating, userId) != null;
    }

    private static JsonObject application(Store store, JsonObject dating, int userId) {
        return row(store, "applications", "dating_id", dating.get("dating_id").getAsInt(), userId);
    }

    /**
     * A dating as model/DatingInfo reads it: its keys, with its state and seconds left now
     * (expire_time), the viewer's application (is_apply), the applicants' count, the gift and the
     * owner ("user").
     */
    static JsonObject json(Store store, JsonObject dating, int viewer) {
        JsonObject o = dating.deepCopy();
        for (Map.Entry<String, JsonElement> e : status(store, dating, viewer).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("expire_time", expireTime(dating, o.get("dating_owner_status").getAsInt()));
        o.add("user", Wishes.publicUser(store, dating.get("user_id").getAsInt()));
        return o;
    }

    /** What model/DatingStatus reads of a dating. */
    private static JsonObject status(Store store, JsonObject dating, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("apply_num", applicants(store, dating).size());
        o.addProperty("is_apply", applied(store, dating, viewer) ? 1 : 0);
        o.addProperty("dating_owner_status", state(store, dating));
        o.add("dating_user_id", dating.get("dating_user_id"));
        return o;
    }

    /** A dating as an order of parser/OrderParser: its parties, its state and its amount (the gift's gold). */
    private static JsonObject order(Store store, JsonObject dating) {
        JsonObject o = new JsonObject();
        o.add("order_id", dating.get("order_id"));
        o.addProperty("order_status", state(store, dating));
        o.addProperty("pay_status", dating.has("time_stamps_pay") ? 1 : 0);
        o.add("amount", dating.getAsJsonObject("gift").get("gift_gold"));
        o.add("order_tag", dating.get("order_tag"));
        o.add("wish_id", dating.get("wish_id"));
        o.add("time_stamps", dating.get("time_stamps"));
        o.add("user_id", dating.get("user_id"));
        o.add("user", Wishes.publicUser(store, dating.get("user_id").getAsInt()));
        JsonObject place = new JsonObject();
        place.add("id", dating.get("dating_id"));
        place.add("need_time", dating.get("need_time"));
        place.add("amount", o.get("amount"));
        place.add("meet_times", dating.get("time_stamps"));
        o.add("dating", place);
        return o;
    }

    /** Tells the picked applicant, in the IM, from the owner, that the dating is on. */
    private static void tell(Store store, JsonObject owner, int picked) {
        JsonObject to = store.table("users").get(picked);
        String ownerName = owner.get("nick_name") == null ? "" : owner.get("nick_name").getAsString();
        TextContent text = new TextContent(ownerName + "选择了你，约会开始了，快和TA聊聊吧");
        text.setStringExtra("nick_name", ownerName);
        text.setStringExtra("avatar", ApiRequest.text(owner, "avatar"));
        ImService.get().sendAs(owner.get("j_user").getAsString(), to.get("j_user").getAsString(), text);
    }
}
