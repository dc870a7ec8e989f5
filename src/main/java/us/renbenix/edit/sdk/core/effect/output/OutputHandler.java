package us.renbenix.edit.sdk.core.effect.output;

import android.os.Bundle;

import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * Reads a render task's result out to one kind of target; null when that fails.
 */
public interface OutputHandler {
    /**
     * null is the only failure signal these handlers give.
     */
    Object getOutputImage(RenderTask task, Object target, Bundle bundle);
}
