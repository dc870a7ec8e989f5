package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.render.ScreenBufferTask;
import us.renbenix.edit.sdk.base.render.SimpleEffectRenderer;
import us.renbenix.edit.sdk.base.type.CropRatio;
import us.renbenix.edit.sdk.base.view.TiltShiftListener;

/**
 * Receives mask drags from the tilt-shift view. Values use the same row layout as tiltValues.
 */
final class TiltShiftChangeListener implements TiltShiftListener {

    final TiltShiftController controller;

    TiltShiftChangeListener(TiltShiftController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onTiltShiftMove(final float[]... values) {
        if (controller.selectedConfig.getMode() == CropRatio.round) {
            controller.filterChain.putEntry(controller.selectedConfig.getPreviewEffectKey(),
                    controller.selectedConfig.getRoundParamName(), TiltShiftController.joinFloats(new float[] {values[0][0], values[0][1], values[0][2], values[0][3]}));
            controller.selectedConfig.setCircleParams(values[0][0], values[0][1], values[0][2],
                    values[0][3]);
        } else if (controller.selectedConfig.getMode() == CropRatio.line) {
            controller.filterChain.putEntry(controller.selectedConfig.getPreviewEffectKey(),
                    controller.selectedConfig.getLinePointParamName(), TiltShiftController.joinFloats(new float[] {values[0][0], values[0][1]}));
            controller.filterChain.putEntry(controller.selectedConfig.getPreviewEffectKey(),
                    controller.selectedConfig.getLineParamName(), TiltShiftController.joinFloats(new float[] {values[1][0], values[1][1], values[1][2]}));
            controller.selectedConfig.setLineParams(values[0][0], values[0][1], values[1][0], values[1][1],
                    values[1][2]);
        }
        controller.submitRenderer();
    }

    @Override
    public void onTiltShiftEnd(final float[]... values) {
        SimpleEffectRenderer renderer = new SimpleEffectRenderer();
        ScreenBufferTask task = new ScreenBufferTask();
        renderer.setTask(task);
        task.setSize(controller.source.getDisplayWidth(), controller.source.getDisplayHeight());
        task.setBitmapCallback(new BitmapResultCallback(this, values));
        controller.executor.executeLatest(renderer);
    }
}
