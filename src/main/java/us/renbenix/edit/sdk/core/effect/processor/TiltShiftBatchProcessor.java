package us.renbenix.edit.sdk.core.effect.processor;

import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * Tilt shift for the batch path. Its blur result feeds its second pass, so it cannot be chained
 * into one command and renders as TiltShiftProcessor does.
 */
public final class TiltShiftBatchProcessor implements EffectProcessor {

    @Override
    public boolean process(RenderTask render, Object object) {
        // A new TiltShiftProcessor is made on every call.
        return new TiltShiftProcessor().process(render, object);
    }
}
