/*
 * Keeps an undo/redo history of bitmap snapshots saved as JPEG files under a per-session folder.
 * saveBitmap, or its alias recordBitmap, writes the image to a fresh path from createFilePath.
 * Only when that write succeeds does pushStep append a HistoryStep and advance position. undo,
 * redo and getCurrent move or read position inside the list and return null when the move would
 * leave its bounds. Step 0 is the base image, so undo never goes below it.
 */
package us.renbenix.edit.sdk.base.editor;

import android.graphics.Bitmap;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.core.utils.Logger;

public class EditHistory {

    private static final String logTag = EditHistory.class.getSimpleName();

    private LinkedList steps = new LinkedList();
    /**
     * Index of the current step in steps; -1 while the list is empty.
     */
    private int position = -1;
    private String rootDir;
    private String sessionDir;

    /**
     * The session folder is rootDir plus the current time in milliseconds, so each instance writes
     * into its own subfolder; nothing here creates that folder.
     */
    public EditHistory(String rootDir) {
        this.rootDir = rootDir;
        long seed = System.currentTimeMillis();
        this.sessionDir = (rootDir + File.separator + String.valueOf(seed));
    }

    /**
     * Drops every step after position before appending, so a new edit made after an undo discards
     * the redo branch. Example: with 5 steps and position 2, originLen is 4 and 2 steps are
     * removed, leaving 3; one is added and position becomes 3.
     */
    private void pushStep(String filePath, String name) {
        synchronized (this) {
            HistoryStep step = new HistoryStep();
            step.setLabel(name);
            step.setPath(filePath);
            int originLen = steps.size() - 1;
            for (int i = 0; i < originLen - position; ++i) {
                steps.removeLast();
            }
            steps.add(step);

            position += 1;
        }
    }

    /**
     * Position 0 is the first recorded image, so undo needs at least one step before the current
     * one.
     */
    public final boolean canUndo() {
        return position > 0;
    }

    public final boolean saveBitmap(Bitmap bitmap, String name){
        if(bitmap != null) {
            String filePath = createFilePath();
            boolean ret = BitmapUtils.saveBitmapAsJpeg(bitmap, filePath);
            Logger.info(logTag, "PGEditTools.bitmapChangeJPGFile result is " + ret);
            if (ret) {
                pushStep(filePath, name);
                return true;
            }
        }
        return false;
    }

    public final boolean canRedo() {
        // False when position is on the last step, including the empty state where both sides are
        // -1.
        return position != (steps.size() - 1);
    }

    public final boolean recordBitmap(Bitmap bitmap, String name) {
        return saveBitmap(bitmap, name);
    }

    public final int getPosition() {
        return position;
    }

    public final HistoryStep undo() {
        synchronized (this) {
            HistoryStep step;
            if (position - 1 >= steps.size() || position - 1 < 0) {
                step = null;
            }
            else {
                position -= 1;
                step = (HistoryStep) steps.get(position);
            }
            return step;
        }
    }

    public final List getSteps() {
        return steps;
    }

    public final HistoryStep redo() {
        synchronized (this) {
            HistoryStep step;
            if (position + 1 >= steps.size() || position + 1 < 0) {
                step = null;
            }
            else {
                position += 1;
                step = (HistoryStep) steps.get(position);
            }
            return step;
        }
    }

    public final HistoryStep getCurrent() {
        synchronized (this) {
            HistoryStep step;
            if (position >= steps.size() || position < 0) {
                step = null;
            }
            else {
                step = (HistoryStep) steps.get(position);
            }
            return step;
        }
    }

    /**
     * Each call gives a new random file name inside the session folder.
     */
    public final String createFilePath() {
        return (new StringBuilder()).append(sessionDir).append(File.separator).append(BitmapUtils.randomUuid()).append(".jpg").toString();
    }

    public final String getRootDir() {
        return rootDir;
    }
}
