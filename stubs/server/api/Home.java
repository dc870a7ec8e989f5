/*
 * Part of the stand-in for the app's backend (see ApiServer): the home screen. The ads of a position
 * (ad_list: WishListFragment asks for 1, its banner, and 4; an ad's ad_type says what a tap does:
 * 1 opens the wish whose id is its ad_url, 2 the page in the browser, 3 the page in the store-photo
 * screen; a page of this server is given by its path under static/), the banner of live datings
 * (agreement, as MainFragment calls it: the datings where an applicant was picked, and as "online"
 * the number of users in a live dating), and the users near a dating, who it is pushed to (as
 * where each user is, from the location that MainActivity reports, Users keeps it).
 *
 * Table: "ads" (from the seed data, on the first start).
 */
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Home extends Domain {
    /** The users within this many metres of a paid dating are told of it. */
    private static final double NEAR = 10000;
    /** The banner shows at most this many datings, the newest. */
    private static final int BANNER = 20;

    @Override
    protected String[] names() {
        return new String[]{"ad_list", "agreement"};
    }

    @Override
    protected void started(Store store) {
        if (store.table("ads").isEmpty()) {
            for (JsonElement ad : ApiServer.seed().getAsJsonArray("ads")) {
                store.table("ads").put(ad.getAsJsonObject().get("id").getAsInt(), ad.getAsJsonObject().deepCopy());
            }
        }
    }

    @Override
    protected String answer(String name, ApiRequest request) {
        Store store = ApiServer.store();
        if (name.equals("ad_list")) {
            List<JsonObject> ads = new ArrayList<JsonObject>();
            for (JsonObject ad : store.table("ads").values()) {
                if (ad.get("ad_pos").getAsInt() == request.number("ad_pos", 0)) {
                    JsonObject o = ad.deepCopy();
                    String url = ad.get("ad_url").getAsString();
                    if (!url.matches("\\d*") && !url.contains("://")) {
                        o.addProperty("ad_url", ApiServer.staticUrl() + url);
                    }
                    ads.add(o);
                }
            }
            Collections.sort(ads, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return b.get("weight").getAsInt() - a.get("weight").getAsInt();
                }
            });
            JsonArray items = new JsonArray();
            for (JsonObject ad : ads) {
                items.add(ad);
            }
            return Reply.ok(Reply.OK, items).toString();
        }
        return banner(store).toString();
    }

    /**
     * The datings with a picked applicant, newest first, as parser/OnlineDatingParser reads them
     * ("A gave <gift> <gold> coins, <time> with B for <theme>"), and the users in a live dating.
     */
    private static Reply banner(Store store) {
        JsonArray items = new JsonArray();
        Set<Integer> online = new HashSet<Integer>();
        for (JsonObject dating : newestFirst(store.table("datings"))) {
            int state = Datings.state(store, dating);
            int picked = dating.get("dating_user_id").getAsInt();
            if (state == Datings.OPEN || state == Datings.DATING) {
                online.add(dating.get("user_id").getAsInt());
                for (JsonObject application : Datings.applicants(store, dating)) {
                    online.add(application.get("user_id").getAsInt());
                }
                online.add(picked);
            }
            if (state >= Datings.DATING && items.size() < BANNER) {
                JsonObject gift = dating.getAsJsonObject("gift");
                int minutes = dating.get("need_time").getAsInt();
                JsonObject item = new JsonObject();
                item.add("dating_from_nick_name", store.table("users").get(dating.get("user_id").getAsInt()).get("nick_name"));
                item.add("dating_target_nick_name", store.table("users").get(picked).get("nick_name"));
                item.addProperty("times", minutes % 60 == 0 ? minutes / 60 + "小时" : minutes + "分钟");
                item.add("gift_title", gift.get("gift_title"));
                item.add("gift_money", gift.get("gift_gold"));
                item.add("order_tag", dating.get("order_tag"));
                items.add(item);
            }
        }
        online.remove(0);
        return Reply.ok(Reply.OK, items).with("online", new JsonPrimitive(online.size()));
    }

    /** How many users other than the one given were last seen within NEAR of the point. */
    static int usersNear(Store store, double longitude, double latitude, int except) {
        int count = 0;
        for (JsonObject user : store.table("users").values()) {
            if (user.get("user_id").getAsInt() != except && user.has("latitude")
                    && Wishes.distance(new double[]{longitude, latitude}, user) <= NEAR) {
                count++;
            }
        }
        return count;
    }
}
