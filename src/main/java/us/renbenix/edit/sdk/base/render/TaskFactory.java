/*
 * Builds an EffectRenderer with a task chosen by image size. Only the bounds of the input file are
 * decoded at first. When the shorter side is at least 161 pixels, the renderer reads the file
 * itself and writes a JPEG. Otherwise the image is decoded into a Bitmap, rotated by the params'
 * level and rendered in memory, with a callback that saves the result. The caller runs the
 * returned renderer and hears back through the listener.
 */
package us.renbenix.edit.sdk.base.render;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.effect.MetadataStore;
import us.renbenix.edit.sdk.base.effect.ParamSet;

public class TaskFactory {
    private static final String TAG = TaskFactory.class.getSimpleName();

    private static EffectRenderer createTaskInternal(String input, String output, ParamSet params, int quality, SuccessCallback listener, long timestamp, byte[] exif, String exifPath, Context context) {
        JpegFileTask task;
        EffectRenderer renderer = new EffectRenderer();
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        // A 4000x160 image has 160 as its shorter side and takes the bitmap branch; a 161x161
        // image takes the file branch.
        BitmapFactory.decodeFile(input, decodeOptions);
        // Small images are rendered through an in-memory bitmap instead of a file
        if (Math.min(decodeOptions.outHeight, decodeOptions.outWidth) >= 161) {
            // A timestamp above -1 selects MediaScanTask, which needs the context for media store
            // access.
            if (timestamp <= -1) {
                task = new JpegFileTask();
            } else {
                MediaScanTask task2 = new MediaScanTask();
                task = task2;
                task2.setTimestamp(timestamp);
                task2.setContext(context);
            }
            if (exif != null && exifPath != null) {
                task.setExif(exif, exifPath);
            }
            // setTask also links the task to this renderer, which the task uses when it renders.
            renderer.setTask(task);
            task.setPaths(input, output);
            task.setQuality(quality);
            task.setParams(params);
            task.setFailCallback(listener);
        } else {
            Map<String, Object> cached = new HashMap<>();
            cached.put("exif", exif);
            cached.put("context", context);
            BufferBitmapTask bufferTask = new BufferBitmapTask();
            renderer.setTask(bufferTask);
            bufferTask.setParams(params);
            // The bitmap is rotated here by the level, and the level is then set to 0, so
            // applyEffect passes level 0 with the rotated flag false.
            bufferTask.setBitmap(BitmapUtils.rotateBitmap(BitmapFactory.decodeFile(input), params.getLevel()));
            params.setLevel(0);
            // The EXIF path becomes the callback's temporary path, and the output becomes its
            // final media path.
            bufferTask.setFailCallback(new ExifJpegCallback(cached, exifPath, output, listener, timestamp));
        }
        return renderer;
    }

    public static EffectRenderer createTask(String input, String output, ParamSet params, SuccessCallback listener) {
        // Plain variant: quality 100, a timestamp of -1 so no media store entry is made, and no
        // EXIF.
        return createTaskInternal(input, output, params, 100, listener, -1, null, null, null);
    }

    public static EffectRenderer createTaskWithExif(String input, String output, ParamSet params, SuccessCallback listener, long timestamp, byte[] exif, String exifPath, Context context) {
        // EXIF variant: quality 95, plus the caller's timestamp, EXIF bytes, temporary path and
        // Context.
        return createTaskInternal(input, output, params, 95, listener, timestamp, exif, exifPath, context);
    }

    public static EffectRenderer createEffectTask(String input, String output, MetadataStore params, int version, SuccessCallback listener) {
        JpegFileTask task;
        EffectRenderer renderer = new EffectRenderer();
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(input, decodeOptions);
        // In the two-pass tasks, the version reaches adjustImage as its type argument.
        params.setVersion(version);
        if (Math.min(decodeOptions.outHeight, decodeOptions.outWidth) >= 161) {
            task = new TwoPassJpegFileTask();
            renderer.setTask(task);
            task.setPaths(input, output);
            task.setQuality(100);
            task.setParams(params);
            task.setFailCallback(listener);
        } else {
            TwoPassBufferTask bufferTask = new TwoPassBufferTask();
            renderer.setTask(bufferTask);
            bufferTask.setBitmap(BitmapUtils.rotateBitmap(BitmapFactory.decodeFile(input), params.getLevel()));
            params.setLevel(0);
            bufferTask.setParams(params);
            // Small images save their result as a JPEG through BitmapSaveCallback, so the listener
            // still hears success or failure.
            bufferTask.setFailCallback(new BitmapSaveCallback(output, listener));
        }
        return renderer;
    }
}
