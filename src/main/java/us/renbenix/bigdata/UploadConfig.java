package us.renbenix.bigdata;

/**
 * Upload settings as the server's config answer names them (TypeFetcher); the uploader reads them
 * under its own names. The defaults are the uploader's own.
 */
public class UploadConfig {
    /**
     * Fields bear the server's names; the getters give the uploader's names, e.g. postPush is
     * isNeedInit.
     */
    private String mechanism = UploadType.batchInQuantum.name();
    /**
     * KB for batchInQuantum, hours for batchInTime.
     */
    private float num = 1.0f;
    private boolean postPush = true;
    private boolean onStartUp = true;
    private int onStartUpDelay = 5;
    private boolean onExit = true;

    public void setMechanism(String mechanism) {
        this.mechanism = mechanism;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public void setPostPush(boolean postPush) {
        this.postPush = postPush;
    }

    public void setOnStartUp(boolean onStartUp) {
        this.onStartUp = onStartUp;
    }

    public void setOnStartUpDelay(int onStartUpDelay) {
        this.onStartUpDelay = onStartUpDelay;
    }

    public void setOnExit(boolean onExit) {
        this.onExit = onExit;
    }

    public String getUploadType() {
        return mechanism;
    }

    public float getThreshold() {
        return num;
    }

    public boolean isNeedInit() {
        return postPush;
    }

    public boolean isUploadOnStart() {
        return onStartUp;
    }

    public int getDelayTime() {
        return onStartUpDelay;
    }

    public boolean isUploadOnExit() {
        return onExit;
    }
}
