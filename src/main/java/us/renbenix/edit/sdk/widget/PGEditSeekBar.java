/*
 * Draws the slider itself and turns each touch into a value. onTouchEvent inverts the x mapping
 * that xOf uses in onDraw, rounds to a whole number of steps and clamps through setValue before
 * telling the listener.
 */
package us.renbenix.edit.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider over min to max in steps, with a mark at the default value. While it is
 * dragged, and when it is let go, the listener gets the value and the step.
 */
public class PGEditSeekBar extends View {

    public interface OnSeekChangeListener {
        void onSeekChanged(float mapValue, float originValue);

        void onSeekFinished(float mapValue, float originValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekChangeListener listener;
    private float min;
    private float max = 100;
    private float defaultValue;
    private float step = 1;
    private float value;

    public PGEditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setSeekLength(int min, int max, int defaultValue, float step) {
        this.min = min;
        this.max = max;
        this.defaultValue = defaultValue;
        // A step of 0 or less becomes 1, so onTouchEvent never divides by zero. The current value
        // is not re-clamped to the new range here.
        this.step = step > 0 ? step : 1;
        invalidate();
    }

    /** Back to the full default range, at its default value. */
    public void reset() {
        setSeekLength(0, 100, 0, 1);
        setValue(0);
    }

    public void setValue(float value) {
        // For example, with a range of 0 to 100, 130 becomes 100 and -5 becomes 0.
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(float v) {
        // The track runs from radius to width minus radius, so the thumb fits. For example, width
        // 220 and height 40 give radius 10, and value 25 of 0 to 100 sits at 10 + 200 × 0.25 = 60.
        // When max is not above min, every value sits at the left end.
        return radius() + (getWidth() - 2 * radius()) * (max > min ? (v - min) / (max - min) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(radius() / 3);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        canvas.drawCircle(xOf(defaultValue), y, radius() / 3, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(xOf(defaultValue), y, xOf(value), y, paint);
        canvas.drawCircle(xOf(value), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At that size, x = 60 gives a fraction of 0.25. With step 10, 0.25 × 100 / 10 = 2.5
        // rounds to 3, so the value is 30. Math.max keeps the divisor at least 1 on a tiny view.
        float fraction = (event.getX() - radius()) / Math.max(1f, getWidth() - 2 * radius());
        setValue(min + Math.round(fraction * (max - min) / step) * step);
        if (listener != null) {
            // Only ACTION_UP counts as finished; down, move and cancel each report a change.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onSeekFinished(value, step);
            } else {
                listener.onSeekChanged(value, step);
            }
        }
        return true;
    }
}
