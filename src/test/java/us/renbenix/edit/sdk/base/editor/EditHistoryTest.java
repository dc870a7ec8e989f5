/*
 * Checks the editor's step history over three saves of one 8x8 bitmap: undo and redo move between
 * the saved steps, and a save made after an undo drops the steps past the current one.
 */
package us.renbenix.edit.sdk.base.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The editor's history: undo and redo step through the saved steps; a new step drops the undone ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditHistoryTest {

    @Test
    public void undoAndRedoStepThroughTheStepsAndANewStepDropsTheUndoneOnes() {
        EditHistory history = new EditHistory(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertTrue(history.saveBitmap(photo, "photo"));
        history.saveBitmap(photo, "crop");
        history.saveBitmap(photo, "rotate");

        // After three saves the current step is rotate, so undo returns the step before it.
        assertEquals("crop", history.undo().getLabel());
        assertEquals("photo", history.undo().getLabel());
        assertFalse(history.canUndo());
        assertNull(history.undo());
        assertEquals("crop", history.redo().getLabel());
        assertTrue(history.canRedo());

        // The current step is crop here, so rotate is dropped and the steps are photo, crop and
        // frame.
        history.saveBitmap(photo, "frame");
        assertFalse(history.canRedo());
        assertEquals(3, history.getSteps().size());
        assertEquals("crop", history.undo().getLabel());
        // The current step's saved file is on disk.
        assertTrue(new File(history.getCurrent().getPath()).exists());
    }
}
