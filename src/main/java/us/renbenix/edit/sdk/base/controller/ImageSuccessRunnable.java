/*
 * Posted by ImageLoadCallback when the render fails, and destroys the panel and detaches it from
 * the application context.
 */
package us.renbenix.edit.sdk.base.controller;

final class ImageSuccessRunnable implements Runnable {

    private ImageLoadCallback loader;

    ImageSuccessRunnable(ImageLoadCallback loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.controller.panel.onDestroy();
        loader.controller.panel.detachContext(loader.controller.appContext);
    }
}
