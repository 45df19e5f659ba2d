// Stand-in for Baidu Location SDK BDLocation: a place read from the system property "stub.location".
package com.baidu.location;

import java.util.Arrays;

public class BDLocation {
    /** "latitude,longitude,province,city,district,street,streetNumber,town": where every stand-in location client (and geocoder) says the device is. */
    public static final String SETTING = "stub.location";
    private static final String DEFAULT = "36.0671,120.3826,山东省,青岛市,市南区,香港中路,10号,八大关街道";

    private final String[] f;

    private BDLocation(String[] fields) { f = fields; }

    /** The place named by the setting now (missing parts are empty). */
    public static BDLocation fromSetting() {
        return new BDLocation(Arrays.copyOf(System.getProperty(SETTING, DEFAULT).split(",", -1), 8));
    }

    private String part(int i) { return f[i] == null ? "" : f[i].trim(); }

    public double getLatitude() { return Double.parseDouble(part(0)); }
    public double getLongitude() { return Double.parseDouble(part(1)); }
    public String getCountry() { return "中国"; }
    public String getProvince() { return part(2); }
    public String getCity() { return part(3); }
    public String getDistrict() { return part(4); }
    public String getStreet() { return part(5); }
    public String getStreetNumber() { return part(6); }
    public String getTown() { return part(7); }
    public String getAddrStr() { return getCountry() + getProvince() + getCity() + getDistrict() + getStreet() + getStreetNumber(); }
    public String getLocationDescribe() { return "在" + getStreet() + getStreetNumber() + "附近"; }

    @Override
    public String toString() { return "BDLocation[" + getLatitude() + "," + getLongitude() + " " + getAddrStr() + "]"; }
}
