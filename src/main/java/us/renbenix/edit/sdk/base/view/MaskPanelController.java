/*
 * Like EffectPanelController, but it reports only start and stop through a SimpleCallback and has
 * no layout call.
 */
package us.renbenix.edit.sdk.base.view;

import android.app.Activity;

public interface MaskPanelController {
    public void setCallback(SimpleCallback callback);
    public void show();
    public void attach(Activity activity);
    public void hide();
    public boolean isShowing();
}
