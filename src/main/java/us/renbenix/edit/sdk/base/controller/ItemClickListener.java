/*
 * Forwards an item tap to the LightingController's itemClickListener, then scrolls the strip to
 * the tapped view's index within its linear container.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private LightingController owner;

    ItemClickListener(LightingController lightingController) {
        this.owner = lightingController;
    }

    @Override
    public final void onClick(View src) {
        owner.itemClickListener.onClick(src);
        owner.panel.getScrollView().scrollToChild(
                owner.panel.getScrollView().getLinearContainer().indexOfChild(src));
    }
}
