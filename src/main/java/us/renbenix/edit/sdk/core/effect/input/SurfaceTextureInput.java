package us.renbenix.edit.sdk.core.effect.input;

import android.os.Bundle;

import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * A camera preview texture. Its pixels live on the GPU, and the renderer takes no texture as
 * input, so this input is refused.
 */
public class SurfaceTextureInput extends InputHandler {

    @Override
    public boolean setInputImage(RenderTask task, Object data, Bundle bundle) {
        // Always false, so a task given this input fails at its input step.
        return false;
    }
}
