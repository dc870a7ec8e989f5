/*
 * Prepares the GL preview after a successful intensity render. It sizes the surface to the
 * layout's fit dimensions, hides the static image view and installs the surface's down-hide touch
 * listener.
 */
package us.renbenix.edit.sdk.base.controller;

/**
 * Package: us.renbenix.edit.sdk.base.controller
 * Description: 改变GL控件;
 */
final class SurfaceLayoutRunnable implements Runnable {
    private EffectRenderListener listener;

    SurfaceLayoutRunnable(EffectRenderListener param) {
        this.listener = param;
    }

    @Override
    public final void run() {
        // Uses the fit size computed earlier by the shared layout calculator.
        listener.controller.panel.getLayoutHost().setGLSurfaceViewLayoutParam(listener.controller.source.getFitWidth(), listener.controller.source.getFitHeight());
        listener.controller.panel.getLayoutHost().hideImageView();
        listener.controller.panel.getLayoutHost().setGlSurfaceViewDownHideTouchListener();
    }
}
