/*
 * Runs one render pass when the renderer calls rendererAction: it checks that every needed part is
 * set, loads the input image, runs the effect processor, reads the output and reports to the
 * owning ImageRenderer. The setters must all be called before the pass runs; validation happens
 * only at render time, so their order does not matter. Each stage runs only if the one before it
 * succeeded. A failing stage reports code -1 with null data and skips the rest, while success
 * reports 0 with whatever the output handler returned.
 */
package us.renbenix.edit.sdk.core.effect;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.effect.input.InputHandler;
import us.renbenix.edit.sdk.core.effect.output.OutputHandler;
import us.renbenix.edit.sdk.core.effect.processor.EffectProcessor;
import us.renbenix.edit.sdk.core.utils.Logger;

/**
 * A render task which sets the input image, processes it and reads the output image.
 */
public final class RenderTask extends PGRendererMethod {

    /**
     * The renderer that receives results through dispatchResult; the ImageRenderer constructor
     * sets this to itself.
     */
    private ImageRenderer listener;
    private Object inputData;
    private Object outputData;
    private Bundle inputBundle;
    private Bundle outputBundle;
    private EffectProcessor processor;
    private OutputHandler outputHandler;
    private InputHandler inputHandler;
    /**
     * The effect description handed unchanged to processor.process; ImageRenderer passes the same
     * object it used to pick the processor.
     */
    private Object processData;

    // 0 if everything needed is set, otherwise the number of the first missing part
    private int findInvalidField() {
        // The checks run in a fixed order, so only the first gap is reported: with inputHandler
        // set but both inputData and processor null, the result is 2, not 5.
        int result = 0;
        if (inputHandler == null) {
            result = 1;
        } else if (inputData == null) {
            result = 2;
        } else if (outputHandler == null) {
            result = 3;
        } else if (outputData == null) {
            result = 4;
        } else if (processor == null) {
            result = 5;
        } else if (processData == null) {
            result = 6;
        }

        return result;
    }

    public InputHandler getInputHandler() {
        return inputHandler;
    }

    public void setProcessData(Object processData) {
        this.processData = processData;
    }

    /**
     * Only inputData is checked before rendering; the bundle is passed to the input handler as is.
     */
    public void setInputData(Object inputData, Bundle inputBundle) {
        this.inputData = inputData;
        this.inputBundle = inputBundle;
    }

    public void setInputHandler(InputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }

    public void setOutputHandler(OutputHandler outputHandler) {
        this.outputHandler = outputHandler;
    }

    public void setProcessor(EffectProcessor processor) {
        this.processor = processor;
    }

    public void setListener(ImageRenderer listener) {
        this.listener = listener;
    }

    public Object getInputData() {
        return inputData;
    }

    public void setOutputData(Object outputData, Bundle outputBundle) {
        this.outputData = outputData;
        this.outputBundle = outputBundle;
    }

    public Bundle getInputBundle() {
        return inputBundle;
    }

    @Override
    public void rendererAction() {
        // These timestamps feed only the timing logs and never change the result.
        long checkTime = System.currentTimeMillis();
        int result = findInvalidField();
        if (result != 0) {
            if (listener != null) {
                Logger.error("11111111", "render info is not valid:" + result);
                // Failure is reported with code -1 and no data; the pass ends here without
                // touching the input or output.
                listener.dispatchResult(-1, null);
            }
        } else {
            Logger.info("11111111", "Render info check time:" + (System.currentTimeMillis() - checkTime));
            // This inherited call runs only after validation passes and before the input image is
            // set.
            setCleanColor();

            long inputTime = System.currentTimeMillis();
            // The handler gets this task as well as the data, so it can work on the renderer's
            // state; a false return ends the pass with -1.
            boolean inputFailed = !inputHandler.setInputImage(this, inputData, inputBundle);
            if (inputFailed) {
                if (listener != null) {
                    Logger.error("11111111", "setInputImage failed");
                    listener.dispatchResult(-1, null);
                }
            } else {
                Logger.info("11111111", "Set input image time:" + (System.currentTimeMillis() - inputTime));

                long processTime = System.currentTimeMillis();
                boolean success = processor.process(this, processData);
                if (!success) {
                    if (listener != null) {
                        Logger.error("11111111", "processImage failed");
                        listener.dispatchResult(-1, null);
                    }
                } else {
                    Logger.info("11111111", "Process image time:" + (System.currentTimeMillis() - processTime));
                    long outputTime = System.currentTimeMillis();
                    // The result's type depends on the handler chosen from the output target's
                    // type, and it is dispatched as is with code 0, with no null check.
                    Object outputImage = outputHandler.getOutputImage(this, outputData, outputBundle);
                    Logger.info("11111111", "Get output image time:" + (System.currentTimeMillis() - outputTime));

                    long remainTime = System.currentTimeMillis();
                    // This inherited cleanup runs after the output has been read and before the
                    // result is dispatched.
                    clearImage(0);
                    listener.dispatchResult(0, outputImage);
                    Logger.info("11111111", "Remain time:" + (System.currentTimeMillis() - remainTime));
                }
            }
        }
    }
}
