// Stand-in for Baidu Map SDK SDKInitializer: nothing native to load and no key to check.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) { }

    /** Coordinates are taken as given whatever the type. */
    public static void setCoordType(CoordType coordType) { }
}
