/*
 * Drags a single card view with the finger and decides on release whether it flies off to the
 * left, flies off to the right, or springs back, reporting each outcome through SwipeCallback. The
 * constructor captures the card's start position, its sizes and the parent's width once; onTouch
 * then moves and tilts the card on each move event and feeds a -1 to 1 progress value to onScroll.
 * Release with the card centre beyond the left or right quarter line triggers animateExit, whose
 * end listener fires onCardExited and then onExitLeft or onExitRight; otherwise the card animates
 * back and a near-stationary release counts as a click.
 */
package com.obsatix.mobile.shandianyue.tools.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class CardSwipeListener implements View.OnTouchListener {
	protected interface SwipeCallback {
		void onExitLeft(Object obj);

		void onExitRight(Object obj);

		void onCardClick(Object obj);
		
		void onCardExited();
		
		void onScroll(float swipeProgress);
	}
	
	private int activePointerId = -1;
	private View cardView = null;
	private final int zeroIndex = 0;
	private final int oneIndex = 1;
	private final SwipeCallback callback;
	private final Object cardData;
	private final float initialX;
	private final float initialY;
	private final int cardHeight;
	private final int cardWidth;
	private final int parentWidth;
	private float maxRotation;
	private float downX;
	private float downY;
	private float posX;
	private float posY;
	private final float halfWidth;

	private int touchSide;
	private boolean isAnimating = false;

	private float cosAngle = (float) Math.cos(Math.toRadians(45.0D));

	/**
	 * Position, size and parent width are read only here, so the card must already be laid out and
	 * attached to a ViewGroup parent; later layout changes are not picked up.
	 */
	public CardSwipeListener(View cardView, Object cardData,
			float maxRotation, SwipeCallback swipeCallback) {
		this.cardView = cardView;
		this.initialX = cardView.getX();
		this.initialY = cardView.getY();
		this.cardHeight = cardView.getHeight();
		this.cardWidth = cardView.getWidth();
		this.halfWidth = cardWidth / 2.0F;
		this.cardData = cardData;
		this.parentWidth = ((ViewGroup) cardView.getParent()).getWidth();
		this.maxRotation = maxRotation;
		this.callback = swipeCallback;
	}	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case (MotionEvent.ACTION_DOWN):
			activePointerId = event.getPointerId(zeroIndex);
			float x = event.getX(activePointerId);
			float y = event.getY(activePointerId);
			downX = x;
			downY = y;
			// posX and posY use 0 as an unset marker: they are seeded from the view on the first
			// press or after handleRelease zeroes them, so a card resting exactly at 0 is reseeded
			// on every press.
			if (posX == 0.0F) {
				posX = cardView.getX();
			}
			if (posY == 0.0F) {
				posY = cardView.getY();
			}
			// Touch in the top half sets side 0, bottom half side 1, and side 1 flips the sign of
			// both drag and exit rotation; with cardHeight 400, y 150 gives side 0.
			if (y < cardHeight / 2) {
				touchSide = zeroIndex;
			} else {
				touchSide = oneIndex;
			}
			break;
		case (MotionEvent.ACTION_POINTER_DOWN):
			break;
		case (MotionEvent.ACTION_UP):
			activePointerId = -1;
			handleRelease();
			break;
		case (MotionEvent.ACTION_CANCEL):
			activePointerId = -1;
			break;
		case (MotionEvent.ACTION_POINTER_UP):
			int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int currentPointerId = event.getPointerId(pointerIndex);
			// When the tracked finger lifts, tracking moves to the other of the first two
			// pointers: index 1 if index 0 lifted, otherwise index 0.
			if (currentPointerId == activePointerId) {
				activePointerId = event
						.getPointerId(pointerIndex == 0 ? oneIndex : zeroIndex);
			}
			break;
		case (MotionEvent.ACTION_MOVE):
			int pointerIndexMove = event.findPointerIndex(activePointerId);
			float xMove = event.getX(pointerIndexMove);
			float yMove = event.getY(pointerIndexMove);
			float dx = xMove - downX;
			float dy = yMove - downY;

			posX += dx;
			posY += dy;
			// Tilt grows linearly with horizontal travel from the start x: parentWidth 1000,
			// maxRotation 15 and a 250 px drag give 7.5 degrees, or -7.5 for a bottom-half touch.
			float deltaX = (posX - initialX) * (2 * maxRotation) / parentWidth;
			float rotation = touchSide == 1 ? -deltaX : deltaX;
			cardView.setX(posX);
			cardView.setY(posY);
			cardView.setRotation(rotation);

			callback.onScroll(getSwipeProgress());

			break;
		default:
			break;
		}
		return true;
	}

	// -1 past the left bound, 1 past the right bound, linear in between
	private float getSwipeProgress() {
		// With parentWidth 1000 the bounds are 250 and 750; a card centre at 625 gives 2 * (375 /
		// 500) - 1 = 0.5.
		float swipeProgress = 1.0F;
		if (isPastLeft()) {
			swipeProgress = -1.0F;
		} else if (!isPastRight()) {
			swipeProgress = 2.0F
					* ((posX + halfWidth - getLeftBound()) / (getRightBound() - getLeftBound())) - 1.0F;
		}
		return swipeProgress;
	}

	private boolean handleRelease() {
		if (isPastLeft()) {
			animateExit(true, projectYAtEdge(-cardWidth), 100);
			callback.onScroll(-1);
		} else if (isPastRight()) {
			animateExit(false, projectYAtEdge(parentWidth), 100);
			callback.onScroll(1);
		} else {
			// Travel is measured before the reset; zeroing the positions makes the next press
			// reseed them from the view.
			float itemdx = Math.abs(posX - initialX);
			posX = 0;
			posY = 0;
			downX = 0;
			downY = 0;

			cardView.animate().setDuration(200).setInterpolator(new OvershootInterpolator(1.5F))
					.x(initialX).y(initialY).rotation(0);
			callback.onScroll(0);
			// Horizontal travel under 4 px counts as a tap; vertical travel is not checked.
			if (itemdx < 4.0)
				callback.onCardClick(this.cardData);
		}
		
		return false;
	}

	private boolean isPastLeft() {
		return posX + halfWidth < getLeftBound();
	}

	private boolean isPastRight() {
		return posX + halfWidth > getRightBound();
	}

	public float getLeftBound() {
		return parentWidth / 4.0F;
	}

	public float getRightBound() {
		return parentWidth * 3 / 4.0F;
	}
	
	/**
	 * xOptions true exits left; the target x lies one card width plus the exit offset past the
	 * parent edge so the tilted card fully leaves. Callbacks run only when the animation ends,
	 * onCardExited always before the side-specific call.
	 */
	public void animateExit(final boolean xOptions, float yTrans, long duration) {
		isAnimating = true;
		float exitX;
		if (xOptions) {
			exitX = -cardWidth - getExitOffset();
		} else {
			exitX = parentWidth + getExitOffset();
		}
		cardView.animate().setDuration(duration).setInterpolator(new AccelerateInterpolator()).x(exitX)
				.y(yTrans).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						Log.i("devuser", "onSelected onCardExited()");
						if (xOptions) {
							callback.onCardExited();
							callback.onExitLeft(cardData);
						} else {
							callback.onCardExited();
							callback.onExitRight(cardData);
						}
						isAnimating =false;
					}
				}).rotation(getExitRotation(xOptions));
	}

	// extends the line from the start point through the current point to x = edgeX
	private float projectYAtEdge(int edgeX) {
		// The line through the start and current positions is extended to edgeX to pick the exit
		// y, so the card keeps its drag direction.
		float[] xs = new float[] { initialX, posX };
		float[] ys = new float[] { initialY, posY };
		LinearRegression line = new LinearRegression(xs, ys);
		return (float) line.slope() * edgeX + (float) line.intercept();
	}

	private float getExitRotation(boolean isLeft) {
		// Magnitude depends on the start x, not the drag: maxRotation 15, parentWidth 1000 and
		// initialX 100 give 27 degrees, negated for a bottom-half touch and negated again for a
		// left exit.
		float rotation = 2 * maxRotation * (parentWidth - initialX)
				/ parentWidth;
		if (touchSide == 1) {
			rotation = -rotation;
		}

		if (isLeft) {
			rotation = -rotation;
		}
		return rotation;
	}

	private float getExitOffset() {
		// Equals about 0.414 times cardWidth; a 600 px card gets about 248 px of extra travel.
		return cardWidth / cosAngle - cardWidth;
	}

	public boolean isTouched() {
		return activePointerId != -1;
	}

	public PointF getPosition() {
		return new PointF(posX, posY);
	}
}
