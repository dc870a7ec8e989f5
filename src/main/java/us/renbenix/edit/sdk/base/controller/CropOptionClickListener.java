/*
 * Handles taps on crop ratio items. The tapped view's CropItem tag picks a mode on the owner's
 * crop overlay; four of the ratio kinds switch between two modes on repeated taps. Afterwards the
 * selection highlight moves to the tapped view and the previous item gets its normal icon and
 * title back.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.effect.CropItem;
import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.view.EditItemView;

/**
 * Click listener for the crop ratio view
 *
 */
final class CropOptionClickListener implements View.OnClickListener {
    private CropController owner;

    CropOptionClickListener(CropController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Every view given to this listener must be an EditItemView tagged with a CropItem, or
        // these casts throw.
        EditItemView view = (EditItemView) v;
        CropItem cropTag = (CropItem) v.getTag();
        if (cropTag.getEffect() == CropRatio.cropFree) {
            owner.cropView.setGoldenInverseMode();
        } else if (cropTag.getEffect() == CropRatio.crop11) {
            owner.cropView.setFreeMode();
        } else if (cropTag.getEffect() == CropRatio.crop23) {
            // Toggle rule: a tap on an already selected item whose tag is not enabled calls
            // setRatio3to4Mode, marks the tag enabled and shows its crop icon and label. Any other
            // tap calls setRatio4to3Mode, clears the flag and restores icon and title. Trace:
            // first tap (unselected) gives 4:3, second tap gives 3:4, third tap (enabled) gives
            // 4:3 again.
            if (!cropTag.isEnabled() && v.isSelected()) {
                cropTag.setEnabled(true);
                owner.cropView.setRatio3to4Mode();
                view.setIcon(cropTag.getCropIcon());
                view.setNameText(cropTag.getLabel());
            } else {
                owner.cropView.setRatio4to3Mode();
                cropTag.setEnabled(false);
                view.setIcon(cropTag.getIcon());
                view.setNameText(cropTag.getTitle());
            }
        } else if (cropTag.getEffect() == CropRatio.crop34) {
            // Same toggle as above, between setRatio9to16Mode and setRatio16to9Mode.
            if (!cropTag.isEnabled() && v.isSelected()) {
                cropTag.setEnabled(true);
                owner.cropView.setRatio9to16Mode();
                view.setIcon(cropTag.getCropIcon());
                view.setNameText(cropTag.getLabel());
            } else {
                owner.cropView.setRatio16to9Mode();
                cropTag.setEnabled(false);
                view.setIcon(cropTag.getIcon());
                view.setNameText(cropTag.getTitle());
            }
        } else if (cropTag.getEffect() == CropRatio.crop916) {
            // Same toggle, between setSquareMode and setGoldenMode.
            if (!cropTag.isEnabled() && v.isSelected()) {
                cropTag.setEnabled(true);
                owner.cropView.setSquareMode();
                view.setIcon(cropTag.getCropIcon());
                view.setNameText(cropTag.getLabel());
            } else {
                owner.cropView.setGoldenMode();
                cropTag.setEnabled(false);
                view.setIcon(cropTag.getIcon());
                view.setNameText(cropTag.getTitle());
            }
        } else if (cropTag.getEffect() == CropRatio.crop618) {
            // Same toggle, between setRatio3to2Mode and setRatio2to3Mode.
            if (!cropTag.isEnabled() && v.isSelected()) {
                cropTag.setEnabled(true);
                owner.cropView.setRatio3to2Mode();
                view.setIcon(cropTag.getCropIcon());
                view.setNameText(cropTag.getLabel());
            } else {
                owner.cropView.setRatio2to3Mode();
                cropTag.setEnabled(false);
                view.setIcon(cropTag.getIcon());
                view.setNameText(cropTag.getTitle());
            }
        }
        // Selection changes only after the mode switch, so the isSelected checks above see the
        // state from before this tap. Tapping the already selected view skips this block.
        if (v != owner.selectedView) {
            v.setSelected(true);
            if (null != owner.selectedView) {
                owner.selectedView.setSelected(false);
                // The previous item's icon and title revert to the normal ones.
                EditItemView lastView = (EditItemView) owner.selectedView;
                CropItem lastTag = (CropItem) owner.selectedView.getTag();
                lastView.setIcon(lastTag.getIcon());
                lastView.setNameText(lastTag.getTitle());
            }
            owner.selectedView = v;
        } 
    }
}
