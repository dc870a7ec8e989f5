/*
 * Render task that loads its input from a file path and writes the result as a JPEG at the set
 * quality. When EXIF bytes and a temporary path are set, the render goes to the temporary file
 * first, and ByteConverter merges that file with the EXIF bytes into the output path. Missing
 * parent directories are created. Each failure goes to onFail, and the finished file is reported
 * through onSuccess.
 */
package us.renbenix.edit.sdk.base.render;

import java.io.File;
import java.io.IOException;

import us.renbenix.edit.sdk.base.util.ByteConverter;
import us.renbenix.edit.sdk.core.utils.Logger;

public class JpegFileTask extends RenderTask {
    private static final String TAG = JpegFileTask.class.getSimpleName();
    /**
     * Output path, which MediaScanTask reads after the JPEG is written.
     */
    protected String path;
    private String inputPath;
    /**
     * JPEG quality passed to the renderer; TaskFactory uses 100, or 95 for the EXIF variant.
     */
    private int quality;
    private byte[] exifData;
    private String exifPath;

    public final void setQuality(int quality2) {
        this.quality = quality2;
    }

    public final void setPaths(String input, String output) {
        this.inputPath = input;
        this.path = output;
    }

    @Override
    public final void setFailCallback(FailCallback callback) {
        this.failCallback = callback;
    }

    public final void setExif(byte[] exif, String exifPath2) {
        this.exifData = exif;
        this.exifPath = exifPath2;
    }

    @Override
    public final boolean prepareInput() {
        if (!this.renderer.setImageFromPath(0, this.inputPath)) {
            if (this.failCallback != null) {
                this.failCallback.onFail();
            }
            Logger.info(TAG, "setImageFromPath fail, mPath = " + this.inputPath);
            return false;
        }
        return true;
    }

    @Override
    public void produceOutput() {
        // With EXIF data the image is first written to the temporary path, then merged into the output path
        String file = this.exifData == null ? this.path : this.exifPath;
        // The path must contain a directory part, because getParentFile returns null for a bare
        // file name.
        File target = new File(file).getParentFile();
        if (!target.exists()) {
            target.mkdirs();
        }
        if (!this.renderer.getMakedImage2JpegFile(file, this.quality)) {
            if (this.failCallback != null) {
                this.failCallback.onFail();
            }
            Logger.info(TAG, "getMakedImage2JpegFile fail");
            return;
        }
        if (this.exifData != null) {
            try {
                File outputDir = new File(this.path).getParentFile();
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                ByteConverter.exifToJpegFile(file, this.path, this.exifData);
            } catch (IOException e) {
                e.printStackTrace();
                if (this.failCallback != null) {
                    this.failCallback.onFail();
                }
                Logger.info(TAG, "exifToJpegFile fail");
                return;
            }
        }
        // A non-null callback must implement SuccessCallback, since it is cast below.
        if (this.failCallback != null) {
            ((SuccessCallback) this.failCallback).onSuccess();
        }
    }
}
