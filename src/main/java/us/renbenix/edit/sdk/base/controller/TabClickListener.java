package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.effect.TiltShiftItem;
import us.renbenix.edit.sdk.base.type.CropRatio;
import us.renbenix.edit.sdk.base.view.EditItemView;
import us.renbenix.edit.sdk.base.view.PGEditTiltShiftView;

/**
 * Switches the selected tilt-shift item. The item geometry, label and aperture are saved first so
 * onStart can restore them.
 */
final class TabClickListener implements View.OnClickListener {

    private TiltShiftController controller;

    TabClickListener(TiltShiftController tiltShiftController) {
        controller = tiltShiftController;
    }

    @Override
    public void onClick(View v) {
        // The GL surface is shown first, so that later preview renders can be seen.
        if (controller.panel.getLayoutHost().getImageView().getVisibility() == View.VISIBLE) {
            controller.panel.getLayoutHost().switchToGLSurfaceView();
        }
        // The previous mode is read before selectedConfig is replaced.
        controller.lastMode = controller.selectedConfig.getMode();
        controller.selectedConfig = (TiltShiftItem) v.getTag();
        controller.photoPath = controller.selectedConfig.getLabel();
        controller.photoName = controller.selectedConfig.getAperture();
        // The preview chain is reset to the new item's effect before its parameters are set.
        controller.filterChain.clearEntries();
        controller.filterChain.setEffectName(controller.selectedConfig.getPreviewEffectName());
        if (controller.selectedConfig.getMode() == CropRatio.round) {
            controller.roundCenterX = controller.selectedConfig.getRoundCenterX();
            controller.roundCenterY = controller.selectedConfig.getRoundCenterY();
            controller.roundRadiusX = controller.selectedConfig.getRoundRadiusX();
            controller.roundRadiusY = controller.selectedConfig.getRoundRadiusY();
            // The listener is attached only in round and line modes. Mode none removes it, so
            // drags do nothing.
            controller.tiltShiftView.setTilfShiftViewListener(controller.tiltShiftListener);
            controller.tiltShiftView.setCircleParams(new float[] {controller.selectedConfig.getRoundCenterX(),
                    controller.selectedConfig.getRoundCenterY(), controller.selectedConfig.getRoundRadiusX(), controller.selectedConfig.getRoundRadiusY()});
            if (controller.selectedItem != null) {
                controller.selectedItem.hide();
                controller.selectedItem.setValue(null);
            }
            controller.clickedItem = (EditItemView) v;
            controller.clickedItem.reset();
            controller.selectedItem = controller.clickedItem;
        } else if (controller.selectedConfig.getMode() == CropRatio.none) {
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
        } else if (controller.selectedConfig.getMode() == CropRatio.line) {
            controller.lineX1 = controller.selectedConfig.getLineX1();
            controller.lineY1 = controller.selectedConfig.getLineY1();
            controller.lineX2 = controller.selectedConfig.getLineX2();
            controller.lineY2 = controller.selectedConfig.getLineY2();
            controller.lineWidth = controller.selectedConfig.getLineWidth();
            controller.tiltShiftView.setTilfShiftViewListener(controller.tiltShiftListener);
            PGEditTiltShiftView view2 = controller.tiltShiftView;
            float x1 = controller.selectedConfig.getLineX1();
            float y1 = controller.selectedConfig.getLineY1();
            float x2 = controller.selectedConfig.getLineX2();
            float y2 = controller.selectedConfig.getLineY2();
            float width = controller.selectedConfig.getLineWidth();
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
