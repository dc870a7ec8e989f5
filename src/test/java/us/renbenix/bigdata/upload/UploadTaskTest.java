/*
 * Checks that an upload run sends the finished log files to a local server, one batch per file,
 * oldest first, and deletes them once sent. A first run against a stopped server must report one
 * request error and keep the files. A second run with the server up must send both, report nothing
 * more and leave the file still being written.
 */
package us.renbenix.bigdata.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.bigdata.UploadServer;
import us.renbenix.bigdata.UploadManager;
import us.renbenix.bigdata.callback.NoOpCallback;
import us.renbenix.bigdata.result.UploadResult;

/** Finished log files go up oldest first; one whose upload failed stays for the next run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTaskTest {

    @Test
    public void aFailedUploadIsKeptAndGoesUpOnTheNextRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File first = write(app, "bd_1000000000001.log", "1000000000001 uid: event_id:id_1_1\n");
        File second = write(app, "bd_1000000000002.log", "1000000000002 uid: event_id:id_1_2\n");
        File current = write(app, UploadManager.getInstance().createFileName(app), "still written\n");
        // Port 0 asks for any free port. The property is read only after start, and the server is
        // stopped at once, so the first run finds nothing listening at that address.
        System.setProperty("bigdata.server", "http://127.0.0.1:0");
        UploadServer.start();
        String url = System.getProperty("bigdata.server") + "/data";
        UploadServer.stop();
        final List<UploadResult> errors = new ArrayList<UploadResult>();
        NoOpCallback callback = new NoOpCallback() {
            @Override
            public void onError(Throwable throwable, UploadResult errorType) {
                errors.add(errorType);
            }
        };

        new UploadTask(new HttpUploader(), url, app, null, callback).run(); // the server is down
        assertEquals(Arrays.asList(UploadResult.TYPES_REQUEST_ERROR), errors);
        assertTrue(first.exists() && second.exists());

        UploadServer.start();
        try {
            // Batches are compared only from this size on, so any the server held before this run
            // do not count.
            int before = UploadServer.batches().size();
            new UploadTask(new HttpUploader(), url, app, null, callback).run();
            List<String> batches = UploadServer.batches();
            assertEquals(Arrays.asList("1000000000001 uid: event_id:id_1_1\n", "1000000000002 uid: event_id:id_1_2\n"),
                    batches.subList(before, batches.size()));
        } finally {
            UploadServer.stop();
        }
        // This is still the one error from the first run, so the second run reported none.
        assertEquals(1, errors.size());
        assertFalse(first.exists() || second.exists());
        // This file has the name createFileName gives, and the run leaves it in place.
        assertTrue(current.exists());
    }

    /**
     * Writes the text as UTF-8 into the app's files folder, replacing any file of that name.
     */
    private static File write(Application app, String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
