/*
 * Body of the thread that BigDataUploader.init starts: it publishes the LocalInfo to the static
 * field, installs the HTTP, init and type clients, registers an upload status listener, creates
 * the executor and then calls startAfterInit. The captured uploader and context are later used by
 * UploadStatusListener.
 */
package us.renbenix.bigdata;

import android.content.Context;

import java.util.concurrent.Executors;

import org.json.JSONObject;

import us.renbenix.bigdata.task.init.HttpInitClient;
import us.renbenix.bigdata.task.type.TypeFetcher;
import us.renbenix.bigdata.upload.HttpUploader;
import us.renbenix.bigdata.log.LogManager;

class InitRunnable implements Runnable {

    final BigDataUploader uploader;
    final LocalInfo localInfo;
    final Context context;
    final JSONObject object;

    InitRunnable(BigDataUploader uploader, LocalInfo localInfo, Context context, JSONObject object) {
        this.uploader = uploader;
        this.localInfo = localInfo;
        this.context = context;
        this.object = object;
    }

    @Override
    public void run() {
        // The static localInfo is set first because startAfterInit and everything after it read it.
        BigDataUploader.localInfo = localInfo;
        uploader.httpClient = new HttpUploader();
        uploader.uploadInit = new HttpInitClient();
        uploader.getType = new TypeFetcher();
        // The listener holds this runnable so it can reach uploader and context when LogManager
        // reports a finished upload.
        LogManager.getInstance().setListener(new UploadStatusListener(this));
        uploader.applyJsonConfig(context, object);
        // The pool is in place before startAfterInit, whose requests run on it.
        uploader.executor = Executors.newCachedThreadPool();
        uploader.startAfterInit(context);
    }
}
