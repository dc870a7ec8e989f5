/*
 * Part of the stand-in for the app's backend (see ApiServer): the envelope that util/ResponseParser
 * and parser/* read. Every processed request answers HTTP 200 with the top-level message "成功"
 * (the hand-written parsers check it); the outcome is data.status (a code of util/ErrorToaster; 1
 * is success) and data.code (1 ok, 0 failed), the payload data.data.
 */
package server.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {
    public static final int OK = 1;
    /** The session is unknown or gone: the client opens the log-in screen. */
    public static final int SESSION_GONE = 111;

    private final JsonObject data = new JsonObject();

    /** A success with a status code (OK, or a code that ErrorToaster shows) and a payload. */
    public static Reply ok(int status, JsonElement payload) {
        Reply reply = new Reply(status, 1);
        if (payload != null) {
            reply.data.add("data", payload);
        }
        return reply;
    }

    /** A refusal with the ErrorToaster code that says why. */
    public static Reply fail(int status) {
        return new Reply(status, 0);
    }

    private Reply(int status, int code) {
        data.addProperty("status", status);
        data.addProperty("code", code);
    }

    /** Adds a key beside data.data (e.g. "acc", "total_num"). */
    public Reply with(String key, JsonElement value) {
        data.add(key, value);
        return this;
    }

    @Override
    public String toString() {
        JsonObject o = new JsonObject();
        o.addProperty("ret", data.get("code").getAsInt());
        o.addProperty("message", "\u6210\u529f");
        o.addProperty("server_time", System.currentTimeMillis() / 1000);
        o.add("data", data);
        return o.toString();
    }
}
