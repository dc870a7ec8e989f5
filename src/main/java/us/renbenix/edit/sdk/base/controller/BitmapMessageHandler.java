/*
 * Shows rendered bitmaps in the owner's preview view. Message 1 carries a Bitmap that replaces the
 * previous one, and the preview's alpha is then set from the selected effect's stored value
 * divided by 100, so a stored 60 gives 0.6. Other message codes are ignored.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import us.renbenix.edit.sdk.base.editor.EffectManager;

final class BitmapMessageHandler extends Handler {

    private EffectController owner;

    BitmapMessageHandler(EffectController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg){
        if (msg.what == 1) {
            Bitmap result = (Bitmap) msg.obj;
            // Cleared so the Message, once it goes back to the pool, no longer holds the bitmap.
            msg.obj = null;
            if (owner.previewView != null) {
                final ImageView preview = owner.previewView;
                final Drawable drawable = preview.getDrawable();
                // The new bitmap is set before the old one is recycled, so the view no longer
                // references the bitmap being recycled.
                preview.setImageBitmap(result);
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    final Bitmap recycleBmp = ((BitmapDrawable) drawable).getBitmap();
                    if (recycleBmp != null) {
                        recycleBmp.recycle();
                    }
                }
                owner.effectView.applyAlpha(owner.previewView, EffectManager.getInstance()
                        .getValue(owner.selectedEffect.key) / 100.f);
            }
        }
    }
}
