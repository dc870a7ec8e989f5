/*
 * Binds the tilt-shift seek-bar panel to a SimpleCallback. attach finds the panel and its
 * tilt-shift bar, sets the bar's label text size, aperture labels and thumb, and registers this
 * object for the cancel and confirm clicks. No seek listener is attached here, so only button
 * clicks reach the callback; hide fades the panel out before setting it GONE.
 */
package us.renbenix.edit.sdk.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import us.renbenix.edit.sdk.EditResources;
import us.renbenix.edit.sdk.base.effect.TiltShiftItem;
import us.renbenix.edit.sdk.base.view.PGEditTiltShiftSeekBar;
import us.renbenix.edit.sdk.base.view.MaskPanelController;
import us.renbenix.edit.sdk.base.view.SimpleCallback;
import us.renbenix.edit.sdk.base.widget.AnimationEndListener;

public class TiltShiftSeekbarController implements View.OnClickListener, MaskPanelController {

    private PGEditSeekbarLayout layout;
    private PGEditTiltShiftSeekBar seekBar;

    private View cancelView;
    private View confirmView;
    
    private SimpleCallback callback;
    
    @Override
    public void attach(Activity activity) {
        this.layout = (PGEditSeekbarLayout)activity.findViewById(EditResources.ViewIds.tiltshift_seekbar_layout);
        this.seekBar = (PGEditTiltShiftSeekBar)this.layout.findViewById(EditResources.ViewIds.seek_bar);
        // getDimension returns the text size already converted to pixels.
        seekBar.setTextHeight(activity.getResources().getDimension(EditResources.DimenIds.pg_sdk_edit_tilt_shift_seekbar_text_size));
        // The bar's tags come from TiltShiftItem.apertureLabels.
        seekBar.setTags(TiltShiftItem.apertureLabels);
        seekBar.setThumbDrawable(activity.getResources().getDrawable(EditResources.DrawableIds.pg_sdk_edit_tilt_shift_seekbar_thumb));
        
        cancelView = this.layout.findViewById(EditResources.ViewIds.cancel);
        cancelView.setOnClickListener(this);
        confirmView = this.layout.findViewById(EditResources.ViewIds.confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Button clicks do nothing until setCallback has supplied a callback.
        if(this.callback == null) 
            return;
        
        // Buttons are matched by reference: cancel calls onStart and confirm calls onStop.
        if (cancelView == view) {
            callback.onStart();
        } else if (confirmView == view) {
            callback.onStop();
        } 
    }

    @Override
    public void setCallback(SimpleCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void hide() {
        layout.hide(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is set GONE only once the fade ends, so isShowing reports true during
                // the animation.
                layout.setVisibility(View.GONE);
            }
        });
    }
    
    @Override
    public void show() {
        // Reuses the cancel path, calling the callback's onStart without changing visibility.
        onClick(cancelView);    
    }
    
    @Override
    public boolean isShowing() {
        return layout.getVisibility() == View.VISIBLE;
    }

    
}
