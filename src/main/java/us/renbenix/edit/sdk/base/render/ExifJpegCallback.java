/*
 * Receives the rendered bitmap for a small image and writes the final JPEG. With no EXIF bytes or
 * no temporary path, the bitmap goes straight to the media path. Otherwise it is written to the
 * temporary path and merged with the EXIF bytes into the media path. When a timestamp is set, the
 * file is then registered with the media store, or announced by a media scan broadcast if
 * registration fails.
 */
package us.renbenix.edit.sdk.base.render;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.util.ByteConverter;
import us.renbenix.edit.sdk.base.util.MediaStoreUtils;

final class ExifJpegCallback implements BitmapCallback {
    /**
     * Holds the EXIF bytes and the Context under the keys "exif" and "context"; it is emptied as
     * soon as the bitmap arrives.
     */
    private Map extras;
    private String outputPath;
    private String mediaPath;
    private SuccessCallback listener;
    private long dateTaken;

    ExifJpegCallback(Map extras2, String outputPath2, String mediaPath2, SuccessCallback listener2, long timestamp) {
        this.extras = extras2;
        this.outputPath = outputPath2;
        this.mediaPath = mediaPath2;
        this.listener = listener2;
        this.dateTaken = timestamp;
    }

    @Override
    public final void onFail() {
        this.listener.onFail();
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        byte[] exif = (byte[]) this.extras.get("exif");
        Context context = (Context) this.extras.get("context");
        this.extras.clear();
        // Either missing piece selects the plain save, whose failure is reported and ends the
        // call.
        if (exif == null || this.outputPath == null) {
            if (!BitmapUtils.saveBitmapAsJpeg(bitmap, this.mediaPath)) {
                this.listener.onFail();
                return;
            }
        } else {
            BitmapUtils.saveBitmapAsJpeg(bitmap, this.outputPath);
            try {
                ByteConverter.exifToJpegFile(this.outputPath, this.mediaPath, exif);
            } catch (IOException e) {
                e.printStackTrace();
                this.listener.onFail();
                return;
            }
            // A timestamp of -1 or less skips registration; any other value needs a non-null
            // context.
            if (this.dateTaken > -1) {
                Uri uri = MediaStoreUtils.insertImage(context.getContentResolver(), this.mediaPath, this.dateTaken, "image/jpeg", new File(this.mediaPath));
                if (uri == null) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    File target = new File(this.mediaPath);
                    if (target.exists()) {
                        intent.setData(Uri.fromFile(target));
                        context.sendBroadcast(intent);
                    }
                }
            }
        }
        this.listener.onSuccess();
    }
}
