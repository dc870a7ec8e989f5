/*
 * Rebuilds the controller's panel: destroys it, then initialises it again with the application
 * context and BitmapUtils' report of whether storage is empty.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.BitmapUtils;

/**
 * RefreshView runnable
 *
 */
final class RefreshViewRunnable implements Runnable {
    private BaseEditController controller;

    RefreshViewRunnable(BaseEditController controller){
        this.controller = controller;
    }
    @Override
    public final void run() {
        controller.panel.onDestroy();
        controller.panel.initWithContext(controller.appContext, BitmapUtils.isStorageEmpty());
    }
}
