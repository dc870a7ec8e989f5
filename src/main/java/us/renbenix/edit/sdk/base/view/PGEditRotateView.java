/*
 * ImageView that animates quarter turns and mirror flips while recording each step in a
 * RotationState returned by getRamib. Every public action returns at once unless idle is true, and
 * then clears it. idle is package-private, only the constructors set it true here, and the same
 * end listener is attached to every animation. rotationDegrees and the two flip flags track the
 * view's own animated properties, while the RotationState keeps an angle reduced modulo 360 plus
 * its own flip flags. computeFitScale should run before the first rotation, since fitScale starts
 * at 0 and the scale animation uses it as one endpoint.
 */
package us.renbenix.edit.sdk.base.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class PGEditRotateView extends ImageView {

    // 旋转状态
    private RotationState rotationState;
    // 目前图片显示比例
  	private float fitScale;
  	// 当前旋转角度值
  	private int rotationDegrees;
	// 左右翻转动画
  	private ObjectAnimator flipHorizontalAnimator;
	// 上下翻转动画
  	private ObjectAnimator flipVerticalAnimator;
	// 翻转标识
  	private boolean flippedHorizontal;
	// 翻转标识
	private boolean flippedVertical;
	// 旋转标识
    boolean idle;
    /**
     * One listener instance, shared by the rotation sets and both flip animators.
     */
    private AnimatorListenerAdapter animatorListener;
    // 线性插值
    private LinearInterpolator interpolator;
    
    public PGEditRotateView(Context context) {
        super(context);
        interpolator = new LinearInterpolator();
        idle = true;
        rotationState = new RotationState();
        animatorListener = new RotateAnimationEndListener(this);
    }

    public PGEditRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        interpolator = new LinearInterpolator();
        idle = true;
        rotationState = new RotationState();
        animatorListener = new RotateAnimationEndListener(this);
    }

    public PGEditRotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        interpolator = new LinearInterpolator();
        idle = true;
        rotationState = new RotationState();
        animatorListener = new RotateAnimationEndListener(this);
    }
    
    /**
     * 开启旋转动画
     * @param userAnimator 旋转
     */
    private void startRotationAnimation(ObjectAnimator userAnimator){
        ObjectAnimator scaleAnimatorX, scaleAnimatorY;
    	// Callers update rotationDegrees to the target before calling, so this tests the end pose.
    	// An upright pose (a multiple of 180) scales from fitScale to 1, and a sideways pose
    	// scales from 1 to fitScale. Java's % keeps the sign, so -90 % 180 is -90 and counts as
    	// sideways.
    	if (rotationDegrees % 180 == 0) {
    		// 缩放
    		scaleAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", new float[] { fitScale, 1f });
    		scaleAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", new float[] { fitScale, 1f });
		} else {
    		scaleAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", new float[] { 1f, fitScale });
    		scaleAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", new float[] { 1f, fitScale });
		}
        // 联合动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(userAnimator, scaleAnimatorX, scaleAnimatorY);
        animatorSet.setDuration(350L);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }
    
    /**
     * 左旋转
     */
    private void rotateBy270(RotationState rotationState){
    	// 旋转270度
    	applyRotation(rotationState, 270);
    }

    /**
     * 设置旋转角度
     * @param rotationState 更改对象
     * @param angle 角度值
     */
    private void applyRotation(RotationState rotationState, int angle) {
    	applyRotationOrFlip(rotationState, angle, false);
    }
    
    private void applyRotationOrFlip(RotationState rotationState, int angle, boolean flipHorizontal){
        boolean flipped = rotationState.flippedHorizontal || rotationState.flippedVertical;
        if (angle != 0) {
            rotationState.angle += angle;
            // With a flip applied, 180 is added on top of the turn; for example, angle 0 with one
            // flip and a turn of 90 gives 270.
            if (flipped)
                rotationState.angle += 180; 
            rotationState.angle %= 360;
        } else {
        	// 左右翻转
            if (flipHorizontal)
                rotationState.flippedHorizontal = !rotationState.flippedHorizontal;
            // 上下翻转
            else
                rotationState.flippedVertical = !rotationState.flippedVertical;
            // 上下左右翻转同时，归零
            if (rotationState.flippedHorizontal && rotationState.flippedVertical) {
                // A horizontal and a vertical flip together equal a 180 turn, so both flags are
                // replaced by +180.
                rotationState.flippedHorizontal = false;
                rotationState.flippedVertical = false;
                rotationState.angle += 180;
                rotationState.angle %= 360;
            }
        }
    }
    
    /**
     * 翻转
     * @param flipHorizontal 左右翻转/上下翻转
     */
    private void applyFlip(RotationState rotationState, boolean flipHorizontal) {
    	applyRotationOrFlip(rotationState, 0, flipHorizontal);
    }
    
    /**
     * 右旋90度
     */
    private void rotateBy90(RotationState rotationState) {
        applyRotation(rotationState, 90);
    }

    /**
     * 左旋转90度
     */
	public void rotateRight() {
		if (!idle)
			return;
		idle = false;
		boolean flip;
		// flip is true when exactly one mirror flip is on; the on-screen turn is then mirrored, so
		// the rotation property moves +90 instead of -90.
		if (flippedHorizontal)
			flip = !flippedVertical;
		else
			flip = flippedVertical;
		ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, "rotation",
				new float[] { rotationDegrees, flip ? rotationDegrees + 90.0F : rotationDegrees - 90.0F });
		// The compound assignment narrows back to int, so rotationDegrees moves by exactly 90; for
		// example, from 0 with no flip it becomes -90.
		if (flip)
			rotationDegrees += 90.0F;
		else
			rotationDegrees -= 90.0F;

		// 重新开始旋转动画
		startRotationAnimation(rotationAnimator);

		// 旋转角度
		rotateBy270(rotationState);
	}

    /**
     * 取得缩放率
     */
    public void computeFitScale(int orgWidth, int orgHeight, int viewWidth, int viewHeight) {
    	// The scales are crossed, image width against view height and image height against view
    	// width, to fit the image turned 90 degrees. The larger scale is kept only if the turned
    	// image fits both sides; otherwise the smaller one is used. For example, an 800x600 image
    	// in a 1000x700 view gives 0.875 and 1.667; 1.667 overflows (1333 > 700), so fitScale is
    	// 0.875.
    	float scaleX = (float)viewHeight / (float)orgWidth;
    	float scaleY = (float)viewWidth / (float)orgHeight;
    	float fitScale = Math.max(scaleX, scaleY);
    	if (orgWidth * fitScale <= viewHeight && orgHeight * fitScale <= viewWidth) {
    		
    	} else {
        	fitScale = Math.min(scaleX, scaleY);
    	}
    	
    	this.fitScale = fitScale;
    }

    /**
     * 右旋90度
     */
	public void rotateLeft() {
		if (!idle)
			return;
		idle = false;
		boolean flip;
		if (flippedHorizontal)
			flip = !flippedVertical;
		else
			flip = flippedVertical;
		ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, "rotation",
				new float[] { rotationDegrees, flip ? rotationDegrees - 90.0F : rotationDegrees + 90.0F });
		if (flip)
			rotationDegrees -= 90.0F;
		else
			rotationDegrees += 90.0F;

		// 重新开始旋转动画
		startRotationAnimation(rotationAnimator);

		// 右旋90度
		rotateBy90(rotationState);
		// The reset happens only after the animation was built from the unreduced value, so the
		// next turn starts from 0, which looks the same as 360.
		if (rotationDegrees % 360 == 0)
			rotationDegrees = 0;
	}
    
    /**
     * 翻转
    */
	public void flipHorizontal() {
		if (!idle)
			return;
		idle = false;
		// Created once and reused; the listener is added only at creation, and setFloatValues
		// below sets the range for each run.
		if (flipHorizontalAnimator == null) {
			flipHorizontalAnimator = ObjectAnimator.ofFloat(this, "rotationY", new float[] { 0.0F, 180.0F });
			flipHorizontalAnimator.setDuration(350L);
			flipHorizontalAnimator.setInterpolator(interpolator);
			flipHorizontalAnimator.addListener(animatorListener);
		}
		// Animates from the current face: 0 to 180 on the first flip and 180 to 360 on the second,
		// which ends facing front again.
		flipHorizontalAnimator.setFloatValues(new float[] { (flippedHorizontal ? 180.0F : 0.0F),
				(flippedHorizontal ? 360.0F : 180.0F) });
		flipHorizontalAnimator.start();
		// Toggled after start, so the range above reads the state before this flip.
		flippedHorizontal = !flippedHorizontal;

		// 翻转
		applyFlip(rotationState, true);
	}

    /**
     * 翻转
     */
	public void flipVertical() {
		if (!idle)
			return;
		idle = false;
		if (flipVerticalAnimator == null) {
			flipVerticalAnimator = ObjectAnimator.ofFloat(this, "rotationX",
					new float[] { 0.0F, -180.0F });
			flipVerticalAnimator.setDuration(350L);
			flipVerticalAnimator.setInterpolator(interpolator);
			flipVerticalAnimator.addListener(animatorListener);
		}
		// Same scheme as flipHorizontal, but about the X axis with negative angles.
		flipVerticalAnimator
				.setFloatValues(new float[] { (flippedVertical ? -180.0F : 0.0F), (flippedVertical ? -360.0F : -180.0F) });
		flipVerticalAnimator.start();
		flippedVertical = !flippedVertical;

		// 翻转
		applyFlip(rotationState, false);
	}

    /**
     * 取得旋转状态
     */
    public RotationState getRamib()
    {
        // The live object is returned, so later actions change what the caller holds.
        return rotationState;
    }
}
