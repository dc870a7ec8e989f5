/*
 * Runs on the UI thread after FrameController.onBitmapReady. It shows the new bitmap in the image
 * view first and only then recycles the old one, so the view never draws a recycled bitmap. In
 * advanced menu mode it also dismisses the frame mode, then destroys the panel and notifies the
 * ModeSwitcher.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.EditPreferences;

final class RecycleRunnable implements Runnable {
    private FrameController controller;
    private ModeSwitcher callback;

    RecycleRunnable(FrameController controller, ModeSwitcher callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void run() {
        controller.panel.getLayoutHost().setImageViewPhoto(controller.photo.currentBitmap);
        // previousBitmap is set in onBitmapReady just before this runnable is posted, so it is
        // non-null here.
        controller.previousBitmap.recycle();
        controller.previousBitmap = null;

        if (EditPreferences.MENU_MODE_ADVANCED == EditPreferences.getMenuMode(controller.appContext)) {
            controller.dismiss();
        }

        controller.panel.onDestroy();
        callback.update();
    }
}
