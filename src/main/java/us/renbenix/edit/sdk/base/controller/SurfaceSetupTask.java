/*
 * Switches a LightingController to its GL surface: it sets the surface touch listener, shows the
 * surface, sizes it from the original bitmap scaled by the screen layout, then renders that bitmap
 * plain with no callback. The scaled array holds width then height and serves both the surface and
 * the render, so the two match.
 */
package us.renbenix.edit.sdk.base.controller;

final class SurfaceSetupTask implements Runnable {
    private LightingController owner;

    SurfaceSetupTask(LightingController ligthingController) {
        this.owner = ligthingController;
    }

    @Override
    public final void run() {
        owner.panel.getLayoutHost().setGlSurfaceViewDownShowTouchListener();
        owner.panel.getLayoutHost().showGLSurfaceView();
        int[] computedSize = owner.source.computeScaledSize(owner.photo.originalBitmap.getWidth(), owner.photo.originalBitmap.getHeight());
        owner.panel.getLayoutHost().setGLSurfaceViewLayoutParam(computedSize[0], computedSize[1]);
        owner.renderBitmap(owner.photo.originalBitmap, null, computedSize[0], computedSize[1]);
    }
}
