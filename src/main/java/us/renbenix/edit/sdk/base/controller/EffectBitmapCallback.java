/*
 * Receives the bitmap from the first render pass, which IntensityItemClickListener starts for the
 * layers below the clicked effect's position, and sets up the second pass. It trims the trailing
 * "|" from the shared buffers, stores the enhance and skin mode strings on the controller, names
 * the buffered ParamSet, and puts that set and the received bitmap into the controller's render
 * request. Failure is ignored.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;

import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.render.BitmapCallback;

/**
 * Package: us.renbenix.edit.sdk.base.controller
 * Description: 效果回调;
 */
final class EffectBitmapCallback implements BitmapCallback {
    private IntensityItemClickListener owner;
    /**
     * Buffered effect string, the clicked tag plus the higher layers, each ending in "|". It
     * becomes the ParamSet's effect name.
     */
    private StringBuilder builder;
    /**
     * The higher layers only, without the clicked tag; it may be empty.
     */
    private StringBuffer buffer;
    private ParamSet params;

    EffectBitmapCallback(IntensityItemClickListener instance, StringBuilder bufferEffects, StringBuffer bufferCache, ParamSet bufferSet) {
        this.owner = instance;
        this.builder = bufferEffects;
        this.buffer = bufferCache;
        this.params = bufferSet;
    }

    @Override
    public final void onFail() {

    }

    @Override
    public final void onBitmap(Bitmap image) {
        // The builder's last character is removed without a check, so it must hold at least one
        // entry.
        builder.delete(builder.length() - 1, builder.length());
        if (buffer.length() != 0) {
            buffer.delete(buffer.length() - 1, buffer.length());
        }

        // Only enhance and skin keep both strings. If there are no buffered layers, the effect
        // mode falls back to "Effect=Normal".
        if (owner.controller.effect.getEffect() == CropRatio.enhance || owner.controller.effect.getEffect() == CropRatio.skin) {
            owner.controller.normalMode = builder.toString();
            if (buffer.length() == 0) {
                owner.controller.effectMode = "Effect=Normal";
            } else {
                owner.controller.effectMode = buffer.toString();
            }
        }
        params.setEffectName(builder.toString());
        owner.controller.effectParams = params;
        owner.controller.renderRequest.setParams(owner.controller.effectParams);
        // The first-pass output replaces the current bitmap, so the second pass stacks its effects
        // on top of the lower layers.
        owner.controller.renderRequest.setBitmap(image);
    }
}
