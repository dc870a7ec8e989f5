/*
 * Part of the stand-in for the app's backend (see ApiServer): one domain of endpoints (users,
 * config, home, wishes, datings, people, messages, payments), listed in ApiServer.DOMAINS. A
 * domain answers the API names it gives, over the shared Store.
 */
package server.api;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class Domain {
    /** The API names it answers: the last part of the path, as IntentKeys builds the URLs. */
    protected abstract String[] names();

    /** The reply's text (see Reply) to one request to one of its names. */
    protected abstract String answer(String name, ApiRequest request) throws IOException;

    /** Once the store is loaded: rebuilds what lives outside the store. */
    protected void started(Store store) {
    }

    /** One page of the rows, as the client pages: page 1 is the first `size` rows. */
    static List<JsonObject> slice(List<JsonObject> rows, int page, int size) {
        int from = Math.min(Math.max(page - 1, 0) * size, rows.size());
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    /** The rows of a table whose `key` (e.g. wish_id) is the id, oldest first. */
    static List<JsonObject> rows(Store store, String table, String key, int id) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : store.table(table).values()) {
            if (row.get(key).getAsInt() == id) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first of those rows that is the user's, or null. */
    static JsonObject row(Store store, String table, String key, int id, int userId) {
        for (JsonObject row : rows(store, table, key, id)) {
            if (row.get("user_id").getAsInt() == userId) {
                return row;
            }
        }
        return null;
    }

    /** The rows of a table, the last added first. */
    static List<JsonObject> newestFirst(Map<Integer, JsonObject> table) {
        List<JsonObject> rows = new ArrayList<JsonObject>(table.values());
        Collections.reverse(rows);
        return rows;
    }

    /** Seconds since the epoch. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
