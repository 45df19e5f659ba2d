// Stand-in for MPAndroidChart 3.1 OnChartValueSelectedListener: the app only passes null, and the stand-in chart has no selection.
package com.github.mikephil.charting.listener;

public interface OnChartValueSelectedListener { }
