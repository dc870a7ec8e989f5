package us.renbenix.edit.sdk.core.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the licence: data is Base64 text of AES/ECB/PKCS5Padding cipher text, key the
 * AES key as text (16, 24 or 32 bytes in UTF-8). A wrong key, or data that is not such cipher
 * text, throws.
 */
public final class CryptoUtils {

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // ECB takes no IV, so the key alone sets up the cipher.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
