/*
 * Builds the TiltShift_All look in two rendering passes. The first pass adjusts the image and
 * renders TiltShiftCircle_BBlur with its two params. That output then moves to input 1 and the
 * task's input is restored. The second pass runs FastSharpen_AutoFit and TiltShiftCircle_Single
 * together. Every call before each make must succeed, or the method returns false.
 */
package us.renbenix.edit.sdk.core.effect.processor;

import us.renbenix.edit.sdk.core.effect.RenderTask;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.ParamItem;
import us.renbenix.edit.sdk.core.utils.Logger;

public final class TiltShiftProcessor implements EffectProcessor {

    @Override
    public final boolean process(RenderTask render, Object object) {
        boolean ret = false;
        EffectItem item = (EffectItem) object;
        boolean result = render.adjustImage(0, false, 0, null, false, false, 500, false);
        if (!result) {
            Logger.error("", "Adjust image failed!");
            return ret;
        }

        result = render.setEffect("Effect=TiltShiftCircle_BBlur");
        if (!result) {
            Logger.error("", "Set effect failed:TiltShiftCircle_BBlur");
            return ret;
        }

        // Params are looked up by keys that join the effect name and the param name, and each
        // result is used directly, so the item must carry all four keys.
        ParamItem circleBlur = item.params.get("TiltShiftCircle_BBlurtiltShiftCircleParam");
        result = render.setEffectParams(circleBlur.cmd, circleBlur.key + "=" + circleBlur.value);
        if (!result) {
            Logger.error("",
                    "Set param failed:" + circleBlur.cmd + ", param:" + circleBlur.key);
            return ret;
        }

        ParamItem circleBlurStrong = item.params.get("TiltShiftCircle_BBlurStrong");
        result = render.setEffectParams(circleBlurStrong.cmd,
                circleBlurStrong.key + "=" + circleBlurStrong.value);
        if (!result) {
            Logger.error("", "Set param failed:"
                    + circleBlurStrong.cmd
                    + ", param:"
                    + circleBlurStrong.key);
            return ret;
        }

        // The result of this make is not checked; only setup failures stop the process.
        render.make();

        // The blurred result becomes the second input, then the original image is set again
        render.setResultImageToInput(1);

        // Goes through the task's input handler with its stored input data and bundle; a failure
        // here ends the process before the second effect is set.
        result = render.getInputHandler().setInputImage(render,
                render.getInputData(),
                render.getInputBundle());
        if (!result) {
            Logger.error("", "Set input image failed!");
            return ret;
        }

        result = render.setEffect("Effect=FastSharpen_AutoFit|Effect=TiltShiftCircle_Single");
        if (!result) {
            Logger.error("", "Set effect failed:FastSharpen_AutoFit");
            return ret;
        }

        ParamItem sharpen = item.params.get("FastSharpen_AutoFitsharpness");
        // Sharpness is fixed at 0.5; only the param's cmd is taken from the item, and its value is
        // ignored.
        result = render.setEffectParams(sharpen.cmd, "sharpness=0.5;");
        if (!result) {
            Logger.error("", "Set param failed:"
                    + sharpen.cmd
                    + ", param:"
                    + sharpen.key);
            return ret;
        }

        ParamItem circleSingle = item.params.get("TiltShiftCircle_SingletiltShiftCircleParam");
        result = render.setEffectParams(circleSingle.cmd,
                circleSingle.key + "=" + circleSingle.value);
        if (!result) {
            Logger.error("", "Set param failed:"
                    + circleSingle.cmd
                    + ", param:"
                    + circleSingle.key);
            return ret;
        }

        render.make();
        // Returns true once all setup calls have succeeded, whatever the second make reports.
        ret = true;
        return ret;
    }
}
