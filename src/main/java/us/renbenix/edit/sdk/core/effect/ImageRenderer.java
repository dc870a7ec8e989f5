package us.renbenix.edit.sdk.core.effect;

import android.os.Bundle;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.edit.sdk.core.effect.input.InputHandler;
import us.renbenix.edit.sdk.core.effect.output.OutputHandler;
import us.renbenix.edit.sdk.core.effect.processor.EffectProcessor;
import us.renbenix.edit.sdk.core.effect.processor.EffectProcessorFactory;
import us.renbenix.edit.sdk.core.install.db.dao.PkgDao;
import us.renbenix.edit.sdk.core.install.db.dao.PkgDispInfoDao;

/**
 * A image renderer, handle the complete process of render, and dispatch callback.
 */
public class ImageRenderer {
    /**
     * One task is reused for every render, so input and output settings persist across
     * renderToView and renderToSdk calls until replaced.
     */
    private final RenderTask renderTask;
    private RenderListener listener;
    private EffectProcessor processor;
    private InputHandler inputHandler;
    private OutputHandler outputHandler;

    /**
     * The task calls back into this renderer, which forwards results to the RenderListener.
     */
    public ImageRenderer() {
        renderTask = new RenderTask();
        renderTask.setListener(this);
    }

    /**
     * Render result callback.
     *
     * @param code 0 -- Success, others -- Failed.
     * @param data Rendered image
     */
    public void dispatchResult(int code, Object data) {
        if (listener != null) {
            listener.onResult(code, data);
        }
    }

    /**
     * Set input image data
     *
     * @param inputData   Image data: Bitmap, String, byte[] or SurfaceTexture
     * @param inputBundle Input setting
     */
    public void setInput(Object inputData, Bundle inputBundle) {
        // Throws IllegalArgumentException for unsupported types before the task is changed,
        // leaving the previous input in place.
        inputHandler = PkgDispInfoDao.createDataHandler(inputData);
        renderTask.setInputData(inputData, inputBundle);
        renderTask.setInputHandler(inputHandler);
    }

    /**
     * Render image to opengl view.
     *
     * @param glView Render image to texture and draw
     * @param effect Effect group to process image
     */
    public void renderToView(PGGLSurfaceView glView, Object effect) {
        // The boolean tells the factory whether the processor targets a view (true) or the SDK
        // (false).
        processor = EffectProcessorFactory.createProcessor(effect, true);
        renderTask.setProcessData(effect);
        renderTask.setProcessor(processor);
        // Only the view path clears the color before drawing; the SDK path leaves it off.
        renderTask.toggleNeedCleanColor(true);
        glView.renderAction(renderTask);
    }

    /**
     * Render image with the PG SDK.
     *
     * @param glSdk  --PG SDK
     * @param effect -- Effect group to process image
     */
    public void renderToSdk(PGImageSDK glSdk, Object effect) {
        processor = EffectProcessorFactory.createProcessor(effect, false);
        renderTask.setProcessData(effect);
        renderTask.setProcessor(processor);
        renderTask.toggleNeedCleanColor(false);
        glSdk.renderAction(renderTask);
    }

    /**
     * Subscribe Render result.
     *
     * @param listener receives the render result
     */
    public void setListener(RenderListener listener) {
        // A null listener makes results be dropped silently, except that a successful render calls
        // its listener directly.
        this.listener = listener;
    }

    /**
     * Set output setting
     *
     * @param outputData   Output target: Rect, String or Bitmap
     * @param outputBundle Output setting
     */
    public void setOutput(Object outputData, Bundle outputBundle) {
        // Throws for unsupported targets before the task is changed, so the previous output
        // setting stays in place.
        outputHandler = PkgDao.createOutputHandler(outputData);
        renderTask.setOutputData(outputData, outputBundle);
        renderTask.setOutputHandler(outputHandler);
    }
}
