/*
 * Contract for a controller that attaches to an Activity, shows and hides, reports through a
 * ProgressCallback, and positions, rotates, scales or fades a given ImageView.
 */
package us.renbenix.edit.sdk.base.view;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageEffectController {
    public void attach(Activity activity);
    public void show();
    public void hide();
    public void applyTransform(ImageView image,int x,int y,int width,float rotate, float scale);
    public void applyAlpha(ImageView image,float alpha);
    public boolean isActive();
    public void setCallback(ProgressCallback callback);
    public void reset();
}
