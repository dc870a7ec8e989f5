package com.g.a.a.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload parameters as Base64 of their JSON. */
@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {
    @Test
    public void parametersAreSentAsBase64OfTheirJson() throws Exception {
        String sent = SignUtil.toBase64Json(Collections.<String, Object>singletonMap("name", "a.jpg"));
        // The standard Base64 alphabet is expected. The JSON has no spaces and keeps key and value
        // as given, in UTF-8.
        assertEquals("{\"name\":\"a.jpg\"}", new String(java.util.Base64.getDecoder().decode(sent), "UTF-8"));
    }
}
