package com.obsatix.mobile.shandianyue.wish;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obsatix.mobile.shandianyue.TestUsers;

import org.robolectric.RuntimeEnvironment;

/**
 * A user's taps on the wish jobs' screens (over TestUsers): a screen opened as the app starts it,
 * its lists, fields and buttons.
 */
class Screens {
    /**
     * The cast is unchecked, so it holds only while the intent's class is the one asked for.
     */
    static <T extends Activity> T open(Class<T> screen) throws Exception {
        return (T) TestUsers.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The list inside a pull-to-refresh list. */
    static ListView list(Activity screen, int id) {
        // The id names the pull-to-refresh wrapper; the ListView it holds carries the platform's
        // list id.
        return (ListView) screen.findViewById(id).findViewById(android.R.id.list);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }
}
