/*
 * Reacts to GL context creation by reading the renderer, vendor and version strings and adjusting
 * PGEditCoreAPI to match; glDestroyed does nothing.
 */
package us.renbenix.edit.sdk.core;

import javax.microedition.khronos.opengles.GL10;

import us.renbenix.androidsdk.PGGLListener;

final class GLInfoListener implements PGGLListener {
    private PGEditCoreAPI api;

    GLInfoListener(PGEditCoreAPI api) {
        this.api = api;
    }

    @Override
    public final void glCreated(GL10 gl) {
        // For one specific renderer whose version carries that driver tag after the '@', precision
        // 1 is persisted and also set on the live API, so later sessions read it back through
        // SdkPreferences.getPrecision.
        if ("Adreno (TM) 320".equals(gl.glGetString(GL10.GL_RENDERER))) {
            String versionString = gl.glGetString(GL10.GL_VERSION);
            String[] versions = versionString.split("@");
            // The length check avoids an index error when the version string has no '@'.
            if (versions.length > 1 && "4.1 AU".equals(versions[1])) {
                SdkPreferences.getInstance().savePrecision();
                api.mPrecision = 1;
            }
        }

        String vendor = gl.glGetString(GL10.GL_VENDOR);
        String renderer = gl.glGetString(GL10.GL_RENDERER);
        api.needEnableHighPerformance(vendor, renderer);
    }

    @Override
    public final void glDestroyed() {
    }
}
