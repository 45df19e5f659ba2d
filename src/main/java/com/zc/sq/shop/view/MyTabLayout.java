/*
 * Rebuilds the tabs from a list of sessions, one tab per bean in list order. A null list leaves no
 * tabs.
 */
package com.zc.sq.shop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.zc.sq.shop.bean.KillOrSgSalesBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 抢购/秒杀场次 Tab：每个场次一个 Tab，显示开始时间（HH:mm）和场次状态
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(List<KillOrSgSalesBean> list) {
        removeAllTabs();
        if (list == null) return;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (KillOrSgSalesBean bean : list) {
            String time;
            try {
                // Reads the start date as epoch milliseconds and shows hours and minutes in the
                // device time zone. Text that is not a number is shown as it is.
                time = format.format(new Date(Long.parseLong(bean.getStartDates())));
            } catch (NumberFormatException e) {
                time = bean.getStartDates();
            }
            // Puts the state on a second line under the time.
            addTab(newTab().setText(time + "\n" + bean.getState()));
        }
    }
}
