package us.renbenix.edit.sdk.base.widget;

import android.view.animation.Animation;

/**
 * An animation listener that does nothing; subclasses override the events they need.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {
    /**
     * Empty defaults, so a subclass can override only onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
