/*
 * Carries the editor's output: the setters fill in the path and the thumbnail and the getters
 * return them, and each stays null until it is set.
 */
package us.renbenix.edit.sdk.base;

import android.graphics.Bitmap;

/**
 * 编辑结果: the edited photo's path and a thumbnail of it.
 */
public class PGEditResult {
    private String returnPhotoPath;
    private Bitmap thumbNail;

    public String getReturnPhotoPath() {
        return returnPhotoPath;
    }

    public void setReturnPhotoPath(String returnPhotoPath) {
        this.returnPhotoPath = returnPhotoPath;
    }

    public Bitmap getThumbNail() {
        return thumbNail;
    }

    public void setThumbNail(Bitmap thumbNail) {
        this.thumbNail = thumbNail;
    }
}
