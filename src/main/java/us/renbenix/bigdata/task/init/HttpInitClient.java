/*
 * Sends an HTTP GET to the given URL and returns true only for status 200; any other status or any
 * exception, such as a malformed URL or a network failure, yields false.
 */
package us.renbenix.bigdata.task.init;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import us.renbenix.common.log.Logger;

public class HttpInitClient implements InitClient {

    @Override
    public boolean requestInit(String url) {
        Logger.debug("BDInit is start: " + url);
        // Starts true and is cleared on each failure path, so only a clean 200 response leaves it
        // set.
        boolean success = true;
        try {
            Logger.info("init post uri: " + url);

            HttpGet post = new HttpGet(url);
            // A new client is built on every call, so no connection state carries over between
            // requests.
            DefaultHttpClient client = new DefaultHttpClient();

            // execute
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == statusCode) {
                Logger.info("init post result: ok");
            } else {
                Logger.info("result: error code: " + statusCode);
                success = false;
            }
        } catch (Exception e) {
            Logger.error(HttpInitClient.class.getSimpleName(), "bdPushInit e: " + e);
            e.printStackTrace();
            success = false;
        }
        return success;
    }
}
