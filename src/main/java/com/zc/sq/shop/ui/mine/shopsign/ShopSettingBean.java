/*
 * Read-only model of the setting list: a string state and message plus entries that name a project
 * with a price and a maximum price. Prices are kept as strings, so callers must parse them before
 * doing arithmetic.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import java.util.List;

/** 店招方案设置：getShopSettingList 的返回。 */
public class ShopSettingBean {

    private String state;
    private String message;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String project;
        private String price;
        private String maxPrice;

        public String getProject() {
            return project;
        }

        public String getPrice() {
            return price;
        }

        public String getMaxPrice() {
            return maxPrice;
        }
    }
}
