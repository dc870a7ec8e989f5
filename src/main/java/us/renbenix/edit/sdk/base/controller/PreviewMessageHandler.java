/*
 * Handles messages on the looper of the thread that created it. The map in message 1 supplies an
 * optional bitmap for the overlay and the values, which are kept in tiltValues and rendered. The
 * start time goes to FadeOutCallback, which sends message 2 once that render ends.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.Map;

final class PreviewMessageHandler extends Handler {
    final TiltShiftController controller;

    PreviewMessageHandler(TiltShiftController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void dispatchMessage(Message msg){
        // 1: show the captured frame and render the new values, 2: fade the captured frame out
        if (msg.what == 1) {
            Map<String, Object> vals = (Map<String, Object>) msg.obj;
            // applyEffect sends no "bitmap" entry, so this is null there, and setPreviewBitmap
            // only empties the overlay and recycles its previous bitmap.
            Bitmap bitmap = (Bitmap) vals.get("bitmap");
            msg.obj = null;
            controller.setPreviewBitmap(bitmap);
            controller.imageView.setVisibility(View.VISIBLE);
            controller.tiltValues = (float[][]) vals.get("values");
            long beginTime = System.currentTimeMillis();
            controller.applyTiltValues(controller.tiltValues, new FadeOutCallback(this, beginTime));
        } else if (msg.what == 2) {
            Animation alphaAnimation;
            alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(200);
            controller.imageView.startAnimation(alphaAnimation);
            controller.imageView.setVisibility(View.GONE);
        }
    }


}
