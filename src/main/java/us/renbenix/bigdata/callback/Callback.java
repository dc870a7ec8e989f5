/*
 * Receives task outcomes: an init result, an error with its result type, and a fetched upload
 * configuration.
 */
package us.renbenix.bigdata.callback;

import us.renbenix.bigdata.UploadConfig;
import us.renbenix.bigdata.result.UploadResult;

public interface Callback {

    void onInit(boolean initResult);

    void onError(Throwable throwable, UploadResult errorType);

    void onSuccess(UploadConfig type);

}
