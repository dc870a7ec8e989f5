/*
 * Ties the image SDK's lifecycle to an optional GL surface view. start creates a new PGImageSDK
 * from the SDK key and shader file and resumes the view; stop destroys that SDK and pauses the
 * view. render and stop use the SDK object made by start, so start must be called first.
 */
package us.renbenix.edit.sdk.base.editor;

import android.content.Context;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.androidsdk.PGShaderHolder;
import us.renbenix.edit.sdk.base.PGEditSDK;

public final class RenderHolder {

    private PGImageSDK imageSdk;

    private Context context;

    private PGGLSurfaceView surfaceView;

    public RenderHolder() {
    }

    public RenderHolder(Context context, PGGLSurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.surfaceView.setKey(PGEditSDK.instance().getKey(context));
    }

    public final void start() {
        String key = PGEditSDK.instance().getKey(context);
        imageSdk = new PGImageSDK(context, key, PGShaderHolder.getShaderFile(context));
        if (surfaceView != null) {
            surfaceView.setKey(key);
            surfaceView.onResume();
        }
    }

    public final void render(PGRendererMethod method) {
        imageSdk.renderAction(method);
    }

    public final void stop() {
        imageSdk.destroySDK();
        if (surfaceView != null)
            surfaceView.onPause();
    }

    /**
     * Needs the two-argument constructor, since surfaceView is set only there.
     */
    public final void renderOnView(PGRendererMethod method) {
        surfaceView.renderAction(method);
    }
}
