/*
 * Handles the messages BigDataUploader posts to its handler: what 0, sent with a delay from
 * startAfterInit, calls fetchConfig, and what 1, from triggerUpload, calls startUploadService.
 * Nothing runs while the uploader has no context.
 */
package us.renbenix.bigdata;

import android.os.Handler;
import android.os.Message;

import us.renbenix.common.log.Logger;

class UploadHandlerCallback implements Handler.Callback {
    final BigDataUploader uploader;

    UploadHandlerCallback(BigDataUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (uploader.context == null) {
            Logger.info("log handleMessage mContext is null");
        } else {
            switch (msg.what) {
                case 0:
                    Logger.info("log startNewTimer-------------------------mDelayUpTime upload");
                    uploader.fetchConfig(uploader.context);
                    break;
                case 1:
                    uploader.startUploadService(uploader.context);
                    break;
                default:
                    break;
            }
        }
        // Returning true marks the message handled, so the Handler does not call its own
        // handleMessage.
        return true;
    }
}
