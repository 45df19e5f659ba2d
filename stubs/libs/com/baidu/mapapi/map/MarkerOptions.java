// Stand-in for Baidu Map SDK MarkerOptions: a marker description (the stand-in map draws no markers, so nothing is kept).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }
    public MarkerOptions position(LatLng position) { return this; }
    public MarkerOptions fixedScreenPosition(Point point) { return this; }
}
