// Stand-in for the IM client's digest helper: the lower-case hex MD5 of the bytes.
package cn.jpush.im.android.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class k {
    public static String a(byte[] data) {
        return DigestUtils.md5Hex(data);
    }
}
