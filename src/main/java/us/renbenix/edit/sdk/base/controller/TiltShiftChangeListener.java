/*
 * Receives changes from the tilt-shift view. onCircleChanged writes the new geometry into the
 * filter chain and the selected config and redraws at once. onLinearChanged instead captures the
 * screen at fit size, and BitmapResultCallback and the preview handler show that frame while the
 * values are rendered.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.render.ScreenBufferTask;
import us.renbenix.edit.sdk.base.render.SimpleEffectRenderer;
import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.view.TiltShiftListener;

final class TiltShiftChangeListener implements TiltShiftListener {

    final TiltShiftController controller;

    TiltShiftChangeListener(TiltShiftController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onCircleChanged(final float[]... values) {
        // Round expects values[0] to hold four floats, the center X and Y and the two radii. For
        // example, {0.5, 0.5, 0.2, 0.4} is stored as "0.5,0.5,0.2,0.4".
        if (controller.selectedConfig.getEffect() == CropRatio.round) {
            controller.filterChain.putEntry(controller.selectedConfig.getSecondaryEffect(),
                    controller.selectedConfig.getExtraEffect(), TiltShiftController.joinFloats(new float[] {values[0][0], values[0][1], values[0][2], values[0][3]}));
            controller.selectedConfig.setCircleParams(values[0][0], values[0][1], values[0][2],
                    values[0][3]);
        } else if (controller.selectedConfig.getEffect() == CropRatio.line) {
            controller.filterChain.putEntry(controller.selectedConfig.getSecondaryEffect(),
                    controller.selectedConfig.getLineParam1(), TiltShiftController.joinFloats(new float[] {values[0][0], values[0][1]}));
            controller.filterChain.putEntry(controller.selectedConfig.getSecondaryEffect(),
                    controller.selectedConfig.getLineParam2(), TiltShiftController.joinFloats(new float[] {values[1][0], values[1][1], values[1][2]}));
            controller.selectedConfig.setLineParams(values[0][0], values[0][1], values[1][0], values[1][1],
                    values[1][2]);
        }
        // Runs for every effect, including none, where the chain is left unchanged.
        controller.submitRenderer();
    }

    @Override
    public void onLinearChanged(final float[]... values) {
        SimpleEffectRenderer renderer = new SimpleEffectRenderer();
        ScreenBufferTask task = new ScreenBufferTask();
        renderer.setTask(task);
        task.setSize(controller.source.getFitWidth(), controller.source.getFitHeight());
        // BitmapResultCallback holds these values until the captured bitmap arrives, and the
        // effect mode is not checked here.
        task.setFailCallback(new BitmapResultCallback(this, values));
        controller.executor.renderOnView(renderer);
    }
}
