package us.renbenix.bigdata;

import android.content.Context;
import android.provider.Settings;

import java.io.Serializable;

/**
 * Who uploads and where: the app's account and user, and the server's type, init and data URLs,
 * under the address in the system property bigdata.server. Handed to BDUpService as an extra.
 */
public class LocalInfo implements Serializable {
    /**
     * Read when the object is built and serialized with it, so BDUpService uses the same server.
     */
    private final String server = System.getProperty("bigdata.server", "http://127.0.0.1:8765");
    private final String account;
    private final String userId;

    LocalInfo(BigDataConfig config) {
        this.account = config.packageName;
        // A missing user id is kept as "", so a caller can fall back to getDefaultUserId.
        this.userId = config.userId == null ? "" : config.userId;
    }

    public String getTypeUrl(Context context) {
        return server + "/type";
    }

    public String getInitUrl(Context context) {
        return server + "/init";
    }

    public String getDataUrl(Context context) {
        return server + "/data";
    }

    /**
     * The app's package name; "unknown" when the host app gave none.
     */
    public String getAccount(Context context) {
        return (account == null || account.length() == 0) ? "unknown" : account;
    }

    /**
     * The device's id, used when the host app gave no user id.
     */
    public String getDefaultUserId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null; "" is returned then.
        return id == null ? "" : id;
    }

    public String getUserId() {
        return userId;
    }
}
