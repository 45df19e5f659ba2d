// Stand-in for MPAndroidChart 3.1 PieChart: draws the data set's slices, an optional hole with centre text, and value labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues, drawHole = true, drawCenterText = true;
    private int holeColor = Color.WHITE, centerTextColor = Color.BLACK;
    private float holeRadius = 50f, rotationAngle = 270f, centerTextSize;
    private CharSequence centerText;

    public PieChart(Context context) { this(context, null); }
    public PieChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        centerTextSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void setData(PieData data) { this.data = data; invalidate(); }
    public PieData getData() { return data; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setCenterText(CharSequence text) { centerText = text; }
    public void setCenterTextColor(int color) { centerTextColor = color; }
    public void setCenterTextSizePixels(float size) { centerTextSize = size; }
    public void setCenterTextTypeface(Typeface typeface) { textPaint.setTypeface(typeface); }
    public void setRotationAngle(float angle) { rotationAngle = angle; }

    // Touch, animation, transparent-circle and entry-label styling: nothing to do without gestures or entry labels.
    public void setExtraOffsets(float left, float top, float right, float bottom) { }
    public void setDragDecelerationFrictionCoef(float coef) { }
    /**
     * MPAndroidChart draws a translucent ring around the hole from these three settings; this stub
     * draws no ring and ignores them.
     */
    public void setTransparentCircleColor(int color) { }
    public void setTransparentCircleAlpha(int alpha) { }
    public void setTransparentCircleRadius(float percent) { }
    /**
     * The library shifts the centre text by this offset; this stub always centres it.
     */
    public void setCenterTextOffset(float x, float y) { }
    public void setRotationEnabled(boolean enabled) { }
    public void setHighlightPerTapEnabled(boolean enabled) { }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { }
    /**
     * MPAndroidChart draws each entry's label on its slice unless this is switched off; this stub
     * never draws entry labels.
     */
    public void setDrawEntryLabels(boolean enabled) { }
    public void setEntryLabelColor(int color) { }
    public void setEntryLabelTextSize(float size) { }
    public void highlightValues(Highlight[] highs) { }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        // With no data this stub draws nothing, while MPAndroidChart shows its no-data text.
        if (data == null || radius <= 0) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) total += e.getValue();
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        textPaint.setTextSize(set.getValueTextSize());
        for (int i = 0; i < entries.size() && total > 0; i++) {
            PieEntry e = entries.get(i);
            float sweep = 360f * e.getValue() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, true, paint);
            if (set.isDrawValuesEnabled()) {
                double mid = Math.toRadians(angle + sweep / 2);
                float value = usePercentValues ? 100f * e.getValue() / total : e.getValue();
                textPaint.setColor(set.getValueTextColor());
                String label = data.getValueFormatter().getPieLabel(value, e);
                drawLines(canvas, label, cx + (float) Math.cos(mid) * radius * 0.7f, cy + (float) Math.sin(mid) * radius * 0.7f);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText != null) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(centerTextSize);
            drawLines(canvas, centerText.toString(), cx, cy);
        }
    }

    private void drawLines(Canvas canvas, String text, float x, float y) {
        String[] lines = text.split("\n");
        float step = textPaint.getFontSpacing();
        float top = y - step * (lines.length - 1) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], x, top + i * step, textPaint);
    }
}
