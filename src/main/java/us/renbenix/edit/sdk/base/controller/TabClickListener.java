/*
 * Switches the tilt-shift tab. The clicked view's tag becomes the selected config, and the
 * previous effect mode is kept in lastMode. The new config's label, aperture and geometry are
 * copied into controller fields so onStart can write them back. The filter chain is emptied and
 * renamed, the tilt-shift view is set up for the mode, and the clicked item replaces the old
 * selection.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.effect.TiltShiftItem;
import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.view.EditItemView;
import us.renbenix.edit.sdk.base.view.PGEditTiltShiftView;

final class TabClickListener implements View.OnClickListener {

    private TiltShiftController controller;

    TabClickListener(TiltShiftController tiltShiftController) {
        controller = tiltShiftController;
    }

    @Override
    public void onClick(View v) {
        if (controller.panel.getLayoutHost().getImageView().getVisibility() == View.VISIBLE) {
            controller.panel.getLayoutHost().hideImageView();
        }
        // Read before selectedConfig is replaced; this is the mode that onStart later reselects.
        controller.lastMode = controller.selectedConfig.getEffect();
        // The view must be an EditItemView tagged with a TiltShiftItem, as both casts here depend
        // on it.
        controller.selectedConfig = (TiltShiftItem) v.getTag();
        controller.photoPath = controller.selectedConfig.getLabel();
        controller.photoName = controller.selectedConfig.getAperture();
        // Entries from the previous tab are dropped, and onCircleChanged refills the chain for
        // this tab.
        controller.filterChain.clearEntries();
        controller.filterChain.setEffectName(controller.selectedConfig.getMainEffect());
        // An effect other than round, none or line matches no branch, so the selection and the
        // view's listener stay as they were.
        if (controller.selectedConfig.getEffect() == CropRatio.round) {
            controller.roundCenterX = controller.selectedConfig.getCenterX();
            controller.roundCenterY = controller.selectedConfig.getCenterY();
            // The inner and outer radii are stored as roundRadiusX and roundRadiusY, and onStart
            // passes them back to setCircleParams in that order.
            controller.roundRadiusX = controller.selectedConfig.getInnerRadius();
            controller.roundRadiusY = controller.selectedConfig.getOuterRadius();
            controller.tiltShiftView.setTilfShiftViewListener(controller.tiltShiftListener);
            controller.tiltShiftView.setCircleParams(new float[] {controller.selectedConfig.getCenterX(),
                    controller.selectedConfig.getCenterY(), controller.selectedConfig.getInnerRadius(), controller.selectedConfig.getOuterRadius()});
            // The previously selected item is hidden and its value cleared before the clicked item
            // takes its place.
            if (controller.selectedItem != null) {
                controller.selectedItem.hide();
                controller.selectedItem.setValue(null);
            }
            controller.clickedItem = (EditItemView) v;
            controller.clickedItem.reset();
            controller.selectedItem = controller.clickedItem;
        } else if (controller.selectedConfig.getEffect() == CropRatio.none) {
            controller.submitRenderer();
            if (controller.tiltShiftView != null) {
                controller.tiltShiftView.setTilfShiftViewListener(null);
            }
            if (controller.selectedItem != null) {
                controller.selectedItem.hide();
                controller.selectedItem.setValue(null);
            }
            controller.clickedItem = (EditItemView) v;
            controller.clickedItem.reset();
            controller.selectedItem = controller.clickedItem;
        } else if (controller.selectedConfig.getEffect() == CropRatio.line) {
            // Focus X and Y go to lineX1 and lineY1, and rotation, falloff and feather go to
            // lineX2, lineY2 and lineWidth, the order setLineParams receives them in onStart.
            controller.lineX1 = controller.selectedConfig.getFocusX();
            controller.lineY1 = controller.selectedConfig.getFocusY();
            controller.lineX2 = controller.selectedConfig.getRotation();
            controller.lineY2 = controller.selectedConfig.getFalloff();
            controller.lineWidth = controller.selectedConfig.getFeather();
            controller.tiltShiftView.setTilfShiftViewListener(controller.tiltShiftListener);
            PGEditTiltShiftView view2 = controller.tiltShiftView;
            float x1 = controller.selectedConfig.getFocusX();
            float y1 = controller.selectedConfig.getFocusY();
            float x2 = controller.selectedConfig.getRotation();
            float y2 = controller.selectedConfig.getFalloff();
            float width = controller.selectedConfig.getFeather();
            view2.setLinearParams(new float[] {x1, y1}, new float[] {x2, y2, width});
            if (controller.selectedItem != null) {
                controller.selectedItem.hide();
                controller.selectedItem.setValue(null);
            }
            controller.clickedItem = (EditItemView) v;
            controller.clickedItem.reset();
            controller.selectedItem = controller.clickedItem;
        }
    }
}
