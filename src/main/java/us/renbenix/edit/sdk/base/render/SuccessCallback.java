/*
 * Callback that learns whether a render-and-save finished or failed.
 */
package us.renbenix.edit.sdk.base.render;

public interface SuccessCallback extends FailCallback {
    void onSuccess();
}
