package us.renbenix.edit.sdk.core.effect.input;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * Puts one kind of input image into slot 0 of a render task. The input bundle may give the
 * clockwise "orientation" to turn it by, the rectangle "input_adjust_rect" to keep and the
 * longest side "max_length" to scale it to.
 */
public abstract class InputHandler {

    public abstract boolean setInputImage(RenderTask task, Object data, Bundle bundle);

    protected final boolean adjust(RenderTask task, Bundle bundle) {
        // A missing orientation reads as 0. Quarter turns (90, 270 or -90) give orientation % 180
        // != 0 and set the swap flag.
        int orientation = bundle.getInt("orientation");
        // A missing rect is passed as null and a missing max_length as 0.
        return task.adjustImage(0, orientation % 180 != 0, orientation,
                (PGRect) bundle.getSerializable("input_adjust_rect"), false, false, bundle.getInt("max_length"), true);
    }
}
