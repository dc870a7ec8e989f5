/*
 * Bridges an animation's end to a delayed visibility check: when the animation finishes, it queues
 * an AutoHideRunnable on the held view.
 */
package us.renbenix.edit.sdk.base.view;

import android.view.animation.Animation;

class AutoHideAnimationListener implements Animation.AnimationListener {
    final PGEditAutoHideTextView view;

    AutoHideAnimationListener(PGEditAutoHideTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the check until the view's message queue runs it, after the animation
        // callback returns.
        view.post(new AutoHideRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
