/*
 * A horizontal strip of item views built from a HoriScrollAdapter and placed in a single
 * LinearLayout child. Setting an adapter registers the view as its observer and triggers
 * onChanged. onChanged derives a per-item width from the view width and the requested count on
 * screen, then removes every child and creates one per adapter position. A size change posts the
 * same rebuild, because the width is known only after layout. A Scroller drives centered smooth
 * scrolling through computeScroll, and view animations with listener classes fade the strip or fan
 * visible items out from, or collapse them into, an x offset.
 */
package us.renbenix.edit.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class LinearHoriScrollView extends HorizontalScrollViewCompatible implements DataSetObserver {
    /**
     * The fractional part of the items-on-screen count, added to the integer part when dividing
     * the width, so a partial item peeks at the edge.
     */
    private float itemFraction = 0.5f;

    /**
     * Drives smoothScrollToX. computeScroll reads it each frame, and onLayout checks that it has
     * finished.
     */
    private Scroller scroller = new Scroller(getContext());

    /**
     * The only direct child of the scroll view. It holds all item views in adapter order.
     */
    private LinearLayout linearContainer;

    /**
     * When true, onChanged recomputes itemWidth and onSizeChanged posts a rebuild.
     */
    private boolean autoComputeWidth = true;

    private Context context;

    //data related
    private HoriScrollAdapter adapter;

    public LinearHoriScrollView(Context context) {
        this(context, null);
    }

    public LinearHoriScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        linearContainer = new LinearLayout(context);
        linearContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Added once here; populateItems replaces only its children, never the container.
        addView(linearContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 动态更新scrollview，当容器元素增加时
     */
    private void populateItems() {
        //FIXME 清除所有并重建，是不是内存黑洞
        linearContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.createItemView(this, getContext(), i);
            // Every item gets the same itemWidth, or WRAP_CONTENT when no count on screen is set,
            // so index times width locates each child in the animations below.
            linearContainer.addView(view, itemWidth, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 根据 itemcountonscreen 来计算item的宽度
     */
    private int itemWidth;

    private void computeItemWidth() {
        if (itemCountOnScreen <= 0) {
            // A count of zero or less lets each item measure its own width.
            itemWidth = LayoutParams.WRAP_CONTENT;
        } else {
            // For example a width of 1000 with 4.5 items on screen gives 222 pixels, leaving half
            // an item peeking to hint at scrolling. getWidth is 0 before layout, and onSizeChanged
            // computes it again.
            itemWidth = (int) ((getWidth()) / (itemCountOnScreen + itemFraction));
        }
    }

    // 4种动画效果合集
    private int lastExpandPosition;
    /**
     * Scroll position when expandChildrenTo last ran, kept only for callers through
     * getLastScrollX.
     */
    private int lastScrollX;

    /**
     * The fade-in is drawn because ShowViewAnimationListener makes the view visible as the
     * animation starts. Without animation, visibility is set directly.
     */
    public void animateShow(boolean animated) {
        if (animated) {
            AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
            animation.setDuration(400);
            animation.setAnimationListener(new ShowViewAnimationListener(this));
            startAnimation(animation);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Fans the visible items out from one x offset. leftSpace = offset - width * i draws each
     * child at offset first; with 100 px items and offset 300, child 2 (left 200) gets leftSpace
     * 100. The 90 ms stretch keeps that shift, then ShowItemAnimationListener slides the child
     * back to 0.
     */
    public void expandChildrenTo(int offset) {
        lastExpandPosition = offset;
        lastScrollX = getScrollX();

        int firstVisible = getFirstVisibleChildIndex();
        int lastVisible = getLastVisibleChildIndex();
        setVisibility(LinearHoriScrollView.VISIBLE);
        for (int i = firstVisible; i <= lastVisible; i++) {
            final View child = linearContainer.getChildAt(i);
            int leftSpace = offset - child.getWidth() * i;

            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.5f, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            TranslateAnimation translateAnimation = new TranslateAnimation(leftSpace, leftSpace, 0, 0);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new AccelerateInterpolator());
            animationSet.setDuration(90);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);

            child.startAnimation(animationSet);

            animationSet.setAnimationListener(new ShowItemAnimationListener(this, leftSpace, child));
        }
    }

    /**
     * The reverse of expandChildrenTo. Each visible child slides from its slot to offset over 200
     * ms, then HideItemAnimationListener shrinks and fades it and hides the strip.
     */
    public void slideChildrenTo(final int offset) {
        int firstVisible = getFirstVisibleChildIndex();
        int lastVisible = getLastVisibleChildIndex();
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        for (int i = firstVisible; i <= lastVisible; i++) {
            final View child = linearContainer.getChildAt(i);
            int leftSpace = offset - child.getWidth() * i;

            TranslateAnimation translateAnimation = new TranslateAnimation(0, leftSpace, 0, 0);
            translateAnimation.setDuration(200);
            translateAnimation.setInterpolator(accelerateInterpolator);
            translateAnimation.setAnimationListener(new HideItemAnimationListener(this, leftSpace, child));
            child.startAnimation(translateAnimation);
        }
    }

    /**
     * The animated path leaves visibility to HideViewAnimationListener once the 400 ms fade ends.
     */
    public void animateHide(boolean animated) {
        if (animated) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            alphaAnimation.setAnimationListener(new HideViewAnimationListener(this));
            startAnimation(alphaAnimation);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

   


    /**
     * Returns the first child whose right edge is past the scroll position, or -1 when no child
     * is. With 100 px children and scrollX 250, child 2 (right 300) is first.
     */
    public int getFirstVisibleChildIndex() {
        int leftScrollX = getScrollX();
        for (int i = 0; i < linearContainer.getChildCount(); i++) {
            if (linearContainer.getChildAt(i).getRight() > leftScrollX) {
                return i;
            }
        }
        return -1;
    }

    public int getLastExpandPosition() {
        return lastExpandPosition;
    }

    public int getLastScrollX() {
        return lastScrollX;
    }

    /**
     * Extends from the first visible child while each child's left edge is within scrollX + width.
     * With scrollX 250 and width 400, lefts up to 650 count, so 100 px children 2 to 6 are
     * visible. -1 is returned unchanged.
     */
    public int getLastVisibleChildIndex() {
        int index = getFirstVisibleChildIndex();
        int scrollX = getScrollX();
        int width = getWidth();
        if (index >= 0) {
            for (int i = index + 1; i < linearContainer.getChildCount(); i++) {
                final View view = linearContainer.getChildAt(i);
                if (view.getLeft() <= scrollX + width) {
                    index++;
                } else {
                    break;
                }
            }
        }
        return index;
    }

    public LinearLayout getLinearContainer() {
        return linearContainer;
    }

    private OnLayoutCompleteListener onLayoutCompleteListener;
    private OnDeleteListener onDeleteListener;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only fires when no smooth scroll is running, so layouts during a scroll do not notify.
        if (onLayoutCompleteListener != null && scroller.isFinished()) {
            onLayoutCompleteListener.onComplete();
        }
    }
    //===========public===========
    public void setAdapter(HoriScrollAdapter adapter) {
        // Registering before notifying means the notify reaches this view, so items are built at
        // once.
        if (adapter != null) {
            this.adapter = adapter;
            this.adapter.registerObserver(this);
            this.adapter.notifyDataSetChanged();
        } else {
            //仅仅清空一次
            linearContainer.removeAllViews();
            if (this.adapter != null) {
                this.adapter.unregisterObserver(this);
            }
            this.adapter = null;
        }
    }

    /**
     * Splits the count into whole and fractional parts; for example 4.5 gives 4 and 0.5. Existing
     * items keep their width until the next onChanged.
     */
    public void setItemCountOnScreen(float itemCountOnScreen) {
        this.itemCountOnScreen = (int) itemCountOnScreen;
        itemFraction = itemCountOnScreen - this.itemCountOnScreen;
        //延后刷新，属性赋值时，onmeasure的宽度尚未更新
        autoComputeWidth = true;
    }

    private int itemCountOnScreen;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnLayoutCompeteListener(OnLayoutCompleteListener onLayoutCompleteListener) {
        this.onLayoutCompleteListener = onLayoutCompleteListener;
    }

    //===========private===========

    private void smoothScrollToX(int destX) {
        //注意，此处若dest x 是负数，则向右滑动得不到想要的scroller x坐标，最好在参数处取destX
        if (destX < 0) {
            // A negative target is clamped to 0 first, before the upper limit is applied.
            destX = 0;
        }
        // The furthest scroll that still shows content: container width minus the visible width.
        int maxScrollX = linearContainer.getWidth() - getWidth();
        if (destX > maxScrollX) {
            destX = maxScrollX;
        }
        int scrollX = getScrollX();
        int deltaX = destX - scrollX;
        // Takes 1000 ms; computeScroll applies each step when the view redraws.
        scroller.startScroll(scrollX, 0, deltaX, 0, 1000);
        //需要不断刷新，因此调用 postInvalidate()
        postInvalidate();
    }
    public View getChildView(int pos){
    	// An index outside 0 to count-1 yields null, which scrollToChild treats as nothing to do.
    	if(pos>=0 && pos<=linearContainer.getChildCount()-1){
    		return linearContainer.getChildAt(pos);
    	}
    	return null;
    }
    /**
     * 滑动到第i个元素，使其居中
     */
    public void scrollToChild(int i) {
        View child = getChildView(i);
        if(child != null){
        	// Places the child's center at the view's center. Example: left 500, child 100, view
        	// 400 gives 500 - 150 = 350, so the child is drawn at 150 to 250.
        	int scrollToX = child.getLeft() - (getWidth() - child.getWidth()) / 2;
        	smoothScrollToX(scrollToX);
        }
    }

    //===========override===========

    @Override
    public void onChanged() {
        // The width is computed before the rebuild so new items get the current width.
        if (autoComputeWidth) {
            computeItemWidth();
        }
        populateItems();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width that setItemCountOnScreen left for later is known now; the items are rebuilt
        // with it once this layout pass is over.
        if (autoComputeWidth && adapter != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    onChanged();
                }
            });
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Applies the current scroller x each frame until it reaches the final x. abortAnimation
        // then marks the scroller finished, which lets onLayout notify its listener again.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            scrollTo(x, 0);
            if (x != scroller.getFinalX()) {
                // 继续刷新，使View不断绘制实现动画效果
                this.postInvalidate();
            } else {
                scroller.abortAnimation(); // 将动画设置为finished状态
            }
        }
    }
}
