package us.renbenix.edit.sdk.base.task;

/**
 * Told when the effect install starts and how it ended: 0 for success, any other code for a
 * failure.
 */
public interface TaskCallback {
    void onStart();

    /**
     * There is no separate success method. Code 0 is success and any other value is failure.
     */
    void onComplete(int code);
}
