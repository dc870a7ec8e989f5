package com.obsatix.mobile.shandianyue.wish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.login.PhoneLoginActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * A user's taps on the real screens: screens opened as the app starts them, the main looper run
 * until the server's answers (loopj posts them to it) have been handled.
 */
class Screens {
    /** Starts the screen of the intent, as the system does. */
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen the app started last, started; fails when none was. */
    static <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return open(intent);
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time: the answers that arrive meanwhile are handled. */
    static void settle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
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
        View view = screen.findViewById(id);
        view.performClick();
    }

    /** Logs the user in on the log-in screen; the screens it starts are left unopened. */
    static void logIn(String phone, String password) throws Exception {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class));
        type(login, R.id.phone_login_activity_phone_edit, phone);
        type(login, R.id.phone_login_activity_password_edit, password);
        tap(login, R.id.phone_login_activity_login_button);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TriangelApplication.isUserLoggedIn();
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
