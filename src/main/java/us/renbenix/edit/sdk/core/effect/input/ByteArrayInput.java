/*
 * Loads byte data into slot 0 as JPEG, first recompressing an NV21 preview frame into a JPEG at
 * quality 100, then applies the bundle's adjustments.
 */
package us.renbenix.edit.sdk.core.effect.input;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * Image bytes: a camera preview frame (NV21, "image_format" "input_format_bytes_yuv420sp", of
 * "preview_width" by "preview_height") or else JPEG data.
 */
public class ByteArrayInput extends InputHandler {

    @Override
    public boolean setInputImage(RenderTask task, Object data, Bundle bundle) {
        byte[] bytes = (byte[]) data;
        // Any other format, or none at all, leaves the bytes as they are and treats them as JPEG.
        if ("input_format_bytes_yuv420sp".equals(bundle.getString("image_format"))) {
            int width = bundle.getInt("preview_width");
            int height = bundle.getInt("preview_height");
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The whole frame is kept: the rectangle spans the full preview width and height.
            new YuvImage(bytes, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height),
                    100, jpeg);
            bytes = jpeg.toByteArray();
        }
        return task.setImageFromJPEG(0, bytes) && adjust(task, bundle);
    }
}
