/*
 * Checks ApiClient.sign and buildQuery against a digest built here: SHA-1 over the app key, then
 * each name and value in name order, then the secret.
 */
package com.obsatix.mobile.shandianyue.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The business-search requests are signed over the sorted parameters, as their server checks, and
 * carry each value URL-encoded.
 */
public class ApiClientTest {

    @Test
    public void signsSortedParametersBetweenKeyAndSecretAndPutsTheSignInTheQuery() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("city", "北京");
        params.put("category", "美食");
        params.put("page", "2");
        params.put("keyword", "A&B+C 100%");

        // %040X pads to 40 upper-case hex digits so leading zero bytes are kept; the input runs
        // category, city, keyword, page, which is sorted order rather than insertion order.
        String expected = String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1")
                .digest("key1category美食city北京keywordA&B+C 100%page2secret".getBytes(StandardCharsets.UTF_8))));
        assertEquals(expected, ApiClient.sign("key1", "secret", params));

        String query = ApiClient.buildQuery("key1", "secret", params);
        // After appkey and sign, the parameters keep insertion order, and &, +, space and % become
        // %26, %2B, %20 and %25.
        assertTrue(query, query.startsWith("appkey=key1&sign=" + expected + "&city=%E5%8C%97%E4%BA%AC"
                + "&category=%E7%BE%8E%E9%A3%9F&page=2&keyword=A%26B%2BC%20100%25"));
    }
}
