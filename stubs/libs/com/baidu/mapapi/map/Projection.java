// Stand-in for Baidu Map SDK Projection: map point to screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public interface Projection {
    Point toScreenLocation(LatLng latLng);
}
