/*
 * Texture effect that looks up its EffectItem by name and writes its opacity (default 100) and
 * texture angle (default 0) as strings into the matching params; both conversions do the same
 * work.
 */
package us.renbenix.edit.sdk.core.beauty;

import us.renbenix.edit.sdk.core.install.EffectManager;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.ParamItem;

public class TextureOpacityEffect extends BeautyEffect {
    private int opacity = 100;
    private int textureAngle = 0;

    @Override
    public EffectItem toGpuCommand() {
        EffectItem effect = EffectManager.getInstance().getEffect(this.name);

        ParamItem opacity = effect.params.get("Opacity");
        if (opacity != null) {
            // Unlike OpacityEffect, this keeps the params map, so a processor later sends the
            // value as key=value, for example Opacity=100 when the param's key is Opacity; a
            // missing param is skipped silently.
            opacity.value = String.valueOf(this.opacity);
        }

        ParamItem textureAngle = effect.params.get("textureAngle");
        if (textureAngle != null) {
            textureAngle.value = String.valueOf(this.textureAngle);
        }
        return effect;
    }

    @Override
    public EffectItem toEffectCommand() {
        EffectItem effect = EffectManager.getInstance().getEffect(this.name);

        ParamItem opacity = effect.params.get("Opacity");
        if (opacity != null) {
            opacity.value = String.valueOf(this.opacity);
        }

        ParamItem textureAngle = effect.params.get("textureAngle");
        if (textureAngle != null) {
            textureAngle.value = String.valueOf(this.textureAngle);
        }
        return effect;
    }
}
