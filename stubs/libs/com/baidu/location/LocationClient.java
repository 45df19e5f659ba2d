// Stand-in for Baidu Location SDK LocationClient: each start reports one location, BDLocation.fromSetting(), on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = BDLocation.fromSetting();
            for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
        }
    };

    public LocationClient(Context context) { }

    public LocationClientOption getLocOption() { return option; }
    public void setLocOption(LocationClientOption option) { this.option = option == null ? new LocationClientOption() : option; }
    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

    public void registerLocationListener(final BDAbstractLocationListener listener) {
        listeners.add(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) { listener.onReceiveLocation(location); }
        });
    }

    /** One report per start: the scan span's repeats are not made. */
    public void start() { main.post(report); }

    /**
     * Only cancels a report still queued by start; unlike the SDK's client, there is no running
     * location service to shut down.
     */
    public void stop() { main.removeCallbacks(report); }

    public void restart() {
        stop();
        start();
    }
}
