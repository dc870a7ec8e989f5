/*
 * Opens a filter package when its item is tapped. It records the package from the view's tag,
 * shows the toolbar, replaces the panel items with that package's effects anchored to the tapped
 * view, and records the view's effect mask.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import java.util.List;

import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.template.DisplayInfo;

/**
 * Filter click listener
 *
 */
final class FilterClickListener implements View.OnClickListener {
    private EffectController owner;

    FilterClickListener(EffectController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // current select pkg
        owner.selectedPackage = (DisplayInfo) v.getTag();
        // show toolbar
        owner.panel.showToolbar();
        owner.panel.clear();
        // show effect sub list
        List items = PGEditCoreAPI.loadEffects(owner.selectedPackage.key);
        owner.panel.showItemsWithAnchors(items, 0.0f, owner.effectItemClickListener,
                owner.opacityClickListener, "pg_sdk_edit_effect_scroll", v, owner.selectedEffectView);
        // Makes the next resume reinitialise the panel once instead of dismissing the effect mode.
        owner.resumeFlag = true;
        owner.pendingMask = owner.panel.findEffectMask(v);
    }
}
