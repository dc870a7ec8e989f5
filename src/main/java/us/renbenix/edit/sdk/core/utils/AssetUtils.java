/*
 * Copies one asset out to a file; copyToFile closes the asset stream and the file afterwards.
 */
package us.renbenix.edit.sdk.core.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Copies files out of the app's assets.
 */
public final class AssetUtils {

    public static void copyAsset(Context context, String assetPath, File target) throws IOException {
        TextFileUtils.copyToFile(context.getAssets().open(assetPath), target);
    }
}
