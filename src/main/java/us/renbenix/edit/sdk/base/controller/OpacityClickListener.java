/*
 * Loads the selected effect's stored opacity from EffectManager into the owner and opens the
 * effect control's transform over the preview. The call takes fixed arguments 0, 100, 0 and 1.0,
 * plus that opacity.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.editor.EffectManager;

/**
 * Show the opacity adjust window
 *
 */
final class OpacityClickListener implements View.OnClickListener {
    private EffectController owner;

    OpacityClickListener(EffectController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // selectedEffect must be set before this runs, or its key lookup throws.
        owner.opacity = EffectManager.getInstance().getValue(owner.selectedEffect.key);
        owner.effectView.applyTransform(owner.previewView, 0, 100, 0, 1.0F, owner.opacity);
    }
}
