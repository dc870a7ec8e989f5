// Stand-in for the request encoder: it writes a parameter map as JSON text, the wire format that
// the server stand-in decodes.
package com.codec.util;

import org.json.JSONObject;

import java.util.Map;

public class DataEncoder {
    public String encode(Map<String, ?> params) {
        return new JSONObject(params).toString();
    }
}
