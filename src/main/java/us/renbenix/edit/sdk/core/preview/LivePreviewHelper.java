/*
 * Sets up live camera-preview rendering by turning each BeautyEffect into an effect command,
 * describing the input texture and output rectangle in Bundles, and handing both to
 * ImageRenderer.renderToView. setSurfaceView supplies the view used at render time, and until it
 * is called the field is null.
 */
package us.renbenix.edit.sdk.core.preview;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.edit.sdk.core.beauty.BeautyEffect;
import us.renbenix.edit.sdk.core.beauty.FaceRegion;
import us.renbenix.edit.sdk.core.effect.ImageRenderer;
import us.renbenix.edit.sdk.core.utils.Logger;

public final class LivePreviewHelper {
    private ImageRenderer effectRegistry;
    private PGGLSurfaceView surfaceView;

    public LivePreviewHelper() {
        this.effectRegistry = new ImageRenderer();
    }

    public final void prepareLiveEffect(SurfaceTexture surfaceTexture, int textureId, int previewWidth, int previewHeight, int rectRight, int rectBottom, int mirror, Object[] effectArray, FaceRegion inputFaceRegion) {
        Logger.info("PGEditCoreApi", "Prepare effect for live");

        List commandList = new ArrayList();
        Object[] effects = effectArray;
        // effectArray must be non-null and hold only BeautyEffect objects, or the length read or
        // the cast throws.
        int count = effects.length;

        // Commands keep the order of the array, and nothing here sorts them.
        for (int index = 0; index < count; ++index) {
            Object object = effects[index];
            BeautyEffect beautyEffect = (BeautyEffect) object;
            Object command = beautyEffect.toEffectCommand();
            commandList.add(command);
            Logger.info("PGEditCoreApi", "Add effect:" + beautyEffect.getName());
        }

        Bundle inputParam = new Bundle();
        inputParam.putInt("preview_width", previewWidth);
        inputParam.putInt("preview_height", previewHeight);
        inputParam.putInt("texture_id", textureId);
        // The face rectangle is added only when a region is given; without one the input Bundle
        // has no adjust rect.
        if (null != inputFaceRegion) {
            inputParam.putSerializable("input_adjust_rect", inputFaceRegion.getRect());
        }
        this.effectRegistry.setInput(surfaceTexture, inputParam);
        Bundle outputParam = new Bundle();
        // Output spans from the origin to (rectRight, rectBottom), e.g. 720 and 1280 give a
        // 720x1280 rectangle.
        Rect outRect = new Rect(0, 0, rectRight, rectBottom);
        outputParam.putInt("mirror", mirror);
        this.effectRegistry.setOutput(outRect, outputParam);
        // Rendering uses the view set by setSurfaceView together with the input and output just
        // configured.
        this.effectRegistry.renderToView(this.surfaceView, commandList);
    }

    public final void setSurfaceView(PGGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }
}
