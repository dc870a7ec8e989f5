package com.obsatix.mobile.shandianyue.wish;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obsatix.mobile.shandianyue.TestUsers;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * A user's taps on the real screens (over TestUsers): screens opened as the app starts them, the
 * main looper run until the server's answers (loopj posts them to it) have been handled.
 */
class Screens {
    static <T extends Activity> T open(Class<T> screen) throws Exception {
        return (T) TestUsers.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen the app started last, shown; fails when none was. */
    static <T extends Activity> T next() throws Exception {
        Intent intent = TestUsers.nextStarted(5000);
        assertNotNull("no screen was started", intent);
        return (T) TestUsers.open(intent);
    }

    /** Logs a user of the seed data in on the log-in screen; the main tabs it starts stay closed. */
    static void logIn(String phone) {
        TestUsers.submit(TestUsers.loginScreen(), phone, TestUsers.PASSWORD);
        assertNotNull(TestUsers.nextStarted(5000));
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); TestUsers.idle(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** Runs the main looper for the given time: the answers that arrive meanwhile are handled. */
    static void settle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            TestUsers.idle(20);
        }
    }

    /** The reply that TestUsers.replyInto(reply) keeps, once it has come. */
    static String await(final String[] reply) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return reply[0];
    }

    /** The list's row of the item (headers not counted), as the list shows it. */
    static View row(ListView list, int item) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + item, null, list);
    }

    /** The list inside a pull-to-refresh list. */
    static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id).findViewById(android.R.id.list);
    }

    /** Taps the only item of the screen's options menu. */
    static void tapMenu(Activity screen) {
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.getItem(0));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }
}
