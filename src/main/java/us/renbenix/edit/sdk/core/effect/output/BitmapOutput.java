package us.renbenix.edit.sdk.core.effect.output;

import android.graphics.Bitmap;
import android.os.Bundle;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * The result as a new bitmap; the target bitmap only names the kind of output.
 */
public class BitmapOutput implements OutputHandler {

    /**
     * target is ignored, and every call makes a new ARGB_8888 bitmap.
     */
    @Override
    public Object getOutputImage(RenderTask task, Object target, Bundle bundle) {
        PGColorBuffer buffer = task.getMakedImage2Buffer();
        // null when the renderer holds no result.
        if (buffer == null) {
            return null;
        }
        return Bitmap.createBitmap(buffer.getColorBuffer(), buffer.getImageWidth(), buffer.getImageHeight(),
                Bitmap.Config.ARGB_8888);
    }
}
