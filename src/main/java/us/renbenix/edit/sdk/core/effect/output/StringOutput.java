package us.renbenix.edit.sdk.core.effect.output;

import android.os.Bundle;

import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * The result written as a JPEG file at the target path, which is returned.
 */
public class StringOutput implements OutputHandler {

    @Override
    public Object getOutputImage(RenderTask task, Object target, Bundle bundle) {
        // Quality is fixed at 100, and the path is returned unchanged on success.
        return task.getMakedImage2JpegFile((String) target, 100) ? target : null;
    }
}
