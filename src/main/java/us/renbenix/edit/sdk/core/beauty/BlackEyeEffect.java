/*
 * Black-eye beauty effect that holds radius, ratio, strength and range, which can only be read
 * through getters; both command conversions return null instead of building an EffectItem.
 */
package us.renbenix.edit.sdk.core.beauty;

import us.renbenix.edit.sdk.core.template.EffectItem;

public class BlackEyeEffect extends BeautyEffect {
    private int radius;
    private float ratio;
    private int strength;
    private int range;

    /**
     * Sets the name that equality and hashing depend on.
     */
    public BlackEyeEffect() {
        this.name = "C360_Face_Black_Eye";
    }

    public int getRadius() {
        return radius;
    }

    public int getStrength() {
        return strength;
    }

    public int getRange() {
        return range;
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
