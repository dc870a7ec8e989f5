/*
 * Posted to the image view from FrameController.dismiss. It restores the GL surface's down-show
 * touch listener and shows the surface. It then sizes the surface to the current bitmap scaled by
 * computeScaledSize and re-renders that bitmap at the same size with no callback.
 */
package us.renbenix.edit.sdk.base.controller;

final class FrameLayoutRunnable implements Runnable {
    private FrameController controller;

    FrameLayoutRunnable(FrameController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.panel.getLayoutHost().setGlSurfaceViewDownShowTouchListener();
        controller.panel.getLayoutHost().showGLSurfaceView();
        // size[0] is used as the width and size[1] as the height.
        int[] size = controller.source.computeScaledSize(
                controller.photo.currentBitmap.getWidth(),
                controller.photo.currentBitmap.getHeight());
        controller.panel.getLayoutHost().setGLSurfaceViewLayoutParam(size[0], size[1]);
        controller.renderBitmap(controller.photo.currentBitmap, null, size[0], size[1]);
    }
}
