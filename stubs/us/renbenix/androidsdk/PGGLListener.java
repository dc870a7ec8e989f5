// Stand-in for the photo engine: told when a PGGLSurfaceView's drawing surface is made (on each
// resume) and when it goes away (on pause).
package us.renbenix.androidsdk;

import javax.microedition.khronos.opengles.GL10;

public interface PGGLListener {
    void glCreated(GL10 gl);

    void glDestroyed();
}
