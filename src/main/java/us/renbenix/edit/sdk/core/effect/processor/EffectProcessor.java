/*
 * Renders an item or a list into a RenderTask and returns whether it succeeded.
 */
package us.renbenix.edit.sdk.core.effect.processor;

import us.renbenix.edit.sdk.core.effect.RenderTask;

public interface EffectProcessor {
    public boolean process(RenderTask render, Object object);
}
