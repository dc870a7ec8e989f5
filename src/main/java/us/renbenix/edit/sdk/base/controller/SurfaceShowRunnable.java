/*
 * Switches the intensity editor to the GL preview. It sets the surface's down-show touch listener,
 * shows the surface, sizes it from the original bitmap, and renders that bitmap at the same size.
 */
package us.renbenix.edit.sdk.base.controller;

/**
 * Package: us.renbenix.edit.sdk.base.controller
 * Description: 显示Surface View;
 */
final class SurfaceShowRunnable implements Runnable {
    private IntensityController controller;

    SurfaceShowRunnable(IntensityController instance) {
        this.controller = instance;
    }

    @Override
    public final void run() {
        controller.panel.getLayoutHost().setGlSurfaceViewDownShowTouchListener();// 设置监听
        controller.panel.getLayoutHost().showGLSurfaceView();// 显示GL控件
        // computeScaledSize returns {width, height}. Both the surface size and the render size use
        // it, so the rendered original fills the surface exactly.
        int[] sizes = controller.source.computeScaledSize(controller.photo.originalBitmap.getWidth(), controller.photo.originalBitmap.getHeight());
        controller.panel.getLayoutHost().setGLSurfaceViewLayoutParam(sizes[0], sizes[1]);// 设置surface view的控件
        controller.renderBitmap(controller.photo.originalBitmap, null, sizes[0], sizes[1]);// 首先加载原始图片

    }
}
