// Stand-in for Baidu Map SDK ReverseGeoCodeOption: the point to look up.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) { this.location = location; return this; }

    /** Only the address is answered, never nearby POIs, so the radius does not matter. */
    public ReverseGeoCodeOption radius(int radius) { return this; }
}
