/*
 * Posted through the host image view by dismiss. It installs the down-show touch listener and
 * shows the image view, then sizes the GL surface to the original bitmap's scaled size and redraws
 * that bitmap there.
 */
package us.renbenix.edit.sdk.base.controller;

final class ShowImageRunnable implements Runnable {

    private TiltShiftController controller;

    ShowImageRunnable(TiltShiftController tiltShiftController) {
        controller = tiltShiftController;
    }

    @Override
    public void run() {
        controller.panel.getLayoutHost().setGlSurfaceViewDownShowTouchListener();
        controller.panel.getLayoutHost().showImageView();
        int[] wh = controller.source.computeScaledSize(controller.photo.originalBitmap.getWidth(), controller.photo.originalBitmap.getHeight());
        controller.panel.getLayoutHost().setGLSurfaceViewLayoutParam(wh[0], wh[1]);
        controller.renderBitmap(controller.photo.originalBitmap, null, wh[0], wh[1]);
    }
}
