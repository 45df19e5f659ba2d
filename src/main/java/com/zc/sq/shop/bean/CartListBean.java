/*
 * A list item that wraps a CartBean together with countdown display parts (day, hour, minute and
 * second, each two-character text starting at "00") and raw start, stop and current time strings.
 * Through MultiItemEntity it reports its view type to a multi-type adapter.
 */
package com.zc.sq.shop.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CartListBean implements MultiItemEntity {


    private CartBean cartBean;
    /**
     * These fields are public and also have getters and setters, so they can be changed by either
     * route.
     */
    public String mHour  = "00";
    public String mMin   = "00";
    public String mSecond= "00";
    public String mDay="00";


    public String startDates;
    public String stopDates;
    public String currentTime;
    /**
     * A boxed Long, so it stays null until assigned, unlike the "00" strings above.
     */
    public Long realTime;

    public CartBean getCartBean() {
        return cartBean;
    }

    public void setCartBean(CartBean cartBean) {
        this.cartBean = cartBean;
    }

    public String getmHour() {
        return mHour;
    }

    public void setmHour(String mHour) {
        this.mHour = mHour;
    }

    public String getmMin() {
        return mMin;
    }

    public void setmMin(String mMin) {
        this.mMin = mMin;
    }

    public String getmSecond() {
        return mSecond;
    }

    public void setmSecond(String mSecond) {
        this.mSecond = mSecond;
    }

    public String getmDay() {
        return mDay;
    }

    public void setmDay(String mDay) {
        this.mDay = mDay;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getStartDates() {
        return startDates;
    }

    public void setStartDates(String startDates) {
        this.startDates = startDates;
    }

    public String getStopDates() {
        return stopDates;
    }

    public void setStopDates(String stopDates) {
        this.stopDates = stopDates;
    }

    //正常条目
    public static final int TYPE_ONE = 1;
    //虚假条目
    public static final int TYPE_TWO = 2;

    /**
     * The default is TYPE_ONE (1, a normal entry), so items that never call setItemType render as
     * normal rows; TYPE_TWO (2) marks a fake entry.
     */
    private int itemType = TYPE_ONE;
    @Override
    public int getItemType() {
        return itemType;
    }
}
