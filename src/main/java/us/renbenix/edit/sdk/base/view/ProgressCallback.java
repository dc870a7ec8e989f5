package us.renbenix.edit.sdk.base.view;

/**
 * onProgressChanged reports the old and new values of one adjustment.
 */
public interface ProgressCallback {

    public void onStart();
    public void onProgressChanged(float oldValue, float newValue);
    public void onStop();
}
