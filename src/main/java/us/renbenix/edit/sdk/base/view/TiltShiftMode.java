/*
 * Base for the two tilt-shift modes, holding the owning view whose fields they share; subclasses
 * supply drawing and touch handling.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class TiltShiftMode {

    final PGEditTiltShiftView view;

    public TiltShiftMode(PGEditTiltShiftView view) {
        this.view = view;
    }


    //绘制不同的背景
    public abstract void draw(Canvas canvas);

    //以不同方式处理触摸事件
    public abstract void handleTouch(MotionEvent event);
}
