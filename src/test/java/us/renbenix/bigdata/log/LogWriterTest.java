package us.renbenix.bigdata.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A log file rolls over, before the next line, when it is missing or past the threshold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogWriterTest {

    @Test
    public void rollsOverWhenTheFileIsMissingOrPastTheThreshold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogManager manager = LogManager.getInstance();
        // The threshold is in KB: 0.05 × 1024 = 51.2 bytes.
        manager.setThreshold(0.05f); // 51.2 bytes
        manager.initWithKeys(app, new HashSet(Collections.singleton("K")));
        LogWriter writer = new LogWriter(app, manager, "K");
        // An array, so the anonymous listener can count into it.
        final int[] rollovers = {0};
        writer.setListener(new WriterListener() {
            public void onFinished(boolean isSuccess) {
                rollovers[0]++;
            }
        });

        String line = "1000000000000 uid: event_id:id_1_1"; // 35 bytes with its line end
        writer.writeLine(line); // bd_k.log is missing: rolls over at once
        writer.writeLine(line); // 35 bytes: stays
        writer.writeLine(line); // 70 bytes: rolls over
        assertEquals(2, rollovers[0]);

        // Sorted by name, the file rolled over with the first two lines comes first and the live
        // file with the third comes second.
        File[] files = app.getFilesDir().listFiles();
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertEquals(Arrays.asList(line, line), Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8));
        assertEquals(Arrays.asList(line), Files.readAllLines(files[1].toPath(), StandardCharsets.UTF_8));
    }
}
