package com.obsatix.mobile.shandianyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.login.PhoneLoginActivity;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.api.ApiServer;

/**
 * Users for job tests through the real screens, on the backend stand-in (start it first with
 * server.api.TestServer.start() in @Before):
 * <ul>
 * <li>{@link #loggedIn(String)}: a registered user (password {@link #PASSWORD}), logged in through
 * the real login screen by {@link #logIn(String)}; the app's current user, its session and IM login
 * as after a log-in (the main tabs it started are not opened).</li>
 * <li>{@link #register(String, String)}: registers a phone as the register screen does (the SMS
 * code read from the server's log), returns the session token; nobody is logged in;
 * {@link #userRow(String)} is its row on the server.</li>
 * <li>{@link #loginScreen()}: PhoneLoginActivity, opened as WelcomeActivity opens it on a fresh
 * install (screens started before and not followed are dropped); {@link #submit(PhoneLoginActivity, String, String)} types phone and password into it and
 * taps log in.</li>
 * <li>{@link #nextStarted(long)}, {@link #until(Callable)}, {@link #settle(long)} and
 * {@link #idle(long)}: run the paused main looper (its clock too) while loopj's threads answer;
 * {@link #rows(AdapterView, int)} tells when a list has loaded;
 * {@link #open(Intent)} (or {@link #controller(Intent)}) and {@link #next()} show the screen started,
 * {@link #returnResult(Activity, Activity, Intent)} hands a finished screen's result back;
 * {@link #replyInto(String[])} keeps a reply's text, {@link #await(String[])} waits for it.</li>
 * <li>{@link #tapMenu(Activity)}: taps the first item of the menu on the screen's action bar;
 * {@link #find(View, Class)} finds a view by its type.</li>
 * <li>{@link #row(ListView, int)}, {@link #text(View, int)}, {@link #text(Activity, int)} and
 * {@link #str(int, Object...)}: what a screen shows, the app's strings.</li>
 * </ul>
 */
public class TestUsers {
    /**
     * Used by loggedIn and logIn; register takes any password.
     */
    public static final String PASSWORD = "abc123";

    public static UserInfo loggedIn(String phone) {
        // Registering leaves nobody logged in, so the log-in through the screen comes after it.
        register(phone, PASSWORD);
        return logIn(phone);
    }

    /** A registered user logged in on the login screen, which starts the main tabs. */
    public static UserInfo logIn(String phone) {
        submit(loginScreen(), phone, PASSWORD);
        // Fails unless the login screen starts MainTabActivity within 5 s of real time.
        assertEquals(MainTabActivity.class.getName(), nextStarted(5000).getComponent().getClassName());
        // The static current user as the login left it.
        return TriangelApplication.currentUser;
    }

    public static String register(String phone, String password) {
        String[] reply = new String[1];
        TextHttpResponseHandler handler = replyInto(reply);
        // Both requests share this handler and this array.
        ApiRequests.requestVerifyCode(phone, handler);
        await(reply);
        // Cleared so the second await does not return the verify-code reply at once.
        reply[0] = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("user_pass", password);
        // The code is only in the server's store once the first request has been answered.
        params.put("verify_code", ApiServer.store().verifyCodes.get(phone));
        ApiRequests.submitLogin(RuntimeEnvironment.getApplication(), params, handler, true);
        await(reply);
        return UserInfo.parseToken(RuntimeEnvironment.getApplication(), reply[0]).getToken();
    }

    /** The server's row of the user registered with the phone. */
    public static JsonObject userRow(String phone) {
        return ApiServer.store().find("users", "phone", phone);
    }

    public static PhoneLoginActivity loginScreen() {
        // Screens started earlier are dropped, so the intent taken next is the one just started
        // for the login screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppHelper.startPhoneLoginWithFlags(RuntimeEnvironment.getApplication(), true, false, true);
        // Built from the intent actually started, so it gets the extras the flags set.
        return Robolectric.buildActivity(PhoneLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    public static void submit(PhoneLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_login_activity_phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.phone_login_activity_password_edit)).setText(password);
        // The click only sends the request; its answer is handled while the main looper is run
        // afterwards.
        login.findViewById(R.id.phone_login_activity_login_button).performClick();
    }

    /** The reply that replyInto(reply) keeps, once it has come. */
    public static String await(final String[] reply) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A reply whose text is null looks like no reply, and waits until the timeout.
                return reply[0] != null;
            }
        });
        return reply[0];
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    public static void until(Callable<Boolean> condition) {
        try {
            // The condition is checked before each pass, so one that already holds returns without
            // running the looper. Each pass runs idle(20).
            for (long end = System.currentTimeMillis() + 10000; !condition.call(); idle(20)) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
            }
        } catch (Exception e) {
            // The timeout's AssertionError is an Error, not an Exception, so it passes through
            // unwrapped; only the condition's exceptions are wrapped.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given time: the answers that arrive meanwhile are handled. */
    public static void settle(long millis) {
        // The bound is real time; the looper clock moves on by at least as much.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            idle(20);
        }
    }

    public static Callable<Boolean> finished(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    /**
     * Whether the list or grid has its adapter and shows at least the given number of items
     * (a list's headers and footers not counted).
     */
    public static Callable<Boolean> rows(final AdapterView<?> list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ListView with headers or footers wraps its adapter, and the wrapper counts
                // them. With 1 header and 5 items the count is 6, less 1 gives 5.
                int extra = list instanceof ListView
                        ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
                return list.getAdapter() != null && list.getAdapter().getCount() - extra >= rows;
            }
        };
    }

    /** Whether a toast was shown since this was called. */
    public static Callable<Boolean> toast() {
        // The shown-toast count is global, so it is reset here and toasts before this call are not
        // counted; call it before the action.
        ShadowToast.reset();
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        };
    }

    /** A handler that keeps the reply's text in body[0]; an HTTP error fails the test. */
    public static TextHttpResponseHandler replyInto(final String[] body) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Runs when the main looper handles the posted reply, so await has to keep running
                // the looper.
                body[0] = response;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // Any failure status fails the test instead of leaving await to time out.
                throw new AssertionError("HTTP " + statusCode, error);
            }
        };
    }

    /** Builds and shows the screen an intent starts; its controller. */
    public static ActivityController<? extends Activity> controller(Intent intent) throws ClassNotFoundException {
        // The intent must name its component. setup() creates, starts, resumes and shows the
        // screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
    }

    /** Builds and shows the screen an intent starts. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        return controller(intent).get();
    }

    /** The screen the app started next, shown; fails when none was. */
    public static <T extends Activity> T next() throws ClassNotFoundException {
        Intent intent = nextStarted(5000);
        assertNotNull("no screen was started", intent);
        // The cast is unchecked; a screen of another type fails with ClassCastException at the
        // caller's assignment.
        return (T) open(intent);
    }

    /** What a finished screen hands back to the one that started it with the request. */
    public static void returnResult(Activity from, Activity to, Intent request) {
        // Delivers the finished screen's result code and data to the starting screen's
        // onActivityResult for the request.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The next screen started, waiting for up to millis of real time; null when none. */
    public static Intent nextStarted(long millis) {
        // Checks before running the looper, so a screen already started is returned at once.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(50);
        }
        return null;
    }

    /**
     * Runs the main looper and moves its clock on by millis, then lets other threads work as long
     * and runs what they posted back meanwhile.
     */
    public static void idle(long millis) {
        // Runs what is due while moving the clock; the sleep lets loopj's threads answer, and the
        // last idle runs what they posted without moving the clock. With 0 only what is due now is
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapMenu(Activity screen) {
        // Runs what is pending, such as the menu's setup, before the action bar is searched.
        idle(0);
        ActionMenuView bar = find(screen.getWindow().getDecorView(), ActionMenuView.class);
        assertNotNull("no menu on the action bar", bar);
        assertTrue("no menu on the action bar", bar.getChildCount() > 0);
        assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
        // isShown also requires every ancestor to be visible.
        assertTrue(bar.getChildAt(0).isShown());
        bar.getChildAt(0).performClick();
    }

    /** The first view of the type under the view (itself included), depth first; null when none. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // A view that is not a ViewGroup ends the loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row of the item (headers not counted), as the list shows it. */
    public static View row(ListView list, int item) {
        // The position is offset by the headers, as for the wrapping adapter. A null convertView
        // makes a new row each call.
        return list.getAdapter().getView(list.getHeaderViewsCount() + item, null, list);
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        // The id must name a TextView under the view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String str(int id, Object... args) {
        // The arguments fill the string's format placeholders.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
