/*
 * Shows a short message and then hides it. setTextForShow stamps lastShowTime, queues message 1 on
 * a handler built with this view and makes the view visible. fadeOut plays a 200 ms decelerating
 * fade from opaque to transparent, with a listener also built with this view.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class PGEditAutoHideTextView extends TextView {

	long lastShowTime;
	private Handler hideHandler = new AutoHideHandler(this);
	
	public PGEditAutoHideTextView(Context context) {
   		super(context);
	}

	public PGEditAutoHideTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PGEditAutoHideTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	final void fadeOut(){
		AlphaAnimation fadeOut=new AlphaAnimation(1,0);
		fadeOut.setDuration(200);
		fadeOut.setInterpolator(new DecelerateInterpolator());
		fadeOut.setAnimationListener(new AutoHideAnimationListener(this));
		startAnimation(fadeOut);
	}
	
	public void setTextForShow(String txt) {
		lastShowTime = System.currentTimeMillis();
		// 0x3E9 is 1001 ms; earlier messages are not removed, so rapid calls leave several of them
		// pending.
		hideHandler.sendEmptyMessageDelayed(1, 0x3E9);
		setText(txt);
		if (getVisibility() == View.GONE)
			setVisibility(View.VISIBLE);
	}
}
