/*
 * Applies a frame chosen from the items that createClickListener wires up. It builds a new
 * ParamSet from the OpacityEffect GPU command of the tapped frame's key, adds the first texture
 * file, and sets it on imageDisplay before rendering. It also tracks which EditItemView is
 * selected.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.view.EditItemView;
import us.renbenix.edit.sdk.core.beauty.OpacityEffect;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.template.TextureInfo;

final class FrameItemSelectListener implements View.OnClickListener {
    private FrameController controller;

    FrameItemSelectListener(FrameController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.panel.getLayoutHost().getImageView().getVisibility() == View.VISIBLE) {
            controller.panel.getLayoutHost().hideImageView();
        }

        // The tapped view's tag must be a FallbackDisplayInfo.
        controller.selectedInfo = (FallbackDisplayInfo) view.getTag();
        OpacityEffect effect = new OpacityEffect();
        effect.setName(controller.selectedInfo.key);
        EffectItem item = effect.toGpuCommand();

        if (controller.effectState != null) {
            controller.effectState.setEffectName(item.gpuCmd);
        }

        controller.effectState = new ParamSet();
        controller.effectState.setEffectName(item.gpuCmd);

        TextureInfo texMsg = item.texture;
        // Only the first texture file is used, so files must hold at least one entry here.
        if (null != texMsg && texMsg.files.get(0) != null) {
            controller.effectState.setIndex(texMsg.files.get(0).index);
            controller.effectState.setSource(texMsg.getFilePath());
        }

        controller.imageDisplay.setParams(controller.effectState);
        controller.submitRenderer();

        // The previously selected item is shown again before the tapped view replaces it.
        if (controller.selectedItem != null) {
            controller.selectedItem.show();
        }

        // The tapped view must be an EditItemView for this cast to succeed.
        controller.selectedItem = (EditItemView) view;
    }
}
