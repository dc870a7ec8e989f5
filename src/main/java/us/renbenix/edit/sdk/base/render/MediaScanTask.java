/*
 * JPEG file task that, after writing the file, registers it with the media store under the set
 * timestamp. If registration fails, it falls back to a media scan broadcast. setContext must be
 * called first, because the Context is used without a check.
 */
package us.renbenix.edit.sdk.base.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import us.renbenix.edit.sdk.base.util.MediaStoreUtils;

public final class MediaScanTask extends JpegFileTask {
    private Context context;
    private long timestamp;

    public final void setTimestamp(long value) {
        this.timestamp = value;
    }

    public final void setContext(Context context2) {
        this.context = context2;
    }

    @Override
    public final void produceOutput() {
        super.produceOutput();
        // Uses the inherited output path, so with EXIF data set it refers to the merged file.
        Uri uri = MediaStoreUtils.insertImage(this.context.getContentResolver(), this.path, this.timestamp, "image/jpeg", new File(this.path));
        if (uri == null) {
            // Fall back to a media scan when the media store entry could not be written
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File file = new File(this.path);
            if (file.exists()) {
                intent.setData(Uri.fromFile(file));
                this.context.sendBroadcast(intent);
            }
        }
    }
}
