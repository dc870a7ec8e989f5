/*
 * Makes the scroll view visible as soon as animateShow's fade-in starts, so the animation is drawn
 * even when the view was hidden.
 */
package us.renbenix.edit.sdk.base.widget;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener extends AnimationEndListener {
    final LinearHoriScrollView scrollView;

    ShowViewAnimationListener(LinearHoriScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        scrollView.setVisibility(View.VISIBLE);
    }
}
