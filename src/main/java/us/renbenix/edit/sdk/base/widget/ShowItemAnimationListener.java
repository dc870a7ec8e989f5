/*
 * Second stage of showing an item after expandChildrenTo. It makes the strip visible when the
 * first animation starts. When that animation ends, it slides the item from the offset the stretch
 * left it at back to its own slot.
 */
package us.renbenix.edit.sdk.base.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

class ShowItemAnimationListener extends AnimationEndListener {

    final LinearHoriScrollView scrollView;
    final int startX;
    final View itemView;

    ShowItemAnimationListener(LinearHoriScrollView scrollView, int leftSpace, View child) {
        this.scrollView = scrollView;
        startX = leftSpace;
        itemView = child;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        // Makes the strip visible as the stretch begins, so the items can be seen even if the
        // strip was invisible.
        scrollView.setVisibility(LinearHoriScrollView.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs from startX to 0 in 350 ms; the overshoot interpolator carries the item slightly
        // past its slot before it settles.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(startX, 0, 0, 0);
        translateAnimation1.setDuration(350);
        translateAnimation1.setInterpolator(new OvershootInterpolator());
        itemView.startAnimation(translateAnimation1);
    }

}
