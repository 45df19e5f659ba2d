// Stand-in for MPAndroidChart 3.1 ValueFormatter: turns a slice value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.PieEntry;

public abstract class ValueFormatter {
    public String getPieLabel(float value, PieEntry pieEntry) { return String.valueOf(value); }
}
