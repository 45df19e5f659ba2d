// Stand-in for MPAndroidChart 3.1 Description: the app only switches it off, and the stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) { }
}
