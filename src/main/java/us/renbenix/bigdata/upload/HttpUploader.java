/*
 * POSTs a byte array as the raw request body, using a new DefaultHttpClient for each call, and
 * maps the outcome to a code. The codes are 0 for HTTP 200, 1 for a null body, 3 when a call is
 * already in progress, and 2 otherwise, which covers an empty URL, any other status and
 * exceptions. The uploading flag is set for the call and cleared again before a normal return.
 */
package us.renbenix.bigdata.upload;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import us.renbenix.common.log.Logger;

public class HttpUploader {
    private boolean uploading = false;

    public int upload(String serverUrl, byte[] b) {
        // The default 2 stays in place for an empty URL, a non-200 status and a caught exception.
        int res = 2;
        if (uploading) {
            // The busy case returns 3 without touching the flag; UploadTask reports it as
            // onInit(false).
            res = 3;
        } else {
            uploading = true;
            // An empty URL skips the request; uploading is cleared again below.
            if (!serverUrl.equals("")) {
                if (b == null) {
                    uploading = false;
                    res = 1;
                } else {
                    try {
                        HttpPost request = new HttpPost(serverUrl);
                        request.setEntity(new ByteArrayEntity(b));

                        DefaultHttpClient client = new DefaultHttpClient();
                        HttpResponse response = client.execute(request);
                        int responseState = response.getStatusLine()
                                .getStatusCode();
                        if (200 == responseState) {
                            Logger.debug("upload post result: ok");
                            res = 0;
                            uploading = false;
                        } else {
                            Logger.debug("result: error code " + responseState);
                        }
                    } catch (Exception e) {
                        Logger.error("bdUpload e: " + e);
                        e.printStackTrace();
                    } finally {
                        // Clears the flag even when execute throws.
                        uploading = false;
                    }
                }
            }
            uploading = false;
        }
        return res;
    }
}
