/*
 * Handles a tap on a lighting package item. It hides the still image view and records the tapped
 * package on the controller. It then replaces the panel's items with that package's effects, which
 * are wired to the controller's item and parameter listeners, and sets pendingRefresh so that
 * LightingController.resume re-initialises the panel.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import java.util.List;

import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.template.DisplayInfo;

final class EffectClickListener implements View.OnClickListener {
    private LightingController controller;

    EffectClickListener(LightingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.panel.getLayoutHost().getImageView().getVisibility() == View.VISIBLE) {
            controller.panel.getLayoutHost().hideImageView();
        }

        // The tapped view's tag must be a DisplayInfo, because its key chooses which effects load
        // below.
        controller.selectedPackage = (DisplayInfo) view.getTag();
        controller.panel.showToolbar();
        controller.panel.clear();
        List effectItems = PGEditCoreAPI.loadEffects(controller.selectedPackage.key);
        controller.panel.showItemsWithAnchors(effectItems, 0f, controller.itemClickListener, controller.paramClickListener, "pg_sdk_edit_effect_scroll", view, null);
        controller.pendingRefresh = true;
    }
}
