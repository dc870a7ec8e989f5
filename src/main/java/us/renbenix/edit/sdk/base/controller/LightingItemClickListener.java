/*
 * Selects a lighting effect. It reads the TextureOpacityEffect command for the tapped item, keeps
 * its opacity and angle descriptors on the controller, and computes the angle range in steps. It
 * builds a new ParamSet with the first texture file and seeds opacity and angle from paramValues
 * when earlier values were saved, otherwise from the descriptors' defaults. It then renders and
 * scrolls the second list to the tapped item.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.core.beauty.TextureOpacityEffect;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.template.TextureInfo;

final class LightingItemClickListener implements View.OnClickListener {
    private LightingController controller;

    LightingItemClickListener(LightingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.panel.getLayoutHost().getImageView().getVisibility() == View.VISIBLE) {
            controller.panel.getLayoutHost().hideImageView();
        }

        // The tapped view's tag must be a FallbackDisplayInfo.
        controller.selectedInfo = (FallbackDisplayInfo) view.getTag();
        TextureOpacityEffect effect = new TextureOpacityEffect();
        effect.setName(controller.selectedInfo.key);
        EffectItem item = effect.toGpuCommand();
        // The effect's params must contain both "Opacity" and "textureAngle", because the lines
        // below dereference them.
        controller.opacityParam = item.params.get("Opacity");
        controller.angleParam = item.params.get("textureAngle");
        // Bounds are divided by the step and rounded to whole steps. For example, min "0", max
        // "360" and step "30" give minAngle 0 and maxAngle 12, which onReset uses.
        controller.minAngle = Math.round(Float.parseFloat(controller.angleParam.min) / Float.parseFloat(controller.angleParam.step));
        controller.maxAngle = Math.round(Float.parseFloat(controller.angleParam.max) / Float.parseFloat(controller.angleParam.step));

        controller.effectState = new ParamSet();
        controller.effectState.setEffectName(item.gpuCmd);

        TextureInfo texMsg = item.texture;
        // Only the first texture file is used.
        if (texMsg != null && texMsg.files != null && texMsg.files.get(0) != null) {
            controller.effectState.setIndex(texMsg.files.get(0).index);
            controller.effectState.setSource(texMsg.getFilePath());
        }

        controller.imageDisplay.setParams(controller.effectState);
        // A saved value exists only if onStop stored one for this effect earlier.
        Float opacity = (Float) controller.paramValues.get(controller.selectedInfo.key + controller.opacityParam.key);

        if (opacity != null) {
            controller.effectState.putEntry(controller.opacityParam.cmd, controller.opacityParam.key,
                    String.valueOf(opacity));
            // opacityValue mirrors what went into effectState so that onStart can write it back.
            controller.opacityValue = opacity;
        } else {
            controller.effectState.putEntry(controller.opacityParam.cmd, controller.opacityParam.key,
                    controller.opacityParam.value);
            controller.opacityValue = Float.parseFloat(controller.opacityParam.value);
        }

        // Same lookup as for opacity, keyed by the angle parameter's key.
        Float angle = (Float) controller.paramValues.get(controller.selectedInfo.key + controller.angleParam.key);

        if (angle != null) {
            controller.effectState.putEntry(controller.angleParam.cmd, controller.angleParam.key, String.valueOf(angle));
            controller.angleValue = angle;
        } else {
            controller.effectState.putEntry(controller.angleParam.cmd, controller.angleParam.key, controller.angleParam.value);
            controller.angleValue = Float.parseFloat(controller.angleParam.value);
        }

        controller.submitRenderer();
        // Effects are listed in the second scroll view, so that list is the one scrolled.
        controller.panel.getSecondScrollView().scrollToChild(controller.panel.getSecondScrollView().getLinearContainer().indexOfChild(view));
    }
}
