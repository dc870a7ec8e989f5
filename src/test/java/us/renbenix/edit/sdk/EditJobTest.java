package us.renbenix.edit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.obsatix.mobile.shandianyue.wish.SelectPhotoActivity;

import us.renbenix.edit.sdk.EditResources.ViewIds;
import us.renbenix.edit.sdk.base.PGEditSDK;
import us.renbenix.edit.sdk.base.editor.ScreenLayout;
import us.renbenix.edit.sdk.base.effect.BaseItem;
import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.model.EditFunction;
import us.renbenix.edit.sdk.base.render.SavePathTest;
import us.renbenix.edit.sdk.base.view.PGEditCropView;
import us.renbenix.edit.sdk.base.widget.HoriScrollAdapter;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;

/**
 * The edit job from the photo picker (SelectPhotoActivity, pick mode 2): the chosen photo goes to
 * startEdit, the effects install and the editor opens on it; each tool applies once, undo and redo
 * step back and forth, the photo is cropped square and turned right, and the saved photo comes
 * back to the picker, which returns its path. The licence refuses here, so the test starts behind
 * its check: the function list is the one a licence for these tools would hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi", shadows = EditJobTest.LicensedFunctions.class,
        instrumentedPackages = "us.renbenix.edit.sdk.core.PGEditCoreAPI")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditJobTest {

    @Implements(PGEditCoreAPI.class)
    public static class LicensedFunctions {
        @Implementation
        protected static List getFunctionList(Context context) {
            return new ArrayList<String>(Arrays.asList("effectClass", "lightzoneClass", "cropClass", "rotateClass",
                    "frameClass", "lightingClass", "tiltshiftClass"));
        }
    }

    private Activity editor;

    @Test
    public void pickedPhotoIsEditedAndSavedBackToThePicker() throws Exception {
        // As the application's start does.
        Application app = RuntimeEnvironment.getApplication();
        EditSdk.init(app);
        PGEditSDK.instance().initSDK(app);
        // 900x600, the left half red and the right half blue.
        File photo = SavePathTest.redBluePhoto(app, 900, 600);

        // The picker in pick mode 2; the photo is chosen as its folder page's tap chooses it.
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class,
                new Intent().putExtra(IntentKeys.KEY_PICK_MODE, 2)).setup().get();
        final ShadowActivity pickerShadow = shadowOf(picker);
        picker.onPhotoChosen(photo.getPath());
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = pickerShadow.getNextStartedActivityForResult();
                return started[0] != null;
            }
        });
        assertEquals(PGEditSDK.PG_EDIT_SDK_REQUEST_CODE, started[0].requestCode);

        editor = Robolectric.buildActivity(PGEditActivity.class, started[0].intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu().getChildCount() == 7;
            }
        });

        open(EditFunction.effectClass);
        click(menu().getChildAt(0));
        apply();
        open(EditFunction.lightzoneClass);
        click(menu().getChildAt(2));
        editor.findViewById(ViewIds.seekbar_layout).findViewById(ViewIds.seek_bar)
                .onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000, 0, 0));
        click(editor.findViewById(ViewIds.seekbar_layout).findViewById(ViewIds.confirm));
        apply();
        open(EditFunction.cropClass);
        click(menu().getChildAt(1));
        apply();
        open(EditFunction.rotateClass);
        click(menu().getChildAt(1));
        apply();
        // Undo shows the cropped photo unturned (red at the bottom left), redo turns it again.
        click(editor.findViewById(ViewIds.last_step));
        waitForBottomLeft(true);
        click(editor.findViewById(ViewIds.next_step));
        waitForBottomLeft(false);
        open(EditFunction.frameClass);
        click(menu().getChildAt(0));
        apply();
        open(EditFunction.lightingClass);
        click(menu().getChildAt(0));
        apply();
        open(EditFunction.tiltshiftClass);
        click(menu().getChildAt(1));
        apply();

        click(editor.findViewById(ViewIds.save_photo));
        final ShadowActivity editorShadow = shadowOf(editor);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, editorShadow.getResultCode());

        // The picker takes the edited photo (it wants 320 pixels a side) and returns its path.
        pickerShadow.receiveResult(started[0].intent, editorShadow.getResultCode(), editorShadow.getResultIntent());
        assertTrue(picker.isFinishing());
        String saveFile = pickerShadow.getResultIntent().getStringExtra(IntentKeys.KEY_RESULT_PHOTO_PATH);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "temp.jpg", saveFile);
        // A square from the middle, turned right: what was on the left (red) is on top.
        Bitmap saved = BitmapFactory.decodeFile(saveFile);
        int side = saved.getWidth();
        assertEquals(side, saved.getHeight());
        assertTrue(isRed(saved.getPixel(side / 2, 20)));
        assertTrue(isBlue(saved.getPixel(side / 2, side - 20)));
        assertEquals(ExifInterface.ORIENTATION_NORMAL,
                new ExifInterface(saveFile).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
    }

    @Test
    public void goldenCropStartsAtTheRatioItsDragsKeep() throws Exception {
        // The editor opened on a 900x600 photo, as startEdit opens it once the photo is copied.
        Application app = RuntimeEnvironment.getApplication();
        EditSdk.init(app);
        PGEditSDK.instance().initSDK(app);
        File photo = SavePathTest.redBluePhoto(app, 900, 600);
        editor = Robolectric.buildActivity(PGEditActivity.class, new Intent().putExtra("input", photo.getPath()))
                .setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu().getChildCount() == 7;
            }
        });
        open(EditFunction.cropClass);
        // The base option is landscape (height 0.618 of the width), the rotated one portrait.
        open(CropRatio.crop618);
        assertEquals(0.618, cropHeightToWidth(), 0.02);
        open(CropRatio.crop618);
        assertEquals(1.618, cropHeightToWidth(), 0.03);
    }

    @Test
    public void aMenuRowFilledBeforeItsFirstLayoutSharesItsWidthOnceLaidOut() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearHoriScrollView row = new LinearHoriScrollView(screen);
        row.setItemCountOnScreen(3.5f);
        HoriScrollAdapter items = new HoriScrollAdapter() {
            @Override
            public View createItemView(LinearHoriScrollView parent, Context context, int position) {
                return new View(context);
            }
        };
        items.setItems(Arrays.asList(1, 2, 3, 4, 5));
        row.setAdapter(items);
        screen.setContentView(row, new ViewGroup.LayoutParams(1000, 100));
        ShadowLooper.idleMainLooper();
        assertEquals(285, row.getLinearContainer().getChildAt(0).getLayoutParams().width);
    }

    /** The crop box's height over its width on the 900x600 photo. */
    private double cropHeightToWidth() {
        ViewGroup center = (ViewGroup) editor.findViewById(ViewIds.center_layout_parent);
        RectF crop = ((PGEditCropView) center.getChildAt(center.getChildCount() - 1)).getCropRectF();
        return crop.height() * 600 / (crop.width() * 900);
    }

    private ViewGroup menu() {
        return ((LinearHoriScrollView) editor.findViewById(ViewIds.scroll_view)).getLinearContainer();
    }

    private void open(Enum function) throws Exception {
        for (int i = 0; i < menu().getChildCount(); i++) {
            View item = menu().getChildAt(i);
            if (((BaseItem) item.getTag()).getEffect() == function) {
                click(item);
                return;
            }
        }
        throw new AssertionError(function + " is not in the menu");
    }

    private void click(View view) throws Exception {
        view.performClick();
        idle();
    }

    /** Applies the open tool and waits until its step is in the history and the menu is back. */
    private void apply() throws Exception {
        final int steps = historyFiles();
        click(editor.findViewById(ViewIds.save_effect));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return historyFiles() > steps
                        && editor.findViewById(ViewIds.pg_sdk_edit_progress_layer).getVisibility() == View.GONE
                        && editor.findViewById(ViewIds.second_bottom).getVisibility() == View.GONE;
            }
        });
    }

    private int historyFiles() {
        int count = 0;
        for (File session : ScreenLayout.getCacheFile(editor, "pgEditCache").listFiles()) {
            count += session.list().length;
        }
        return count;
    }

    private void waitForBottomLeft(final boolean red) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView photo = (ImageView) editor.findViewById(ViewIds.compare_imageview);
                Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
                return !shown.isRecycled() && isRed(shown.getPixel(5, shown.getHeight() - 5)) == red;
            }
        });
    }

    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    private static boolean isBlue(int color) {
        return Color.blue(color) > 200 && Color.red(color) < 60;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (the editor works on its own threads too) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }
}
