/*
 * Callback for a render or save that could not finish.
 */
package us.renbenix.edit.sdk.base.render;

public interface FailCallback {
    void onFail();
}
