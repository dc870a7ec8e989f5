/*
 * Checks two SignUtil upload helpers: that a parameter map is sent as Base64 of its JSON text, and
 * that chunkCount counts every 512 KB chunk of a file whose length only fits in a long.
 */
package com.g.a.a.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload parameters as Base64 of their JSON, and a file cut into 512 KB chunks. */
@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {
    @Test
    public void parametersAreSentAsBase64OfTheirJson() throws Exception {
        String sent = SignUtil.toBase64Json(Collections.<String, Object>singletonMap("name", "a.jpg"));
        assertEquals("{\"name\":\"a.jpg\"}", new String(java.util.Base64.getDecoder().decode(sent), "UTF-8"));
    }

    @Test
    public void aFileOverTwoGigabytesIsCutIntoAllItsChunks() throws Exception {
        File file = File.createTempFile("upload", ".mp4");
        file.deleteOnExit();
        RandomAccessFile content = new RandomAccessFile(file, "rw");
        // 3 GiB plus one byte is past Integer.MAX_VALUE, so the file's length can only be held in
        // a long.
        content.setLength(3L * 1024 * 1024 * 1024 + 1);
        content.close();
        // 3 GiB is 6144 chunks of 512 KiB, and the one extra byte needs a 6145th chunk.
        assertEquals(6 * 1024 + 1, SignUtil.chunkCount(file));
        file.delete();
    }
}
