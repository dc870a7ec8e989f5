/*
 * Entry point for one-click editing, with one shared instance holding the pending request between
 * calls. startEdit records the activity, target class and paths and starts effect installation;
 * the listener then calls startEditInternal, whose background task prepares the image and ends in
 * jumpToEditActivity, which launches the target for a result and clears the request. The caller
 * later passes the returned intent to handleEditResult. Since the request lives in plain fields,
 * only one edit can be pending at a time.
 */
package us.renbenix.edit.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.utils.Logger;

/**
 * 一键美化入口类
 */

public class PGEditSDK {

    private static final String TAG = PGEditSDK.class.getSimpleName();
    private static final String PG_COMPOSITE_SDK_API_INSTALLS = "pg_composite_sdk_installs";
    private static final String PG_MIX_SDK_PREF_FILE_NAME = "pg_mix_sdk_prefs";

    public static final String PG_EDIT_SDK_SHADER_CHECK_RESULT = "PG_EDIT_SDK_SHADER_CHECK_RESULT";
    public static final String PG_EDIT_SDK_SHADER_CHECKED = "PG_EDIT_SDK_SHADER_CHECKED";

    public static final String PG_EDIT_SDK_DATA_INIT = "PG_EDIT_SDK_DATA_INIT";

    /**
     * 启动编辑界面时使用的REQUEST_CODE.
     */
    public static final int PG_EDIT_SDK_REQUEST_CODE = 50016;

    public static final int PG_EDIT_SDK_RESULT_CODE_CANCEL = 1;

    public static final int PG_EDIT_SDK_RESULT_CODE_NOT_CHANGED = 2;

    private static final PGEditSDK PG_MIX_SDK = new PGEditSDK();
    private static final PGEditSDK PG_EDIT_SDK = new PGEditSDK();

    /**
     * Shared by the task, listener, callback and runnables in this package; each one that
     * dismisses the dialog also sets this back to null.
     */
    ProgressDialog mProgressDialog;

    /**
     * 启动美化结果的Activity.
     */
    Activity mActivity;
    Class mClazz;
    String mFilePath;
    private String mDestFilePath;
    private Context mContext;

    private PGEditSDK() {

    }

    public static PGEditSDK instance() {
        return PG_MIX_SDK;
    }

    /**
     * Passes the working copy as input and the caller's destination as output_file, the same extra
     * handleEditResult reads back. A null path still clears the request, ending it without opening
     * anything.
     */
    final void jumpToEditActivity(String path) {
        if (path != null) {
            Intent intent = new Intent(mActivity, mClazz);
            intent.putExtra("input", path);
            intent.putExtra("output_file", mDestFilePath);
            mActivity.startActivityForResult(intent, PG_EDIT_SDK_REQUEST_CODE);
        }
        mActivity = null;
        mClazz = null;
        mFilePath = null;

    }

    final void startEditInternal(Activity activity, Class clazz, String filePath) {
        String editOrgFilePath = EditFilePaths.getEditOrgFilePath(activity);
        EditImageTask imageTask = new EditImageTask(this);
        // AsyncTask.execute must be called on the main thread, and a task object runs only once,
        // so each call builds a new task.
        imageTask.execute(new String[]{filePath, editOrgFilePath});
    }

    /**
     * 获取效果库的KEY.
     *
     * @param context 上下文
     */
    public String getKey(Context context) {
        return PGEditCoreAPI.getEffectKey(context);
    }

    /**
     * 处理EditActivity返回的结果.
     *
     * @param data startAcvitiyForResult返回的数据
     */
    public PGEditResult handleEditResult(Intent data) {
        PGEditResult result = new PGEditResult();
        // The thumbnail is decoded with its long side at 500 pixels and EXIF rotation applied;
        // with no output_file extra the result stays empty.
        String returnPath = data.getStringExtra("output_file");
        if (returnPath != null) {
            result.setReturnPhotoPath(returnPath);
            result.setThumbNail(BitmapUtils.decodeBitmap(returnPath, 500));
        }
        return result;
    }

    /**
     * 初始化整个SDK.
     *
     * @param application APP的application.
     */
    public void initSDK(Application application) {
        PGEditCoreAPI.init(application);
    }


    /**
     * 检测某个功能是否可用
     *
     * @param functionName 功能名称
     */
    public boolean isFunctionEnable(String functionName, Context context) {
        return PGEditCoreAPI.getFunctionList(context).contains(functionName);
    }

    /**
     * 开始执行一键美化
     *
     * @param activity             启动美化结果的Activity
     * @param clazz                启动美化结果的Activity的类
     * @param filePath             待美化的图片路径
     * @param destinationImagePath 处理后的图片存放路径
     */
    public void startEdit(Activity activity, Class clazz, String filePath, String destinationImagePath) {
        // Each call overwrites any pending request fields and turns logging off.
        Logger.setEnabled(false);
        mActivity = activity;
        mClazz = clazz;
        mFilePath = filePath;
        mDestFilePath = destinationImagePath;
        PGEditCoreAPI.installEffects(new EditStateListener(this));
    }


}
