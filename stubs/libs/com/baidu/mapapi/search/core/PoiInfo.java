// Stand-in for Baidu Map SDK PoiInfo: a point of interest (the stand-in geocoder finds none).
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String address;
}
