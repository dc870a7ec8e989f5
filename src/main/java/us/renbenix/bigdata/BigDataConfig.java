/*
 * Holds the host app's init settings in package-private fields that LocalInfo reads directly when
 * BigData.init builds it. The setters only store and check nothing, so an unset string stays null
 * and devMode stays false.
 */
package us.renbenix.bigdata;

/**
 * What the host app tells the log uploader at init.
 */
public class BigDataConfig {
    String appVersion;
    String location;
    String userId;
    String separator;
    String channel;
    String networkType;
    String uploadMode;
    boolean devMode;
    String extraKey;
    String extraValue;
    String packageName;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setUploadMode(String uploadMode) {
        this.uploadMode = uploadMode;
    }

    public void setDevMode(boolean devMode) {
        this.devMode = devMode;
    }

    /**
     * Holds one extra pair only: a second call replaces both the key and the value.
     */
    public void setExtra(String key, String value) {
        this.extraKey = key;
        this.extraValue = value;
    }

    /**
     * LocalInfo reads this as the account and turns a null or empty value into "unknown".
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
