// Stand-in for Baidu Map SDK ReverseGeoCodeResult: the asked point with the setting's address, no POIs.
package com.baidu.mapapi.search.geocode;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult {
    public static class AddressComponent {
        public String province, city, district, street, streetNumber, town;
    }

    private final LatLng location;
    private final AddressComponent detail = new AddressComponent();

    /**
     * The address parts always come from BDLocation.fromSetting(), whatever point was asked,
     * unlike the Baidu service, which looks up the given point.
     */
    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        BDLocation place = BDLocation.fromSetting();
        detail.province = place.getProvince();
        detail.city = place.getCity();
        detail.district = place.getDistrict();
        detail.street = place.getStreet();
        detail.streetNumber = place.getStreetNumber();
        detail.town = place.getTown();
    }

    public LatLng getLocation() { return location; }
    public AddressComponent getAddressDetail() { return detail; }
    public String getAddress() { return detail.province + detail.city + detail.district + detail.street + detail.streetNumber; }
    public List<PoiInfo> getPoiList() { return new ArrayList<>(); }
}
