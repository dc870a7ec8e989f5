package com.obsatix.mobile.shandianyue.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The business-search requests are signed over the sorted parameters, as their server checks. */
public class ApiClientTest {

    @Test
    public void signsSortedParametersBetweenKeyAndSecretAndPutsTheSignInTheQuery() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("city", "北京");
        params.put("category", "美食");
        params.put("page", "2");

        // SHA-1 of the key, then each parameter as name and value sorted by name, then the secret.
        // It is written as 40 uppercase hex digits, and %040X keeps leading zeros.
        String expected = String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1")
                .digest("key1category美食city北京page2secret".getBytes(StandardCharsets.UTF_8))));
        assertEquals(expected, ApiClient.sign("key1", "secret", params));

        String query = ApiClient.buildQuery("key1", "secret", params);
        // The query keeps insertion order, not sorted order, with appkey and sign first and values
        // not encoded.
        assertTrue(query, query.startsWith("appkey=key1&sign=" + expected + "&city=北京&category=美食&page=2"));
    }
}
