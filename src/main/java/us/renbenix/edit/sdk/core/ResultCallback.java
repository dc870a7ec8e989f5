/*
 * Receives an integer status code and a result object from asynchronous edit operations.
 */
package us.renbenix.edit.sdk.core;

public interface ResultCallback {
    public void onResult(int code, final Object data);
}
