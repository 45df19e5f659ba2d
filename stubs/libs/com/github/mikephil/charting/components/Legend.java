// Stand-in for MPAndroidChart 3.1 Legend: the app switches it off, and the stand-in chart draws none, so its styling is accepted and unused.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public void setEnabled(boolean enabled) { }
    public void setVerticalAlignment(LegendVerticalAlignment value) { }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { }
    public void setOrientation(LegendOrientation value) { }
    public void setDrawInside(boolean value) { }
    public void setXOffset(float value) { }
    public void setYOffset(float value) { }
    public void setTextSize(float value) { }
    public void setWordWrapEnabled(boolean value) { }
    public void setTextColor(int color) { }
}
