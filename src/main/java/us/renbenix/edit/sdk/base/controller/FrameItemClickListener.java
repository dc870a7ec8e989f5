/*
 * Applies a frame chosen from the single-package frame list. A tap hides the still image view and
 * builds a fresh ParamSet from the OpacityEffect GPU command for the tapped frame's key. It hands
 * that ParamSet to imageDisplay, submits a render, and then scrolls the list to the tapped item.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.core.beauty.OpacityEffect;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.template.TextureInfo;

final class FrameItemClickListener implements View.OnClickListener {
    private FrameController controller;

    FrameItemClickListener(FrameController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.panel.getLayoutHost().getImageView().getVisibility() == View.VISIBLE) {
            controller.panel.getLayoutHost().hideImageView();
        }

        // The tapped view's tag must be a FallbackDisplayInfo; its key names the frame effect.
        controller.selectedInfo = (FallbackDisplayInfo) view.getTag();
        OpacityEffect effect = new OpacityEffect();
        effect.setName(controller.selectedInfo.key);
        EffectItem item = effect.toGpuCommand();
        controller.effectState = new ParamSet();
        controller.effectState.setEffectName(item.gpuCmd);

        TextureInfo texMsg = item.texture;
        // Only the first texture file is used, so files must hold at least one entry here. Its
        // index and the texture's file path go into the ParamSet.
        if (null != texMsg && texMsg.files.get(0) != null) {
            controller.effectState.setIndex(texMsg.files.get(0).index);
            controller.effectState.setSource(texMsg.getFilePath());
        }

        // The params are set on imageDisplay before submitRenderer so that this render uses the
        // new frame.
        controller.imageDisplay.setParams(controller.effectState);
        controller.submitRenderer();
        controller.panel.getScrollView().scrollToChild(controller.panel.getScrollView().getLinearContainer().indexOfChild(view));
    }
}
