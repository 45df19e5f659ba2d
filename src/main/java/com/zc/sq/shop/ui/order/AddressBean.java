/*
 * Read-only model of the saved address list. Each entry holds an id, a contact name and phone
 * number, and the province, city and county, each as an id paired with a display name. It also
 * holds a street address and a first-sign flag.
 */
package com.zc.sq.shop.ui.order;

import java.util.List;

/** 收货地址列表：getShopOrderAddresses 的返回（{data:[...]}）。 */
public class AddressBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address entry: all eleven fields are strings, ids included, and none of them has a
     * setter.
     */
    public static class DataBean {
        private String id;
        private String linkPersonnelName;
        private String mobileTel1;
        private String provinceId;
        private String provinceName;
        private String cityId;
        private String cityName;
        private String countyId;
        private String countyName;
        private String address;
        private String firstSign;

        public String getId() {
            return id;
        }

        public String getLinkPersonnelName() {
            return linkPersonnelName;
        }

        public String getMobileTel1() {
            return mobileTel1;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountyId() {
            return countyId;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getAddress() {
            return address;
        }

        public String getFirstSign() {
            return firstSign;
        }
    }
}
