package com.obsatix.mobile.shandianyue.api2;

import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 大众点评API Client
 */
public class ApiClient {
    /**
     * 创建Get请求所需的URL部分
     *
     * @param appkey 大众点评应用的appkey
     * @param secret 大众点评应用的secret
     * @param params 请求所需的查询参数
     * @return 请求URL所需的查询字符串
     */
    public static String buildQuery(String appkey, String secret, Map<String, String> params) {
        // The signature is computed over the raw parameter values, before anything is joined into
        // the query string.
        final String sign = sign(appkey, secret, params);

        StringBuilder query = new StringBuilder()
                .append("appkey=").append(appkey)
                .append("&sign=").append(sign);

        // Parameters follow appkey and sign in the map's iteration order, each value URL-encoded.
        // The server checks the sign, not the order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append('&')
                    .append(entry.getKey())
                    .append('=')
                    .append(Uri.encode(entry.getValue()));
        }

        return query.toString();
    }


    /**
     * urlPrefix is prepended as is, so it must already end with the separator that starts the
     * query, such as "?".
     */
    public static void sendGet(String urlPrefix, String appkey, String secret,
                               Map<String, String> params, ResponseHandlerInterface responseHandler) {
        String query = buildQuery(appkey, secret, params);
        AsyncHttpClient client = new AsyncHttpClient();

        String url = new StringBuilder()
                .append(urlPrefix)
                .append(query)
                .toString();

        client.get(url, responseHandler);
    }


    /**
     * 对大众点评请求所需的参数进行签名
     *
     * @param appkey 大众点评应用的appkey
     * @param secret 大众点评应用的secret
     * @param params 请求所需的查询参数
     * @return 签名字符串
     */
    public static String sign(String appkey, String secret, Map<String, String> params) {

        // Sorting by name makes the signature independent of the map's iteration order.
        String[] keys = params.keySet().toArray(new String[0]);
        //按参数名升序排序
        Arrays.sort(keys);

        // The signed text is appkey, then each name and value with no separators, then secret. For
        // appkey "k", params {b=2, a=1} and secret "s" it is "ka1b2s".
        StringBuilder query = new StringBuilder();
        query.append(appkey);

        //拼接所有请求参数
        for (String key : keys) {
            query.append(key)
                    .append(params.get(key));
        }

        //追加secret字段
        query.append(secret);

        // DigestUtils.sha is SHA-1, so the result is 40 upper-case hex characters.
        return new String(Hex.encodeHex(DigestUtils.sha(query.toString()))).toUpperCase();

    }
}
