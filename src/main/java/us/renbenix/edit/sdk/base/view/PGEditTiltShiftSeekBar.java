/*
 * Horizontal tag selector: a row of text labels with a dot beneath each, a track line and a
 * draggable thumb. setTags and setThumbDrawable must be called before the first draw, which reads
 * both unconditionally and fills positions with the dot centres. Touches go to a GestureDetector
 * with a SeekBarGestureListener, and an ACTION_UP it does not handle goes to snapToTick.
 * snapToNearest moves the selection to the closest dot and notifies the ParamChangeListener. A
 * running Scroller moves thumbX one step per onDraw.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 带刻度标签的SeekBar
 */

public class PGEditTiltShiftSeekBar extends View {

	String[] tags;
	private float[] positions;
	private float dotSpacing = 2;
	private float textPadding = 10;
	private float thumbPadding = 20;
	private float dotRadius = 8;
	private float trackThickness = 6;
	private float textSize = 30;
	private float stepWidth;
	Scroller scroller;
	private GestureDetector gestureDetector;
	private SeekBarGestureListener gestureListener;
	private Drawable thumbDrawable;
	private float trackWidth;
	float trackLeft;
	float trackRight;
	private Paint textPaint;
	private Paint selectedTextPaint;
	private Paint dotPaint;
	private Paint selectedDotPaint;
	private Paint trackPaint;
	private int thumbLeft = 0;
	private int thumbTop = 0;
	float thumbX;
	int selectedIndex = 0;

	ParamChangeListener seekListener;

	public PGEditTiltShiftSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		int defaultSize = 20;
		// 文字与圆点间隙
		this.textPadding = defaultSize / 2;
		// 滑块与文字间隙
		thumbPadding = defaultSize;
		// 圆点半径
		this.dotRadius = defaultSize * 0.4F;
		// 线宽
		this.trackThickness = defaultSize * 0.2F;
		// 字号
		this.textSize = defaultSize * 1.5f;

		init();
	}

	final float snapToNearest(float thumbCenterX) {
		// Finds the first tick at or after the thumb, clamps it to the last tick, then steps back
		// one when the previous tick is closer.
		// positions must already be filled by onDraw.
		int positionIndex = positions.length;
		if (thumbCenterX <= positions[0]) {
			positionIndex = 0;
		} else {
			int index = 0;
			// 定位范围
			while (index < positions.length) {
				if (thumbCenterX <= positions[index]) {
					positionIndex = index;
					break;
				}
				index++;
			}

			if (positionIndex == positions.length)
				positionIndex = positions.length - 1;
			// For example, with positions {50, 150, 250}, thumb 180 first reaches index 2; then
			// 150 is 30 away against 70 for 250, so index 1 wins. Thumb 300 finds no match, clamps
			// to 2 and stays there. A tie keeps the right-hand tick.
			if (positionIndex > 0) {
				float leftPos = positions[positionIndex - 1];
				float rightPos = positions[positionIndex];
				if (Math.abs(leftPos - thumbCenterX) < Math
						.abs(rightPos - thumbCenterX)) {
					positionIndex--;
				}
			}
		}
		selectedIndex = positionIndex;
		// Notified on every snap, even when the index is unchanged.
		if (this.seekListener != null)
			this.seekListener.onValueChanged(this.tags[positionIndex],
					positionIndex);
		return positions[positionIndex];
	}

	private void init() {
		scroller = new Scroller(getContext());
		gestureListener = new SeekBarGestureListener(this);
		gestureDetector = new GestureDetector(getContext(), gestureListener);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#596268"));
		textPaint.setTextSize(textSize);

		selectedTextPaint = new Paint();
		selectedTextPaint.setAntiAlias(true);
		selectedTextPaint.setColor(Color.parseColor("#ffe049"));
		selectedTextPaint.setTextSize(textSize);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(Color.parseColor("#596268"));
		dotPaint.setAlpha(200);

		selectedDotPaint = new Paint();
		selectedDotPaint.setAntiAlias(true);
		selectedDotPaint.setColor(Color.parseColor("#ffe049"));
		selectedDotPaint.setAlpha(200);

		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(Color.parseColor("#596268"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A trackWidth of 0 marks the first draw. This is the only place positions is allocated,
		// so snapToNearest needs a prior draw.
		if (0.0f == trackWidth) {
			int totalWidth = getWidth();
			trackWidth = totalWidth - getPaddingLeft() - getPaddingRight();
			trackLeft = getPaddingLeft();
			trackRight = totalWidth - getPaddingRight();
			// Each tag gets an equal slot; for example, 600 px of track and 3 tags give 200 px
			// slots.
			stepWidth = this.trackWidth / tags.length;
			positions = new float[this.tags.length];
		}

		// Centres the block of text, dots, gaps and thumb vertically.
		float offsetY = this.getMeasuredHeight()
				/ 2
				- ((textSize + dotRadius * 2 + thumbDrawable
						.getIntrinsicHeight() + textPadding + thumbPadding) / 2);
		Rect bounds = new Rect();
		for (int i = 0; i < tags.length; i++) {
			textPaint.getTextBounds(tags[i], 0, tags[i].length(), bounds);
			float textWidth = bounds.width();
			// Centres the label in its slot; for example, slot 200, text 40 and no padding give
			// offsetX 80 for the first tag and a dot at 100.
			float offsetX = stepWidth * i + (stepWidth - textWidth) / 2
					+ getPaddingLeft();
			float dotX = offsetX + textWidth / 2;
			if (this.selectedIndex == i) {
				canvas.drawText(tags[i], offsetX, offsetY + textSize,
						selectedTextPaint);
				canvas.drawCircle(dotX, offsetY + textSize + dotRadius
						+ textPadding, dotRadius, selectedDotPaint);
			} else {
				canvas.drawText(tags[i], offsetX, offsetY + textSize, textPaint);
				canvas.drawCircle(dotX, offsetY + textSize + dotRadius
						+ textPadding, dotRadius, dotPaint);
			}

			positions[i] = textWidth / 2 + offsetX;
		}

		// 0 means the thumb has not been placed yet, so it starts on the selected tag's dot.
		if (0.0f == thumbX) {
			thumbX = positions[selectedIndex];
		}

		if (thumbDrawable != null) {
			int width = thumbDrawable.getIntrinsicWidth();
			int height = thumbDrawable.getIntrinsicHeight();
			thumbLeft = Math.round(thumbX) - (width / 2);
			thumbTop = Math.round(textSize + dotRadius * 2 + textPadding
					+ thumbPadding);
			int left = thumbLeft;
			// top and the track use the same +10 shift, so the track starts at the thumb's
			// vertical centre (thumbTop + offsetY + 10 + height / 2).
			int top = Math.round(thumbTop + offsetY + 10);
			int right = thumbLeft + width;
			int bottom = top + height;
			float startTrackX = getPaddingLeft();
			float endTrackX = startTrackX + trackWidth;
			float startTrackY = offsetY
					+ (textSize
					+ dotRadius
					* 2
					+ textPadding
					+ height
					/ 2
					+ thumbPadding)
					+ 10;
			float endTrackY = startTrackY + trackThickness;
			canvas.drawRect(startTrackX, startTrackY, endTrackX, endTrackY,
					trackPaint);
			thumbDrawable.setBounds(left, top, right, bottom);
			thumbDrawable.draw(canvas);
		}

		// While the scroller runs, each draw copies its x into thumbX and schedules another draw
		// until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			thumbX = scroller.getCurrX();
			invalidate();
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			// Under AT_MOST the height is the exact content sum; with the defaults, 16 + 30 + 10 +
			// 20 = 76 px, plus the thumb height and vertical padding.
			int requiredSize = Math.round(dotRadius * 2 + textSize
					+ textPadding + thumbPadding);
			if (null != thumbDrawable)
				requiredSize += thumbDrawable.getIntrinsicHeight();
			requiredSize += getPaddingTop();
			requiredSize += getPaddingBottom();
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					requiredSize);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// Events the detector handles are consumed, and an unhandled ACTION_UP snaps the thumb.
		// Returning false on an unhandled ACTION_DOWN means the view gets no later events of that
		// gesture.
		if (!gestureDetector.onTouchEvent(event)) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				gestureListener.snapToTick(event);
			} else {
				result = false;
			}
		}
		return result;
	}

	public void setOnSeekChangeListener(ParamChangeListener listener) {
		seekListener = listener;
	}

	/**
	 * Matches by equals; with no match the selection is left as it was. Only selectedIndex
	 * changes, not thumbX.
	 */
	public void setPosition(String position) {
		for (int i = 0; i < tags.length; i++) {
			if (tags[i].equals(position)) {
				selectedIndex = i;
				invalidate();
				break;
			}
		}
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	/**
	 * Updates both text paints but neither requests layout nor redraws.
	 */
	public void setTextHeight(float textHeight) {
		this.textSize = textHeight;
		this.textPaint.setTextSize(this.textSize);
		this.selectedTextPaint.setTextSize(this.textSize);
	}

	public void setThumbDrawable(Drawable thumbDrawable) {
		this.thumbDrawable = thumbDrawable;
	}

}
