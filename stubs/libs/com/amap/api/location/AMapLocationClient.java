// Stand-in for AMap Location AMapLocationClient: each start reports one location (latitude,longitude from the "stub.location" setting) on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String DEFAULT = "36.0671,120.3826";
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener == null) return;
            String[] f = System.getProperty("stub.location", DEFAULT).split(",");
            AMapLocation location = new AMapLocation("stub");
            location.setLatitude(Double.parseDouble(f[0].trim()));
            location.setLongitude(Double.parseDouble(f[1].trim()));
            listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) { }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    /** The one report per start is what a once-only option asks for; other options change nothing here. */
    public void setLocationOption(AMapLocationClientOption option) { }

    public void startLocation() { main.post(report); }
}
