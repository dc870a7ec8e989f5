/*
 * Fetches upload settings by HTTP GET, reading the body as JSON and copying fields of its "data"
 * object into an UploadConfig. A non-200 status, an exception, a missing or mistyped field, or a
 * missing "data" gives null. If the body cannot be read or parsed, parseJson yields null and the
 * fresh UploadConfig is returned with none of its fields set.
 */
package us.renbenix.bigdata.task.type;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.bigdata.UploadConfig;
import us.renbenix.common.log.Logger;

public class TypeFetcher {


    /**
     * Concatenates lines without separators, which JSON parsing tolerates; IO and parse errors are
     * logged and give null.
     */
    private static JSONObject parseJson(InputStream inputStream) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while ((line = reader.readLine()) != null)
                result += line;
            return new JSONObject(result);

        } catch (IOException e) {
            Logger.error("IOException: " + e);
        } catch (JSONException e) {
            Logger.error("JSONException: " + e);
        }
        return null;

    }


    /**
     * 获取类型
     */
    public UploadConfig fetch(String url) {
        Logger.debug("BDGetType is start");
        // Set true only on a 200 response; the other paths keep it false so the method returns
        // null.
        boolean success= false;
        UploadConfig type = new UploadConfig();
        try {

            HttpGet post = new HttpGet(url);
            HttpClient client = new DefaultHttpClient();

            // execute
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == statusCode) {
                JSONObject json = parseJson(response.getEntity().getContent());
                if (null != json) {
                    // Each getter throws JSONException when its key is missing or of the wrong
                    // type, and the outer catch turns that into null. For example,
                    // {"data":{"num":2.5,...}} sets num to 2.5f.
                    JSONObject data = json.getJSONObject("data");
                    if (null != data) {
                        type.setNum((float) data.getDouble("num"));
                        type.setPostPush(data.getBoolean("postPush"));
                        type.setOnStartUp(data.getBoolean("onStartUp"));
                        type.setMechanism(data.getString("mechanism"));
                        type.setOnStartUpDelay(data.getInt("onStartUpDelay"));
                        type.setOnExit(data.getBoolean("onExit"));
                    } else {
                        return null;
                    }
                    Logger.info("bdGetUploadType post result: ok");
                }
                success = true;
            } else {
                success = false;
                // Logs the error response body before returning null.
                Logger.info("result: error" + EntityUtils.toString(response.getEntity()));
            }
        } catch (Exception e) {
            success = false;
            Logger.error("BDGetType e: " + e);
            e.printStackTrace();
        }
        if (success) {
            return type;
        } else {
            return null;
        }

    }
}
