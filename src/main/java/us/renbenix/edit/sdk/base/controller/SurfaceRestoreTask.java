/*
 * Resizes the GL surface to the layout's fit size, hides the image view and sets the surface's
 * touch listener; owner.owner reaches the LightingController through its ResultCallback.
 */
package us.renbenix.edit.sdk.base.controller;

final class SurfaceRestoreTask implements Runnable {
    private ResultCallback owner;

    SurfaceRestoreTask(ResultCallback resultCallback) {
        this.owner = resultCallback;
    }

    @Override
    public final void run() {
        owner.owner.panel.getLayoutHost().setGLSurfaceViewLayoutParam(owner.owner.source.getFitWidth(),
                owner.owner.source.getFitHeight());
        owner.owner.panel.getLayoutHost().hideImageView();
        owner.owner.panel.getLayoutHost().setGlSurfaceViewDownHideTouchListener();
    }
}
