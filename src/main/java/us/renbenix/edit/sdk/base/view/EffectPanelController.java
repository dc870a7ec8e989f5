/*
 * Contract for a panel driven by a SeekCallback and attached to an Activity, laid out from a size,
 * a left offset and an x, y position.
 */
package us.renbenix.edit.sdk.base.view;

import android.app.Activity;

public interface EffectPanelController {
    public void setCallback(SeekCallback callback);
    public void show();
    public void updateLayout(int width,int height,int left,float x,float y);
    public void attach(Activity activity);
    public void hide();
    public boolean isShowing();
}
