/*
 * An animator listener that sets the rotate view's idle flag to true when the animation it is
 * attached to ends.
 */
package us.renbenix.edit.sdk.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RotateAnimationEndListener extends AnimatorListenerAdapter{

    final PGEditRotateView rotateView;

    RotateAnimationEndListener(PGEditRotateView view){
        rotateView=view;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        rotateView.idle = true;
    }
}
