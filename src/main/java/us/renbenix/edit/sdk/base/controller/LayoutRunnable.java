/*
 * After the first render, sizes the GL surface to the source's fit dimensions, hides the host
 * image view and installs the down-hide touch listener.
 */
package us.renbenix.edit.sdk.base.controller;

final class LayoutRunnable implements Runnable {

    private LayoutCallback callback;

    LayoutRunnable(LayoutCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.controller.panel.getLayoutHost().setGLSurfaceViewLayoutParam(callback.controller.source.getFitWidth(),
                callback.controller.source.getFitHeight());
        callback.controller.panel.getLayoutHost().hideImageView();
        callback.controller.panel.getLayoutHost().setGlSurfaceViewDownHideTouchListener();
    }
}
