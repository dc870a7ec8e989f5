package us.renbenix.bigdata;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Uploads the finished log files to the data URL of the LocalInfo in the extra "bd_local_info".
 */
public class BDUpService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no LocalInfo to upload with.
        if (intent != null) {
            LocalInfo info = (LocalInfo) intent.getSerializableExtra("bd_local_info");
            BigDataUploader.getInstance().sendRequest(getApplicationContext(), info, null);
        }
        // The upload goes on on the uploader's own thread.
        stopSelf(startId);
        // A killed service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
