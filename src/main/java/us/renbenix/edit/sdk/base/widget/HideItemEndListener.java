/*
 * When an item's last hide animation ends, makes the scroll view invisible, reaching it through
 * the parent listener's scrollView field.
 */
package us.renbenix.edit.sdk.base.widget;

import android.view.View;
import android.view.animation.Animation;

class HideItemEndListener extends AnimationEndListener {
    final HideItemAnimationListener parentListener;

    HideItemEndListener(HideItemAnimationListener hideItemAnimationListener) {
        parentListener = hideItemAnimationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parentListener.scrollView.setVisibility(View.INVISIBLE);
    }
}
