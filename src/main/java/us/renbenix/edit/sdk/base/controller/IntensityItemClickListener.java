/*
 * Handles a tap on an intensity item. It sets the slider to the item's range and rebuilds all
 * effect strings from the controller's layer array. Layers below the item's precision index render
 * first, in one pass on the current bitmap. The clicked tag and the higher layers are then
 * buffered for the EffectBitmapCallback, which sets up the second pass once the first bitmap
 * arrives. The controller's own ParamSet collects every layer's entries and the full effect
 * string.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import java.util.Collection;

import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.effect.FloatItem;
import us.renbenix.edit.sdk.base.effect.NameValuePair;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.render.BufferBitmapTask;
import us.renbenix.edit.sdk.base.render.EffectRenderer;
import us.renbenix.edit.sdk.base.view.EditItemView;

/**
 * Package: us.renbenix.edit.sdk.base.controller
 * Description: 负责效果项的点击事件处理;
 */
final class IntensityItemClickListener implements View.OnClickListener {
    /**
     * Read by EffectBitmapCallback through this listener to reach the same controller state.
     */
    final IntensityController controller;

    IntensityItemClickListener(IntensityController instance) {
        this.controller = instance;
    }

    /**
     * 更新UI、合并各层效果并渲染
     *
     */
    @Override
    public final void onClick(View v) {
        // Hides the static image so the GL preview shows.
        if (controller.panel.getLayoutHost().getImageView().getVisibility() == View.VISIBLE) {
            controller.panel.getLayoutHost().hideImageView();
        }
        controller.valueView = (EditItemView) v;
        controller.effect = (FloatItem) v.getTag();
        controller.intensity = controller.effect.getCurrentValue();
        // The entries are cleared and then rebuilt from every non-null layer, so a removed layer
        // leaves nothing behind.
        controller.effectParams.getEntries().clear();
        // The request starts from the current bitmap. The first-pass callback later replaces it
        // with that pass's output.
        controller.renderRequest.setBitmap(controller.photo.currentBitmap);
        int minV = Math.round(controller.effect.getMinValue());
        int maxV = Math.round(controller.effect.getMaxValue());
        int baseV = Math.round(controller.effect.getBaseValue());
        float stepV = controller.effect.getStepValue();
        float sliderV = controller.effect.getCurrentValue();
        // The min, max and base values are rounded to ints, for example -99.6 becomes -100, while
        // the step and current values stay floats.
        controller.editPanel.applyTransform(null, minV, maxV, baseV, stepV, sliderV);
        // 支持多个效果：定义缓存
        ParamSet normalSet = new ParamSet();
        ParamSet bufferSet = new ParamSet();
        StringBuilder normalEffects = new StringBuilder();
        StringBuilder bufferEffects = new StringBuilder();
        StringBuilder effectsCache = new StringBuilder();
        StringBuilder normalCache = new StringBuilder();
        StringBuffer bufferCache = new StringBuffer();

        // Worked example with layers [A, null, C] and precision 1. effectsCache becomes
        // "A|tag|C|", normalCache "A|C|", normalEffects "A|", bufferEffects "tag|C|" and
        // bufferCache "C|". A null layer adds the clicked tag only at the precision index; any
        // other null layer adds nothing.
        for (int loop = 0; loop < controller.layers.length; ++loop) {
            if (controller.layers[loop] != null) {
                effectsCache.append(controller.layers[loop].toParamString()).append("|");
                normalCache.append(controller.layers[loop].toParamString()).append("|");
                for (NameValuePair descriptor : (Collection<NameValuePair>) controller.layers[loop].getEntries().values()) {
                    controller.effectParams.putEntry(descriptor.getGroup(), descriptor.getKey(), descriptor.getValue());
                }
                if (loop < controller.effect.getPrecision()) {
                    normalEffects.append(controller.layers[loop].toParamString()).append("|");
                    for (NameValuePair descriptor : (Collection<NameValuePair>) controller
                            .layers[loop].getEntries().values()) {
                        normalSet.putEntry(descriptor.getGroup(), descriptor.getKey(), descriptor.getValue());
                    }
                } else {
                    bufferEffects.append(controller.layers[loop].toParamString()).append("|");
                    bufferCache.append(controller.layers[loop].toParamString()).append("|");
                    for (NameValuePair descriptor : (Collection<NameValuePair>) controller.layers[loop].getEntries().values()) {
                        bufferSet.putEntry(descriptor.getGroup(), descriptor.getKey(), descriptor.getValue());
                    }
                }
            } else if (loop == controller.effect.getPrecision()) {
                effectsCache.append(controller.effect.getEffectTag()).append("|");
                bufferEffects.append(controller.effect.getEffectTag()).append("|");
            }
        }

        // The trailing "|" is removed from effectsCache without a length check, while normalCache
        // is checked first. In the example this leaves "A|tag|C" and "A|C".
        effectsCache.delete(effectsCache.length() - 1, effectsCache.length());
        if (normalCache.length() != 0) {
            normalCache.delete(normalCache.length() - 1, normalCache.length());
        }

        // For enhance and skin, the normal mode holds every layer plus the tag, and the effect
        // mode holds only the existing layers, or "Effect=Normal" when there are none.
        if (controller.effect.getEffect() == CropRatio.enhance || controller.effect.getEffect() == CropRatio.skin) {
            controller.normalMode = effectsCache.toString();
            if (normalCache.length() == 0) {
                controller.effectMode = "Effect=Normal";
            } else {
                controller.effectMode = normalCache.toString();

            }
        }

        controller.effectParams.setEffectName(effectsCache.toString());
        /** 异步处理 添加渲染请求 **/
        if (normalEffects.length() != 0) {
            normalEffects.delete(normalEffects.length() - 1, normalEffects.length());
            normalSet.setEffectName(normalEffects.toString());
            EffectRenderer renderer = new EffectRenderer();
            BufferBitmapTask task = new BufferBitmapTask();
            renderer.setTask(task);
            task.setBitmap(controller.photo.currentBitmap);
            task.setParams(normalSet);
            // The callback receives the unfinished buffers and trims and applies them when the
            // bitmap arrives.
            task.setFailCallback(new EffectBitmapCallback(this, bufferEffects, bufferCache, bufferSet));
            controller.executor.render(renderer);
        }
    }

}
