/*
 * Part of the stand-in for the app's backend (see ApiServer): the app's config, from the seed data.
 * NOTIFICATIONS_URL answers the config that TriangelApplication caches through
 * ProfileResponseHandler (gifts, dating durations in minutes, gold packs); CONFIG_URL answers the
 * URL of the user agreement page, a static page of this server.
 */
package server.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class AppConfig extends Domain {
    @Override
    protected String[] names() {
        return new String[]{"notifications", "config"};
    }

    @Override
    protected String answer(String name, ApiRequest request) {
        JsonObject seed = ApiServer.seed();
        if (name.equals("config")) {
            return Reply.ok(Reply.OK, new JsonPrimitive(ApiServer.staticUrl() + seed.get("agreement").getAsString())).toString();
        }
        if (request.user() == null) {
            return Reply.fail(Reply.SESSION_GONE).toString();
        }
        JsonObject config = new JsonObject();
        for (String key : new String[]{"gifts", "times", "gold"}) {
            config.add(key, seed.get(key));
        }
        return Reply.ok(Reply.OK, config).toString();
    }
}
