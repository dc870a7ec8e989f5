/*
 * Wraps an image-effects SDK behind one facade that keeps an ordered set of beauty effects and
 * applies them to camera frames, bitmaps and image files. Effects added through addEffect live in
 * a priority queue plus a sorted array snapshot, and every live, render, make and preview call
 * turns that snapshot into a command list at the current precision. The on-screen paths draw
 * through a GL surface view and, while its GL context is not ready, park their arguments in shared
 * pending fields. The file and preview paths go through the native SDK instance, which onPause
 * destroys and onResume recreates. Face makeup runs either on the calling thread or on worker
 * threads, and the SDK key is read lazily from manifest meta-data and cached statically for all
 * instances.
 */
package us.renbenix.edit.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.androidsdk.PGFaceMakeUp.PGMakeUpPoint;
import us.renbenix.androidsdk.PGGLListener;
import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGShaderHolder;
import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.EditMarker;
import us.renbenix.edit.sdk.base.task.TaskCallback;
import us.renbenix.edit.sdk.core.beauty.AcnePoint;
import us.renbenix.edit.sdk.core.beauty.BeautyEffect;
import us.renbenix.edit.sdk.core.beauty.BlackEyeEffect;
import us.renbenix.edit.sdk.core.beauty.CleanAcneEffect;
import us.renbenix.edit.sdk.core.beauty.FaceRegion;
import us.renbenix.edit.sdk.core.beauty.NoseEnhanceEffect;
import us.renbenix.edit.sdk.core.install.EffectDatabaseWriter;
import us.renbenix.edit.sdk.core.install.EffectManager;
import us.renbenix.edit.sdk.core.preview.LivePreviewHelper;
import us.renbenix.edit.sdk.core.effect.ImageRenderer;
import us.renbenix.edit.sdk.core.template.EffectType;
import us.renbenix.edit.sdk.core.utils.DataFileWriter;
import us.renbenix.edit.sdk.core.utils.ImageUtils;
import us.renbenix.edit.sdk.core.utils.Logger;
import us.renbenix.edit.sdk.core.utils.PointRotation;

@SuppressWarnings("all")
public class PGEditCoreAPI {
    /**
     * Vendor strings are matched with equals in needEnableHighPerformance, so they must match the
     * GL vendor string exactly, including case.
     */
    private static final String GPU_VENDOR_HISILICON = "Hisilicon Technologies";

    private static final String GPU_VENDOR_IT = "Imagination Technologies";

    private static final String GPU_VENDOR_ARM = "ARM";

    private static final String GPU_VENDOR_QUALCOMM = "Qualcomm";

    private Context mContext;

    private PGImageSDK mPGImageSDK;

    private PGGLSurfaceView mPGGLSurfaceView;

    /**
     * Static, so one key read from the manifest is shared by every instance; init overwrites it,
     * and the static getters fill it only while it is still null.
     */
    private static String mKey;

    /**
     * Gates the on-screen paths: while false and a surface view is attached, live and render store
     * their request in the pending fields instead of drawing.
     */
    boolean hasGLSurfaceViewReady = false;

    /**
     * The live and render requests share mPenddingImage and mPenddingBundle, so a later request of
     * either kind overwrites the earlier one's data even if both flags are set.
     */
    boolean hasPenddingLiveRequest;

    boolean hasPenddingRenderRequest;

    private LivePreviewHelper mLiveAPI;

    /**
     * Ordered by EffectComparator; the sorted array below is the copy that the command builders
     * actually read.
     */
    private PriorityQueue mEffectQueue;

    /**
     * Snapshot of the queue sorted by the effects' natural ordering; it is rebuilt only in
     * addEffect, removeEffect and clearEffect, and an empty array yields empty command lists.
     */
    private Object[] mSortedEffectArray = new Object[0];

    /**
     * Level written into every effect before conversion; the default of 2 is replaced in the
     * constructor by the stored preference.
     */
    int mPrecision = 2;

    ResultCallback mPenddingCallback;

    Object mPenddingImage;

    Bundle mPenddingBundle;

    /**
     * When set, its rect is passed as "input_adjust_rect" to make, preview and render.
     */
    private FaceRegion mAdjust;

    /**
     * Field initializers, including mPGGLListener declared near the end of the class, run before
     * this body, so the listener already exists here.
     */
    public PGEditCoreAPI(Context context) {
        mEffectQueue = new PriorityQueue(11, new EffectComparator());
        mContext = context;

        // Fills the static key from the manifest if no call has done so yet; the SDK is then built
        // with this key and the shader bytes.
        String key = getEffectKey(context);
        byte[] ins = PGShaderHolder.getShaderFile(context);

        mPrecision = SdkPreferences.getInstance().getPrecision();

        mPGImageSDK = new PGImageSDK(context, key, ins);
    }

    private PGRect changeLiveCropRect2MakeCropRect(int orientation) {
        return new PGRect(0, 0, 1.0f, 1.0f);
    }

    /**
     * Reads the key lazily like getEffectKey and getPixel, so these static methods work without a
     * prior init as long as a context is given.
     */
    public static List getFunctionList(Context context) {
        if (mKey == null) {
            mKey = getKey(context);
        }

        return new KeyVerifier().getEffectKeys(mKey, context);
    }

    /**
     * Fits the image into the surface, keeping its aspect ratio, and centers the result. Example:
     * a 1000x500 image (ratio 2.0) on a 1920x1080 surface (ratio about 1.78) takes the else
     * branch, giving width 1920, height 1920 / 2.0 = 960, offsetX 0 and offsetY (1080 - 960) >> 1
     * = 60, so the rect is (0, 60, 1920, 1020).
     */
    private Rect computeOutputScreenRect(
            int imageWidth, int imageHeight, int surfaceWidth, int surfaceHeight) {
        int outputWidth = 0;
        int outputHeight = 0;
        float imageRatio = (float) imageWidth / (float) imageHeight;
        if (surfaceWidth > surfaceHeight) {
            float surfaceRatio = (float) surfaceWidth / (float) surfaceHeight;
            if (surfaceRatio > imageRatio) {
                outputHeight = surfaceHeight;
                outputWidth = (int) (outputHeight * imageRatio);
            } else {
                outputWidth = surfaceWidth;
                outputHeight = (int) (outputWidth / imageRatio);
            }
        } else {
            // For a portrait or square surface the ratio is taken as height over width, and the
            // branches below compare it against the image's width over height ratio.
            float surfaceRatio = (float) surfaceHeight / (float) surfaceWidth;
            if (surfaceRatio > imageRatio) {
                outputWidth = surfaceWidth;
                outputHeight = (int) (outputWidth * imageRatio);
            } else {
                outputHeight = surfaceHeight;
                outputWidth = (int) (outputHeight / imageRatio);
            }
        }

        // The shift by one halves the unused space so the output sits centered; an odd leftover
        // loses its last pixel to the right or bottom edge.
        int offsetX = (surfaceWidth - outputWidth) >> 1;
        int offsetY = (surfaceHeight - outputHeight) >> 1;

        Rect rect = new Rect();
        rect.left = offsetX;
        rect.top = offsetY;
        rect.right = rect.left + outputWidth;
        rect.bottom = rect.top + outputHeight;
        return rect;
    }

    public static String getEffectKey(Context context) {
        if (mKey == null) {
            mKey = getKey(context);
        }

        return new KeyVerifier().getEffectKey(mKey, context);
    }

    public static int getPixel(Context context) {
        if (mKey == null) {
            mKey = getKey(context);
        }

        return new KeyVerifier().getPixel(mKey, context);
    }

    /**
     * Returns the first run of exactly pos consecutive digits in the renderer string as an int, or
     * 0 when there is none. Example: "xx-T760" with pos 3 gives "760" and so 760; with pos 2
     * "X1234" gives "12", since the match need not be a whole number.
     */
    private static int getGPUVersion(String render, int pos) {
        int version = 0;
        Logger.info("", "get gpu check result render:" + render);
        String pattern = "\\d{" + pos + "}";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(render);
        if (m.find()) {
            String temp = m.group();
            Logger.info("", "get gpu check result version:" + temp);
            try {
                version = Integer.valueOf(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Returns null when the package lookup fails or when the manifest has no meta-data block,
     * because the NullPointerException from a null metaData is caught here.
     */
    private static String getKey(Context context) {
        String key = null;

        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            key = info.metaData.getString("EDIT_SDK_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return key;
    }

    /**
     * Only an Application instance is accepted, so the long-lived singletons configured below do
     * not hold an activity; this also refreshes the cached key even when one was already read.
     */
    public static void init(Context context) {
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Require application context!");
        }

        mKey = getKey(context);

        EffectManager ef = EffectManager.getInstance();
        ef.setContext(context);

        SdkPreferences.getInstance().setContext(context);
    }

    /**
     * Builds a new InstallTask for each call made while the database is not yet marked installed.
     */
    public static void installEffects(
            TaskCallback taskCallback) {
        // When the effect database is already marked installed, the callback still gets onStart
        // followed by onComplete(0), so callers see the same sequence as after a real install.
        boolean isEffectDbInstalled = SdkPreferences.getInstance()
                .isEffectInstalled();
        if (isEffectDbInstalled) {
            // 已经安装，则回调
            if (taskCallback != null) {
                taskCallback.onStart();
                taskCallback.onComplete(0);
            }
        } else {
            // 安装效果，并回调处理结果
            new InstallTask(taskCallback).execute();
        }
    }

    /**
     * The static loaders delegate to the EffectManager singleton, whose context comes from init.
     */
    public static List loadEffects(String type) {
        EffectManager ef = EffectManager.getInstance();
        return ef.getEffectPathsByPackage(type);
    }

    public static List loadFilterPkgs() {
        EffectManager ef = EffectManager.getInstance();
        return ef.getEffectPathsByType(EffectType.Filter);
    }

    public static List loadFramePkgs() {
        EffectManager ef = EffectManager.getInstance();
        return ef.getEffectPathsByType(EffectType.Frame);
    }

    public static List loadLightingPkgs() {
        EffectManager ef = EffectManager.getInstance();
        return ef.getEffectPathsByType(EffectType.Lighting);
    }

    /**
     * Returns 0 when the renderer's version number meets the vendor's threshold and 1 otherwise,
     * including for any vendor not listed and for a renderer string with no matching digits.
     * Example: vendor "Qualcomm" with renderer "xx 330" parses 330, which is at least 220, so the
     * result is 0; the Hisilicon branch reads only two digits and compares against 16.
     */
    final int needEnableHighPerformance(String vendor, String renderer) {
        int needDisable = 1;
        if (GPU_VENDOR_ARM.equals(vendor)) {
            int version = getGPUVersion(renderer, 3);
            if (version >= 400) {
                needDisable = 0;
            }
        } else if (GPU_VENDOR_IT.equals(vendor)) {
            int version = getGPUVersion(renderer, 3);
            if (version >= 544) {
                needDisable = 0;
            }
        } else if (GPU_VENDOR_QUALCOMM.equals(vendor)) {
            int version = getGPUVersion(renderer, 3);
            if (version >= 220) {
                needDisable = 0;
            }
        } else if (GPU_VENDOR_HISILICON.equals(vendor)) {
            int version = getGPUVersion(renderer, 2);
            if (version >= 16) {
                needDisable = 0;
            }
        }
        return needDisable;
    }

    public void addAdjust(FaceRegion adjust) {
        this.mAdjust = adjust;
    }

    /**
     * An effect equal to one already queued replaces it rather than being added twice, and the
     * snapshot is re-sorted afterwards so the command builders see the new order.
     */
    public void addEffect(BeautyEffect eftExt) {
        if (mEffectQueue.contains(eftExt)) {
            mEffectQueue.remove(eftExt);
        }

        mEffectQueue.offer(eftExt);
        mSortedEffectArray = mEffectQueue.toArray();
        // Arrays.sort without a comparator uses natural ordering, so the effects must implement
        // Comparable once two or more are present, or sorting throws ClassCastException.
        Arrays.sort(mSortedEffectArray);
    }

    public void clearEffect() {
        mEffectQueue.clear();
        // Rebuilt from the now-empty queue, which gives a zero-length snapshot.
        mSortedEffectArray = mEffectQueue.toArray();
    }

    /**
     * Every effect's level is overwritten with mPrecision before conversion. This builds GPU
     * commands for the make and preview paths, while createSdkRenderEftList builds effect commands
     * for on-screen rendering. Before any addEffect or clearEffect the snapshot is empty, so both
     * lists come out empty.
     */
    public List createSdkMakeEftList() {
        List mEftList = new ArrayList();

        // beautify
        for (Object obj : mSortedEffectArray) {
            BeautyEffect eftExt = (BeautyEffect) obj;
            // setLevel mutates the shared effect objects, so the level stays on the instances that
            // the queue and any caller still hold.
            eftExt.setLevel(mPrecision);
            mEftList.add(eftExt.toGpuCommand());

            Logger.info("PGEditCoreApi", "Add effect:"
                    + eftExt.getName());
        }
        return mEftList;
    }

    /**
     * Same loop as createSdkMakeEftList, but each effect yields its effect command, used by the
     * live and render paths.
     */
    public List createSdkRenderEftList() {
        List mEftList = new ArrayList();

        // beautify
        for (Object obj : mSortedEffectArray) {
            BeautyEffect eftExt = (BeautyEffect) obj;
            eftExt.setLevel(mPrecision);
            mEftList.add(eftExt.toEffectCommand());

            Logger.info("PGEditCoreApi", "Add effect:"
                    + eftExt.getName());
        }
        return mEftList;
    }

    /**
     * Runs on the calling thread and writes into the given bitmap: landmarks first, then black-eye
     * and nose settings, one drawMakeUp, then acne cleaning as a separate pass, and cleanAction
     * last in every case. Keys absent from the map simply skip their step; an empty map still
     * draws and cleans.
     */
    final void doFaceMakeUp(Bitmap bitmap, Map makeup, List allPoint, List bigPoint, List smallPoint) {
        PGFaceMakeUp faceMakeUp = mPGImageSDK.getMakeUp();
        faceMakeUp.initFaceMakeUp(allPoint, bigPoint, smallPoint);

        if (makeup.containsKey("C360_Face_Black_Eye")) {
            BlackEyeEffect blackEyeSdkCmd = (BlackEyeEffect) makeup.get("C360_Face_Black_Eye");
            faceMakeUp.setBlackEye(
                    blackEyeSdkCmd.getStrength(),
                    blackEyeSdkCmd.getRange(),
                    blackEyeSdkCmd.getRatio(),
                    blackEyeSdkCmd.getRadius());
        }
        if (makeup.containsKey("C360_Face_Nose_Enhance")) {
            NoseEnhanceEffect noseEnhanceSdkCmd = (NoseEnhanceEffect) makeup.get("C360_Face_Nose_Enhance");
            String directory = EffectDatabaseWriter.getFaceDirectory(mContext);
            String shadowImage = directory + "nose_texture.jpg";
            String lightImage = directory + "nose_light.jpg";
            // The six nose anchor points are fixed constants that do not depend on the face
            // landmarks; they are passed to both nose calls in the order 1, 2, 5, 6, 3, 4.
            PGMakeUpPoint pgMakeUpPoint1 = new PGMakeUpPoint();
            pgMakeUpPoint1.setXY(132, 128);
            PGMakeUpPoint pgMakeUpPoint2 = new PGMakeUpPoint();
            pgMakeUpPoint2.setXY(132, 300);
            PGMakeUpPoint pgMakeUpPoint3 = new PGMakeUpPoint();
            pgMakeUpPoint3.setXY(254, 128);
            PGMakeUpPoint pgMakeUpPoint4 = new PGMakeUpPoint();
            pgMakeUpPoint4.setXY(254, 300);
            PGMakeUpPoint pgMakeUpPoint5 = new PGMakeUpPoint();
            pgMakeUpPoint5.setXY(191, 128);
            PGMakeUpPoint pgMakeUpPoint6 = new PGMakeUpPoint();
            pgMakeUpPoint6.setXY(191, 300);
            faceMakeUp.setNoseShadow(shadowImage, pgMakeUpPoint1, pgMakeUpPoint2, pgMakeUpPoint5, pgMakeUpPoint6,
                    pgMakeUpPoint3, pgMakeUpPoint4, noseEnhanceSdkCmd.getScale());
            faceMakeUp.setNoseLightShadow(lightImage, pgMakeUpPoint1, pgMakeUpPoint2, pgMakeUpPoint5, pgMakeUpPoint6,
                    pgMakeUpPoint3, pgMakeUpPoint4, noseEnhanceSdkCmd.getRatio());
        }
        // drawMakeUp runs before the acne positions are set, so acne cleaning is a second pass on
        // the already painted bitmap.
        faceMakeUp.drawMakeUp(bitmap);
        if (makeup.containsKey("C360_Face_Clean_Acne")) {
            CleanAcneEffect cmd = (CleanAcneEffect) makeup.get("C360_Face_Clean_Acne");
            List<AcnePoint> acnePoints = cmd.getAcnePoints();
            // Each acne point is registered before cleanFaceAnce runs; an empty list still reaches
            // cleanFaceAnce with no positions.
            for (AcnePoint acnePoint : acnePoints) {
                faceMakeUp.setAncePosition(acnePoint.getX(), acnePoint.getY(), acnePoint.getRadius());
            }
            faceMakeUp.cleanFaceAnce(bitmap);
        }
        faceMakeUp.cleanAction();
    }

    /**
     * Only the image bounds are decoded, so the face points can be rotated into the file's stored
     * orientation without loading any pixels. Output goes to a timestamped temp file, which
     * saveWithOffset merges into destPath and which is deleted afterwards. Returns whether destPath
     * was written.
     */
    public boolean doFaceMakeUp(String srcPath, String destPath, int cropType,
                             Map makeup, List allPoint, List bigPoint, List smallPoint) {
        // The temp name is the current millisecond in the app's private files dir, ending in .jpg.
        String tempFile = mContext.getFilesDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        int orientation = BitmapUtils.getExifRotation(srcPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // Each list is rotated separately with the same width, height and EXIF rotation, so the
        // three sets stay aligned.
        List rotatedAllPoint = adjustFacePointCoordinator(allPoint, srcWidth, srcHeight, orientation);
        List rotatedBigPoint = adjustFacePointCoordinator(bigPoint, srcWidth, srcHeight, orientation);
        List rotatedSmallPoint = adjustFacePointCoordinator(smallPoint, srcWidth, srcHeight, orientation);

        PGFaceMakeUp faceMakeUp = mPGImageSDK.getMakeUp();
        faceMakeUp.initFaceMakeUp(rotatedAllPoint, rotatedBigPoint, rotatedSmallPoint);

        if (makeup.containsKey("C360_Face_Black_Eye")) {
            BlackEyeEffect blackEyeSdkCmd = (BlackEyeEffect) makeup.get("C360_Face_Black_Eye");
            faceMakeUp.setBlackEye(
                    blackEyeSdkCmd.getStrength(),
                    blackEyeSdkCmd.getRange(),
                    blackEyeSdkCmd.getRatio(),
                    blackEyeSdkCmd.getRadius());
        }
        if (makeup.containsKey("C360_Face_Nose_Enhance")) {
            NoseEnhanceEffect noseEnhanceSdkCmd = (NoseEnhanceEffect) makeup.get("C360_Face_Nose_Enhance");
            String directory = EffectDatabaseWriter.getFaceDirectory(mContext);
            String shadowImage = directory + "nose_texture.jpg";
            String lightImage = directory + "nose_light.jpg";
            PGMakeUpPoint pgMakeUpPoint1 = new PGMakeUpPoint();
            pgMakeUpPoint1.setXY(132, 128);
            PGMakeUpPoint pgMakeUpPoint2 = new PGMakeUpPoint();
            pgMakeUpPoint2.setXY(132, 300);
            PGMakeUpPoint pgMakeUpPoint3 = new PGMakeUpPoint();
            pgMakeUpPoint3.setXY(254, 128);
            PGMakeUpPoint pgMakeUpPoint4 = new PGMakeUpPoint();
            pgMakeUpPoint4.setXY(254, 300);
            PGMakeUpPoint pgMakeUpPoint5 = new PGMakeUpPoint();
            pgMakeUpPoint5.setXY(191, 128);
            PGMakeUpPoint pgMakeUpPoint6 = new PGMakeUpPoint();
            pgMakeUpPoint6.setXY(191, 300);
            faceMakeUp.setNoseShadow(shadowImage, pgMakeUpPoint1, pgMakeUpPoint2, pgMakeUpPoint5, pgMakeUpPoint6,
                    pgMakeUpPoint3, pgMakeUpPoint4, noseEnhanceSdkCmd.getScale());
            faceMakeUp.setNoseLightShadow(lightImage, pgMakeUpPoint1, pgMakeUpPoint2, pgMakeUpPoint5, pgMakeUpPoint6,
                    pgMakeUpPoint3, pgMakeUpPoint4, noseEnhanceSdkCmd.getRatio());
        }
        // Unlike the bitmap version, acne cleaning here is folded into one draw call,
        // drawMakeUpWithCleanAnce, instead of a second pass.
        if (makeup.containsKey("C360_Face_Clean_Acne")) {
            CleanAcneEffect cmd = (CleanAcneEffect) makeup.get("C360_Face_Clean_Acne");
            List<AcnePoint> acnePoints = cmd.getAcnePoints();
            for (AcnePoint acnePoint : acnePoints) {
                faceMakeUp.setAncePosition(acnePoint.getX(), acnePoint.getY(), acnePoint.getRadius());
            }
            faceMakeUp.drawMakeUpWithCleanAnce(srcPath, tempFile, cropType);
        } else {
            faceMakeUp.drawMakeUp(srcPath, tempFile, cropType);
        }
        faceMakeUp.cleanAction();
        // The temp file is removed whatever saveWithOffset returns, and only that result is
        // reported.
        boolean saved = DataFileWriter.saveWithOffset(srcPath, destPath, tempFile);
        File file = new File(tempFile);
        if (file.exists()) {
            file.delete();
        }
        return saved;
    }

    /**
     * Returns without starting a thread, and without calling the callback, when the SDK has been
     * released by onPause.
     */
    public void faceMakeUp(Bitmap bitmap, Map makeup, List allPoint, List bigPoint,
                           List smallPoint, ResultCallback resultCallback) {
        if (mPGImageSDK != null) {
            FaceMakeUpThread thread = new FaceMakeUpThread(this, bitmap, makeup, allPoint, bigPoint, smallPoint, resultCallback);
            thread.start();
        }
    }

    /**
     * A false flag hands off to the thread-based overload; true runs the makeup on the calling
     * thread and then reports 0 with the same bitmap that was edited.
     */
    public void faceMakeUp(Bitmap bitmap, Map makeup, List allPoint, List bigPoint,
                           List smallPoint, ResultCallback resultCallback, boolean canAsync) {
        if (mPGImageSDK != null) {
            if (!canAsync) {
                faceMakeUp(bitmap, makeup, allPoint, bigPoint, smallPoint, resultCallback);
            } else {
                doFaceMakeUp(bitmap, makeup, allPoint, bigPoint, smallPoint);
                if (resultCallback != null) {
                    resultCallback.onResult(0, bitmap);
                }
            }
        }
    }

    /**
     * Like the bitmap version, nothing runs and the callback is never invoked while mPGImageSDK is
     * null.
     */
    public void faceMakeUp(String srcPath, String destPath, int cropType,
                           Map makeup, List allPoint, List bigPoint, List smallPoint, ResultCallback resultCallback) {
        if (mPGImageSDK != null) {
            FaceMakeUpPathThread thread = new FaceMakeUpPathThread(this, srcPath,
                    destPath, cropType, makeup, allPoint, bigPoint, smallPoint, resultCallback);
            thread.start();
        }
    }

    /**
     * A false flag starts FaceMakeUpPathThread; true runs on the caller's thread and maps the save
     * result to 0 on success and -1 on failure, always passing destPath.
     */
    public void faceMakeUp(String srcPath, String destPath, int cropType,
                           Map makeup, List allPoint, List bigPoint, List smallPoint,
                           ResultCallback resultCallback, boolean canAsync) {
        if (mPGImageSDK != null) {
            if (!canAsync) {
                faceMakeUp(srcPath, destPath, cropType, makeup, allPoint, bigPoint, smallPoint, resultCallback);
            } else {
                boolean saved = doFaceMakeUp(srcPath, destPath, cropType, makeup, allPoint, bigPoint, smallPoint);
                if (resultCallback != null) {
                    resultCallback.onResult(saved ? 0 : -1, destPath);
                }
            }
        }
    }

    /**
     * Returns the live queue itself; changes made through it do not reach the sorted snapshot
     * until the next addEffect, removeEffect or clearEffect.
     */
    public Queue getCurEffectQueue() {
        return mEffectQueue;
    }

    public int getPrecision() {
        return mPrecision;
    }

    /**
     * Does nothing until onCreate or onResume has supplied a surface view. The preview helper is
     * created once and reused, and the listener is set again on each call.
     */
    public void live(final SurfaceTexture genTexture, final int texture,
                     final int texWidth, final int texHeight, final int maxWidth,
                     final int maxHeight, final int mirror) {
        if (mPGGLSurfaceView == null) {
            return;
        }

        if (mLiveAPI == null) {
            mLiveAPI = new LivePreviewHelper();
            mLiveAPI.setSurfaceView(mPGGLSurfaceView);
        }
        mPGGLSurfaceView.setListener(mPGGLListener);
        if (!hasGLSurfaceViewReady) {
            // 等待GL context创建成功后再进行实时预览
            Logger.error("PGGLSurfaceView", "gl not ready");
            hasPenddingLiveRequest = true;
            // The texture is kept as the pending image and its id and sizes go into the bundle; no
            // callback is stored because this method takes none.
            mPenddingImage = (Object) genTexture;
            mPenddingBundle = new Bundle();
            mPenddingBundle.putInt("texture_id", texture);
            mPenddingBundle.putInt("preview_width", texWidth);
            mPenddingBundle.putInt("preview_height", texHeight);
            mPenddingBundle.putInt("screen_width", maxWidth);
            mPenddingBundle.putInt("screen_height", maxHeight);
            mPenddingBundle.putInt("mirror", mirror);
        } else {
            // Passes the sorted snapshot and adjust region directly, so the helper sees the
            // effects as they are at this call.
            mLiveAPI.prepareLiveEffect(genTexture, texture, texWidth, texHeight,
                    maxWidth, maxHeight, mirror, mSortedEffectArray, mAdjust);
        }
    }

    public void live(
            final byte[] nv21, final int texWidth,
            final int texHeight, final int maxWidth, final int maxHeight,
            final int mirror) {
        // 处理实时预览
        Logger.info("PGEditCoreApi", "Prepare effect for live");
        // The command list is built before the readiness check, so effect levels are updated even
        // when the frame is only parked.
        List sdkCmdList = createSdkRenderEftList();

        // Also renders when no surface view is attached at all; only an attached view that is not
        // yet ready defers the frame.
        if (mPGGLSurfaceView == null || hasGLSurfaceViewReady) {
            ImageRenderer imageRenderer = new ImageRenderer();

            Bundle inputBundle = new Bundle();
            inputBundle.putInt("preview_width", texWidth);
            inputBundle.putInt("preview_height", texHeight);
            inputBundle.putString("image_format", "input_format_bytes_yuv420sp");
            imageRenderer.setInput(nv21, inputBundle);

            // The NV21 frame is fitted and centered in the max area by computeOutputScreenRect.
            Rect rect = computeOutputScreenRect(texWidth, texHeight, maxWidth, maxHeight);
            Bundle outputBundle = new Bundle();
            outputBundle.putInt("mirror", mirror);
            imageRenderer.setOutput(rect, outputBundle);

            imageRenderer.renderToView(mPGGLSurfaceView, sdkCmdList);
        } else {
            hasPenddingLiveRequest = true;
            mPenddingImage = nv21;
            mPenddingBundle = new Bundle();
            mPenddingBundle.putInt("preview_width", texWidth);
            mPenddingBundle.putInt("preview_height", texHeight);
            mPenddingBundle.putInt("screen_width", maxWidth);
            mPenddingBundle.putInt("screen_height", maxHeight);
            mPenddingBundle.putInt("mirror", mirror);
        }
    }

    /**
     * Renders into a timestamped temp JPEG in the app's files dir; the listener receives the data,
     * target path, callback and temp path. Returns silently, without calling the callback, while
     * the SDK is released.
     */
    public void make(final Object data, final String targetPath,
                     final int orientation, final int maxLen,
                     final ResultCallback resultCallback) {
        if (mPGImageSDK == null) {
            return;
        }

        String tempPath = mContext.getFilesDir().getAbsolutePath() +
                File.separator + System.currentTimeMillis() + ".jpg";
        ImageRenderer imageRenderer = new ImageRenderer();
        imageRenderer.setListener(new ResultFileSaver(data, targetPath,
                resultCallback, tempPath));

        Logger.info("PGEditCoreApi", "Prepare effect for make");
        List sdkCmdList = createSdkMakeEftList();

        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        // max_length goes to both input and output bundles; the four-argument make omits it on
        // both sides.
        inputBundle.putInt("max_length", maxLen);
        inputBundle.putInt("orientation", orientation);
        if (mAdjust != null) {
            inputBundle.putSerializable("input_adjust_rect",
                    mAdjust.getRect());
        }
        imageRenderer.setInput(data, inputBundle);

        Bundle outputBundle = new Bundle();
        outputBundle.putInt("orientation", orientation);
        outputBundle.putInt("max_length", maxLen);
        imageRenderer.setOutput(tempPath, outputBundle);
        imageRenderer.renderToSdk(mPGImageSDK, sdkCmdList);
    }

    /**
     * Same flow as the overload above but with TempFileSaver as the listener and no length limit.
     */
    public void make(final Object data, final String targetPath,
                     final int orientation, final ResultCallback resultCallback) {
        if (mPGImageSDK == null) {
            return;
        }

        String tempPath = mContext.getFilesDir().getAbsolutePath() +
                File.separator + System.currentTimeMillis() + ".jpg";
        ImageRenderer imageRenderer = new ImageRenderer();
        imageRenderer.setListener(new TempFileSaver(data,
                targetPath, resultCallback, tempPath));

        Logger.info("PGEditCoreApi", "Prepare effect for make");
        List sdkCmdList = createSdkMakeEftList();

        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        inputBundle.putInt("orientation", orientation);
        if (mAdjust != null) {
            inputBundle.putSerializable("input_adjust_rect",
                    mAdjust.getRect());
        }
        imageRenderer.setInput(data, inputBundle);

        Bundle outputBundle = new Bundle();
        outputBundle.putInt("orientation", orientation);
        imageRenderer.setOutput(tempPath, outputBundle);
        imageRenderer.renderToSdk(mPGImageSDK, sdkCmdList);
    }

    /**
     * The surface view gets the cached key and the shared GL listener; a null view clears the
     * field, after which live returns early and render draws without a view.
     */
    public void onCreate(PGGLSurfaceView view) {
        mPGGLSurfaceView = view;

        if (mPGGLSurfaceView != null) {
            mPGGLSurfaceView.setKey(getEffectKey(mContext));
            mPGGLSurfaceView.setListener(mPGGLListener);
        }
    }

    /**
     * Clears the context, so later calls that build temp paths or keys from mContext need a new
     * instance; the SDK itself is released in onPause, not here.
     */
    public void onDestroy() {
        mContext = null;
        mLiveAPI = null;
    }

    /**
     * After this, make and faceMakeUp return without doing anything until onResume builds a new
     * SDK.
     */
    public void onPause() {
        if (mPGImageSDK != null) {
            mPGImageSDK.destroySDK();
        }
        mPGImageSDK = null;
    }

    /**
     * Recreates the SDK from the activity each time, releasing any instance still held.
     */
    public void onResume(Activity act, PGGLSurfaceView view) {
        String key = getEffectKey(act);
        byte[] ins = PGShaderHolder.getShaderFile(act);
        if (mPGImageSDK != null) {
            mPGImageSDK.destroySDK();
        }
        mPGImageSDK = new PGImageSDK(act, key, ins);

        mPGGLSurfaceView = view;
        if (mPGGLSurfaceView != null) {
            mPGGLSurfaceView.setKey(key);
        }
    }

    /**
     * The output target is a 1x1 ARGB_8888 bitmap; the PendingCallbackClearer listener wraps the
     * callback.
     */
    public void preview(
            final Bitmap bitmap, final int orientation,
            final ResultCallback resultCallback) {
        Logger.info("PGEditCoreApi", "Prepare effect for preview");
        List sdkCmdList = createSdkMakeEftList();

        ImageRenderer imageRenderer = new ImageRenderer();
        imageRenderer.setListener(new PendingCallbackClearer(this, resultCallback));

        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        inputBundle.putInt("orientation", orientation);
        if (mAdjust != null) {
            inputBundle.putSerializable("input_adjust_rect",
                    mAdjust.getRect());
        }
        imageRenderer.setInput(bitmap, inputBundle);

        Bundle outputBundle = new Bundle();
        outputBundle.putInt("orientation", orientation);
        imageRenderer.setOutput(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                outputBundle);

        imageRenderer.renderToSdk(mPGImageSDK, sdkCmdList);
    }

    /**
     * Identical to the bitmap preview except that any input object is accepted and
     * PendingCallbackWrapper is the listener.
     */
    public void preview(final Object data, final int orientation,
                        final ResultCallback resultCallback) {
        Logger.info("PGEditCoreApi", "Prepare effect for preview");
        List sdkCmdList = createSdkMakeEftList();

        ImageRenderer imageRenderer = new ImageRenderer();
        imageRenderer.setListener(new PendingCallbackWrapper(this,
                resultCallback));

        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        inputBundle.putInt("orientation", orientation);
        if (mAdjust != null) {
            inputBundle.putSerializable("input_adjust_rect",
                    mAdjust.getRect());
        }
        imageRenderer.setInput(data, inputBundle);

        Bundle outputBundle = new Bundle();
        outputBundle.putInt("orientation", orientation);
        imageRenderer.setOutput(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                outputBundle);

        imageRenderer.renderToSdk(mPGImageSDK, sdkCmdList);
    }

    public void printCurEffectQueue() {
        for (int i = 0; i < mEffectQueue.size(); i++) {
            BeautyEffect ge = (BeautyEffect) mEffectQueue.peek();
            Logger.info("", "Index:" + i + ", Effect:"
                    + ge.getClass().getSimpleName());
        }
    }

    public void removeAdjust() {
        this.mAdjust = null;
    }

    /**
     * Rebuilds the snapshot only when the effect was queued; removing an absent effect changes
     * nothing.
     */
    public void removeEffect(BeautyEffect cmd) {
        if (mEffectQueue.contains(cmd)) {
            mEffectQueue.remove(cmd);
            mSortedEffectArray = mEffectQueue.toArray();
            Arrays.sort(mSortedEffectArray);
        }
    }

    /**
     * In the ready path the bitmap is centered horizontally at a fixed top offset. Example:
     * maxWidth 1080, bitmapWidth 720, bitmapHeight 960 and offset 100 give the rect (180, 100,
     * 900, 1060); maxHeight only goes into the pending bundle.
     */
    public void render(final Bitmap bitmap, final int offset,
                       final int bitmapWidth, final int bitmapHeight, final int maxWidth,
                       final int maxHeight, final ResultCallback resultCallback) {
        Logger.info("PGEditCoreApi", "Prepare effect for render");
        List sdkCmdList = createSdkRenderEftList();

        if (mPGGLSurfaceView == null || hasGLSurfaceViewReady) {
            ImageRenderer imageRenderer = new ImageRenderer();
            imageRenderer.setListener(new PendingCallbackClearerImpl(this, resultCallback));

            Bundle inputBundle = new Bundle();
            inputBundle.putInt("preview_width", bitmapWidth);
            inputBundle.putInt("preview_height", bitmapHeight);
            if (mAdjust != null) {
                inputBundle.putSerializable("input_adjust_rect",
                        mAdjust.getRect());
            }
            imageRenderer.setInput(bitmap, inputBundle);

            Bundle outputBundle = new Bundle();
            outputBundle.putInt("mirror", 0);

            Rect rect = new Rect();
            rect.left = (maxWidth - bitmapWidth) / 2;
            rect.top = offset;
            rect.right = rect.left + bitmapWidth;
            rect.bottom = rect.top + bitmapHeight;

            imageRenderer.setOutput(rect, outputBundle);
            imageRenderer.renderToView(mPGGLSurfaceView, sdkCmdList);
        } else {
            // Unlike live, this path also stores the callback, so the deferred render can report
            // its result.
            hasPenddingRenderRequest = true;
            mPenddingCallback = resultCallback;
            mPenddingImage = bitmap;
            mPenddingBundle = new Bundle();
            mPenddingBundle.putInt("top_offset", offset);
            mPenddingBundle.putInt("preview_width", bitmapWidth);
            mPenddingBundle.putInt("preview_height", bitmapHeight);
            mPenddingBundle.putInt("screen_width", maxWidth);
            mPenddingBundle.putInt("screen_height", maxHeight);
        }
    }

    /**
     * Adds a 1x1 GL surface view to the given container so that its GLInfoListener receives the GL
     * callbacks; the key comes from mContext while the view itself is built on the given context.
     */
    public void startPrefCheck(Context context, ViewGroup view, final EditMarker editMarker) {
        PGGLSurfaceView view2 = new PGGLSurfaceView(context);
        view2.setKey(getEffectKey(mContext));
        view2.setListener(new GLInfoListener(this));
        view2.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        view.addView(view2);
    }

    /**
     * A single listener instance is shared by onCreate and every live call.
     */
    private PGGLListener mPGGLListener = new GLInfoListener(this);

    /**
     * Returns new points in a new list and leaves the input list as it is; every element must be a
     * PGMakeUpPoint, and an empty list gives an empty result.
     */
    private List adjustFacePointCoordinator(List points, int srcWidth, int srcHeight, int orientation) {
        List rotatedPoints = new ArrayList();
        for (Object object : points) {
            PGMakeUpPoint p = (PGMakeUpPoint) object;
            Point rotatedPoint = PointRotation.rotatePoint(p.getX(), p.getY(), srcWidth, srcHeight, orientation);
            PGMakeUpPoint pRotatedPoint = new PGMakeUpPoint(rotatedPoint.x, rotatedPoint.y);
            rotatedPoints.add(pRotatedPoint);
        }
        return rotatedPoints;
    }

}
