// Stand-in for Baidu Map SDK GeoCodeResult: forward geocoding is never asked for by the app.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult { }
