// Stand-in for the AMap location SDK. The device is not rebuilt: the fix comes from the system
// property "amap.location" as "latitude,longitude,cityCode,cityName" (default: central Beijing);
// the value "none" makes every request fail with error code 12 (no fix). Fixes are delivered on
// the main thread, once for a minTime <= 0, else again every minTime ms until removeUpdates.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    public static final String SETTING = "amap.location";
    public static final String DEFAULT_FIX = "39.9087,116.3975,010,北京市";
    static final int ERROR_NO_FIX = 12;

    private static LocationManagerProxy instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /** The fix is the setting's, whichever source is allowed. */
    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(final String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (requests.get(listener) != this) {
                    return;
                }
                if (minTime > 0) {
                    handler.postDelayed(this, minTime);
                } else {
                    requests.remove(listener);
                }
                listener.onLocationChanged(locate(provider));
            }
        };
        requests.put(listener, delivery);
        handler.post(delivery);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable delivery = requests.remove(listener);
        if (delivery != null) {
            handler.removeCallbacks(delivery);
        }
    }

    public void destroy() {
        for (Runnable delivery : requests.values()) {
            handler.removeCallbacks(delivery);
        }
        requests.clear();
        synchronized (LocationManagerProxy.class) {
            instance = null;
        }
    }

    static AMapLocation locate(String provider) {
        AMapLocation location = new AMapLocation(provider);
        String fix = System.getProperty(SETTING, DEFAULT_FIX);
        String[] parts = fix.split(",");
        if (parts.length < 4) {
            location.setAMapException(new AMapLocException(ERROR_NO_FIX, "no fix"));
            return location;
        }
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setCityCode(parts[2].trim());
        location.setCity(parts[3].trim());
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
