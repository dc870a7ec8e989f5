/*
 * Drives the generic seek-bar panel for an image effect and shows the effect's strength as image
 * opacity. attach binds the layout, seek bar, cancel and confirm buttons. applyTransform shows the
 * panel, reconfigures the bar and sets the target's opacity from curValue. Seek changes are
 * forwarded to the ProgressCallback, while reset fades the panel out and sets it GONE when the
 * fade ends; attach must run first.
 */
package us.renbenix.edit.sdk.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import us.renbenix.edit.sdk.EditResources;
import us.renbenix.edit.sdk.base.view.ImageEffectController;
import us.renbenix.edit.sdk.base.view.ProgressCallback;
import us.renbenix.edit.sdk.base.widget.AnimationEndListener;
import us.renbenix.edit.sdk.widget.PGEditSeekBar;

public class SeekbarController implements View.OnClickListener, ImageEffectController {
    private PGEditSeekbarLayout layout;
    private PGEditSeekBar seekBar;

    private View cancelView;
    private View confirmView;
    
    /**
     * Last opacity passed to applyAlpha, in the range 0 to 1 when curValue is a 0 to 100
     * percentage.
     */
    private float alpha = 1;
    
    private ProgressCallback callback;

    /**
     * Forwards every change to the callback and ignores finished events; it is detached during
     * applyTransform so setup is not reported.
     */
    private PGEditSeekBar.OnSeekChangeListener seekListener = new PGEditSeekBar.OnSeekChangeListener() {
        @Override
        public void onSeekChanged(float mapValue, float originValue) {
            if (callback != null) {
                callback.onProgressChanged(mapValue, originValue);
            }
        }

        @Override
        public void onSeekFinished(float mapValue, float originValue) {
        }
    };

    
    @Override
    public void attach(Activity activity) {
        this.layout = (PGEditSeekbarLayout)activity.findViewById(EditResources.ViewIds.seekbar_layout);
        this.seekBar = (PGEditSeekBar)this.layout.findViewById(EditResources.ViewIds.seek_bar);
        
        cancelView = this.layout.findViewById(EditResources.ViewIds.cancel);
        cancelView.setOnClickListener(this);
        confirmView = this.layout.findViewById(EditResources.ViewIds.confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until setCallback supplies a callback.
        if(this.callback == null) 
            return;
        
        // Reference match: cancel calls onStart and confirm calls onStop.
        if (cancelView == view) {
            callback.onStart();
        } else if (confirmView == view) {
            callback.onStop();
        } 
    }

    @Override
    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void applyTransform(ImageView targetView, int seekMin, int seekMax, int seekDefault, float scale, float curValue) {
        layout.setVisibility(View.VISIBLE);
        layout.show();

        // The listener is detached so that reset and setValue do not report programmatic progress
        // to the callback.
        seekBar.setOnSeekChangeListener(null);
        seekBar.reset();
        seekBar.setSeekLength(seekMin, seekMax, seekDefault, scale);

        seekBar.setValue(curValue);
        // curValue is read as a percentage: 75 becomes alpha 0.75. A null target leaves the image
        // untouched.
        if(targetView != null)
            applyAlpha(targetView, curValue/100.f);
        
        seekBar.setOnSeekChangeListener(seekListener);
    }

    @Override
    public void reset() {
        layout.hide(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void applyAlpha(ImageView targetView, float alpha) {
        this.alpha = alpha;
        String sysVersion = Build.MODEL;
        
        // Build.MODEL holds the device model name. On this one model the opacity is applied by a
        // zero-length animation that fills after, and on every other model through the drawable.
        if("X10i".equals(sysVersion)) {
            // On the X10i the alpha is applied through a zero-length animation instead of the drawable
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, alpha);
            alphaAnimation.setDuration(0);
            // fillAfter keeps the final alpha on the view once the instant animation completes;
            // without it the view would return to full opacity.
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setFillBefore(false);
            targetView.startAnimation(alphaAnimation);
        } else {
            Drawable drawable = targetView.getDrawable();
            // Drawable alpha is an int from 0 to 255, and the cast truncates, so 0.75 gives 191.
            // The target must already hold a drawable.
            drawable.setAlpha((int)(alpha * 255));
        }
    }
    
    @Override
    public void hide() {
        // Goes through onClick with confirm, so it calls the callback's onStop when one is set and
        // changes no visibility itself.
        onClick(confirmView);
    }

    @Override
    public void show() {
        // Goes through onClick with cancel, so it calls onStart; the panel becomes visible only
        // through applyTransform.
        onClick(cancelView);
    }

    @Override
    public boolean isActive() {
        // Returns true from applyTransform until reset's fade ends.
        return layout.getVisibility() == View.VISIBLE;
    }
}
