/*
 * Told when a log file is ready; ManagerListener forwards only true values.
 */
package us.renbenix.bigdata.log;

public interface UploadListener {
    void onFinished(boolean isSuccess);
}
