package us.renbenix.edit.sdk.base.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.edit.sdk.base.effect.ExifWriter;
import us.renbenix.edit.sdk.base.effect.MetadataStore;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.core.utils.ImageUtils;

/** The editor's save: the photo is turned upright, cropped as asked, and keeps its EXIF, which says it is upright. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePathTest {

    @Test
    public void savedPhotoIsTurnedAndCroppedWithItsOrientationReset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stored sideways, 400x200, left half red and right half blue, with EXIF "turn 90 clockwise".
        File input = redBluePhoto(context, 400, 200);
        ExifInterface inputExif = new ExifInterface(input.getPath());
        // ROTATE_90 tells viewers to turn the stored image 90 degrees clockwise.
        inputExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // These two tags are set only to check that the save carries them over.
        inputExif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        inputExif.setAttribute(ExifInterface.TAG_DATETIME, "2015:06:01 12:00:00");
        inputExif.saveAttributes();

        // As EditController.runEffectTask asks: turned by the EXIF rotation, EXIF orientation reset;
        // and kept: the upper three quarters of the upright photo.
        ParamSet params = new ParamSet();
        params.setEffectName("Effect=Normal");
        params.setLevel(90);
        // The rect is in fractions of the upright photo. Upright, the image is 200x400, so full
        // width and the top 0.75 keep 200x300.
        params.setRect(new PGRect(0, 0, 1, 0.75f));
        ExifWriter exif = new ExifWriter(ImageUtils.readExifFromFile(input.getPath()));
        // The bytes from toBytes carry this orientation into the output.
        exif.setOrientation(0);
        // The out folder is not made here, so the save has to make it.
        File output = new File(context.getCacheDir(), "out/edited.jpg");
        final boolean[] saved = new boolean[1];
        EffectRenderer renderer = TaskFactory.createTaskWithExif(input.getPath(), output.getPath(), params,
                new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        saved[0] = true;
                    }

                    @Override
                    public void onFail() {
                    }
                }, System.currentTimeMillis(), exif.toBytes(), new File(context.getCacheDir(), "temp.jpg").getPath(),
                context);
        // The render waits until it is done, so the callback has run by the next line.
        new PGImageSDK(context, "", new byte[0]).renderActionWithWait(renderer);

        assertTrue(saved[0]);
        Bitmap result = BitmapFactory.decodeFile(output.getPath());
        assertEquals(200, result.getWidth());
        assertEquals(300, result.getHeight());
        // Upright, the stored left (red) is on top and the right (blue) below.
        assertTrue(Color.red(result.getPixel(100, 50)) > 200 && Color.blue(result.getPixel(100, 50)) < 60);
        assertTrue(Color.blue(result.getPixel(100, 280)) > 200 && Color.red(result.getPixel(100, 280)) < 60);
        ExifInterface outputExif = new ExifInterface(output.getPath());
        // The tag must be present: -1 would mean it was dropped.
        assertEquals(ExifInterface.ORIENTATION_NORMAL, outputExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
        // The rest of the photo's EXIF is kept.
        assertEquals("Maker", outputExif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("2015:06:01 12:00:00", outputExif.getAttribute(ExifInterface.TAG_DATETIME));
    }

    @Test
    public void smallPhotoThatCannotBeSavedIsReportedAsFailed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Under 161 pixels a side, a step and an effect are rendered in memory and then saved; the
        // output's folder cannot be made, as a file of that name is in the way.
        File input = redBluePhoto(context, 120, 80);
        // The parent of this path is the photo file itself, so no folder can be made there.
        String output = new File(input, "edited.jpg").getPath();
        ParamSet step = new ParamSet();
        step.setEffectName("Effect=Normal");
        MetadataStore effect = new MetadataStore();
        effect.setName("Effect=Normal");
        effect.setEffectName("Effect=Normal");
        // Index 0 counts successes and index 1 counts failures.
        final int[] succeededAndFailed = new int[2];
        SuccessCallback callback = new SuccessCallback() {
            @Override
            public void onSuccess() {
                succeededAndFailed[0]++;
            }

            @Override
            public void onFail() {
                succeededAndFailed[1]++;
            }
        };
        PGImageSDK sdk = new PGImageSDK(context, "", new byte[0]);
        // Both tasks must fail exactly once each and never succeed.
        sdk.renderActionWithWait(TaskFactory.createTask(input.getPath(), output, step, callback));
        sdk.renderActionWithWait(TaskFactory.createEffectTask(input.getPath(), output, effect, 0, callback));

        assertEquals(0, succeededAndFailed[0]);
        assertEquals(2, succeededAndFailed[1]);
    }

    /** A JPEG photo in the cache, its left half red and its right half blue. */
    public static File redBluePhoto(Context context, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(0, 0, width / 2, height, red);
        // The name is fixed, so each call overwrites the last photo.
        File file = new File(context.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps the two halves close to pure red and blue.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }
}
