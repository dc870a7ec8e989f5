/*
 * Nose-enhance beauty effect that carries a ratio and a scale, readable through getters; the
 * constructor sets the name that drives equality, and both conversions return null.
 */
package us.renbenix.edit.sdk.core.beauty;

import us.renbenix.edit.sdk.core.template.EffectItem;

public class NoseEnhanceEffect extends BeautyEffect {
    private float ratio;
    private float scale;

    public NoseEnhanceEffect() {
        this.name = "C360_Face_Nose_Enhance";
    }

    public float getScale() {
        return scale;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public EffectItem toGpuCommand() {
        return null;
    }

    @Override
    public EffectItem toEffectCommand() {
        return null;
    }
}
