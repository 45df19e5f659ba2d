// Stand-in for Baidu Map SDK OverlayOptions: something to put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions { }
