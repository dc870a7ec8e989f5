/*
 * Refreshes the display after a rotation. It recomputes the fit from the rotated bitmap, resizes
 * and refills the image view, dismisses the controller in advanced mode, destroys the panel,
 * notifies the ModeSwitcher, and only then recycles the pre-rotation bitmap.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.EditPreferences;

/**
 * Package: us.renbenix.edit.sdk.base.controller
 * Description: 改变图片显示及尺寸;
 */
final class RotateImageRunnable implements Runnable {
    private RotateController controller;
    private ModeSwitcher callback;

    RotateImageRunnable(RotateController instance, ModeSwitcher callback) {
        this.controller = instance;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The fit is recomputed because a 90-degree turn swaps the sides: 4000x3000 becomes
        // 3000x4000.
        controller.source.computeFit(controller.photo.currentBitmap.getWidth(), controller.photo.currentBitmap.getHeight());
        int width = controller.source.getFitWidth();
        int height = controller.source.getFitHeight();
        controller.panel.getLayoutHost().setImageViewLayoutParam(width, height);
        controller.panel.getLayoutHost().setImageViewPhoto(controller.photo.currentBitmap);
        if (EditPreferences.MENU_MODE_ADVANCED == EditPreferences.getMenuMode(controller.appContext)) {
            controller.dismiss();
        }
        controller.panel.onDestroy();
        callback.update();
        // The old bitmap is recycled only after the image view holds the new one.
        controller.rotatedBitmap.recycle();
        controller.rotatedBitmap = null;
    }
}
