// Stand-in for Baidu Map SDK MapView: an empty light panel with one BaiduMap (no tiles are drawn).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) { this(context, null); }
    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(233, 238, 226));
    }

    public BaiduMap getMap() { return map; }

    // No controls, rendering thread or GL surface to show, pause or free.
    public void showZoomControls(boolean show) { }
    public void showScaleControl(boolean show) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
}
