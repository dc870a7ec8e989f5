/*
 * Static helpers for the edit flow: looking up resource ids by name, reading free external
 * storage, decoding an image file down to a size limit with its EXIF rotation applied, saving a
 * Bitmap as JPEG, and deleting files or folder trees. decodeBitmap reads the EXIF angle with
 * getExifRotation and hands it to decodeScaledBitmap, which may in turn call rotateBitmap; the
 * methods share no state beyond the log tag.
 */
package us.renbenix.edit.sdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import us.renbenix.edit.sdk.core.utils.Logger;

/**
 * 关于图片的一些操作
 */

public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * Returns the id of a dimen resource in the app's own package by name; getIdentifier gives 0
     * when no such resource exists. The other get...Id methods below work the same way for their
     * resource types.
     */
    public static int getDimenId(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    /**
     * 获取可用的存储空间
     */
    public static long getAvailableStorageSize() {
        // Free space is available blocks times block size, in bytes, on the external storage
        // volume; a null path yields 0, which isStorageEmpty reads as no space.
        String path = Environment.getExternalStorageDirectory().getPath();
        if (path == null) return 0L;
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        return blocks * blockSize;
    }

    /**
     * 返回旋转过的Bitmap
     *
     * @param bitmap 待处理Bitmap
     * @return 旋转过的图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Logger.info(TAG, "getRotateBitmap rotate=" + rotation);
        // Only positive angles rotate; 0, negative angles and a null bitmap come back unchanged.
        // When a new bitmap is produced the input is recycled, so callers must use only the
        // returned one.
        if (bitmap != null && rotation > 0) {
            Matrix m = new Matrix();
            m.setRotate(rotation);
            Bitmap map = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                    .getHeight(), m, true);
            if (map != null && map != bitmap) {
                bitmap.recycle();
                return map;
            } else {
                return bitmap;
            }
        } else {
            return bitmap;
        }
    }

    public static Bitmap decodeBitmap(String imagePath, int size) {
        int rotation = getExifRotation(imagePath);
        return decodeScaledBitmap(imagePath, size, rotation);
    }

    /**
     * 读取图片并进行缩放处理
     *
     * @param imagePath 图片路径
     * @param size      缩放后大小的限制
     * @param rotation  相对于原始图片的需要旋转的角度
     * @return {@link Bitmap }
     */
    public static Bitmap decodeScaledBitmap(String imagePath, int size, int rotation) {
        Bitmap resultBitmap = null;
        if (size <= 0) {
            throw new IllegalArgumentException("size is error");
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels. A file that cannot be
        // decoded leaves outWidth and outHeight at -1, which falls to the null branch below.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        final int oldWidth = opts.outWidth;
        final int oldHeight = opts.outHeight;
        if (oldWidth > 0 && oldHeight > 0) {
            // 计算采样率，
            int scale = Math.max(oldWidth, oldHeight) / size;
            // Integer division, so scale is 0 when the long side is below size. BitmapFactory
            // treats an inSampleSize below 1 as 1 and rounds others down to a power of two, e.g.
            // 3000x2000 with size 500 gives scale 6, sampled by 4 to 750x500.
            opts.inSampleSize = scale;
            Logger.info(TAG, "oldWidth is " + oldWidth + ",oldHeight is " + oldHeight + ","
                    + "size is " + size + ",scale is " + scale);
            opts.inJustDecodeBounds = false;
            Bitmap tempBitmap = BitmapFactory.decodeFile(imagePath, opts);
            if (tempBitmap == null) {
                return null;
            }
            Logger.info(TAG, "scale is " + scale + ",tempbitmap width is " + tempBitmap.getWidth
                    () + ",height is " + tempBitmap.getHeight());
            // Scale 0 means the image already fits, so it is only rotated. Otherwise the matrix
            // rotates and then scales the long side to exactly size: the 750x500 example gets
            // 500/750 ≈ 0.667 and ends near 500x333.
            if (scale != 0) {
                Matrix matrix = new Matrix();
                if (rotation != 0) {
                    matrix.setRotate(rotation);
                }
                float finalScale = size / (float) Math.max(tempBitmap.getWidth(), tempBitmap.getHeight());
                matrix.postScale(finalScale, finalScale);
                resultBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(),
                        tempBitmap.getHeight(), matrix, true);
            } else {
                resultBitmap = rotateBitmap(tempBitmap, rotation);
            }

            // createBitmap can hand back its own source when nothing changes, so the temporary
            // bitmap is recycled only when a different object came back.
            if (resultBitmap != tempBitmap) {
                tempBitmap.recycle();
            }
            Logger.info(TAG, "get Bitmap width is " + resultBitmap.getWidth() + ",height is " +
                    resultBitmap.getHeight());
            return resultBitmap;
        } else {
            Logger.info(TAG, "get Bitmap outWidth or outheight is -1");
            return null;
        }
    }

    /**
     * Depth first: each child of a directory is deleted before the directory itself, since
     * File.delete removes only empty folders. Failed deletes are not reported here; deleteFile
     * checks existence afterwards.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
        Logger.info(TAG, "delete:" + file.getAbsolutePath());
    }

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String saveToImagePath) {
        return saveBitmapAsJpegWithQuality(bitmap, saveToImagePath, 100);
    }

    public static boolean saveBitmapAsJpegWithQuality(Bitmap bitmap, String saveToImagePath, int quality) {
        File file = new File(saveToImagePath);
        // Missing parent folders are created before the stream opens, because FileOutputStream
        // does not create them. Returns false when the file cannot be opened or compress fails; an
        // opened stream is always closed.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
            Logger.info(TAG, "mkdirs " + file.getParent());
        }
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            Logger.info(TAG, "bitmapChangeJPGFile compress result is " + result);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 删除指定路径的文件
     *
     * @return {@link Boolean }
     */
    public static boolean deleteFile(String targetFilePath) {
        File file = new File(targetFilePath);
        deleteRecursively(file);
        // Success means the path no longer exists, so a path that never existed also counts as
        // deleted.
        return !file.exists();
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * Maps the EXIF orientation tag to degrees: only the plain 90, 180 and 270 rotations are
     * recognised; mirrored orientations, a missing tag or an unreadable file all give 0.
     */
    public static int getExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int ort = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (ort) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String randomUuid() {
        synchronized (BitmapUtils.class) {
            return UUID.randomUUID().toString();
        }
    }

    public static boolean isStorageEmpty() {
        return BitmapUtils.getAvailableStorageSize() == 0;
    }

}
