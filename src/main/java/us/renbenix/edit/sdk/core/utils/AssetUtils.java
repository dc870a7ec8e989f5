package us.renbenix.edit.sdk.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files out of the app's assets.
 */
public final class AssetUtils {

    public static void copyAsset(Context context, String assetPath, File target) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                TextFileUtils.copyStream(in, out, new byte[8192], 8192);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
