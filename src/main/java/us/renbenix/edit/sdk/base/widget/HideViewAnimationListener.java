/*
 * Ends animateHide's fade-out by making the scroll view invisible, because an alpha animation
 * alone does not change the view's visibility.
 */
package us.renbenix.edit.sdk.base.widget;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener extends AnimationEndListener {
    final LinearHoriScrollView scrollView;

    HideViewAnimationListener(LinearHoriScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scrollView.setVisibility(View.INVISIBLE);
    }
}
