/*
 * Render job run by the image library: it loads the input file, adjusts it with the EXIF angle and
 * the stored value, sets the normal effect, renders, and writes a JPEG at quality 95 to the output
 * path. The steps run in order; the first failing one reports onEditFailed and stops, and success
 * reports the output path.
 */
package us.renbenix.edit.sdk.base;

import us.renbenix.androidsdk.PGRendererMethod;

final class EditRendererMethod extends PGRendererMethod {
    private String inputPath;
    private String outputPath;
    private int rotation;
    private EditCallback callback;

    public final void setCallback(EditCallback callback) {
        this.callback = callback;
    }

    public final void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public final void rendererAction() {
        boolean success = setImageFromPath(0, inputPath);
        if (!success) {
            callback.onEditFailed();
            return;
        }
        int exifRotation = BitmapUtils.getExifRotation(inputPath);
        // The second argument is true exactly when the EXIF angle is 90 or 270.
        boolean success2 = adjustImage(0, exifRotation % 180 != 0, exifRotation, null, false, false, rotation, true);
        if (!success2) {
            callback.onEditFailed();
            return;
        }
        success2 = setEffect("Effect=Normal");
        if (!success2) {
            callback.onEditFailed();
            return;
        }
        success2 = make();
        if (!success2) {
            callback.onEditFailed();
            return;
        }
        success2 = getMakedImage2JpegFile(outputPath, 95);
        if (!success2) {
            callback.onEditFailed();
        } else if (callback != null) {
            callback.onEditSucceeded(outputPath);
        }
    }

}
