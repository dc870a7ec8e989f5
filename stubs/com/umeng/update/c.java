// Stand-in for the Umeng update client (not served by any registry). The newest published
// version is the system property "umeng.update.latest" (a version name such as 2.1.0); a check
// compares it with the app's own versionName. No download is made: "update" only answers the
// dialog listener.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class c {
    public static final String SETTING = "umeng.update.latest";
    public static final int STATUS_HAS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;
    public static final int STATUS_NO_WIFI = 2;
    public static final int STATUS_UPDATE = 5;
    public static final int STATUS_NOT_NOW = 6;

    private static d updateListener;
    private static a_2 dialogListener;
    private static boolean autoPopup = true;
    private static boolean onlyWifi = true;

    /** A global flag of the client; the stand-in has no update config that it would switch. */
    public static void b(boolean enabled) {
    }

    /** Only on wifi when true. */
    public static void c(boolean enabled) {
        onlyWifi = enabled;
    }

    /** Whether a found update shows its dialog by itself. */
    public static void d(boolean enabled) {
        autoPopup = enabled;
    }

    public static void a(d listener) {
        updateListener = listener;
    }

    public static void a(a_2 listener) {
        dialogListener = listener;
    }

    /** A forced check: it ignores the wifi-only setting. */
    public static void a(Context context) {
        check(context, true);
    }

    /** A normal check. */
    public static void b(Context context) {
        check(context, false);
    }

    public static void a(Context context, f response) {
        if (response == null || !response.hasUpdate) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerDialog(STATUS_UPDATE);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerDialog(STATUS_NOT_NOW);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static void answerDialog(int status) {
        if (dialogListener != null) {
            dialogListener.a(status);
        }
    }

    private static void check(final Context context, boolean force) {
        final int status;
        final f response;
        if (!force && onlyWifi && !onWifi(context)) {
            status = STATUS_NO_WIFI;
            response = null;
        } else {
            String latest = System.getProperty(SETTING);
            boolean newer = latest != null && compareVersions(latest, currentVersion(context)) > 0;
            status = newer ? STATUS_HAS_UPDATE : STATUS_NO_UPDATE;
            response = new f(newer, newer ? latest : currentVersion(context));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.a(status, response);
                }
                if (status == STATUS_HAS_UPDATE && autoPopup) {
                    a(context, response);
                }
            }
        });
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static String currentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted version names part by part as numbers. */
    static int compareVersions(String left, String right) {
        String[] a = left.split("\\.");
        String[] b = (right == null ? "0" : right).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseOrZero(a[i]) : 0;
            int y = i < b.length ? parseOrZero(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseOrZero(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
