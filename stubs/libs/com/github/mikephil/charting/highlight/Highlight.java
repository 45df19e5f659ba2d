// Stand-in for MPAndroidChart 3.1 Highlight: the app only clears highlights (passes null).
package com.github.mikephil.charting.highlight;

public class Highlight { }
