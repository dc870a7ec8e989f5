package com.obsatix.mobile.shandianyue.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obsatix.mobile.shandianyue.MainTabActivity;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import server.api.ApiServer;

/**
 * The people job tests' helpers: users on the backend stand-in made through the app's own requests,
 * the screens that a tap starts, pulls on lists, pictures on the device.
 */
public class PeopleKit {

    /** Registers the phone and saves its profile fields (key, value, ...); its session. */
    static String user(String phone, String... fields) {
        String session = TestUsers.register(phone, TestUsers.PASSWORD);
        save(session, fields);
        return session;
    }

    /** Saves profile fields (key, value, ...) of the session's user. */
    static void save(String session, String... fields) {
        Map<String, String> profile = new HashMap<String, String>();
        // Fields are read in key, value pairs. An odd count throws on the last key, and a repeated
        // key keeps its last value.
        for (int i = 0; i < fields.length; i += 2) {
            profile.put(fields[i], fields[i + 1]);
        }
        // The reply comes back through this one-slot array; await returns what was put there.
        String[] reply = new String[1];
        ApiRequests.sendSessionData(session, profile, TestUsers.replyInto(reply));
        TestUsers.await(reply);
    }

    /** Uploads a photo of the session's user as the photo wall does; its path on the server. */
    static String upload(String session) {
        String[] reply = new String[1];
        // A blank 400 by 400 picture is enough, since only the stored path is checked afterwards.
        ApiRequests.uploadAvatar(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888),
                session, 2, TestUsers.replyInto(reply));
        return ResponseParser.parsePhotoData(TestUsers.await(reply));
    }

    static int id(String phone) {
        return ApiServer.store().find("accounts", "phone", phone).get("user_id").getAsInt();
    }

    static void follow(String session, int userId) {
        String[] reply = new String[1];
        ApiRequests.followUser(session, userId, 1, TestUsers.replyInto(reply));
        TestUsers.await(reply);
    }

    /** The user with that profile, logged in through the real login screen. */
    static UserInfo loggedIn(String phone, String... fields) {
        user(phone, fields);
        return TestUsers.logIn(phone);
    }

    /** The main tabs' page (Robolectric's tab host starts none: its content intent is started here). */
    static Activity tab(String tag) {
        // Each call builds a fresh tab screen, so pages from two calls never share a host.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowTabHost host = Shadow.extract(tabs.getTabHost());
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getSpecByTag(tag));
        return show(spec.getContentAsIntent());
    }

    /** The screen that the given one started last, of that class, shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Only the most recent start from that screen is taken, and it must be of the expected
        // class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screen.cast(show(intent));
    }

    /**
     * Keyed by screen so that back() can find the controller that drives it. Weak keys let
     * finished screens go. A screen not opened through show() has no entry, and back() then fails
     * with a NullPointerException.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> shown =
            new WeakHashMap<Activity, ActivityController<? extends Activity>>();

    static Activity show(Intent intent) {
        try {
            ActivityController<? extends Activity> controller = TestUsers.controller(intent);
            shown.put(controller.get(), controller);
            // Gives the new screen's first posted work and requests time to run before it is used.
            TestUsers.settle(300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // An unknown class becomes a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Hands a finished screen's result back to the screen that started it, which comes back to the front. */
    static void back(Activity from, Activity done) {
        // The result is delivered while the caller is paused and before it resumes, which is the
        // order a real return takes.
        shown.get(from).pause();
        TestUsers.returnResult(done, from, done.getIntent());
        shown.get(from).resume();
        TestUsers.settle(300);
    }

    /**
     * A finger pulling the view down from its top, or up from its bottom (a list scrolled to its end
     * first), far enough to refresh.
     */
    static void pull(View view, boolean up) {
        View list = view.findViewById(android.R.id.list);
        if (up && list instanceof ListView) {
            ((ListView) list).setSelection(((ListView) list).getCount() - 1);
            TestUsers.settle(300);
        }
        // Starts 10 pixels inside the edge and travels 300. For an 800-high view, an upward pull
        // goes from 790 to 490.
        float from = up ? view.getHeight() - 10 : 10;
        float to = up ? from - 300 : from + 300;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, from, 0));
        // Three moves at each third of the way. A downward pull from 10 passes 110, 210 and 310.
        for (int step = 1; step <= 3; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 50, from + (to - from) * step / 3, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 50, to, 0));
        // A longer wait than for screens, since a refresh round-trips to the server.
        TestUsers.settle(1000);
    }

    /** The device's media store as the album scan reads it: the pictures given to pictures(). */
    public static class Media extends ContentProvider {
        /**
         * Shared by every provider instance and set only by pictures(). A query before pictures()
         * runs throws a NullPointerException.
         */
        private static MatrixCursor images;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The same cursor is returned on every query, so it is rewound before each reader
            // starts.
            images.moveToPosition(-1);
            return images;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Pictures on the device, in the media store: folder, name, width, height, ...; their paths. */
    public static List<String> pictures(Object... pictures) throws Exception {
        // Registered under the media store's authority so the app's image queries land here.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, "mime_type"});
        List<String> paths = new ArrayList<String>();
        // Pictures come in groups of four. A length that is not a multiple of four throws, and the
        // sizes must be Integers or the cast fails.
        for (int i = 0; i < pictures.length; i += 4) {
            paths.add(picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), pictures[i] + "/" + pictures[i + 1]),
                    (Integer) pictures[i + 2], (Integer) pictures[i + 3]));
            // Each row points at the file just written. All are listed as JPEG, which matches what
            // picture() writes.
            Media.images.addRow(new Object[]{paths.get(paths.size() - 1), "image/jpeg"});
        }
        return paths;
    }

    /** A JPEG picture of that size written into the file; its path. */
    public static String picture(File file, int width, int height) throws Exception {
        // Folder names in the path may not exist yet. If they already do, mkdirs simply returns
        // false.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Closed in finally so the file is released even when compressing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getPath();
    }
}
