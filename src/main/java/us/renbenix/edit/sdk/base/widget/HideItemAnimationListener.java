/*
 * Second stage of hiding an item after slideChildrenTo. When the slide ends, the item shrinks
 * horizontally and fades while staying at the offset the slide moved it to. When that short
 * animation ends, HideItemEndListener hides the whole scroll view.
 */
package us.renbenix.edit.sdk.base.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class HideItemAnimationListener extends AnimationEndListener {
    final LinearHoriScrollView scrollView;
    final int startX;
    final View itemView;

    HideItemAnimationListener(LinearHoriScrollView scrollView, int leftSpace, View child) {
        this.scrollView = scrollView;
        startX = leftSpace;
        itemView = child;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Width goes from half size to zero about the item's center with height unchanged. The
        // translate starts and ends at startX, so the item does not jump back to its own slot.
        // Alpha drops to 0.2, and the set runs for 40 ms.
        ScaleAnimation sa = new ScaleAnimation(0.5f, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, startX, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(40);
        animationSet.addAnimation(sa);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        itemView.startAnimation(animationSet);

        //子控件的动画结束后才隐藏整个控件
        animationSet.setAnimationListener(new HideItemEndListener(this));
    }
}
