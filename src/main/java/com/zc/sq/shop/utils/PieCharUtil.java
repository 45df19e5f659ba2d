/*
 * Configures MPAndroidChart pie charts in two styles. The listener overload draws a tappable full
 * pie with percentage values shown outside the slices. It fills the chart through setData using
 * material colours and a formatter built on concat. The total overload draws a ring with a score
 * caption in the centre, two fixed colours, no values and no highlight. Each call replaces the
 * chart's data and redraws it, so it can be repeated with new entries.
 */
package com.zc.sq.shop.utils;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PieCharUtil {
    /**
     * Ring slice colours in order: the first entry gets the orange-red and the second the light
     * grey, and further entries cycle through them again.
     */
    public final static int[] PIE_COLORS = {Color.rgb(243, 108, 81), Color.rgb(239, 239, 239)};


    public static void showPieChart(PieChart select_chart, OnChartValueSelectedListener listener, ArrayList<PieEntry> entries) {
        // With percent values on, the formatter below receives each slice's share out of 100
        // rather than its raw value, e.g. entries 1 and 3 arrive as 25 and 75.
        select_chart.setUsePercentValues(true);
        select_chart.getDescription().setEnabled(false);

        select_chart.setExtraOffsets(5, 10, 5, 5);

        select_chart.setDragDecelerationFrictionCoef(0.95f);

        select_chart.setDrawHoleEnabled(false);
        select_chart.setHoleColor(Color.WHITE);

        select_chart.setTransparentCircleColor(Color.WHITE);
        select_chart.setTransparentCircleAlpha(110);

        select_chart.setHoleRadius(58f);
        select_chart.setTransparentCircleRadius(0f);

        select_chart.setDrawCenterText(true);

        select_chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        select_chart.setRotationEnabled(true);
        // 饼图选择区域变大或变小
        select_chart.setHighlightPerTapEnabled(true);
        // Receives slice taps, which setHighlightPerTapEnabled enables just above.
        select_chart.setOnChartValueSelectedListener(listener);

        //主要内容不显示
        select_chart.setDrawEntryLabels(false);
        //注释不显示


        select_chart.getLegend().setEnabled(false);
        Legend l = select_chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXOffset(8f);
        l.setYOffset(8f);
        l.setTextSize(10f);
        l.setWordWrapEnabled(true);
        l.setTextColor(App.getContext().getResources().getColor(R.color.gray_text));

        select_chart.setEntryLabelColor(Color.WHITE);

        select_chart.setEntryLabelTextSize(12f);

        setData(entries, select_chart);
    }




    private static void setData(ArrayList<PieEntry> entries, PieChart select_chart) {
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLineColor(Color.parseColor("#3379CA"));
        // Values sit outside their slices and are joined to them by a line; the two part lengths
        // and the 80 percent offset set where that line starts and bends.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setUsingSliceColorAsValueLineColor(false);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(12);
        dataSet.setValueTextColor(App.getContext().getResources().getColor(R.color.base_text_color));

        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLinePart1OffsetPercentage(80.f);

        dataSet.setDrawIcons(false);

        // Leaves a gap of 3 between slices, and a tapped slice moves out by 5.
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Copies the library palette into a list; slices take its colours in turn and repeat once
        // it runs out.
        ArrayList<Integer> _colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.MATERIAL_COLORS)
            _colors.add(c);

        dataSet.setColors(_colors);


        PieData data = new PieData(dataSet);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                // A zero slice shows only "0%" without its label; others show the label, a
                // newline, then the rounded percent, e.g. label "A" with 33.333 gives "A" above
                // "33.33%".
                if (value == 0) {
                    return "0%";
                }
                return pieEntry.getLabel() + "\n" + concat(value);
            }
        });
        select_chart.setData(data);
        // undo all highlights
        select_chart.highlightValues(null);
        select_chart.invalidate();
    }


    public static void showPieChart(PieChart select_chart, ArrayList<PieEntry> list, String total) {

        select_chart.getDescription().setEnabled(false);
        select_chart.setDragDecelerationFrictionCoef(0.95f);
        select_chart.setDrawCenterText(true);
        // The fixed caption sits on the first line and total on the second, e.g. total "86" shows
        // 86 under the caption.
        select_chart.setCenterText("得分\n" + total);
        select_chart.setCenterTextColor(Color.parseColor("#a1a1a1"));
        select_chart.setCenterTextSizePixels(36);
        select_chart.setCenterTextTypeface(Typeface.DEFAULT);
        select_chart.setCenterTextOffset(0, 0);

        select_chart.setDrawHoleEnabled(true);

        // A hole radius of 75 percent of the chart radius turns the pie into a thin ring.
        select_chart.setHoleRadius(75);



        select_chart.setExtraOffsets(0, 0, 0, 0);
        select_chart.setRotationAngle(0);
        // 饼图选择区域变大或变小
        select_chart.setHighlightPerTapEnabled(false);


        //主要内容不显示
        select_chart.setDrawEntryLabels(false);
        //注释不显示
        select_chart.getLegend().setEnabled(false);
        PieDataSet dataSet = new PieDataSet(list, "");

        dataSet.setColors(PIE_COLORS);
        dataSet.setDrawValues(false);
        // Zero shift together with taps disabled keeps the ring from moving when touched.
        dataSet.setSelectionShift(0);


        PieData data = new PieData(dataSet);

        select_chart.setData(data);
        select_chart.invalidate();
    }


    public static String concat(float v) {
        // 保留两个小数
        String res = "";
        try {
            // new BigDecimal(float) works on the exact binary value, so a float that prints ending
            // in 5 may round down when its stored value sits just below the half.
            BigDecimal bd = new BigDecimal(v);
            // Rounds half-up to two places: 33.3333 gives 33.33 and 66.6667 gives 66.67.
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            res = bd.toPlainString();
            res += "%";
        } catch (NumberFormatException ignored) {
        }
        return res;
    }


}
