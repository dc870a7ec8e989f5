/*
 * Circle tilt-shift mode: one finger drags the center stored in circleParams[0] and [1], and two
 * fingers resize circleParams[3] and derive [2] from it. It edits the owning view's arrays and
 * touch fields in place, then invalidates the view and notifies the listener on each step.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class TiltShiftCircleMode extends TiltShiftMode {

    final PGEditTiltShiftView view;

    public TiltShiftCircleMode(PGEditTiltShiftView view) {
        super(view);
        this.view = view;
    }

    /**
     * Draws nothing on the canvas.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void handleTouch(MotionEvent event) {
        //判断触摸模式
        switch (event.getPointerCount()) {
            case 1:
                // Skipped while multiTouching, so lifting one finger of a pinch does not make the
                // center jump.
                if (!view.multiTouching) {
                    moveCircle(event);
                }
                break;

            case 2:
                scaleCircle(event);
                break;

            default:
                break;
        }
    }

    /**
     * Converts the pixel move since the last event into a fraction of the region and clamps the
     * result to 0..1. With regionWidth 1000 and x at 0.5, a 200 px move right gives 0.7, while a
     * 600 px move gives 1.1, which is clamped to 1.0.
     */
    public void moveCircle(MotionEvent event) {
        //拖动区域
        float distanceX = event.getX() - view.lastTouchX;
        float distanceY = event.getY() - view.lastTouchY;

        float offsetX = distanceX / view.regionWidth;
        float offsetY = distanceY / view.regionHeight;

        if (distanceX > 0) {
            if (view.circleParams[0] + offsetX > 1.0f) {
                view.circleParams[0] = 1.0f;
            } else {
                view.circleParams[0] = view.circleParams[0] + offsetX;
            }
        } else {
            if (view.circleParams[0] + offsetX < 0.0f) {
                view.circleParams[0] = 0.0f;
            } else {
                view.circleParams[0] = view.circleParams[0] + offsetX;
            }
        }

        if (distanceY > 0) {
            if (view.circleParams[1] + offsetY > 1.0f) {
                view.circleParams[1] = 1.0f;
            } else {
                view.circleParams[1] = view.circleParams[1] + offsetY;
            }
        } else {
            if (view.circleParams[1] + offsetY < 0.0f) {
                view.circleParams[1] = 0.0f;
            } else {
                view.circleParams[1] = view.circleParams[1] + offsetY;
            }
        }

        // Storing the new position keeps each step incremental; without it, the whole offset since
        // touch-down would be added again on every move.
        view.lastTouchX = event.getX();
        view.lastTouchY = event.getY();

        view.invalidate();
        if (view.listener != null) {
            view.listener.onCircleChanged(view.circleParams);
        }
    }

    public void scaleCircle(MotionEvent event) {
        float currentOut = view.circleParams[3];

        //双指距离
        double newDistance = PGEditTiltShiftView.fingerDistance(view, event);
        // diagonal << 1 is twice the diagonal: with diagonal 1250, fingers spreading from 300 to
        // 550 px add 0.1.
        double scaleFactor = (newDistance - view.lastDistance) / (view.diagonal << 1);

        // First floors the value at view.scaleFactor, then clamps it to 0.1..0.9, so the 0.1 floor
        // wins whenever scaleFactor is below it.
        if ((float) scaleFactor + currentOut < view.scaleFactor) {
            view.circleParams[3] = view.scaleFactor;
        } else {
            view.circleParams[3] = (float) (scaleFactor + currentOut);
        }

        if (view.circleParams[3] > 0.9f) {
            view.circleParams[3] = 0.9f;
        } else if (view.circleParams[3] < 0.1f) {
            view.circleParams[3] = 0.1f;
        }

        //更新半径比例
        view.circleParams[2] = view.circleParams[3] / 9;
        view.lastDistance = newDistance;

        view.invalidate();

        if (view.listener != null) {
            view.listener.onCircleChanged(view.circleParams);
        }
    }
}
