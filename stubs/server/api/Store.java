/*
 * Part of the stand-in for the app's backend (see ApiServer): everything it keeps, in memory and
 * in one JSON file between runs. Rows are JSON objects with the keys the client reads, in named
 * tables (each domain names its own: "users", "accounts", "wishes", "datings", "orders", ...),
 * each keyed by the row's id; sessions and the SMS codes sent are kept apart.
 */
package server.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Store {
    private static final Gson GSON = new Gson();

    private transient File file;
    private Map<String, LinkedHashMap<Integer, JsonObject>> tables = new LinkedHashMap<String, LinkedHashMap<Integer, JsonObject>>();
    private Map<String, Integer> lastIds = new LinkedHashMap<String, Integer>();
    /** Session token -> user id. */
    public Map<String, Integer> sessions = new LinkedHashMap<String, Integer>();
    /** Phone -> the verify code last sent to it by SMS. */
    public Map<String, String> verifyCodes = new LinkedHashMap<String, String>();

    static Store load(File file) throws IOException {
        Store store = new Store();
        if (file.isFile()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                store = GSON.fromJson(in, Store.class);
            }
        }
        store.file = file;
        return store;
    }

    synchronized void save() throws IOException {
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(this, out);
        }
    }

    /** The rows of a table by id, in the order they were added. */
    public synchronized Map<Integer, JsonObject> table(String name) {
        LinkedHashMap<Integer, JsonObject> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<Integer, JsonObject>();
            tables.put(name, table);
        }
        return table;
    }

    /** Adds a row under the table's next id (the first is `first`), written into the row as idKey. */
    public synchronized JsonObject insert(String name, String idKey, int first, JsonObject row) {
        Integer last = lastIds.get(name);
        int id = last == null ? first : last + 1;
        lastIds.put(name, id);
        row.addProperty(idKey, id);
        table(name).put(id, row);
        return row;
    }

    /** The first row of a table whose key has the given value, or null. */
    public synchronized JsonObject find(String name, String key, String value) {
        for (JsonObject row : table(name).values()) {
            JsonElement element = row.get(key);
            if (element != null && !element.isJsonNull() && element.getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }
}
