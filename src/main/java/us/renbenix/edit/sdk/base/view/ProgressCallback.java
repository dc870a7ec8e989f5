package us.renbenix.edit.sdk.base.view;

/**
 * onProgressChanged reports the value of one adjustment and its slider step.
 */
public interface ProgressCallback {

    public void onStart();
    public void onProgressChanged(float value, float stepValue);
    public void onStop();
}
