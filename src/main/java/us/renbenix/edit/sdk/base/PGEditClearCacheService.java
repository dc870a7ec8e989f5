/*
 * Deletes named entries under a root folder on the IntentService worker thread, off the caller's
 * thread. startClearing packs the root path and name list into the intent, and onHandleIntent
 * joins each name to the root and removes it, recursing into folders.
 */
package us.renbenix.edit.sdk.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * 用于清理缓存数据。
 */

public class PGEditClearCacheService extends IntentService {

    public PGEditClearCacheService() {
        super("PGEditClearCacheService");
    }

    /**
     * 清理指定路径和指定名称的文件。
     *
     * @param rootPath  路径
     * @param clearName 文件名
     * @param context   上下文
     */
    public static void startClearing(String rootPath, String[] clearName, Context context) {
        Intent mIntent = new Intent(context, PGEditClearCacheService.class);
        mIntent.putExtra("root_path", rootPath);
        mIntent.putExtra("clear_name", clearName);
        context.startService(mIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String rootPath = intent.getStringExtra("root_path");
        String[] clearNames = intent.getStringArrayExtra("clear_name");

        // Nothing is deleted when either extra is missing.
        if (rootPath != null) {

            File rootDir = new File(rootPath);

            if (clearNames != null) {//根据指定需要清理的文件，delete指定的文件
                for (String clearName : clearNames) {
                    BitmapUtils.deleteFile(rootDir + File.separator + clearName);
                }
            }
        }
    }
}
