/*
 * ProgressCallback's three events with the same signatures, plus onReset.
 */
package us.renbenix.edit.sdk.base.view;

public interface SeekCallback {
    public void onStart();
    public void onProgressChanged(float value, float stepValue);
    public void onStop();

    public void onReset();
}
