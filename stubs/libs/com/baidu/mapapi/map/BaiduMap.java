// Stand-in for Baidu Map SDK BaiduMap: keeps the status it is moved to, tells the status listener about the move and reports one render.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Reason code of a move made by the app (not by a gesture). */
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) { this.view = view; }

    public UiSettings getUiSettings() { return uiSettings; }

    /** Nothing is drawn, so there is nothing to clear. */
    public void clear() { }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus status = update.status;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener == null) return;
                statusListener.onMapStatusChangeStart(status);
                statusListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
                statusListener.onMapStatusChange(status);
                statusListener.onMapStatusChangeFinish(status);
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { statusListener = listener; }

    public void setOnMapRenderCallbadk(final OnMapRenderCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() { callback.onMapRenderFinished(); }
        });
    }

    /** The map is always centred on the point asked about. */
    public Projection getProjection() {
        return new Projection() {
            @Override
            public Point toScreenLocation(LatLng latLng) { return new Point(view.getWidth() / 2, view.getHeight() / 2); }
        };
    }

    /** Markers are not drawn on the empty map. */
    public void addOverlay(OverlayOptions options) { }
}
