/*
 * LinearLayout base for edit panels. Its constructors inflate content through the overridable
 * inflateLayout, and onFinishInflate then locates the seekbar_parent and bottom views. show and
 * hide run 300 ms animations in which the seek-bar area fades while the bottom bar slides by a
 * dimension resource. The listener passed to hide rides only on the fade, so it fires only when
 * seekbar_parent exists.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import us.renbenix.edit.sdk.EditResources;

public class PGEditSeekbarLayout extends LinearLayout {

    private View seekbarParent;
    private View bottom;

    public PGEditSeekbarLayout(Context context) {
        super(context);

        // inflateLayout is overridable and called from the constructor, so subclass overrides run
        // before their own fields are initialized and must not use them.
        inflateLayout();
    }

    public PGEditSeekbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext().getApplicationContext()).inflate(
                EditResources.LayoutIds.pg_sdk_edit_seekbar_layout, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // LayoutInflater calls this after inflating this view's XML children. show and hide
        // tolerate a null seekbarParent but need bottom.
        seekbarParent = findViewById(EditResources.ViewIds.seekbar_parent);
        bottom = findViewById(EditResources.ViewIds.bottom);
    }

    public void show() {
        if (null != seekbarParent) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            seekbarParent.startAnimation(alphaAnimation);
        }

        float secondBottomHeight = getContext().getResources().getDimension(
                EditResources.DimenIds.pg_sdk_edit_second_bottom_down_height);

        // getDimension returns pixels, so the bar starts that far below its laid-out position and
        // slides up; for example 48dp at density 3 starts 144 px lower.
        TranslateAnimation anim = new TranslateAnimation(0, 0, secondBottomHeight, 0);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        bottom.startAnimation(anim);
    }

    public void hide(Animation.AnimationListener listener) {
        if (null != seekbarParent) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // The caller's listener is attached only here, so with no seekbarParent its end action
            // never runs.
            alphaAnimation.setAnimationListener(listener);

            seekbarParent.startAnimation(alphaAnimation);
        }

        float secondBottomHeight = getContext().getResources().getDimension(
                EditResources.DimenIds.pg_sdk_edit_second_bottom_down_height);

        // Mirrors show by sliding down the same distance; fillAfter is not set, so the bar returns
        // to its laid-out position once the 300 ms animation ends.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, secondBottomHeight);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        bottom.startAnimation(anim);
    }
}
