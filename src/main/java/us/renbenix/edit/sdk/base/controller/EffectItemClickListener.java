/*
 * Handles a tap on an effect thumbnail in EffectController. It converts the tapped item's key into
 * a GPU command through OpacityEffect and builds a new ParamSet with the command, texture slot,
 * source path and the stored opacity. It then submits the render, scrolls the strip to the tapped
 * view, and moves the mask highlight to the pending mask.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.editor.EffectManager;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.core.beauty.OpacityEffect;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.template.TextureInfo;

/**
 * Effect item click listener of the EffectController
 *
 */
final class EffectItemClickListener implements View.OnClickListener {
    private EffectController owner;

    EffectItemClickListener(EffectController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.selectedEffect = (FallbackDisplayInfo) view.getTag();
        // Each tap starts from a new ParamSet, so nothing carries over from the previously
        // selected effect.
        owner.effectParams = new ParamSet();
        OpacityEffect e = new OpacityEffect();
        e.setName(owner.selectedEffect.key);
        EffectItem item = e.toGpuCommand();
        owner.effectParams.setEffectName(item.gpuCmd);
        TextureInfo info = item.texture;
        // Only the first texture file is checked: its index is the texture slot and its path the
        // source.
        if ((info != null) && (info.files != null) && (info.files.get(0) != null)) {
            owner.effectParams.setIndex(info.files.get(0).index);
            owner.effectParams.setSource(info.getFilePath());
        }

        // The opacity stored for this key is sent as a string extra named "EffectOpacity".
        int opacity = EffectManager.getInstance().getValue(owner.selectedEffect.key);
        owner.renderState.setParams(owner.effectParams);
        owner.effectParams.putExtra("EffectOpacity", String.valueOf(opacity));
        owner.submitRenderer();
        // The view's position among its siblings in the second scroll strip is used to bring it
        // into view.
        int viewIndex = owner.panel.getSecondScrollView().getLinearContainer().indexOfChild(view);
        owner.panel.getSecondScrollView().scrollToChild(viewIndex);
        owner.selectedEffectView = view;
        // The pending mask is highlighted, and the previous one is cleared only when it is a
        // different object. The pending mask then becomes the selected one, which may be null.
        if (owner.pendingMask != null) {
            owner.pendingMask.selectMask(true);
        }
        if (owner.selectedMask != null && owner.selectedMask != owner.pendingMask) {
            owner.selectedMask.selectMask(false);
        }
        owner.selectedMask = owner.pendingMask;
    }
}
