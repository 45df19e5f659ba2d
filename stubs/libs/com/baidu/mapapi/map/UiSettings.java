// Stand-in for Baidu Map SDK UiSettings: there are no gestures to switch.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) { }
}
