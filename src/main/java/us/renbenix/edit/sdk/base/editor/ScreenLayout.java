/*
 * Works out where an image sits on screen. The constructor reads the display size and the heights
 * of the top and bottom bars and margins from dimension resources. computeFit and
 * computeScaledSize then scale an image to fit the center box while keeping its aspect ratio.
 * computeFit stores the fitted size and the offsets that center it in the view area, while
 * computeScaledSize returns the same size without storing it. getCacheFile is a separate helper
 * that picks a cache directory.
 */
package us.renbenix.edit.sdk.base.editor;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

import us.renbenix.edit.sdk.base.BitmapUtils;

public final class ScreenLayout {
    private DisplayMetrics metrics;
    private int boundHeight;
    private int boundWidth;
    private int centerHeight;
    private int centerWidth;
    private int fitHeight;
    private int scaledHeight;
    private int fitWidth;
    private int scaledWidth;
    private float offsetX;
    private float offsetY;
    private int maxDimension;
    private int viewHeight;
    private int viewWidth;

    public ScreenLayout() {
    }

    public ScreenLayout(DisplayMetrics metrics, Context context) {
        this.metrics = metrics;
        float topHeight = context.getResources()
                .getDimension(BitmapUtils.getDimenId(context, "pg_sdk_edit_top_height"));
        float bottomHeight = context.getResources()
                .getDimension(BitmapUtils.getDimenId(context, "pg_sdk_edit_bottom_height"));
        float centerTopMargin = context.getResources()
                .getDimension(BitmapUtils.getDimenId(context, "pg_sdk_edit_center_margin_top"));
        float centerBottomMargin = context.getResources()
                .getDimension(BitmapUtils.getDimenId(context, "pg_sdk_edit_center_margin_bottom"));
        float centerMargin = context.getResources()
                .getDimension(BitmapUtils.getDimenId(context, "pg_sdk_edit_center_margin_left_right"));
        // The view area is the screen height minus the top and bottom bars; the center box also
        // removes its own top and bottom margins and two side margins.
        viewHeight = Math.round((float)this.metrics.heightPixels - topHeight - bottomHeight);
        viewWidth = this.metrics.widthPixels;
        centerHeight = Math.round((float)this.metrics.heightPixels - topHeight - bottomHeight - centerTopMargin - centerBottomMargin);
        centerWidth = this.metrics.widthPixels - Math.round(2.0F * centerMargin);
        // The larger of the screen width and the center box height.
        maxDimension = Math.max(this.metrics.widthPixels, centerHeight);
    }

    public static File getCacheFile(Context context, String srcFileName) {
        String rootPath;
        // Uses the app folder on external storage when it is mounted, otherwise the internal cache
        // directory; no directory is created here.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            File externalRoot = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
            rootPath = externalRoot.getPath();
        } else {
            rootPath = context.getCacheDir().getPath();
        }

        return new File(rootPath + File.separator + srcFileName);
    }

    public final int getMaxDimension() {
        return maxDimension;
    }

    /**
     * Both width and height must be positive, since each one divides. Example: with a 1000 by 1500
     * center box, a 1080 by 1700 view and a 2000 by 1000 image, scaledWidth is 3000 and
     * scaledHeight is 500. The image is wider than tall and 500 fits within 1500, so the fit is
     * 1000 by 500 with offsetX 40 and offsetY 600.
     */
    public final void computeFit(int width, int height) {
        boundHeight = centerHeight;
        scaledWidth = Math.round((float)width * (float)boundHeight / (float)height);
        boundWidth = centerWidth;
        scaledHeight = Math.round((float)height * (float)boundWidth / (float)width);
        if (height >= width) {
            if (scaledWidth > boundWidth) {
                fitHeight = scaledHeight;
                fitWidth = boundWidth;
            } else {
                fitHeight = boundHeight;
                fitWidth = scaledWidth;
            }
        } else if (scaledHeight > boundHeight) {
            fitHeight = boundHeight;
            fitWidth = scaledWidth;
        } else {
            fitHeight = scaledHeight;
            fitWidth = boundWidth;
        }

        offsetY = (float)(viewHeight - fitHeight) / 2.0F;
        offsetX = (float)(viewWidth - fitWidth) / 2.0F;
    }

    public final int getFitWidth() {
        return fitWidth;
    }

    /**
     * Gives the same fit as computeFit without touching fields. The local width starts as the
     * center height and height as the width scaled to that height, so index 0 of the result is the
     * fitted width and index 1 the fitted height.
     */
    public final int[] computeScaledSize(int srcWidth, int srcHeight) {
        int width = centerHeight;
        int height = Math.round((float)srcWidth * (float)width / (float)srcHeight);
        int newWidth = centerWidth;
        int newHeight = Math.round((float)srcHeight * (float)newWidth / (float)srcWidth);
        if (srcHeight >= srcWidth) {
            if (height > newWidth) {
                height = newWidth;
                width = newHeight;
            }
        } else if (newHeight <= width) {
            width = newHeight;
            height = newWidth;
        }

        return new int[] {height, width};
    }

    public final int getFitHeight() {
        return fitHeight;
    }

    public final DisplayMetrics getMetrics() {
        return metrics;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final int getViewWidth() {
        return viewWidth;
    }

    public final int getBoundHeight() {
        return boundHeight;
    }

    public final int getBoundWidth() {
        return boundWidth;
    }
}
