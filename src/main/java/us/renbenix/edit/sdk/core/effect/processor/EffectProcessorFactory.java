/*
 * Chooses a processor from the argument's type and the gpuBatch flag; items whose key is
 * TiltShift_All get their own tilt-shift processors.
 */
package us.renbenix.edit.sdk.core.effect.processor;

import java.util.List;

import us.renbenix.edit.sdk.core.template.EffectItem;

public final class EffectProcessorFactory {

    public static EffectProcessor createProcessor(Object object, boolean gpuBatch) {
        EffectProcessor ret = null;
        if (object instanceof EffectItem) {
            EffectItem effect = (EffectItem) object;
            // A null key goes to SingleEffectProcessor.
            if (effect.key != null && effect.key.equals("TiltShift_All")) {
                if (gpuBatch) {
                    ret = new TiltShiftBatchProcessor();
                } else {
                    ret = new TiltShiftProcessor();
                }
            } else {
                ret = new SingleEffectProcessor();
            }
        } else if (object instanceof List) {
            if (gpuBatch) {
                ret = new GpuBatchProcessor();
            } else {
                ret = new EffectChainProcessor();
            }
        }
        // Null, or any object that is neither an EffectItem nor a List, yields null.
        return ret;
    }
}
