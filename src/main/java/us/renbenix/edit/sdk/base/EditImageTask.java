/*
 * Prepares the input image in the background while a progress dialog shows. Images under 1000
 * pixels are dropped, images within the pixel cap are copied to the output path and opened from
 * onPostExecute, and larger ones are rendered down through the image library, whose callback later
 * opens the edit screen or closes the dialog.
 */
package us.renbenix.edit.sdk.base;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;

import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGShaderHolder;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.utils.TextFileUtils;

final class EditImageTask extends AsyncTask {
    final PGEditSDK editSdk;

    EditImageTask(PGEditSDK editSdk) {
        this.editSdk = editSdk;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return processImage((String[]) params);
    }

    private String processImage(String... params) {
        String filePath = params[0];
        String outputFile = params[1];
        // The pixel cap is the value from PGEditCoreAPI.getPixel times 10000.
        int maxPixel = PGEditCoreAPI.getPixel(editSdk.mActivity) * 10000;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int oldWidth = options.outWidth;
        int oldHeight = options.outHeight;
        int srcPixel = oldWidth * oldHeight;
        int resizeWidth;
        int resizeHeight;
        // Also catches undecodable files, whose -1 by -1 bounds multiply to 1; null skips the jump
        // in onPostExecute.
        if (1000 > srcPixel) {
            return null;
        }

        // Keeps the aspect ratio within the cap. With a cap of 4,000,000 and a 4000x3000 source:
        // ratio 1.333, height round(sqrt(3,000,000)) = 1732, width round(1732 × 1.333) = 2309, and
        // the larger, 2309, reaches the render method through setRotation.
        if (srcPixel > maxPixel) {
            float scale = (float) oldWidth / (float) oldHeight;
            resizeHeight = (int) Math.round(Math.sqrt(maxPixel / scale));
            resizeWidth = Math.round(resizeHeight * scale);
            resizeHeight = resizeHeight > resizeWidth ? resizeHeight : resizeWidth;
            String key = PGEditSDK.instance().getKey(editSdk.mActivity);
            PGImageSDK mImageSDK = new PGImageSDK(editSdk.mActivity, key, PGShaderHolder.getShaderFile(editSdk.mActivity));
            EditRendererMethod method = new EditRendererMethod();
            method.setCallback(new EditRenderCallback(this, mImageSDK));
            method.setInputPath(filePath);
            method.setOutputPath(outputFile);
            method.setRotation(resizeHeight);
            // Returns null so onPostExecute does not jump; the render callback opens the edit
            // screen itself.
            mImageSDK.renderActionWithWait(method);
            return null;
        } else {
            try {
                TextFileUtils.copyFile(filePath, outputFile);
                return outputFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        String outputPath = (String) o;
        super.onPostExecute(outputPath);
        if (outputPath != null) {
            editSdk.jumpToEditActivity(outputPath);
        }
        // This and the render callback's runnables all run on the UI thread and null the field
        // after dismissing, so whichever runs second skips the dismiss.
        if (editSdk.mProgressDialog != null) {
            editSdk.mProgressDialog.dismiss();
            editSdk.mProgressDialog = null;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Reuses a dialog already shown by EditStateListener.onStart, so two dialogs never
        // stack.
        if (editSdk.mProgressDialog == null) {
            editSdk.mProgressDialog = new EditProgressDialog(editSdk, editSdk.mActivity);
        }
        if (!editSdk.mProgressDialog.isShowing()) {
            editSdk.mProgressDialog.show();
        }
    }

}
