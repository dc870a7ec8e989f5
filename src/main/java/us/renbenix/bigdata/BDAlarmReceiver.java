package us.renbenix.bigdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The batchInTime alarm ("bd_alarm"): uploads the finished log files.
 */
public class BDAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same upload BigData.onResume starts.
        BigDataUploader.getInstance().triggerUpload(context);
    }
}
