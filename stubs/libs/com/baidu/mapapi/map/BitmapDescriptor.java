// Stand-in for Baidu Map SDK BitmapDescriptor: a marker image (never decoded: the stand-in map draws no markers).
package com.baidu.mapapi.map;

public class BitmapDescriptor { }
