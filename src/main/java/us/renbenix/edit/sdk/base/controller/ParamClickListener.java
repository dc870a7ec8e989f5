/*
 * Opens the opacity slider for the chosen effect. Min, max and the no-effect value are parsed and
 * rounded to ints, and step is parsed as a float. The start value is the saved opacity from
 * paramValues, or the descriptor's default. These go to lightingPanel.updateLayout and the render
 * is resubmitted. An effect must already be chosen, because opacityParam and selectedInfo are
 * read.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

final class ParamClickListener implements View.OnClickListener {
    private LightingController controller;

    ParamClickListener(LightingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        int min = Math.round(Float.parseFloat(controller.opacityParam.min));
        int max = Math.round(Float.parseFloat(controller.opacityParam.max));
        int zeroEffect = Math.round(Float.parseFloat(controller.opacityParam.noEffectValue));
        float step = Float.parseFloat(controller.opacityParam.step);
        Float oldValue = (Float) controller.paramValues.get(controller.selectedInfo.key + controller.opacityParam.key);

        if (oldValue == null) {
            oldValue = Float.parseFloat(controller.opacityParam.value);
        }

        controller.lightingPanel.updateLayout(min, max, zeroEffect, step, oldValue);
        controller.submitRenderer();
    }
}
