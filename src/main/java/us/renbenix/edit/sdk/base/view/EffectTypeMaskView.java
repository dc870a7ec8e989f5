/*
 * Stacks two child views in one frame and switches which one is visible. Child 0 is the normal
 * mask and child 1 is the selected mask, so selectMask and both setters assume that both children
 * exist in that order. Every addView overload runs the same child-count check before delegating to
 * FrameLayout.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 效果类型的蒙层图片组合View
 * 第一个子View为默认蒙层，第二个子View为选中时显示的蒙层
 */
public class EffectTypeMaskView  extends FrameLayout {

	public EffectTypeMaskView(Context context) {
		super(context);
	}

	public EffectTypeMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EffectTypeMaskView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 选择该Mask，调用改方法将展示第二个View的图片
	 */
	public void selectMask(boolean isSelected){
		
		// getChildAt returns null for a missing index, so calling this with fewer than two
		// children fails on setVisibility.
		final View firstView = getChildAt(0);
		final View secondView = getChildAt(1);
		
		if(isSelected){
			// INVISIBLE rather than GONE keeps the hidden layer measured, so the frame's size does
			// not change when the selection toggles.
			secondView.setVisibility(VISIBLE);
			firstView.setVisibility(INVISIBLE);
		}else{
			secondView.setVisibility(INVISIBLE);
			firstView.setVisibility(VISIBLE);
		}
	}
	
	
	@Override
	public void addView(View child) {
		// The count is read before the new child is attached, so it covers only the children
		// already present.
		if(getChildCount() > 2){
			throw new RuntimeException("只允许添加两个view");
		}
		super.addView(child);
	}
	
	@Override
	public void addView(View child, int index) {
		if(getChildCount() > 2){
			throw new RuntimeException("只允许添加两个view");
		}
		super.addView(child, index);
	}
	
	@Override
	public void addView(View child, int width, int height) {
		if(getChildCount() > 2){
			throw new RuntimeException("只允许添加两个view");
		}
		super.addView(child, width, height);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if(getChildCount() > 2){
			throw new RuntimeException("只允许添加两个view");
		}
		super.addView(child, index, params);
	}
	
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if(getChildCount() > 2){
			throw new RuntimeException("只允许添加两个view");
		}
		super.addView(child, params);
	}
	
	/**
	 * 设置当选中该EffectMask时，显示的背景颜色
	 */
	public void setEffectTypeBackgroundColor(int color){
		getChildAt(1).setBackgroundColor(color);
	}
	/**
	 * 设置EffectMask默认背景图片
	 */
	public void setNormalMaskBackgroudDrawable(Drawable drawable){
		getChildAt(0).setBackgroundDrawable(drawable);
	}
}
