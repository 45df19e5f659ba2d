/*
 * Holds one bus line's route as AMap coordinate points plus its stations, storing and returning
 * both lists by reference with no copying or checks.
 */
package com.zc.sq.shop.map;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusLineItem {
    private List<LatLonPoint> mPoints;

    private List<BusStationItem> mBusStations;

    public List<LatLonPoint> getPoints() {
        return mPoints;
    }

    public void setPoints(List<LatLonPoint> mPoints) {
        this.mPoints = mPoints;
    }

    public List<BusStationItem> getBusStations() {
        return mBusStations;
    }

    public void setBusStations(List<BusStationItem> mBusStations) {
        this.mBusStations = mBusStations;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, and an unset list prints as null.
        return "BusLineItem{" +
                "mPoints=" + mPoints +
                ", mBusStations=" + mBusStations +
                '}';
    }
}
