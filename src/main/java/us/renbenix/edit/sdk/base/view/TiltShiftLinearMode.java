/*
 * Linear tilt-shift mode: one finger moves the center in centerParams, and two fingers rotate
 * rotationParams[0] in degrees and resize rotationParams[2], deriving [1] as one ninth of it. On
 * draw it recomputes a center band and a wider fade band in view pixels from those values. Like
 * the circle mode, it edits the owning view's arrays and touch fields in place and notifies the
 * listener after each step.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public class TiltShiftLinearMode extends TiltShiftMode {

    final PGEditTiltShiftView view;
    private Rect centerRect = new Rect();
    private Rect fadeRect = new Rect();

    public TiltShiftLinearMode(PGEditTiltShiftView view) {
        super(view);
        this.view = view;
        // Both rects span from one view width left of the view to twice its width, read from
        // viewWidth at construction, so setWidthHeight must run before this mode is created.
        centerRect.left = -view.viewWidth;
        centerRect.right = view.viewWidth * 2;
        fadeRect.left = -view.viewWidth;
        fadeRect.right = view.viewWidth * 2;
        init();
    }

    private void updateRects() {
        // Example: centerParams[0] 0.5, regionHeight 750, regionTop 585, diagonal 1250 and
        // rotationParams[1] 0.04 give top 910 and bottom 1010.
        float y = view.centerParams[0];
        centerRect.top = Math.round(
                y * view.regionHeight
                        + view.regionTop
                        - view.diagonal * view.rotationParams[1]
        );
        centerRect.bottom = Math.round(
                centerRect.top
                        + 2 * view.rotationParams[1] * view.diagonal
        );

        //淡出区域的top/bottom = center对应的相应+/- 淡出的区域副高
        fadeRect.top = Math.round(centerRect.top - (view.rotationParams[2] - view.rotationParams[1]) * view.diagonal);
        fadeRect.bottom = Math.round(centerRect.bottom + (view.rotationParams[2] - view.rotationParams[1]) * view.diagonal);
    }

    private void moveCenter(MotionEvent event) {
        float currentX = view.centerParams[0];
        float currentY = view.centerParams[1];
        float distanceX = event.getX();
        float distanceY = event.getY();
        distanceX -= view.lastTouchX;
        distanceY -= view.lastTouchY;

        // Clamps by comparing pixel positions with the region edges. At regionLeft 40, width 1000
        // and x 0.5 (540 px), a 600 px move left passes the edge and gives 0, while a 100 px move
        // right gives 0.6.
        float centerPosX = currentX * view.regionWidth + view.regionLeft;
        float centerPosY = currentY * view.regionHeight + view.regionTop;

        //中心点移动
        if (centerPosX + distanceX < view.regionLeft) {
            currentX = 0f;
        } else if (centerPosX + distanceX > view.regionRight) {
            currentX = 1f;
        } else {
            currentX = currentX + distanceX / view.regionWidth;
        }

        view.centerParams[0] = currentX;

        if (centerPosY + distanceY < view.regionTop) {
            currentY = 0f;
        } else if (centerPosY + distanceY > view.regionBottom) {
            currentY = 1f;
        } else {
            currentY = currentY + distanceY / view.regionHeight;
        }

        view.centerParams[1] = currentY;

        view.lastTouchX = event.getX();
        view.lastTouchY = event.getY();

        view.invalidate();
        if (view.listener != null) {
            view.listener.onCircleChanged(view.centerParams, view.rotationParams);
        }
    }

    private void handlePinch(MotionEvent event) {
        //double pinch
        //旋转
        if (view.lastDeltaY == -1 || view.lastDeltaX == -1) {
            view.lastDeltaX = event.getX(1) - event.getX(0);
            view.lastDeltaY = event.getY(1) - event.getY(0);
        } else {
            float deltaX = event.getX(1) - event.getX(0);
            float deltaY = event.getY(1) - event.getY(0);
            double multipyOfVector = deltaX * view.lastDeltaX + deltaY * view.lastDeltaY;
            double absOfVector = Math.sqrt(view.lastDeltaX * view.lastDeltaX + view.lastDeltaY * view.lastDeltaY) * Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            //两向量夹角的余弦值
            double valueForCos = multipyOfVector / absOfVector;

            // This test also rejects NaN, which arises when a vector has zero length, and any
            // value outside the domain of acos.
            if (valueForCos >= -1 && valueForCos <= 1) {
                // 57.32 roughly converts radians to degrees; a turn of 4 degrees or more in one
                // step is ignored.
                float angleOfVector = (float) (57.32 * Math.acos(valueForCos));

                if (angleOfVector < 4) {
                    float oriAngle0 = view.rotationParams[0];
                    // Compares the slopes of the two vectors to choose the turn direction.
                    if ((deltaY / deltaX) < (view.lastDeltaY / view.lastDeltaX)) {
                        view.rotationParams[0] += -angleOfVector;
                    } else {
                        view.rotationParams[0] += angleOfVector;
                    }

                    // These checks use the angle from before this step and overwrite the step's
                    // result when that angle lay in (90, 90.1), (269, 271) or (90.2, 90.8).
                    if (oriAngle0 > 90 && oriAngle0 < 90.1f) {
                        view.rotationParams[0] = 90.1f;
                    }

                    if (oriAngle0 > 269 && oriAngle0 < 271) {
                        view.rotationParams[0] = 270.2f;
                    }

                    if (oriAngle0 > 90.2 && oriAngle0 < 90.8) {
                        view.rotationParams[0] = 90.8f;
                    }

                }
            }

            // The baseline moves on even when the step was ignored.
            view.lastDeltaX = deltaX;
            view.lastDeltaY = deltaY;

        }

        //缩放(范围限制0.1-0.9)
        double newDistance = PGEditTiltShiftView.fingerDistance(view, event);
        // Same scale step as the circle mode, but without the scaleFactor floor: 250 px of spread
        // over 2 * 1250 adds 0.1.
        float scaleFactor = (float) ((newDistance - view.lastDistance) / (view.diagonal << 1));
        view.rotationParams[2] += scaleFactor;

        if (view.rotationParams[2] > 0.9f) {
            view.rotationParams[2] = 0.9f;
        } else if (view.rotationParams[2] < 0.1f) {
            view.rotationParams[2] = 0.1f;
        }

        // 0.9 gives 0.1, so the center band's half-height stays one ninth of the fade band's
        // half-height.
        view.rotationParams[1] = view.rotationParams[2] / 9;

        view.lastDistance = newDistance;
        view.invalidate();
        if (view.listener != null) {
            view.listener.onCircleChanged(view.centerParams, view.rotationParams);
        }
    }

    public void init() {

    }

    @Override
    public void draw(Canvas canvas) {
        //新的线性区域rect坐标范围计算
        updateRects();
    }

    @Override
    public void handleTouch(MotionEvent event) {
        //判断触摸模式
        switch (event.getPointerCount()) {
            case 1:
                if (!view.multiTouching) {
                    moveCenter(event);
                }
                break;

            case 2:
                handlePinch(event);
                break;

            default:
                break;
        }
    }
}
