/*
 * Callback that receives GL10 draw calls, lifecycle hooks from onStart to onRelease, and touch
 * down and up events.
 */
package us.renbenix.edit.sdk.base.view;

import javax.microedition.khronos.opengles.GL10;

public interface GLRenderCallback {
    public void onDrawFrame(GL10 gl);
    public void onStart();
    public void onResume();
    public void onPause();
    public void onPrepare();
    public void onStop();
    public void onRelease();
    public void onTouchDown();
    public void onTouchUp();
}
