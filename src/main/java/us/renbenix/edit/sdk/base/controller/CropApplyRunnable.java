/*
 * Finishes a crop on the UI thread: shows the cropped bitmap at its new fitted size, recycles the
 * bitmap it replaced, tears down the panel and lets the switcher refresh the UI.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.EditPreferences;

/**
 * CropApply runnable
 *
 */
final class CropApplyRunnable implements Runnable {
    private CropController owner;
    private ModeSwitcher callback;
    
    CropApplyRunnable(CropController owner,
                              ModeSwitcher callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        // The fit is recomputed from the cropped bitmap because cropping changes its width and
        // height.
        owner.source.computeFit(owner.photo.currentBitmap.getWidth(), owner.photo.currentBitmap.getHeight());
        owner.panel.getLayoutHost().setImageViewLayoutParam(owner.source.getFitWidth(), owner.source.getFitHeight());
        owner.panel.getLayoutHost().setImageViewPhoto(owner.photo.currentBitmap);
        // Recycled only after the view has been given the new bitmap; the field is cleared so it
        // cannot be recycled twice.
        owner.previousBitmap.recycle();
        owner.previousBitmap = null;
        if (EditPreferences.MENU_MODE_ADVANCED == EditPreferences.getMenuMode(owner.appContext)) {
            owner.dismiss();
        }
        owner.panel.onDestroy();
        callback.update();
    }
}
