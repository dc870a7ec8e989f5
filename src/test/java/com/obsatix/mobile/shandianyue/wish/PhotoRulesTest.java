/*
 * Checks the photo picker's acceptance rules and the square crop view, with native graphics so
 * that bitmaps hold real pixels. The size rules are called straight on a built
 * SelectPhotoActivity, and each refusal is read back through the latest toast. The picker is also
 * recreated, as on turning, to check that its camera button and folder grid still work. The crop
 * view is measured and laid out by hand, dragged with raw touch events, and its result read from
 * getCroppedImage.
 */
package com.obsatix.mobile.shandianyue.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import us.renbenix.edit.sdk.base.render.SavePathTest;

/**
 * The rules a picked photo goes through: its size and shape (SelectPhotoActivity), and the square
 * crop (CropImageView).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoRulesTest {

    @Test
    public void aPhotoNeedsThreeHundredTwentyPixelsASideAndAtMostTwiceAsLongAsWide() {
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        // Each side must be at least 320, so 319 on either side fails on size before any shape
        // rule.
        refused(picker.checkImageRatio(319, 400), R.string.selectphoto_image_too_small);
        refused(picker.checkImageRatio(400, 319), R.string.selectphoto_image_too_small);
        // The long side may be at most twice the short one: 320x640 is exactly twice and passes,
        // while one more pixel, 641, is refused as too thin when tall and as too fat when wide.
        assertTrue(picker.checkImageRatio(320, 640));
        refused(picker.checkImageRatio(320, 641), R.string.selectphoto_image_too_thin);
        assertTrue(picker.checkImageRatio(640, 320));
        refused(picker.checkImageRatio(641, 320), R.string.selectphoto_image_too_fat);
        // A photo to be cropped may have any shape.
        assertTrue(picker.checkMinSize(320, 2000));
        // checkMinSize keeps only the 320 floor, here failing on the height.
        refused(picker.checkMinSize(2000, 319), R.string.selectphoto_image_too_small);
    }

    @Test
    public void aTurnedPickerStillTakesAPhotoAndPicksFromAFolder() throws Exception {
        ActivityController<SelectPhotoActivity> controller = Robolectric.buildActivity(SelectPhotoActivity.class).setup();
        // recreate replaces the activity as a configuration change does, and the new instance must
        // still start the camera.
        SelectPhotoActivity picker = controller.recreate().get();
        picker.findViewById(R.id.camera_photo_fragment_take_button).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivity().getAction());

        File photo = SavePathTest.redBluePhoto(picker, 400, 400);
        // The folder list is given before a second recreate, so the grid checked below is the one
        // the new instance kept.
        picker.showDirectoryPhotos(new ArrayList<String>(Arrays.asList(photo.getPath())));
        picker = controller.recreate().get();
        GridView folder = TestUsers.find(picker.findViewById(R.id.select_photo_activity_fragment_container), GridView.class);
        // Tapping the first photo of the folder opens the cropper.
        shadowOf(folder).performItemClick(0);
        assertEquals(CropperPhotoActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCropIsASquareThatStaysInsideThePicture() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        // A fixed aspect ratio keeps the crop square while its corners are dragged.
        view.setFixedAspectRatio(true);
        // 900x600, the left half red, the right half blue; shown at half size, 150 pixels from the top.
        Bitmap picture = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(picture).drawRect(450, 0, 900, 600, blue);
        view.setImageBitmap(picture);
        view.measure(View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // The 450-wide view shows the 900x600 picture at scale 0.5, as 450x300, leaving 150 above
        // and below in the 600-high view.
        view.layout(0, 0, 450, 600);

        // At first four fifths of the shorter side, in the middle.
        Bitmap crop = view.getCroppedImage();
        // Four fifths of 600 is 480; centred on 900 it spans x 210 to 690, so crop x 10 is picture
        // x 220, red, and crop x 470 is picture x 680, blue.
        assertEquals(480, crop.getWidth());
        assertEquals(480, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(10, 240));
        assertEquals(Color.BLUE, crop.getPixel(470, 240));

        // Its corner dragged out, it grows square; dragged past the picture, it stays.
        drag(view.getChildAt(1), 345, 420, 365, 430);
        // At half scale the 480 crop spans view x 105 to 345 and y 180 to 420, so the drag starts
        // on its lower-right corner; 20 view pixels right are 40 picture pixels, and 480 + 40 =
        // 520.
        assertEquals(520, view.getCroppedImage().getWidth());
        assertEquals(520, view.getCroppedImage().getHeight());
        // The corner now sits at 365, 440 (180 plus half of 520); it is dragged almost to the
        // view's lower-right corner, next to the picture's lower edge at view y 450, and the width
        // must stay 520.
        drag(view.getChildAt(1), 365, 440, 449, 449);
        assertEquals(520, view.getCroppedImage().getWidth());
    }

    /**
     * A refusal must both return false and show its reason as the latest toast.
     */
    private static void refused(boolean accepted, int why) {
        assertFalse(accepted);
        assertEquals(RuntimeEnvironment.getApplication().getString(why), ShadowToast.getTextOfLatestToast());
    }

    /**
     * One down, a single move straight to the target, and an up there, all with the same
     * timestamp.
     */
    private static void drag(View view, float x, float y, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
