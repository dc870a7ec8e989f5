// Stand-in for the photo engine's shader bundle: the stand-in renderer runs no shaders, so the
// bundle is empty.
package us.renbenix.androidsdk;

import android.content.Context;

public class PGShaderHolder {
    public static byte[] getShaderFile(Context context) {
        return new byte[0];
    }
}
