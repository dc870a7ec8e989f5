/*
 * Hides the preview while a finger is down and restores it on release. ACTION_DOWN applies a
 * zero-duration AlphaAnimation to alpha 0, and ACTION_UP applies one from 0 to panel.scale, so
 * panel.scale is the alpha shown after release. fillAfter keeps each end alpha in place, and any
 * other action changes nothing.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 触摸过渡事件
 *
 */
final class TouchFadeListener implements View.OnTouchListener {
    private EffectController panel;

    TouchFadeListener(EffectController panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                AlphaAnimation anim = new AlphaAnimation(0.0f, 0.0f);
                anim.setDuration(0);
                anim.setFillAfter(true);
                anim.setFillBefore(false);
                panel.previewView.startAnimation(anim);
            }
            break;
            case MotionEvent.ACTION_UP: {
                AlphaAnimation anim = new AlphaAnimation(0.0f, panel.scale);
                anim.setDuration(0);
                anim.setFillAfter(true);
                anim.setFillBefore(false);
                panel.previewView.startAnimation(anim);
            }
            break;
        }

        // Returning true marks each event as handled, so this listener keeps receiving the rest of
        // the gesture.
        return true;
    }
}
