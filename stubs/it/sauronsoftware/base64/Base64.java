// Stand-in for the JavaBase64 library: standard Base64 of a string's bytes in a charset, with '='
// padding and no line breaks.
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {
    public static String encode(String text, String charset) {
        try {
            return java.util.Base64.getEncoder().encodeToString(text.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unsupported charset: " + charset, e);
        }
    }
}
