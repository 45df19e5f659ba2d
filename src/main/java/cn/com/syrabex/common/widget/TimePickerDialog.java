/*
 * Shows an AlertDialog of NumberPicker wheels starting at the current date. Each show method
 * chooses which wheels are visible, but hidden wheels are still built with the stored values. The
 * positive button copies all three wheels into the fields before telling the listener, so hidden
 * parts come back unchanged. Cancel leaves the fields untouched.
 */
package cn.com.syrabex.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Picks a date, a year or a month with number wheels; the pick is read through getYear/getMonth/getDay. */
public class TimePickerDialog {

    public interface OnSelectTimeListener {
        void onSureClick();

        void onCancelClick();
    }

    private final Context context;
    private OnSelectTimeListener listener;
    private int year;
    private int month; // 1-12
    private int day;

    public TimePickerDialog(Context context) {
        this.context = context;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to keep the 1-12 range that the month
        // wheel and daysIn use.
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setOnSelectTimeListener(OnSelectTimeListener listener) {
        this.listener = listener;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void showDatePickerDialog() {
        show("选择日期", true, true, true);
    }

    public void showYearPickerDialog() {
        show("选择年份", true, false, false);
    }

    public void showMonthPickerDialog() {
        show("选择月份", false, true, false);
    }

    private void show(String title, boolean withYear, boolean withMonth, boolean withDay) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        NumberPicker yearPicker = wheel(row, withYear, 1970, 2100, year);
        NumberPicker monthPicker = wheel(row, withMonth, 1, 12, month);
        // The day wheel first ends at the stored month's length, for example 29 for February 2024.
        NumberPicker dayPicker = wheel(row, withDay, 1, daysIn(year, month), day);
        // On a year or month change, the day wheel's maximum is reset to that month's length.
        // NumberPicker lowers a current value above the new maximum, so day 31 becomes 30 when the
        // month moves to April.
        NumberPicker.OnValueChangeListener fitDays =
                (picker, oldVal, newVal) -> dayPicker.setMaxValue(daysIn(yearPicker.getValue(), monthPicker.getValue()));
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);
        new AlertDialog.Builder(context).setTitle(title).setView(row)
                .setPositiveButton("确定", (dialog, which) -> {
                    year = yearPicker.getValue();
                    month = monthPicker.getValue();
                    day = dayPicker.getValue();
                    if (listener != null) listener.onSureClick();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) listener.onCancelClick();
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout row, boolean shown, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values change by scrolling, not typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (shown) row.addView(picker);
        return picker;
    }

    private static int daysIn(int year, int month) {
        // GregorianCalendar months count from zero, hence month - 1; getActualMaximum gives 28 or
        // 29 for February depending on the year.
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
