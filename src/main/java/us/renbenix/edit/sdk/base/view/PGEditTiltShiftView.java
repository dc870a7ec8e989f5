/*
 * Touch-editing view for a tilt-shift focus region, either a circle or a linear band, described by
 * normalized float arrays. Each apply*Mode call stores the arrays and replaces the current
 * TiltShiftMode, and onDraw and ACTION_MOVE are delegated to that mode. The mode objects read and
 * write this view's package-private fields directly, so touch state, region geometry and the
 * arrays are shared state. setWidthHeight must run before touches are handled, because moves
 * divide by the region sizes and pinches by the diagonal, and these stay zero until then.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PGEditTiltShiftView extends View implements View.OnTouchListener {

    //画笔
    private Paint strokePaint = new Paint();
    private Paint fadePaint;

    /**
     * Null until applyCircleMode or applyLinearMode runs; onDraw and ACTION_MOVE do nothing while
     * it is null.
     */
    private TiltShiftMode mode;

    //控制区域大小
    int regionHeight;
    /**
     * Region size and edges in view pixels, set by setWidthHeight with the region centered in the
     * view.
     */
    int regionWidth;
    int regionLeft;
    int regionTop;
    int regionRight;
    int regionBottom;

    //view大小
    int viewWidth;
    private int viewHeight;
    /**
     * Region diagonal in pixels, rounded; the modes divide changes in finger distance by twice
     * this value.
     */
    long diagonal;

    //聚焦区域参数
    float[] centerParams;
    float[] rotationParams;
    float[] circleParams;

    //触摸事件状态
    boolean multiTouching;
    float lastTouchX;
    float lastTouchY;
    /**
     * Previous two-finger distance; lastDeltaX and lastDeltaY hold the previous finger vector, and
     * -1 means there is no baseline.
     */
    double lastDistance;
    float lastDeltaX;
    float lastDeltaY;

    /**
     * Lower bound for circleParams[3], equal to 10 / diagonal.
     */
    float scaleFactor;

    TiltShiftListener listener;

    /**
     * Each constructor sets up the same 2 px black stroke paints at alpha 127 and 63, then makes
     * the view its own touch listener.
     */
    public PGEditTiltShiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokePaint.setColor(Color.argb(127, 0, 0, 0));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);

        fadePaint = new Paint();
        fadePaint.setColor(Color.argb(63, 0, 0, 0));
        fadePaint.setStyle(Paint.Style.STROKE);
        fadePaint.setStrokeWidth(2);

        init();
    }

    public PGEditTiltShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(Color.argb(127, 0, 0, 0));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);

        fadePaint = new Paint();
        fadePaint.setColor(Color.argb(63, 0, 0, 0));
        fadePaint.setStyle(Paint.Style.STROKE);
        fadePaint.setStrokeWidth(2);

        init();
    }

    public PGEditTiltShiftView(Context context) {
        super(context);
        strokePaint.setColor(Color.argb(127, 0, 0, 0));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);

        fadePaint = new Paint();
        fadePaint.setColor(Color.argb(63, 0, 0, 0));
        fadePaint.setStyle(Paint.Style.STROKE);
        fadePaint.setStrokeWidth(2);

        init();
    }

    /**
     * Needs two pointers in the event; returns the straight-line pixel distance between pointers 0
     * and 1.
     */
    private double getFingerDistance(MotionEvent event) {
        float xDis = Math.abs(event.getX(0) - event.getX(1));
        float yDis = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(xDis * xDis + yDis * yDis);
    }

    //供模式类获取双指距离
    static double fingerDistance(PGEditTiltShiftView view, MotionEvent event) {
        return view.getFingerDistance(event);
    }

    private void init() {
        this.setOnTouchListener(this);
    }

    //更新参数
    public void setCircleParams(float[] circleParams) {
        // The listener hears this twice: first onCircleChanged from applyCircleMode, then
        // onLinearChanged with the same array.
        applyCircleMode(circleParams);
        if (listener != null) {
            listener.onLinearChanged(circleParams);
        }
    }

    public void setLinearParams(float[] centerParams, float[] rotationParams) {
        // Likewise, the listener first gets onCircleChanged with both arrays, then onLinearChanged
        // with them.
        applyLinearMode(centerParams, rotationParams);
        if (listener != null) {
            listener.onLinearChanged(centerParams, rotationParams);
        }
    }

    public void applyCircleMode(float[] circleParams) {
        this.circleParams = circleParams;
        mode = new TiltShiftCircleMode(this);
        if (listener != null) {
            listener.onCircleChanged(this.circleParams);
        }
    }

    public void applyLinearMode(float[] centerParams, float[] rotationParams) {
        this.centerParams = centerParams;
        this.rotationParams = rotationParams;
        mode = new TiltShiftLinearMode(this);
        if (listener != null) {
            listener.onCircleChanged(centerParams, rotationParams);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode != null) {
            mode.draw(canvas);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction keeps the pointer index bits, so ACTION_POINTER_2_DOWN matches only the second
        // finger going down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://当屏幕检测到第一个触点按下之后就会触发到这个事件。
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_2_DOWN://当屏幕上已经有一个触点被按住，此时再按下其他触点时，将触发此事件。
                multiTouching = true;
                // Sets the baseline that the modes subtract from on the next two-finger move, so
                // scaling starts from zero change.
                lastDistance = this.getFingerDistance(event);
                break;

            case MotionEvent.ACTION_MOVE://在屏幕检测到触点移动的操作就会触发这个事件。
                if (mode != null) {
                    mode.handleTouch(event);
                }
                break;


            case MotionEvent.ACTION_UP://当屏幕上唯一的触点离开后，将触发此事件。
                multiTouching = false;
                // -1 tells handlePinch to take a new rotation baseline on the next pinch.
                lastDeltaX = -1;
                lastDeltaY = -1;
                // Reports the final parameters once the last finger lifts, through onLinearChanged
                // in either mode.
                if (listener != null) {
                    if (mode instanceof TiltShiftCircleMode) {
                        listener.onLinearChanged(circleParams);
                    } else {
                        listener.onLinearChanged(centerParams, rotationParams);
                    }
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events coming to this listener.
        return true;
    }

    public void setTilfShiftViewListener(TiltShiftListener listener) {
        this.listener = listener;
    }

    public void setWidthHeight(
            int w,
            int h,
            int rw,
            int rh) {
        this.viewWidth = w;
        this.viewHeight = h;
        this.regionWidth = rw;
        this.regionHeight = rh;

        // Example: w 1080, h 1920, rw 1000 and rh 750 give left 40, top 585, right 1040 and bottom
        // 1335; integer division drops half a pixel when a difference is odd.
        regionLeft = (viewWidth - regionWidth) / 2;
        regionTop = (viewHeight - regionHeight) / 2;
        regionRight = regionLeft + regionWidth;
        regionBottom = regionTop + regionHeight;

        // With 1000 by 750 this is 1250, so scaleFactor is 0.008; rw * rw is int arithmetic and
        // overflows past 46340.
        diagonal = Math.round(
                Math.sqrt(rw * rw + rh * rh)
        );

        //最小放大倍率
        scaleFactor = 10.0f / diagonal;
    }
}
