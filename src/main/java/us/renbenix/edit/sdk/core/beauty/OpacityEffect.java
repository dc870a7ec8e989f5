/*
 * Looks up its template EffectItem by name and writes the opacity, 100 by default, into a command
 * string instead of a param.
 */
package us.renbenix.edit.sdk.core.beauty;

import us.renbenix.edit.sdk.core.install.EffectManager;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.ParamItem;

public class OpacityEffect extends BeautyEffect {
    private int opacity = 100;

    @Override
    public EffectItem toGpuCommand() {
        // The name field is the lookup key, so setName must be called before either conversion.
        EffectItem effect = EffectManager.getInstance().getEffect(this.name);
        ParamItem opacity = effect.params.get("EffectOpacity");
        if (opacity != null) {
            // For example, gpuCmd X becomes X|EffectOpacity=100; the params are then cleared so
            // processors send no separate param.
            effect.gpuCmd += ("|EffectOpacity=" + this.opacity);
        }
        effect.params.clear();
        return effect;
    }

    @Override
    public EffectItem toEffectCommand() {
        EffectItem effect = EffectManager.getInstance().getEffect(this.name);

        ParamItem opacity = effect.params.get("EffectOpacity");
        if (opacity != null) {
            // GpuBatchProcessor joins preCmd, not gpuCmd, into its batch command.
            effect.preCmd += ("|EffectOpacity=" + this.opacity);
        }
        effect.params.clear();
        return effect;
    }
}
