/*
 * Relays each bitmap from the effect renderer to the owner's handler as message 1, so it is
 * handled on that handler's thread; failures are ignored.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;

import us.renbenix.edit.sdk.base.render.BitmapCallback;

/**
 * Render callback
 *
 */
final class RenderCallback implements BitmapCallback {
    private EffectController owner;

    RenderCallback(EffectController owner){
        this.owner = owner;
    }
    @Override
    public final void onFail() {
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        owner.handler.obtainMessage(1, bitmap).sendToTarget();
    }
}
