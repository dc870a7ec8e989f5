/*
 * Schedules and triggers uploads of log data from a single shared instance that holds the upload
 * settings, the executor and the repeating alarm. init starts InitRunnable on a new thread, which
 * sets the static localInfo and the HTTP clients and then calls startAfterInit. startAfterInit
 * restores saved preferences, checks the account, and may start the type and init requests, a
 * delayed handler message and a repeating alarm. A successful type request returns through
 * ConfigCallback into applyConfig, which updates these fields and saves them with PrefsStore. The
 * alarm, via triggerUpload, and the handler messages both lead to startUploadService, which hands
 * localInfo to BDUpService.
 */
package us.renbenix.bigdata;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import us.renbenix.bigdata.callback.Callback;
import us.renbenix.bigdata.callback.NoOpCallback;
import us.renbenix.bigdata.log.LogManager;
import us.renbenix.bigdata.store.PrefsStore;
import us.renbenix.bigdata.task.init.InitClient;
import us.renbenix.bigdata.task.init.InitTask;
import us.renbenix.bigdata.task.type.TypeFetcher;
import us.renbenix.bigdata.task.type.TypeTask;
import us.renbenix.bigdata.upload.HttpUploader;
import us.renbenix.bigdata.upload.UploadTask;
import us.renbenix.common.log.Logger;

/**
 * Schedules and dispatches big data log uploads.
 */
class BigDataUploader {

    /**
     * Built once by the first sendRequest or sendDefaultRequest and reused afterwards, so it keeps
     * that first call's url, context, handler and callback.
     */
    private UploadTask dataRequest;
    /**
     * A Handler built with only a Callback binds to the Looper of the thread that runs this
     * initializer, i.e. the thread that first calls getInstance; UploadHandlerCallback handles
     * what 0 (fetchConfig) and what 1 (startUploadService).
     */
    private Handler handler = new Handler(new UploadHandlerCallback(this));
    Context context;

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private volatile static BigDataUploader instance;
    /**
     * Shared by fetchData, uploadFile and the send methods; InitRunnable replaces it, and each of
     * those methods also creates a cached pool if it is still null.
     */
    ExecutorService executor;
    InitClient uploadInit;
    TypeFetcher getType;
    HttpUploader httpClient;

    private static long lastRequestTime = 0;
    private boolean uploadOnStart = true;
    private boolean needInit = true;
    /**
     * Holds the name() of an UploadType constant; every check compares these strings rather than
     * enum values.
     */
    private String uploadType = UploadType.batchInQuantum.name();
    /**
     * Alarm interval in hours; resetTimer skips restarting when asked for this same value while an
     * alarm is set.
     */
    private float fileTime = 0.05f;
    PendingIntent alarmIntent = null;
    AlarmManager alarmManager = null;
    private boolean canRequest = true;
    private boolean uploadOnExit = true;
    /**
     * Used as a delay in milliseconds for handler message 0 in startAfterInit; zero or less sends
     * no message.
     */
    private int delayTime = 5;
    /**
     * Set by startAfterInit from isConfigValid and checked by startUploadService.
     */
    private boolean configValid = true;
    /**
     * Static and set by InitRunnable before startAfterInit; until then fetchConfig and
     * startUploadService do nothing.
     */
    static LocalInfo localInfo;

    static Handler createHandler() {
        // Returns a main-thread Handler only when called on the main looper; from any other thread
        // the tasks receive null.
        return (Looper.myLooper() == Looper.getMainLooper()) ? new Handler() : null;
    }

    /**
     * start timer
     *
     * @param context
     * @param time    interval in hours
     */
    private void startTimer(Context context, float time) {
        // hours to milliseconds
        long interval = (long) (time * 3600000F);
        // Hours become milliseconds, e.g. the default fileTime of 0.05 gives 0.05 * 3600000 =
        // 180000 ms, three minutes.
        Logger.debug("log startNewTimer-------------------------time:" + interval);
        Intent intent = new Intent(context, BDAlarmReceiver.class);
        intent.setAction("bd_alarm");
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An ELAPSED_REALTIME_WAKEUP alarm with a trigger time of 0 is already due, so it fires at
        // once and then every interval, waking the device to deliver "bd_alarm" to
        // BDAlarmReceiver.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, interval, alarmIntent);
    }

    /**
     * Does nothing with the json passed at init.
     *
     * @param context application context.
     * @param json    data passed at init.
     */
    void applyJsonConfig(Context context, JSONObject json) {
    }

    /**
     * apply config.
     *
     * @param context app context.
     * @param config  upload config.
     */
    void applyConfig(Context context, UploadConfig config) {
        // A null config leaves all fields and stored preferences unchanged.
        if (config != null) {
            uploadType = config.getUploadType();
            Logger.debug("log mUploadType---------------" + uploadType);
            // Any type other than batchInTime stops a running alarm; the alarmIntent field itself
            // keeps its value.
            if (!UploadType.batchInTime.name().equals(uploadType)) {
                if (alarmIntent != null && alarmManager != null) {
                    Logger.debug("log startNewTimer-------------------------cancel");
                    alarmManager.cancel(alarmIntent);
                    alarmIntent.cancel();
                }
            }

            LogManager.getInstance().setUploadType(uploadType);

            // Preferences are loaded, edited and saved as one set at the end so that loadConfig
            // can restore them on the next start.
            Properties properties = PrefsStore.load(context);
            properties.setProperty("pref_upload_type", uploadType);

            if (UploadType.batchInQuantum.name().equals(uploadType)) {
                // For batchInQuantum the threshold is a file size in KB, since shouldUpload
                // compares bytes against threshold * 1024.
                properties.setProperty("pref_upload_file_size", String.valueOf(config.getThreshold()));
                LogManager.getInstance().setThreshold(config.getThreshold());
            } else if (UploadType.batchInTime.name().equals(uploadType)) {
                // For batchInTime the same threshold is read as an interval in hours for the
                // alarm.
                float time = config.getThreshold();
                resetTimer(context, time);
                properties.setProperty("pref_upload_file_time", String.valueOf(time));
            }

            // These flags take effect on later calls: needInit and uploadOnStart in the next
            // startAfterInit, uploadOnExit in startUploadService.
            needInit = config.isNeedInit();
            uploadOnStart = config.isUploadOnStart();
            uploadOnExit = config.isUploadOnExit();
            delayTime = config.getDelayTime();
            // Only a positive delay is stored.
            if (delayTime > 0) {
                properties.setProperty("pref_upload_delay_time", String.valueOf(delayTime));
            }
            properties.setProperty("pref_upload_exit", String.valueOf(uploadOnExit));
            properties.setProperty("pref_upload_need_init", String.valueOf(needInit));
            properties.setProperty("pref_upload_on_start", String.valueOf(uploadOnStart));
            PrefsStore.save(context, properties);
        }
    }

    /**
     * Singleton BigDataUploader instance object.
     */
    public static BigDataUploader getInstance() {
        if (instance == null) {
            synchronized (BigDataUploader.class) {
                if (instance == null) {
                    instance = new BigDataUploader();
                }
            }
        }
        return instance;
    }

    /**
     * reset timer.
     *
     * @param context app context.
     * @param time    timer interval.
     */
    private void resetTimer(Context context, float time) {
        // The first call, with no alarm yet, always starts one; afterwards, with fileTime 0.05,
        // asking for 0.05 returns at once, while asking for 1.0 stores 1.0, cancels the old alarm
        // and starts a one-hour one.
        if (alarmIntent != null) {
            if (time == fileTime) {
                return;
            }
            Logger.debug("log startNewTimer-------------------------cancel");
            fileTime = time;
            if (alarmIntent != null && alarmManager != null) {
                alarmManager.cancel(alarmIntent);
                alarmIntent.cancel();
            }
        }
        startTimer(context, time);
    }

    /**
     * fetch config from url.
     *
     * @param context  app context.
     * @param callback callback.
     */
    private void fetchData(Context context, Callback callback) {
        // A missing callback becomes a NoOpCallback, so the task always has one to call.
        if (callback == null) {
            callback = new NoOpCallback();
        }
        String url = localInfo.getTypeUrl(context);

        // Without a type url or fetcher the call logs and returns, and the callback is never
        // invoked.
        if (url == null || getType == null) {
            Logger.error("url: " + url + " mBdGetType: " + getType);
            return;
        }

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // The TypeTask runs on the pool; its result reaches the callback, which for fetchAndApply
        // is ConfigCallback.
        executor.execute(new TypeTask(getType, url, createHandler(), callback));
    }

    /**
     * upload file request.
     *
     * @param context  app context.
     * @param callback callback.
     */
    private void uploadFile(Context context, Callback callback) {
        if (callback == null) {
            callback = new NoOpCallback();
        }

        String url = localInfo.getInitUrl(context);
        // Follows the same guard as fetchData: no init client or url means a log entry and no
        // request.
        if (uploadInit == null || url == null) {
            Logger.error("mBdUploadInit: " + uploadInit + " url: " + url);
            return;
        }

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new InitTask(uploadInit, url, createHandler(), callback));
    }

    /**
     * start upload service.
     *
     * @param context app context.
     */
    final void startUploadService(Context context) {
        // Needs a valid configuration from startAfterInit and upload-on-exit enabled; otherwise
        // nothing is sent to the service.
        if (uploadOnExit && configValid && (localInfo != null)) {
            // putExtra needs LocalInfo to be Parcelable or Serializable for this to compile.
            Intent intent = new Intent(context, BDUpService.class);
            intent.putExtra("bd_local_info", localInfo);
            context.startService(intent);
        }
    }

    /**
     * if need init upload file
     *
     * @param context app context.
     */
    private void initUpload(Context context) {
        if (needInit) {
            uploadFile(context, new EmptyUploadCallback(this));
        }
    }

    /**
     * upload on startup when configured
     *
     * @param context app context.
     */
    private void fetchOnStartup(Context context) {
        // Runs when the type is batchOnStartup or uploadOnStart is set; fetchConfig sends the
        // default data upload, not a configuration request.
        if (UploadType.batchOnStartup.name().equals(uploadType) || uploadOnStart) {
            fetchConfig(context);
        }
    }

    /**
     * apply upload config callback.
     *
     * @param context app context.
     */
    private void fetchAndApply(Context context) {
        // A successful reply reaches ConfigCallback.onSuccess, which calls applyConfig with the
        // same context.
        fetchData(context, new ConfigCallback(this, context));
    }

    /**
     * check if config valid or not
     *
     * @param context app context
     * @return boolean.
     */
    private boolean isConfigValid(Context context) {
        boolean result = false;
        // The do/while(false) acts as a block that any break leaves with result false; valid needs
        // a context, localInfo, and an account that is not "unknown", and a null account counts as
        // valid.
        do {
            if (context == null) {
                break;
            }

            if (localInfo == null) {
                Logger.debug("mConfiguration mBdLocalInfo == null");
                break;
            }

            String account = localInfo.getAccount(context);
            if (account != null && "unknown".equals(account)) {
                break;
            }
            result = true;
        } while (false);
        return result;
    }

    /**
     * load local config.
     *
     * @param context app context.
     */
    private void loadConfig(Context context) {
        if (context != null && localInfo != null) {
            String defaultUserId = localInfo.getDefaultUserId(context);
            String userId = localInfo.getUserId();
            LogManager.getInstance().setDefaultUserId(defaultUserId);
            LogManager.getInstance().setUserId(userId);
            Properties properties = PrefsStore.load(context);
            // Throttles requests across restarts: with a stored time of 10000 and now 13000 the
            // gap of 3000 ms is below 5000, so canRequest is false and the stored time stays; at
            // 16000 requests are allowed and 16000 is stored.
            long requestTime = System.currentTimeMillis();
            long latestTime = Long.parseLong(properties.getProperty("pref_upload_request_time", "0"));
            if ((requestTime - latestTime) < 5 * 1000L) {
                canRequest = false;
            } else {
                canRequest = true;
                properties.setProperty("pref_upload_request_time", String.valueOf(requestTime));
            }
            // The type falls back to batchInQuantum when none was saved.
            uploadType = properties.getProperty("pref_upload_type", UploadType.batchInQuantum.name());
            // With no stored file name, the current time in milliseconds is used as the account
            // name.
            String name = properties.getProperty("pref_upload_file_name", String.valueOf(System.currentTimeMillis()));
            LogManager.getInstance().setAccount(name);
            LogManager.getInstance().setUploadType(uploadType);

            if (UploadType.batchInQuantum.name().equals(uploadType)) {
                // Missing or unparsable values give 1, i.e. a 1 KB threshold or a one-hour
                // interval; any other type gets threshold 1.
                String size = properties.getProperty("pref_upload_file_size", "1.0");
                LogManager.getInstance().setThreshold((BigDataUtils.parseFloat(size, 1)));
            } else if (UploadType.batchInTime.name().equals(uploadType)) {
                String time = properties.getProperty("pref_upload_file_time", "1.0");
                // Only fileTime is set here; startAfterInit then passes it to resetTimer.
                fileTime = BigDataUtils.parseFloat(time, 1);
            } else {
                LogManager.getInstance().setThreshold(1);
            }

            // Saving persists the request time written above.
            PrefsStore.save(context, properties);
        }
    }

    /**
     * Called from InitRunnable's thread. The type and init requests need canRequest; the startup
     * upload and delayed message need only a valid config; the batchInTime alarm starts even when
     * the config is invalid.
     */
    final void startAfterInit(Context context) {
        if (context != null) {
            loadConfig(context);
            configValid = isConfigValid(context);
            if (configValid) {
                Logger.debug("log startNewTimer-------------------------mCanRequest " + canRequest);
                if (canRequest) {
                    fetchAndApply(context);
                    initUpload(context);
                }
                fetchOnStartup(context);
                if (delayTime > 0) {
                    // Message 0 later makes UploadHandlerCallback call fetchConfig on the
                    // handler's thread.
                    handler.sendEmptyMessageDelayed(0, delayTime);
                }
            }
            if (UploadType.batchInTime.name().equals(uploadType)) {
                resetTimer(context, fileTime);
            }
        }
    }

    /**
     * timer trigger the method
     *
     * @param context app context.
     */
    public void triggerUpload(Context context) {
        // Cancelling ends the repeating alarm; startAfterInit or applyConfig have to call
        // resetTimer again to restore it.
        if (alarmIntent != null && alarmManager != null) {
            Logger.debug("log startNewTimer-------------------------cancel mTimer");
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
            // Clearing the field makes the next resetTimer start a fresh alarm instead of
            // comparing against fileTime.
            alarmIntent = null;
        }
        if (handler != null) {
            // Message 1 makes UploadHandlerCallback call startUploadService on the handler's
            // looper thread; the direct call below is the fallback.
            handler.sendEmptyMessage(1);
        } else {
            startUploadService(context);
        }
    }

    /**
     * init upload and run start method.
     *
     * @param context app context.
     * @param info    upload local info.
     * @param json    data passed at init.
     */
    public void init(final Context context, final LocalInfo info, final JSONObject json) {
        BigDataUploader.lastRequestTime = 0;
        // The context is kept for UploadHandlerCallback; the remaining setup runs on a new thread,
        // so init returns at once.
        this.context = context;
        new Thread(new InitRunnable(this, info, context, json)).start();
    }

    /**
     * send big data upload request.
     *
     * @param context  app context.
     * @param info     upload local info.
     * @param callback upload response callback.
     */
    public void sendRequest(Context context, LocalInfo info, Callback callback) {
        // A null context returns before the callback is replaced, so no callback is called in that
        // case.
        if (context == null) {
            Logger.error("----------->context == null");
            return;
        }
        if (callback == null) {
            callback = new NoOpCallback();
        }
        if (info == null) {
            Logger.error("----------->mBdLocalInfo == null");
            return;
        }
        if (httpClient == null) {
            // Created here as well when init has not run yet.
            httpClient = new HttpUploader();
        }

        String url = info.getDataUrl(context);
        if (url == null) {
            Logger.error("url: is null or data is null");
            return;
        }

        if (dataRequest == null) {
            // Only the first call builds the task; later calls rerun it with its first url and
            // callback even when info or callback differ.
            dataRequest = new UploadTask(httpClient, url, context, createHandler(), callback);
        }

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(dataRequest);
    }

    /**
     * send big data upload request.
     *
     * @param context  app context.
     * @param callback upload response callback.
     */
    public void sendDefaultRequest(Context context, Callback callback) {
        // Same steps as sendRequest but uses the static localInfo, and it shares the same cached
        // dataRequest.
        if (context == null) {
            Logger.error("----------->context == null");
            return;
        }
        if (callback == null) {
            callback = new NoOpCallback();
        }
        if (localInfo == null) {
            Logger.error("----------->mBdLocalInfo == null");
            return;
        }
        if (httpClient == null) {
            httpClient = new HttpUploader();
        }

        String url = localInfo.getDataUrl(context);
        if (url == null) {
            Logger.error("url: is null or data is null");
            return;
        }

        if (dataRequest == null) {
            dataRequest = new UploadTask(httpClient, url, context, createHandler(), callback);
        }

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(dataRequest);
    }

    /**
     * send the default upload request with the log upload callback.
     *
     * @param context app context.
     */
    public void fetchConfig(Context context) {
        // Does nothing until InitRunnable has set localInfo.
        if (localInfo != null) {
            sendDefaultRequest(context, new LogUploadCallback(this));
        }
    }
}
