// Stand-in for the Umeng feedback client's agent: it hands out the user's default feedback
// conversation, created once and kept on the device.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class a_2 {
    static final String PREFS = "umeng_feedback_stub";
    private static final String KEY_DEFAULT = "default_conversation";
    private final Context context;

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The default conversation. */
    public Conversation b() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEFAULT, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEFAULT, id).commit();
        }
        return new Conversation(id);
    }

    public static class Conversation {
        private final String id;

        Conversation(String id) {
            this.id = id;
        }

        /** The conversation id. */
        public String b() {
            return id;
        }
    }
}
