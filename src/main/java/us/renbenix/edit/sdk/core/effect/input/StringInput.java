package us.renbenix.edit.sdk.core.effect.input;

import android.os.Bundle;

import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * An image file input, given by its path.
 */
public class StringInput extends InputHandler {

    @Override
    public boolean setInputImage(RenderTask task, Object data, Bundle bundle) {
        // The renderer loads the file from the path, and adjust is skipped if that fails.
        return task.setImageFromPath(0, (String) data) && adjust(task, bundle);
    }
}
