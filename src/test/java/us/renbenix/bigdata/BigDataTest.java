/*
 * Runs the analytics SDK against a local upload server and checks that each of three upload modes,
 * picked by the server's config, delivers the logged events. Before each test the SDK's static
 * singletons are nulled by reflection and the server is started on a free port; after each test it
 * is stopped. The test walks the modes in order: each time the SDK is initialised again so that it
 * fetches the new mode, then 30 events are logged and awaited among the server's received batches.
 * Every wait polls a condition while running the main looper, up to ten seconds.
 */
package us.renbenix.bigdata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import server.bigdata.UploadServer;
import us.renbenix.bigdata.log.LogHelper;
import us.renbenix.bigdata.log.LogManager;
import us.renbenix.bigdata.store.PrefsStore;

/** The editor's events reach the upload server when the mode in the server's config says. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigDataTest {
    /**
     * The application all helpers log through and read preferences from.
     */
    private Application app;

    @Before
    public void startServer() throws Exception {
        // A fresh process: the uploader's singletons start empty.
        clear(BigDataUploader.class, "instance");
        clear(LogManager.class, "instance");
        clear(LogHelper.class, "manager");
        clear(UploadManager.class, "instance");
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; the property is set before the server starts.
        System.setProperty("bigdata.server", "http://127.0.0.1:0");
        UploadServer.start();
    }

    @After
    public void stopServer() {
        UploadServer.stop();
    }

    @Test
    public void eventsReachTheServerBySizeByTimeAndOnStart() throws Exception {
        // batchInQuantum: a file past 0.5 KB rolls over and goes up at once.
        start("batchInQuantum", 0.5f);
        log("id_1_2");
        awaitBatch("id_1_2");
        // The server must have counted at least one init request from the SDK.
        assertTrue(UploadServer.inits() > 0);

        // batchInTime: the rolled-over files wait for the alarm, which starts the upload service.
        start("batchInTime", 1f);
        log("id_1_3");
        assertFalse(received("id_1_3"));
        // Robolectric fires no alarm on its own: the next scheduled one is fired by hand and the
        // looper runs its work. The service it asked for is only recorded, so it is built from
        // that intent and started here.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(BDUpService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        awaitBatch("id_1_3");

        // batchOnStartup: they wait for the next start, when the editor opens again.
        start("batchOnStartup", 1f);
        log("id_1_4");
        assertFalse(received("id_1_4"));
        // A second init with the same config plays the next start.
        BigData.init(app, config());
        awaitBatch("id_1_4");
    }

    private BigDataConfig config() {
        BigDataConfig config = new BigDataConfig();
        // An empty user id makes each batch line carry uid with nothing after it, which the \S* in
        // received allows.
        config.setUserId("");
        config.setPackageName(app.getPackageName());
        return config;
    }

    /** A start long after the last one, so the config is fetched; waits until it is applied. */
    private void start(final String mode, float num) throws Exception {
        // The mode string and its threshold, num, are what each step varies; the remaining
        // arguments stay the same for all three modes.
        UploadServer.setConfig(mode, num, true, false, 0, true);
        Properties properties = PrefsStore.load(app);
        properties.setProperty("pref_upload_request_time", "0");
        PrefsStore.save(app, properties);
        // Init reads the preferences saved just above and then fetches the config whose mode it
        // stores.
        BigData.init(app, config());
        await(new Condition() {
            public boolean met() {
                return mode.equals(PrefsStore.load(app).getProperty("pref_upload_type"));
            }
        });
    }

    /** 30 events, as the editor and its about dialog log them, written out by the log thread. */
    private void log(String eventId) throws Exception {
        // Even turns log through BigData and odd ones through EventTracker, 15 events each.
        for (int i = 0; i < 30; i++) {
            if (i % 2 == 0) {
                BigData.onEvent(app, eventId);
            } else {
                EventTracker.onEvent(app, eventId);
            }
        }
        // Waits until every queue of the log manager is empty.
        await(new Condition() {
            public boolean met() {
                for (Object queue : LogManager.getInstance().getQueues().values()) {
                    if (!((BlockingQueue) queue).isEmpty()) {
                        return false;
                    }
                }
                return true;
            }
        });
        // An empty queue only means the log thread has taken every event, so it gets a short time
        // to finish writing the last ones out.
        Thread.sleep(100);
    }

    private static boolean received(String eventId) {
        for (String batch : UploadServer.batches()) {
            if (batch.contains("event_id:" + eventId + "\n")) {
                // Every line of a batch that holds the event must fit the pattern, for example
                // 1234 uid: event_id:id_1_3 and a newline.
                assertTrue(batch, batch.matches("(\\d+ uid:\\S* event_id:id_1_\\d\n)+"));
                return true;
            }
        }
        return false;
    }

    private void awaitBatch(final String eventId) throws Exception {
        await(new Condition() {
            public boolean met() {
                return received(eventId);
            }
        });
    }

    private interface Condition {
        boolean met();
    }

    private static void await(Condition condition) throws Exception {
        // The deadline is ten seconds from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Running the main looper on each round lets work posted to the main thread go on
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void clear(Class<?> type, String name) throws Exception {
        // setAccessible lets the private static field be nulled; the null receiver works only
        // because the field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
