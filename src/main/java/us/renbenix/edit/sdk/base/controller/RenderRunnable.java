/*
 * Posted by FrameRenderCallback once the first frame-mode render has succeeded, and reaches
 * FrameController through the callback's controller field. The still image view is hidden only
 * after the GL surface has its size, and the surface's down-hide touch listener is set last.
 */
package us.renbenix.edit.sdk.base.controller;

final class RenderRunnable implements Runnable {
    private FrameRenderCallback callback;

    RenderRunnable(FrameRenderCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Sizes the GL surface to the full source dimensions, then uncovers it.
        callback.controller.panel.getLayoutHost().setGLSurfaceViewLayoutParam(callback.controller.source.getFitWidth(), callback.controller.source.getFitHeight());
        callback.controller.panel.getLayoutHost().hideImageView();
        callback.controller.panel.getLayoutHost().setGlSurfaceViewDownHideTouchListener();
    }
}
