/*
 * Runs on the UI thread when the rendered file could not be stored in the history, and tears down
 * and reinitialises the panel.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.BitmapUtils;

final class ImageErrorRunnable implements Runnable {

    private ImageLoadCallback loader;

    ImageErrorRunnable(ImageLoadCallback loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.controller.panel.onDestroy();
        loader.controller.panel.initWithContext(loader.controller.appContext,
                BitmapUtils.isStorageEmpty());
    }
}
