// Stand-in for AMap Location AMapLocation: a successful fix (error code 0).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) { super(provider); }

    public int getErrorCode() { return 0; }
    public String getErrorInfo() { return "success"; }
}
