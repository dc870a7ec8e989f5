/*
 * Builds the fixed path of the working copy of the input image, under edit_sdk_files in the app's
 * internal files folder, making sure that folder exists first.
 */
package us.renbenix.edit.sdk.base;

import android.content.Context;

import java.io.File;

import us.renbenix.edit.sdk.core.utils.TextFileUtils;

public final class EditFilePaths {

    public static String getEditOrgFilePath(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "edit_sdk_files" + File.separator;
        TextFileUtils.ensureDirectory(path);
        return path + "edit_sdk_org_file";
    }

}
