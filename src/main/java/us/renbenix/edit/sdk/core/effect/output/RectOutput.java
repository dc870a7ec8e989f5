package us.renbenix.edit.sdk.core.effect.output;

import android.graphics.Rect;
import android.os.Bundle;

import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * The result drawn on the render's surface in the target rectangle, which is returned.
 */
public class RectOutput implements OutputHandler {

    @Override
    public Object getOutputImage(RenderTask task, Object target, Bundle bundle) {
        Rect rect = (Rect) target;
        // e.g. Rect(10, 20, 110, 220) draws a 100x200 image at 10,20 on screen 0.
        return task.getMakedImage2Screen(0, rect.left, rect.top, rect.width(), rect.height()) ? rect : null;
    }
}
