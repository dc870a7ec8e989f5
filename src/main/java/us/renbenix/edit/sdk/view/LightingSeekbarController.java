/*
 * Binds the lighting seek-bar panel in an Activity to a SeekCallback. attach looks up the panel,
 * its seek bar and three buttons, and registers this object as their click listener. updateLayout
 * makes the panel visible, animates it in and reconfigures the bar; hide animates it out and sets
 * GONE only afterwards. Seek changes and button clicks go to the callback when one is set, and
 * attach must run before updateLayout, hide or isShowing, which dereference layout.
 */
package us.renbenix.edit.sdk.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import us.renbenix.edit.sdk.EditResources;
import us.renbenix.edit.sdk.base.view.EffectPanelController;
import us.renbenix.edit.sdk.base.view.SeekCallback;
import us.renbenix.edit.sdk.base.widget.AnimationEndListener;
import us.renbenix.edit.sdk.widget.PGEditSeekBar;

public class LightingSeekbarController implements View.OnClickListener, EffectPanelController {
    private PGEditSeekbarLayout layout;
    private PGEditSeekBar seekBar;

    private View cancelView;
    private View confirmView;
    private View randomView;
    
    private float scale = 1f;
    
    private SeekCallback callback;

    /**
     * Forwards each seek change to the callback and ignores finished events; updateLayout detaches
     * it while reconfiguring the bar.
     */
    private PGEditSeekBar.OnSeekChangeListener seekListener = new PGEditSeekBar.OnSeekChangeListener() {
        @Override
        public void onSeekChanged(float mapValue, float originValue) {
            if (callback != null) {
                callback.onProgressChanged(mapValue, originValue);
            }
        }

        @Override
        public void onSeekFinished(float mapValue, float originValue) {}
    };

    
    @Override
    public void attach(Activity activity) {
        // The casts assume these ids resolve to those widget types; a missing id yields null and
        // the next lookup throws NullPointerException.
        this.layout = (PGEditSeekbarLayout)activity.findViewById(EditResources.ViewIds.lighting_seekbar_layout);
        this.seekBar = (PGEditSeekBar)this.layout.findViewById(EditResources.ViewIds.seek_bar);
        
        cancelView = this.layout.findViewById(EditResources.ViewIds.cancel);
        cancelView.setOnClickListener(this);
        confirmView = this.layout.findViewById(EditResources.ViewIds.confirm);
        confirmView.setOnClickListener(this);
        randomView = this.layout.findViewById(EditResources.ViewIds.random);
        randomView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no callback set, every click is ignored.
        if(this.callback == null) 
            return;
        
        // Buttons are matched by reference: cancel calls onStart, confirm calls onStop and random
        // calls onReset.
        if (cancelView == view) {
            callback.onStart();
        } else if (confirmView == view) {
            callback.onStop();
        } else if(randomView == view){
            callback.onReset();
        }
    }

    @Override
    public void setCallback(SeekCallback callback) {
        this.callback = callback;
    }

    @Override
    public void updateLayout(int seekMin, int seekMax, int seekDefault, float scale, float curValue) {
        layout.setVisibility(View.VISIBLE);
        layout.show();

        // Removing the listener first keeps reset and setValue from reaching the callback as
        // progress; it is reattached once the bar holds curValue.
        seekBar.setOnSeekChangeListener(null);
        seekBar.reset();
        seekBar.setSeekLength(Math.round(seekMin), Math.round(seekMax), Math.round(seekDefault), scale);

        seekBar.setValue(curValue);
        
        seekBar.setOnSeekChangeListener(seekListener);
    }

    @Override
    public void hide() {
        // GONE is applied only when the fade ends, so isShowing keeps returning true while the
        // hide animation runs.
        layout.hide(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void show() {
        // Goes through onClick with the confirm button, so it calls the callback's onStop when one
        // is set and changes no visibility itself.
        onClick(confirmView);
    }

    @Override
    public boolean isShowing() {
        return layout.getVisibility() == View.VISIBLE;
    }
}
